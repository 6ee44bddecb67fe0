package org.w3c.config.nodes;

/** A header value that is a comma-separated list of strings. */
public class StringArrayValue extends AbstractTextBuffer {
  String[] values;

  protected void build() {
    values = ByteScanner.split(data, offset, end);
  }

  protected void encode() {
    ByteBuilder text = new ByteBuilder();
    text.appendList(values);
    data = text.toByteArray();
  }

  public Object duplicate() {
    prepare();
    return values;
  }

  /** Adds a value at the end; unless caseSensitive, it is stored in lower case. */
  public void add(String value, boolean caseSensitive) {
    prepare();
    String[] grown = new String[values.length + 1];
    System.arraycopy(values, 0, grown, 0, values.length);
    grown[values.length] = caseSensitive ? value : value.toLowerCase();
    values = grown;
    clearData();
  }

  StringArrayValue(String[] values) {
    this.prepared = true;
    this.values = values;
  }

  public StringArrayValue() {
  }
}
