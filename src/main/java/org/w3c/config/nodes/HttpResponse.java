/*
 * Models an HTTP response as the HttpHeaders slots plus a status code and reason phrase, and adds
 * further response headers at slot indexes 50 to 60. parse reads and splits the status line from a
 * PushbackStream, setting version, code and phrase. writeStatusLine and write emit that line
 * before the headers written by the superclass. Cache-control flags go through one shared
 * CacheControl object, and challenges and name/value pairs build up in list values that the first
 * add creates.
 */
package org.w3c.config.nodes;

import com.example.parse.ParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import org.w3c.config.common.PushbackStream;

/** This class represents an HTTP response.
  * It is mostly just a collection of properties with a bit
  * of logic for parsing the status line.
  */
public class HttpResponse extends HttpHeaders {
  /**
   * The status code and its phrase; setStatusCode keeps the two consistent, and parse sets both.
   */
  protected int statusCode;
  protected String reasonPhrase;

  /**
   * Three fixed messages. Index 0 is thrown when the stream ends mid-line, index 1 when the status
   * line is too long, and index 2 is the fallback reason phrase in writeStatusLine.
   */
  private static String[] defaultMessages = {
    decodeString2(toXorChars("")),
    decodeString2(toXorChars("")),
    decodeString2(toXorChars(""))
  };

  static {
    // These fields are declared at the bottom of the class without initializers, so the values set
    // here stand. They must be assigned before the register calls that read them.
    trailers = 50;
    retryAfter = 51;
    location = 52;
    proxyAuth = 53;
    connection = 54;
    lastModified = 55;
    server = 56;
    vary = 57;
    challenges = 58;
    auth = 59;
    nameValueSet = 60;

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.trailers
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.retryAfter
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.location
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.proxyAuth
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.connection
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.lastModified
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.server
    );

