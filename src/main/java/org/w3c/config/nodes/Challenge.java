package org.w3c.config.nodes;

/** One authentication challenge (scheme and parameters), kept as text. */
public class Challenge extends StringValue {
  public Object duplicate() {
    prepare();
    return this;
  }

  public Challenge() {
  }
}
