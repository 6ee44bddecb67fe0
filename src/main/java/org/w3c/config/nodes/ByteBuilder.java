package org.w3c.config.nodes;

import java.io.IOException;
import java.io.OutputStream;

/** A growing byte buffer for header text; each char is written as its low byte. */
class ByteBuilder {
  private byte[] buffer = new byte[64];
  private int length;

  private void ensure(int extra) {
    if (length + extra > buffer.length) {
      byte[] grown = new byte[Math.max(buffer.length * 2, length + extra)];
      System.arraycopy(buffer, 0, grown, 0, length);
      buffer = grown;
    }
  }

  /** Appends data[from..to): the third argument is an end index, not a length. */
  void append(byte[] data, int from, int to) {
    ensure(to - from);
    System.arraycopy(data, from, buffer, length, to - from);
    length += to - from;
  }

  void appendByte(int value) {
    ensure(1);
    buffer[length++] = (byte) value;
  }

  void append(char value) {
    appendByte(value);
  }

  void appendString(String text) {
    ensure(text.length());
    for (int i = 0; i < text.length(); i++)
      buffer[length++] = (byte) text.charAt(i);
  }

  void append(String text) {
    appendString(text);
  }

  void append(int value) {
    appendString(Integer.toString(value));
  }

  void append(double value) {
    appendString(Double.toString(value));
  }

  /** Appends the items' texts separated by ", ". */
  void appendList(Object[] items) {
    for (int i = 0; i < items.length; i++) {
      if (i > 0)
        appendString(", ");
      appendString(String.valueOf(items[i]));
    }
  }

  byte[] toByteArray() {
    byte[] copy = new byte[length];
    System.arraycopy(buffer, 0, copy, 0, length);
    return copy;
  }

  void writeTo(OutputStream stream) throws IOException {
    stream.write(buffer, 0, length);
  }
}
