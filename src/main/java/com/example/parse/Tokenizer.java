/*
 * Splits a string into tokens, each being a run stopped by whitespace or '=', a lone '=', or a
 * double-quoted string returned without its quotes. nextToken advances the position cursor through
 * input as it scans. pushBack stores tokens on a last-in, first-out stack, and both hasMoreTokens
 * and nextToken check that stack before scanning.
 */
package com.example.parse;

import java.util.NoSuchElementException;
import java.util.Vector;

// This is not like a StringTokenizer because it supports
// double-quoted strings with embedded escapes

class Tokenizer {
  /**
   * Tokens handed back by pushBack, served last-in, first-out.
   */
  private Vector pushed;
  private int position;
  private String input;
  private int length;
  private static final String DELIMITERS = "=";

  
  public Tokenizer(String input) {
    pushed = new Vector();
    position = 0;
    this.input = input;
    length = input.length();
  }

  
  private void skipWhitespace() {
    // skip whitespace
    for (; position < length
           && Character.isWhitespace(input.charAt(position)); ++position) {
      ;
    }
  }

  
  public boolean hasMoreTokens() {
    if (pushed.size() > 0) {
      return true;
    }
    // Whitespace is consumed here, so a true result means a pushed token or a token's first
    // character is waiting.
    skipWhitespace();
    return position < length;
  }

  
  public String nextToken() {
    if (pushed.size() > 0) {
      // return from the pushback stack
      String s = (String) pushed.elementAt(pushed.size() - 1);
      pushed.removeElementAt(pushed.size() - 1);
      return s;
    }
    skipWhitespace();
    if (position >= length) {
      throw new NoSuchElementException();
    }
    int start = position;
    char ch = input.charAt(start);
    // Quoted strings may hold whitespace and '=' and do not split at them.
    if (ch == '"') {
      ++position;
      boolean backslashes = false;
      // an unterminated quoted string is returned as it stands, opening quote included
      while (position < length) {
        ch = input.charAt(position++);
        // A backslash skips the following character, so an escaped quote does not close the
        // string; the flag picks the unescaping path.
        if (ch == '\\') {
          backslashes = true;
          ++position;
        } else if (ch == '"') {
          if (backslashes) {
            StringBuffer sb = new StringBuffer();
            // position is one past the closing quote, so k covers only the content; each backslash
            // is dropped and the next character is kept, so "a\"b" yields a"b.
            for (int k = start + 1; k < position - 1; ++k) {
              ch = input.charAt(k);
              if (ch == '\\') {
                ch = input.charAt(++k);
              }
              sb.append(ch);
            }
            return sb.toString();
          } else {
            // With no backslashes, the content between the quotes is returned unchanged.
            return input.substring(start + 1,
                                   position - 1);
          }
        }
      }
    } else if (DELIMITERS.indexOf(ch) >= 0) {
      // '=' is a one-character token by itself.
      ++position;
    } else {
      // A plain token stops before whitespace or '=', so a=b yields a, =, b.
      for (; position < length; ++position) {
        ch = input.charAt(position);
        if (DELIMITERS.indexOf(ch) >= 0
            || Character.isWhitespace(input.charAt(position))) {
          break;
        }
      }
    }
    return input.substring(start, position);
  }

  
  /**
   * The pushed token is returned ahead of any further scanning, most recent first.
   */
  public void pushBack(String token) {
    pushed.addElement(token);
  }

}
