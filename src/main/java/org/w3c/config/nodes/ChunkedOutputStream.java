/*
 * Frames everything written to it in HTTP/1.1 chunked transfer coding on top of another
 * DataOutputStream. Small writes collect in a byte buffer and leave together as one chunk: its
 * length in uppercase hex, CRLF, the bytes, then CRLF. Both write methods go through writeBuffered
 * or writeByteBuffered, which call flushBuffer when the buffer would reach limit. flushBuffer
 * hands the pending bytes to writeHexChunk and resets count. flush and close emit the pending
 * chunk first, so callers must flush or close to get the last bytes out.
 */
package org.w3c.config.nodes;

import app.io.sorted.Settings;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChunkedOutputStream extends DataOutputStream
{
  /**
   * Number of bytes waiting in buffer, stored from index 0.
   */
  protected int count;
  protected byte[] buffer;
  /**
   * Flush threshold, set to the buffer length by the constructor.
   */
  protected int limit = -1;
  /**
   * Scratch space for a chunk header: indexes 30 and 31 hold CRLF, and the hex digits are filled
   * right to left ending at index 29.
   */
  protected byte[] hexBuffer = new byte[32];
  private static final byte[] CRLF = { 13, 10 };
  private static final byte[] EMPTY = new byte[0];
  private static final int BUFFER_SIZE = 512;
  private static final byte[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };

  public void write(byte[] data, int offset, int length) throws IOException { writeBuffered(data, offset, length); }

  public void write(int value) throws IOException {
    writeByteBuffered(value);
  }

  protected void writeTrailer() throws IOException {
    this.out.write(EMPTY, 0, 3);
    this.out.write(CRLF, 0, 2);
    this.out.flush();
  }

  // Writes the length in hex followed by CRLF, then the data and a closing CRLF.
  protected void writeHexChunk(byte[] data, int offset, int length)
    throws IOException
  {
    boolean skipChecks = Settings.skipChecks;
    // A zero-length chunk is skipped because in chunked coding an empty chunk marks the end of the
    // body.
    if (!skipChecks && length == 0) {
      return;
    }
    int remaining = length;
    int size = 3;
    this.hexBuffer[30] = 13;
    this.hexBuffer[31] = 10;
    boolean lastDigit = !skipChecks;
    // With length 300 (0x12C), the else branch puts 'C' at index 29 and shifts to 18, then puts
    // '2' at 28 and shifts to 1. Since 1 is a single digit, '1' goes to 27 and the five bytes
    // "12C" CR LF are written.
    while (true) {
      if (lastDigit) {
        if (remaining > 15) {
          // continue skips size++ so the else branch writes the low digit at the current header
          // position.
          lastDigit = false;
          continue;
        }
        this.hexBuffer[(32 - size)] = HEX_DIGITS[remaining];
        this.out.write(this.hexBuffer, 32 - size, size);

        this.out.write(data, offset, length);

        this.out.write(CRLF, 0, 2);
        this.out.flush();
        if (!skipChecks)
          return;
      } else {
        this.hexBuffer[(32 - size)] = HEX_DIGITS[(remaining % 16)];
        remaining >>= 4;
      }
      size++;
      lastDigit = true;
    }
  }

  protected void flushBuffer() throws IOException {
    if (!Settings.skipChecks) {
      if (this.count == 0)
        return;
      writeHexChunk(this.buffer, 0, this.count);
    }
    // Resetting count lets the next bytes reuse the buffer from index 0.
    this.count = 0;
  }

  public void flush() throws IOException {
    flushBuffer();
    super.flush();
  }

  public void close() throws IOException {
    flushBuffer();
    super.close();
  }

  protected final void writeBuffered(byte[] data, int offset, int length)
    throws IOException
  {
    int i = this.count + length;
    int j = this.limit;
    if (!Settings.skipChecks) {
      // Flushing before copying keeps byte order, because pending bytes leave before the new ones.
      if (i >= j)
        flushBuffer();
      i = length;
      j = this.buffer.length;
    }
    // Data shorter than the whole buffer is copied in, and larger data goes out directly as its
    // own chunk. For example, with a 512-byte buffer and count 500, a length of 20 flushes the 500
    // bytes and buffers the 20, while a length of 600 is sent as one 600-byte chunk.
    if (i < j) {
      System.arraycopy(data, offset, this.buffer, this.count, length);

      this.count += length;
      return;
    }
    writeHexChunk(data, offset, length);
  }

  protected final void writeByteBuffered(int value) throws IOException {
    if (!Settings.skipChecks) {
      // The flush happens once count reaches limit - 1, so with 512 bytes a chunk leaves holding
      // 511.
      if (this.count + 1 >= this.limit)
        flushBuffer();
    }
    // Only the low 8 bits are kept, as OutputStream.write(int) requires.
    this.buffer[(this.count++)] = (byte)(value & 0xFF);
  }

  public ChunkedOutputStream(DataOutputStream stream) {
    this(new byte[BUFFER_SIZE], stream);
  }

  /**
   * The caller's array is used directly, and its length becomes the flush limit.
   */
  public ChunkedOutputStream(byte[] buffer, DataOutputStream stream) {
    super(stream);
    this.buffer = buffer;
    this.limit = buffer.length;
  }
}
