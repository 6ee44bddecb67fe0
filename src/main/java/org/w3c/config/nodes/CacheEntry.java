package org.w3c.config.nodes;

/** A header value whose text does not parse; thrown where no checked exception is declared. */
public class CacheEntry extends RuntimeException {
  public CacheEntry(String message) {
    super(message);
  }
}
