/*
 * Holds the header text as one string, mapping each byte to the char of the same code and back
 * through ISO-8859-1.
 */
package org.w3c.config.nodes;

import java.nio.charset.StandardCharsets;

/** A header value that is one string. */
public class StringValue extends AbstractTextBuffer {
  String value;

  protected void build() {
    value = new String(data, 0, offset, end - offset);
  }

  protected void encode() {
    // A null value is written as empty text.
    data = (value == null ? "" : value).getBytes(StandardCharsets.ISO_8859_1);
  }

  public Object duplicate() {
    prepare();
    return value;
  }

  StringValue(boolean prepared, String value) {
    this.prepared = prepared;
    this.value = value;
  }

  public StringValue() {
  }
}
