package org.w3c.config.nodes;

/** Credentials (scheme and parameters) of an authorization header, kept as text. */
public class Credentials extends StringValue {
  public Object duplicate() {
    prepare();
    return this;
  }

  public Credentials() {
  }
}