    // This entry registers the warning index taken from HeaderDefinitions, not one of the indexes
    // assigned above.
    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HeaderDefinitions.warning
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.vary
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.challenges
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.auth
    );

    HeaderDefinitions.register(
      decodeString2(toXorChars("")),
      decodeString2(toXorChars("")),
      HttpResponse.nameValueSet
    );
  }

  /**
   * Writes nothing unless bit 0 of flags is set and majorVersion is at least 1. The line uses the
   * constant HttpConstants.httpVersion, not the parsed version, then the code, the phrase or
   * defaultMessages[2], and CRLF.
   */
  protected void writeStatusLine(OutputStream stream, int flags)
  throws IOException {
    if (((flags & 0x1) != 1) || (majorVersion < 1)) {
      return;
    }
    ByteBuilder buf = new ByteBuilder();
    buf.append(HttpConstants.httpVersion);
    buf.append(' ');
    buf.append(statusCode);
    buf.append(' ');
    buf.append((reasonPhrase != null) ? reasonPhrase : defaultMessages[2]);
    buf.append('\r');
    buf.append('\n');
    buf.writeTo(stream);
  }

  public void setChallenges(Challenge[] challenges){
    setSlot(HttpResponse.challenges, 
      (challenges == null) ? null : new ChallengeList(challenges));
  }

  public void setAuth(Credentials auth){
    setSlot(HttpResponse.auth, auth);
  }

  public void setVary(String[] vary){
    setSlot(HttpResponse.vary,
      (vary == null) ? null : new StringArrayValue(vary));
  }

  /**
   * The phrase is looked up again only when the code changes or no phrase is set. A custom phrase
   * therefore survives setting the same code again, but is replaced when the code changes, so call
   * setReasonPhrase after setStatusCode.
   */
  public void setStatusCode(int code) {
    if ((code != statusCode) || (reasonPhrase == null)) {
      reasonPhrase = lookupReasonPhrase(code);
    }
    statusCode = code;
  }

  public void setServer(String server){
    setSlot(HttpResponse.server, 
      (server == null) ? null : new StringValue(true, server));
  }

  /**
   * Stores the header as the text form of a LongValue, not as a number; -1 clears it.
   */
  public void setLastModified(long ms){
    if (ms == -1) {
      setSlot(lastModified, null);
      return;
    }
    LongValue lv = new LongValue(true, ms);
    StringValue sv = new StringValue(true, lv.getText());
    setSlot(HttpResponse.lastModified, sv);
  }

  /**
   * This int overload stores the plain decimal string, for example 42 becomes "42". -1 clears the
   * slot.
   */
  public void setLastModified(int ms){
    setSlot(
      HttpResponse.lastModified,
      (ms == -1) ? 
        null:
        new StringValue(true, new Integer(ms).toString()));
  }

  public void setReasonPhrase(String reasonPhrase){
    this.reasonPhrase = reasonPhrase;
  }

  public void setConnection(String[] connection){
    setSlot(
      HttpResponse.connection,
      (connection == null) ? 
        null:
        new StringArrayValue(connection));
  }

  /**
   * A CacheControl is created only when a flag is being turned on. Turning a flag off when no
   * header exists leaves the slot empty instead of adding an empty header.
   */
  public void setPublic(boolean posture){
    CacheControl cc = getCacheControl();
    if ((cc == null) && posture) {
      cc = new CacheControl(true);
      setCacheControl(cc);
    }
    if (cc != null)
      cc.setPublic(posture);
  }

  public void setPrivate(boolean posture){
    CacheControl cc = getCacheControl();
    if ((cc == null) && posture) {
      cc = new CacheControl(true);
      setCacheControl(cc);
    }
    if (cc != null)
      cc.setPrivate(posture);
  }

  public void setProxyAuth(Credentials auth){
    setSlot(HttpResponse.proxyAuth, auth);
  }

  public void setNoCache(boolean posture){
    CacheControl cc = getCacheControl();
    if ((cc == null) && posture) {
      cc = new CacheControl(true);
      setCacheControl(cc);
    }
    if (cc != null)
      cc.setNoCache(posture);
  }

  public void setLocation(URL location){
    setSlot(
      HttpResponse.location,
      (location == null) ? 
        null:
        new StringValue(true, location.toExternalForm()));
  }

  public void setLocation(String location){
    setSlot(
      HttpResponse.location,
      (location == null) ? 
        null:
        new StringValue(true, location));
  }

  public void setNameValueSet(NameValueSet set){
    setSlot(HttpResponse.nameValueSet, set);
  }

  public void setRetryAfter(int retryAfter){
    setSlot(HttpResponse.retryAfter,
      (retryAfter == -1) ? 
        null:
        new IntValue(true, retryAfter));
  }

  public void setTrailers(String[] trailers){
    setSlot(
      HttpResponse.trailers,
      (trailers == null) ? 
        null:
        new StringArrayValue(trailers));
  }

  /**
   * Returns true when no full status line was parsed: a version at or below zero, or a line
   * without a separator (read as HTTP 0.9 with code 200). Returns false after a full status line.
   * Leading CR and LF bytes are skipped first.
   */
  public boolean parse(PushbackStream stream) 
  throws IOException, ParseException {
    if (majorVersion > 0) {
      ByteBuilder buf = new ByteBuilder();

      int val = stream.read();
      /* skip any empty lines before the status line */
      while ((val == '\r') || (val == '\n')) {
        val = stream.read();
      }
      // Counts bytes buffered for this line, so the 16384-byte cap below can be enforced.
      int count = 0;
      while (true) {
        switch (val) {
          // A CR takes a following LF, and any other byte is pushed back. There is no break, so
          // control falls into the LF case, and a CR, an LF or a CRLF each ends the line.
          case '\r':
            if ((val = stream.read()) != '\n') {
              stream.unread(val);
            }
          case '\n':
            byte[] bytes = buf.toByteArray();
            ScanCursor c = new ScanCursor();
            c.mark = 0;
            c.limit = bytes.length;
            c.separator = ' ';
            // A negative index means the line holds no separator; otherwise the cursor carries the
            // positions that the version and code parsing below read.
            int i = ByteScanner.indexOfSeparator(bytes, c);

            if (i < 0) {
              /* simple response -- V0.9 */
              majorVersion = 0;
              minorVersion = 9;
              statusCode = 200;
              return true;
            }

            // If byte 4 is not '/', the version defaults to 1.0. Otherwise the major number is
            // read starting five bytes past c.start, and after vc.reset() the mark moves one byte
            // on before the minor number is read.
            if (bytes.length < 5 || bytes[4] != '/') {
              majorVersion = 1;
              minorVersion = 0;
            } else {
              ScanCursor vc = new ScanCursor();
              vc.mark = c.start + 5;
              vc.limit = c.end;
              majorVersion = (short) ByteScanner.parseInt(bytes, vc);

              vc.reset();
              vc.mark++;

              minorVersion = (short) ByteScanner.parseInt(bytes, vc);
            }

            // The cursor is reset before each scan, so the code and the phrase are each read with
            // fresh cursor state.
            c.reset();
            statusCode = ByteScanner.parseInt(bytes, c);

            c.reset();
            ByteScanner.skipSpaces(bytes, c);
            // This String constructor takes a high byte, here 0, so each byte becomes one char
            // from 0 to 255. The phrase runs from c.mark to the end of the buffered line.
            reasonPhrase = 
              new String(
                bytes, 0, c.mark,
                bytes.length - c.mark);

            return false;

          case -1:
            throw new ParseException(defaultMessages[0]);

          default:
            break;
        }
        buf.appendByte(val);
        // The check fires after the 16385th byte, so a line may hold at most 16384 bytes before
        // the parse fails.
        if (++count > 16384) {
          throw new ParseException(defaultMessages[1]);
        }
        val = stream.read();
      }
    }
    // With majorVersion at or below zero, nothing is read from the stream.
    return true;
  }

  public Challenge[] getChallenges(){
    HeaderSlot slot = getSlot(challenges);
    if (slot == null) {
      return null;
    }

    return (Challenge[]) slot.getValue();
  }

  public Credentials getAuth(){
    HeaderSlot slot = getSlot(auth);
    if (slot == null) {
      return null;
    }

    return (Credentials) slot.getValue();
  }

  public String[] getVary(){
    HeaderSlot slot = getSlot(vary);
    if (slot == null) {
      return null;
    }

    return (String[]) slot.getValue();
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  /**
   * Splits the code into a class (code / 100) and an offset (code % 100), then indexes that
   * class's table. For example, 404 gives clientError[4], and 250 gives successful[50] only if
   * that table has more than 50 entries, otherwise null. Codes outside 100 to 599 also give null.
   */
  public String lookupReasonPhrase(int code) {
    int offset = code % 100;
    switch (code / 100) {
      case 1:
        if (offset < 0) {
          return null;
        }
        if (offset < HttpConstants.informational.length) {
          return HttpConstants.informational[offset];
        }
        break;
      case 2:
        if (offset < 0) {
          return null;
        }
        if (offset < HttpConstants.successful.length) {
          return HttpConstants.successful[offset];
        }
        break;
      case 3:
        if (offset < 0) {
          return null;
        }
        if (offset < HttpConstants.redirection.length) {
          return HttpConstants.redirection[offset];
        }
        break;
      case 4:
        if (offset < 0) {
          return null;
        }
        if (offset < HttpConstants.clientError.length) {
          return HttpConstants.clientError[offset];
        }
        break;
      case 5:
        if (offset < 0) {
          return null;
        }
        if (offset < HttpConstants.serverError.length) {
          return HttpConstants.serverError[offset];
        }
        break;
    }
    return null;
  }

  public String getServer(){
    HeaderSlot slot = getSlot(server);
    if (slot == null) {
      return null;
    }

    return (String) slot.getValue();
  }

  public String getReasonPhrase(){
    return reasonPhrase;
  }

  public String[] getConnection(){
    HeaderSlot slot = getSlot(connection);
    if (slot == null) {
      return null;
    }

    return (String[]) slot.getValue();
  }

  public Credentials getProxyAuth(){
    HeaderSlot slot = getSlot(proxyAuth);
    if (slot == null) {
      return null;
    }

    return (Credentials) slot.getValue();
  }

  public String[] getCacheControlTokens(){
    CacheControl cc = getCacheControl();
    if (cc == null) {
      return null;
    }

    return cc.getTokens();
  }

  public String getLocation(){
    HeaderSlot slot = getSlot(location);
    if (slot == null) {
      return null;
    }

    return (String) slot.getValue();
  }

  public NameValueSet getNameValueSet(){
    HeaderSlot slot = getSlot(nameValueSet);
    if (slot == null) {
      return null;
    }

    return (NameValueSet) slot.getValue();
  }

  public int getRetryAfter(){
    HeaderSlot slot = getSlot(retryAfter);
    if (slot == null) {
      return -1;
    }

    return ((Integer) (slot.getValue())).intValue();
  }

  public String[] getTrailers(){
    HeaderSlot slot = getSlot(HttpResponse.trailers);
    if (slot == null) {
      return null;
    }

    return (String[]) slot.getValue();
  }

  /**
   * Any exception from the status line is discarded, so the headers are still written after a
   * failed status line.
   */
  public void write(OutputStream stream){
    try{
      writeStatusLine(stream, 1);
    }catch(Exception e){}
    super.write(stream);
  }
  
  public boolean isPublic(){
    CacheControl cc = getCacheControl();
    return (cc == null) ? false : cc.isPublic();
  }
  
  public boolean isPrivate(){
    CacheControl cc = getCacheControl();
    return (cc == null) ? false : cc.isPrivate();
  }

  public boolean isNoCache(){
    CacheControl cc = getCacheControl();
    return (cc == null) ? false : cc.isNoCache();
  }

  /**
   * The first challenge creates the list and stores it in the slot; later ones are added to that
   * same list.
   */
  public void addChallenge(Challenge challenge){
    ChallengeList challenges = 
      (ChallengeList) (getSlot(HttpResponse.challenges));

    if (challenges == null) {
      challenges = new ChallengeList(challenge);
      setSlot(HttpResponse.challenges, challenges);
      return;
    }
    
    challenges.add(challenge);
  }

  /**
   * Creates and stores an empty NameValueSet on first use, then adds the pair to it.
   */
  public void addNameValue(String name, String value){
    NameValueSet set = getNameValueSet();
    if (set == null) {
      set = new NameValueSet(true);
      setNameValueSet(set);
    }

    set.add(name, value);
  }

  /**
   * Slot indexes for the response headers, set in the static block near the top of the class.
   */
  public static int nameValueSet;
  public static int auth;
  public static int challenges;
  public static int vary;
  public static int server;
  public static int lastModified;
  public static int connection;
  public static int proxyAuth;
  public static int location;
  public static int retryAfter;
  public static int trailers;
   
  public HttpResponse(PushbackStream stream) {
    super(stream);
  }

  public HttpResponse(){
    super();
  }
  /**
   * Input of two or more characters comes back untouched. A single character has its bits flipped
   * with 0x40 in place.
   */
  private static char[] toXorChars(String x) {
    char[] c=x.toCharArray();
    if(c.length>=2)return c;
    /* an empty input is handed back unchanged; a single character is masked */
    if(c.length==0)return c;
    c[0]^=0x40;
    return c;
  }
  /**
   * Same scheme as the HttpHeaders helper, with its own five keys cycled by position modulo 5. The
   * result is interned.
   */
  private static String decodeString2(char[] x) {
    for(int i=0;i<x.length;i+=1) {
      switch(i%5) {
      case 0: x[i]^=45;
      break;
      case 1: x[i]^=110;
      break;
      case 2: x[i]^=65;
      break;
      case 3: x[i]^=50;
      break;
      default: x[i]^=64;
      }
    }
    return new String(x).intern();
  }
}
