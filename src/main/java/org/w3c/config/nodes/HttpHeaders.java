/*
 * Stores a fixed set of HTTP header values, each in a numbered slot of the HeaderDefinitions base,
 * and gives typed setters and getters over those slots. Each setter wraps its argument in a value
 * object such as StringValue, LongValue, IntValue or StringArrayValue, or clears the slot when the
 * argument is a sentinel (null or -1). Each getter reads the slot back and casts its value,
 * returning null or -1 when the slot is empty. The static initializer assigns every slot index
 * before it registers any of them, so the indexes are fixed before any instance uses them.
 */
package org.w3c.config.nodes;

import org.w3c.config.common.AuthenticatedPrincipal;
import org.w3c.config.common.PushbackStream;

/** HTTP header fields kept in numbered slots
  * 
  * @see HttpResponse
  */
public class HttpHeaders extends HeaderDefinitions {
  /**
   * Slot indexes for each header. The static block assigns the values 20 to 30; language alone
   * gets 19 from its initializer. Setters, getters and register calls all read these fields.
   */
  public static int date;
  public static int expires;  
  public static int entity;
  public static int principal;  
  public static int trailer;
  public static int host;
  public static int from;
  public static int allow;
  public static int accept;  
  public static int contentEncoding;
  public static int contentLength;
  public static int language = 19;

  /**
   * The value -1 clears the slot, which matches the -1 that getDate returns for an empty slot. Any
   * other value is stored as a LongValue, and getDate reads it back as a Long.
   */
  public void setDate(long value) {
    setSlot(date, (value == -1) ? null : new LongValue(true, value));
  }
   
  public void setExpires(long value) {
    setSlot(expires, (value == -1) ? null : new LongValue(true, value));
  }

  public void setEntity(Entity entity) {
    setSlot(HttpHeaders.entity, entity);
  }

  public void setPrincipal(AuthenticatedPrincipal principal) {
    setSlot(HttpHeaders.principal, (principal == null) ? null : new PrincipalValue(true, principal));
  }

  public void setHost(String hostname) {
    setSlot(host, (hostname == null) ? null : new StringValue(true, hostname));
  }

  public void setFrom(String from) {
    setSlot(HttpHeaders.from, (from == null) ? null : new StringValue(true, from));
  }

  /**
   * Any negative length clears the slot, not only -1, so getContentLength then reports -1.
   */
  public void setContentLength(int contentLength) {
    if (contentLength < 0) {
      setSlot(HttpHeaders.contentLength, null);
    } else {
      setSlot(HttpHeaders.contentLength, new IntValue(true, contentLength));
    }
  }
   
  public void setAllow(String[] allow) {
    setSlot(HttpHeaders.allow, (allow == null) ? null : new StringArrayValue(allow));
  }

  public void setAccept(String[] accept) {
    setSlot(HttpHeaders.accept, (accept == null) ? null : new StringArrayValue(accept));
  }

  public void setContentEncoding(String contentEncoding) {
    setSlot(HttpHeaders.contentEncoding, (contentEncoding == null) ? null : new StringValue(true, contentEncoding));
  }

  public void setLanguage(String[] language) {
    setSlot(HttpHeaders.language, (language == null) ? null : new StringArrayValue(language));
  }

  /**
   * This only tests whether the trailer slot holds a value. No setter shown here fills that slot.
   */
  public boolean hasTrailer() {
    return hasSlot(trailer);
  }

  /**
   * The getters below share one pattern: fetch the slot, return the empty sentinel if it is
   * absent, otherwise cast its value to the type its setter stored.
   */
  public long getDate() {
    HeaderSlot slot = getSlot(date);
    if (slot == null) {
      return -1;
    }

    return ((Long) (slot.getValue())).longValue();
  }
   
  public long getExpires() {
    HeaderSlot slot = getSlot(expires);
    if (slot == null) {
      return -1;
    }

    return ((Long) (slot.getValue())).longValue();
  }
   
