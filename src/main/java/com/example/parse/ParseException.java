/*
 * Checked exception with an optional message and no cause.
 */
package com.example.parse;

public class ParseException extends Exception {
  public ParseException() {}

  public ParseException(String message) {
    super(message);
  }

}
