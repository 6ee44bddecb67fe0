package org.w3c.config.common;

import java.io.InputStream;
import java.io.PushbackInputStream;

/** The input of a message parser: a stream that can give back one byte it has read. */
public class PushbackStream extends PushbackInputStream {
  public PushbackStream(InputStream in) {
    super(in);
  }
}
