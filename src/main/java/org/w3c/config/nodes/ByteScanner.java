package org.w3c.config.nodes;

import com.example.parse.ParseException;

/**
 * Scans header text between a cursor's mark and limit. Each scan sets start and end to the token
 * it found and origin to where the next scan begins, so that reset() moves on to it.
 */
class ByteScanner {
  private static boolean isSpace(byte b) {
    return b == ' ' || b == '\t';
  }

  /** Advances the mark over spaces and tabs. */
  static void skipSpaces(byte[] data, ScanCursor c) {
    while (c.mark < c.limit && isSpace(data[c.mark]))
      c.mark++;
  }

  /** The next item before the separator (trimmed when c.trimmed), or -1 when none is left. */
  static int findItem(byte[] data, ScanCursor c) {
    while (c.mark < c.limit) {
      if (c.trimmed)
        skipSpaces(data, c);
      int i = c.mark;
      while (i < c.limit && data[i] != c.separator)
        i++;
      int end = i;
      if (c.trimmed)
        while (end > c.mark && isSpace(data[end - 1]))
          end--;
      c.origin = (i < c.limit) ? i + 1 : c.limit;
      if (end > c.mark) {
        c.start = c.mark;
        c.end = end;
        return c.start;
      }
      c.mark = c.origin;
    }
    return -1;
  }

  /** The comma-separated items of data[from..to), trimmed. */
  static String[] split(byte[] data, int from, int to) {
    java.util.Vector<String> items = new java.util.Vector<String>();
    ScanCursor c = new ScanCursor(from, to);
    while (findItem(data, c) >= 0) {
      items.addElement(c.extract(data));
      c.reset();
    }
    return items.toArray(new String[0]);
  }

  /** The index of the next separator, or -1; start and end hold the token before it. */
  static int indexOfSeparator(byte[] data, ScanCursor c) {
    for (int i = c.mark; i < c.limit; i++) {
      if (data[i] == c.separator) {
        c.start = c.mark;
        c.end = i;
        c.origin = i + 1;
        return i;
      }
    }
    return -1;
  }

  /** A decimal integer at the mark (after spaces); origin is the first byte after its digits. */
  static int parseInt(byte[] data, ScanCursor c) throws ParseException {
    skipSpaces(data, c);
    int i = c.mark;
    int value = 0;
    while (i < c.limit && data[i] >= '0' && data[i] <= '9')
      value = value * 10 + (data[i++] - '0');
    if (i == c.mark)
      throw new ParseException("number expected");
    c.start = c.mark;
    c.end = i;
    c.origin = i;
    return value;
  }

  /** A decimal number such as 0.5 at the mark (after spaces). */
  static double parseDouble(byte[] data, ScanCursor c) throws ParseException {
    skipSpaces(data, c);
    int i = c.mark;
    while (i < c.limit && ((data[i] >= '0' && data[i] <= '9') || data[i] == '.'))
      i++;
    c.start = c.mark;
    c.end = i;
    c.origin = i;
    try {
      return Double.parseDouble(c.extract(data));
    } catch (NumberFormatException e) {
      throw new ParseException("number expected");
    }
  }
}
