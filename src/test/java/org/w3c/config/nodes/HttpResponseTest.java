/*
 * Tests HttpResponse both ways. One path sets fields and writes the message out. The other parses
 * a response from a pushback stream built over ISO-8859-1 bytes.
 */
package org.w3c.config.nodes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.w3c.config.common.PushbackStream;

public class HttpResponseTest {
  private static HttpResponse read(String text) throws Exception {
    // ISO-8859-1 maps each character to one byte, matching how HTTP headers are read.
    return new HttpResponse(new PushbackStream(new ByteArrayInputStream(text.getBytes("ISO-8859-1"))));
  }

  @Test
  public void responseIsSetReadBackAndWritten() throws Exception {
    HttpResponse response = new HttpResponse();
    response.setStatusCode(404);
    response.setServer("desk");
    response.setContentLength(12);
    response.setDate(0);
    // Media types are stored lowercased, as the following getAccept assertion shows.
    response.addAccept("Text/HTML");
    response.addAccept("Image/PNG");
    response.setNoCache(true);

    assertEquals("Not Found", response.getReasonPhrase());
    assertEquals("desk", response.getServer());
    assertEquals(12, response.getContentLength());
    assertEquals(0, response.getDate());
    assertArrayEquals(new String[] {"text/html", "image/png"}, response.getAccept());
    assertTrue(response.isNoCache());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The written message begins with the status line and reason phrase derived from the code, and
    // ends with an empty line after the headers.
    response.write(out);
    String text = out.toString("ISO-8859-1");
    assertTrue(text, text.startsWith("HTTP/1.1 404 Not Found\r\n"));
    // A date of 0 is written as the start of the epoch in HTTP date form.
    assertTrue(text, text.contains("Thu, 01 Jan 1970 00:00:00 GMT\r\n"));
    assertTrue(text, text.contains("12\r\n"));
    assertTrue(text, text.endsWith("\r\n\r\n"));
  }

  @Test
  public void cacheDirectivesChangeAnExistingCacheControl() {
    HttpResponse response = new HttpResponse();
    response.setPublic(true);
    // Each directive edits the same Cache-Control value, so earlier directives remain after later
    // ones are added.
    response.setPrivate(true);
    response.setNoCache(true);
    assertTrue(response.isPrivate());
    assertTrue(response.isNoCache());
    response.setPublic(false);
    assertFalse(response.isPublic());
  }

  @Test
  public void statusLineAndVersionAreParsedAndABareBodyIsASimpleResponse() throws Exception {
    // The leading empty line is skipped before the status line, and the Cache-Control value
    // continues onto a line that starts with a space.
    HttpResponse response = read("\r\nHTTP/1.0 301 Moved Permanently\r\nCache-Control: private,\r\n max-age=60\r\n\r\n");
    assertEquals(301, response.getStatusCode());
    assertEquals("Moved Permanently", response.getReasonPhrase());
    assertEquals(1, response.majorVersion);
    assertEquals(0, response.minorVersion);

    // Input without a status line is taken as a simple response: status 200 and major version 0.
    HttpResponse simple = read("<html>\n");
    assertEquals(200, simple.getStatusCode());
    assertEquals(0, simple.majorVersion);
  }
}
