/*
 * Holds the cache directives as lower-case tokens parsed from the header text. The queries and
 * setters call prepare() before they touch the tokens, and each change calls clearData() so that
 * encode() writes the text anew from the tokens.
 */
package org.w3c.config.nodes;

import java.util.Vector;

/** The cache directives of a message (public, private, no-cache and any others), as tokens. */
public class CacheControl extends AbstractTextBuffer {
  Vector<String> tokens = new Vector<String>();

  protected void build() {
    // Tokens are lower-cased so that "No-Cache" matches the "no-cache" query; "public, Max-Age=60"
    // gives "public" and "max-age=60".
    tokens.clear();
    for (String token : ByteScanner.split(data, offset, end))
      tokens.addElement(token.toLowerCase());
  }

  protected void encode() {
    ByteBuilder text = new ByteBuilder();
    text.appendList(tokens.toArray());
    data = text.toByteArray();
  }

  public Object duplicate() {
    prepare();
    return this;
  }

  private boolean has(String token) {
    prepare();
    return tokens.contains(token);
  }

  private void set(String token, boolean on) {
    prepare();
    // Removing first means set(true) leaves exactly one added copy at the end and set(false) drops
    // it.
    tokens.remove(token);
    if (on)
      tokens.addElement(token);
    clearData();
  }

  public boolean isPublic() {
    return has("public");
  }

  public boolean isPrivate() {
    return has("private");
  }

  public boolean isNoCache() {
    return has("no-cache");
  }

  public void setPublic(boolean on) {
    set("public", on);
  }

  public void setPrivate(boolean on) {
    set("private", on);
  }

  public void setNoCache(boolean on) {
    set("no-cache", on);
  }

  public String[] getTokens() {
    prepare();
    return tokens.toArray(new String[0]);
  }

  CacheControl(boolean prepared) {
    this.prepared = prepared;
  }

  public CacheControl() {
  }
}
