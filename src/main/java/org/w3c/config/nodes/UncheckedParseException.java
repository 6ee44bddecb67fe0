package org.w3c.config.nodes;

/** A ParseException of a message head or header value, thrown where no checked exception is declared. */
public class UncheckedParseException extends RuntimeException {
  public UncheckedParseException(String message) {
    super(message);
  }
}
