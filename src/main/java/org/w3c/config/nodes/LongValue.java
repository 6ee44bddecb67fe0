/*
 * Converts between an HTTP date in the header text and epoch milliseconds, parsing with the same
 * pattern it formats with.
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/** A header value that is a time in milliseconds, written as an HTTP date. */
public class LongValue extends AbstractTextBuffer {
  /**
   * Locale.US fixes the English day and month names, and the UTC zone lets an Instant, which
   * carries no zone, be formatted.
   */
  private static final DateTimeFormatter HTTP_DATE =
    DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

  long value;

  protected void build() throws ParseException {
    try {
      // The hibyte constructor gives one char per byte, and trim() drops the spaces around the
      // date.
      value = ZonedDateTime.parse(new String(data, 0, offset, end - offset).trim(), HTTP_DATE)
        .toInstant().toEpochMilli();
    } catch (DateTimeParseException e) {
      fail(e.getMessage());
    }
  }

  protected void encode() {
    data = HTTP_DATE.format(Instant.ofEpochMilli(value)).getBytes(StandardCharsets.ISO_8859_1);
  }

  public Object duplicate() {
    prepare();
    return Long.valueOf(value);
  }

  LongValue(boolean prepared, long value) {
    this.prepared = prepared;
    this.value = value;
  }

  public LongValue() {
  }
}
