/*
 * Checks that UuencodeCodec.decode turns two encoded lines, one ending in LF and one in CRLF, into
 * the expected text.
 */
package com.b.c.hmac;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UuencodeCodecTest {

    @Test
    public void decodesLinesWithTheirByteCounts() {
        char[] text = "#0V%T\n12&5L;&\\L($944\"!W;W)L9\"$ \r\n".toCharArray();
        assertEquals("CatHello, FTP world!", new String(new UuencodeCodec().decode(text)));
    }
}
