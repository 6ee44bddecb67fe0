package org.w3c.config.nodes;

/** The trailer of a chunked message, kept as its header text. */
public class Trailer extends StringValue {
  public Object duplicate() {
    prepare();
    return this;
  }

  public Trailer() {
  }
}
