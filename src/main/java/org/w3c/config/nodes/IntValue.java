/*
 * Parses the header text as a decimal integer and writes it back as digits; duplicate() returns
 * the value boxed.
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;

/** A header value that is a decimal integer. */
public class IntValue extends AbstractTextBuffer {
  int value;

  protected void build() throws ParseException {
    // Leading spaces are skipped and text after the digits is ignored, so " 42;x" gives 42; no
    // digit throws.
    value = ByteScanner.parseInt(data, new ScanCursor(offset, end));
  }

  protected void encode() {
    ByteBuilder text = new ByteBuilder();
    text.append(value);
    data = text.toByteArray();
  }

  public Object duplicate() {
    prepare();
    return Integer.valueOf(value);
  }

  IntValue(boolean prepared, int value) {
    this.prepared = prepared;
    this.value = value;
  }

  public IntValue() {
  }
}
