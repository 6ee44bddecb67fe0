/*
 * Keeps a message's headers in 61 numbered slots, whose names and value classes are registered
 * statically and shared by all instances. The stream constructor calls parse() for what comes
 * before the headers. parseHeaders() then reads lines through readLine() until the blank line,
 * looks each name up without regard to case, and builds its value by reflection from the
 * registered class. write() walks the slots in order.
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Hashtable;
import org.w3c.config.common.PushbackStream;

/**
 * The header fields of a message, kept in numbered slots. Subclasses register each slot's header
 * name and the class of its value; parsed headers are found by name and built as that class.
 */
public class HeaderDefinitions {
  static final int SLOTS = 61;
  private static final int CACHE_CONTROL = 0;
  public static int warning = 1;

  private static final String[] names = new String[SLOTS];
  private static final String[] valueClasses = new String[SLOTS];
  private static final Hashtable<String, Integer> slotsByName = new Hashtable<String, Integer>();

  public static void register(String name, String valueClass, int slot) {
    names[slot] = name;
    valueClasses[slot] = valueClass;
    // The lookup key is lower-cased so any spelling of the name matches, while names keeps the
    // given spelling for writing; a slot outside 0..60 throws ArrayIndexOutOfBoundsException.
    slotsByName.put(name.toLowerCase(), Integer.valueOf(slot));
  }

  protected short majorVersion = 1;
  protected short minorVersion = 1;
  private final HeaderSlot[] slots = new HeaderSlot[SLOTS];

  public HeaderSlot getSlot(int slot) {
    return slots[slot];
  }

  public void setSlot(int slot, HeaderSlot value) {
    slots[slot] = value;
  }

  public boolean hasSlot(int slot) {
    return slots[slot] != null;
  }

  public CacheControl getCacheControl() {
    return (CacheControl) slots[CACHE_CONTROL];
  }

  public void setCacheControl(CacheControl control) {
    slots[CACHE_CONTROL] = control;
  }

  /** Reads what comes before the headers; true when no headers follow. */
  public boolean parse(PushbackStream stream) throws IOException, ParseException {
    return false;
  }

  protected void writeStatusLine(OutputStream stream, int flags) throws IOException {
  }

  /** Writes each header as "name: value" and the blank line that ends them. */
  public void write(OutputStream stream) {
    ByteBuilder text = new ByteBuilder();
    for (int i = 0; i < SLOTS; i++) {
      // Slots with no value or no registered name are skipped; when none is filled, only the
      // closing "\r\n" is written.
      if (slots[i] == null || names[i] == null)
        continue;
      text.appendString(names[i]);
      text.appendString(": ");
      ((AbstractTextBuffer) slots[i]).writeToSink(text);
      text.appendString("\r\n");
    }
    text.appendString("\r\n");
    try {
      text.writeTo(stream);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** One header line, with its continuation lines joined; empty at the blank line or the end. */
  private static byte[] readLine(PushbackStream in) throws IOException {
    ByteBuilder line = new ByteBuilder();
    int count = 0;
    while (true) {
      int b = in.read();
      // A bare CR also ends a line: the byte after it is pushed back unless it is LF.
      if (b == '\r') {
        b = in.read();
        if (b != '\n' && b != -1)
          in.unread(b);
        b = '\n';
      }
      // A line end with nothing read before it is the blank line that ends the headers, and end of
      // stream also ends the line.
      if (b == -1 || (b == '\n' && count == 0))
        return line.toByteArray();
      if (b == '\n') {
        int next = in.read();
        // A line that starts with a space or tab continues this one: "A: x\r\n y\r\n" gives "A: x
        // y", where the consumed space stands in for the line break.
        if (next != ' ' && next != '\t') {
          if (next != -1)
            in.unread(next);
          return line.toByteArray();
        }
        b = ' ';
      }
      line.appendByte(b);
      count++;
    }
  }

  private void parseHeaders(PushbackStream in) throws IOException, ParseException {
    byte[] line;
    while ((line = readLine(in)).length > 0) {
      ScanCursor c = new ScanCursor(0, line.length);
      c.separator = ':';
      if (ByteScanner.indexOfSeparator(line, c) < 0)
        throw new ParseException("no colon in header line");
      // For "Cache-Control: no-cache" the name ends at the colon, index 13; after reset() and
      // skipSpaces() the value starts at index 15. Names that are not registered are skipped.
      Integer slot = slotsByName.get(c.convertCase(line, true).trim());
      if (slot == null)
        continue;
      c.reset();
      ByteScanner.skipSpaces(line, c);
      HeaderSlot old = slots[slot.intValue()];
      // A repeated header is appended to the value already in the slot instead of replacing it.
      if (old instanceof AbstractTextBuffer) {
        ((AbstractTextBuffer) old).append(line, c.mark, line.length - c.mark);
        continue;
      }
      try {
        AbstractTextBuffer value = (AbstractTextBuffer)
          Class.forName(valueClasses[slot.intValue()]).getDeclaredConstructor().newInstance();
        value.setBytes(line, c.mark, line.length - c.mark);
        slots[slot.intValue()] = value;
      } catch (ReflectiveOperationException e) {
        // A registered class that cannot be found, or cannot be built with a no-argument
        // constructor, becomes a ParseException.
        throw new ParseException(e.toString());
      }
    }
  }

  public HeaderDefinitions() {
  }

  /** Reads a message head: what parse() takes, then the headers. */
  public HeaderDefinitions(PushbackStream stream) {
    try {
      if (!parse(stream))
        parseHeaders(stream);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (ParseException e) {
      throw new UncheckedParseException(e.getMessage());
    }
  }
}
