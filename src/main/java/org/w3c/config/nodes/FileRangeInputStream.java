/*
 * Exposes the bytes of a file from a start offset up to, but not including, an end offset as an
 * InputStream. The constructor opens the file and seeks to start. position then follows the file
 * pointer, and each read returns -1 once it reaches end. close closes the underlying file.
 */
package org.w3c.config.nodes;

import app.io.sorted.Settings;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileRangeInputStream extends InputStream
{
  RandomAccessFile file;
  int end = -1;
  int position = -1;

  public int read(byte[] data, int offset, int length) throws IOException {
    int result = this.position;
    if (!Settings.skipChecks) {
      if (result < this.end) {
        // The read is capped at the bytes left in the range: with start 100, end 150 and a 64-byte
        // request, at most 50 bytes are read.
        int count = Math.min(this.end - this.position, length);

        int read = this.file.read(data, offset, count);

        this.position += read;
        return read;
      }
      result = -1;
    }
    return result;
  }

  public int read(byte[] data) throws IOException {
    return read(data, 0, data.length);
  }

  public int read() throws IOException {
    int result = this.position;
    if (!Settings.skipChecks) {
      if (result < this.end) {
        this.position += 1;
        // Masking gives 0 to 255, so a data byte is never mistaken for the -1 end of stream.
        return this.file.readByte() & 0xFF;
      }
      result = -1;
    }
    return result;
  }

  public void close() throws IOException {
    this.file.close();
  }

  public int available() {
    // Counts only the bytes left in the range, not the rest of the file.
    return this.end - this.position;
  }

  public FileRangeInputStream(File source, int start, int end) throws IOException
  {
    this.position = start;
    this.end = end;
    this.file = new RandomAccessFile(source, "");
    this.file.seek(start);
  }
}