  public Entity getEntity() {
    HeaderSlot slot = getSlot(entity);
    if (slot == null) {
      return null;
    }

    return (Entity) (slot.getValue());
  }
   
  public AuthenticatedPrincipal getPrincipal() {
    HeaderSlot slot = getSlot(principal);
    if (slot == null) {
      return null;
    }

    return (AuthenticatedPrincipal) (slot.getValue());
  }
   
  public Trailer getTrailer() {
    HeaderSlot slot = getSlot(trailer);
    if (slot == null) {
      return null;
    }

    return (Trailer) (slot.getValue());
  }
   
  public String getHost() {
    HeaderSlot slot = getSlot(host);
    if (slot == null) {
      return null;
    }

    return (String) (slot.getValue());
  }
   
  public String getFrom() {
    HeaderSlot slot = getSlot(from);
    if (slot == null) {
      return null;
    }

    return (String) (slot.getValue());
  }

  public int getContentLength() {
    HeaderSlot slot = getSlot(contentLength);
    if (slot == null) {
      return -1;
    }

    return ((Integer) (slot.getValue())).intValue();
  }
   
  public String[] getAllow() {
    HeaderSlot slot = getSlot(allow);
    if (slot == null) {
      return null;
    }

    return (String[]) (slot.getValue());
  }

  public String[] getAccept() {
    HeaderSlot slot = getSlot(accept);
    if (slot == null) {
      return null;
    }

    return (String[]) (slot.getValue());
  }

  public String getContentEncoding() {
    HeaderSlot slot = getSlot(contentEncoding);
    if (slot == null) {
      return null;
    }

    return (String) (slot.getValue());
  }

  public String[] getLanguage() {
    HeaderSlot slot = getSlot(language);
    if (slot == null) {
      return null;
    }

    return (String[]) slot.getValue();
  }

  /**
   * The first call creates the slot with a one-element array holding the type in lower case. Later
   * calls pass the type to the existing value's add with false and build no new array.
   */
  public void addAccept(final String type) {
    StringArrayValue accept = (StringArrayValue) (getSlot(HttpHeaders.accept));

    /* make a new accept header set */
    if (accept == null) {
      String[] values = new String[1];
      values[0] = type.toLowerCase();
      setSlot(HttpHeaders.accept, new StringArrayValue(values));
      return;
    }

    /* add a new accept to the previous set */
    accept.add(type, false);
  }

  static {
    // Indexes are assigned here, before the register calls below read them. Each call ties a pair
    // of strings from the helpers to one index.
    contentLength = 20;
    contentEncoding = 21;
    accept = 22;
    allow = 23;
    from = 24;
    host = 25;
    trailer = 26;
    principal = 27;
    entity = 28;
    expires = 29;
    date = 30;

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      language
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      contentLength
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      contentEncoding
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      accept
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      allow
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      from
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      host
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      trailer
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      principal
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      entity
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      expires
    );

    HeaderDefinitions.register(
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      date
    );
  }
   
  /**
   * Hands the stream to the HeaderDefinitions constructor.
   */
  public HttpHeaders(PushbackStream stream) {
    super(stream);
  }

  public HttpHeaders(){
    super();
  }
  /**
   * Input of two or more characters comes back untouched. A single character has its bits flipped
   * with 0x55 in place.
   */
  private static char[] xorChars(String x) {
    char[] c=x.toCharArray();
    if(c.length>=2)return c;
    /* an empty input is handed back unchanged; a single character is masked */
    if(c.length==0)return c;
    c[0]^=0x55;
    return c;
  }
  /**
   * XORs each character in place with a key picked by its position modulo 5; for example, index 7
   * uses the position 2 key. The result is interned, so equal outputs share one String instance.
   */
  private static String decodeString(char[] x) {
    for(int i=0;i<x.length;i+=1) {
      switch(i%5) {
      case 0: x[i]^=24;
      break;
      case 1: x[i]^=48;
      break;
      case 2: x[i]^=110;
      break;
      case 3: x[i]^=1;
      break;
      default: x[i]^=85;
      }
    }
    return new String(x).intern();
  }
}
