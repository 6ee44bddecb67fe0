/*
 * Keeps each comma-separated item as one "name=value" string without splitting it, and writes the
 * items back joined by ", ".
 */
package org.w3c.config.nodes;

import java.util.Vector;

/** A header value that is a comma-separated list of name=value pairs. */
public class NameValueSet extends AbstractTextBuffer {
  Vector<String> pairs = new Vector<String>();

  protected void build() {
    pairs.clear();
    for (String pair : ByteScanner.split(data, offset, end))
      pairs.addElement(pair);
  }

  protected void encode() {
    ByteBuilder text = new ByteBuilder();
    text.appendList(pairs.toArray());
    data = text.toByteArray();
  }

  public Object duplicate() {
    prepare();
    return this;
  }

  public void add(String name, String value) {
    prepare();
    // add("q", "1") appends "q=1"; an existing pair with the same name is not replaced.
    pairs.addElement(name + "=" + value);
    clearData();
  }

  NameValueSet(boolean prepared) {
    this.prepared = prepared;
  }

  public NameValueSet() {
  }
}
