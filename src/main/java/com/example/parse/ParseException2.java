package com.example.parse;

public class ParseException2 extends Exception {
  public ParseException2() {}

  public ParseException2(String s) {
    super(s);
  }

}
