package org.w3c.config.nodes;

/** The entity description of a message, kept as its header text. */
public class Entity extends StringValue {
  public Object duplicate() {
    prepare();
    return this;
  }

  public Entity() {
  }
}
