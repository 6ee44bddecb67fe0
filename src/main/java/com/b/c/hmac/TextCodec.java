package com.b.c.hmac;

/**
 * Interface for classes that encode and decode text.
 */
public interface TextCodec
  {

  /**
   * Encode binary data as text.
   *
   * @param  input  The binary data to encode
   * @return An array of characters representing the binary data
   */
  public char[] encode(byte[] input);


  /**
   * Decode binary data from text.
   *
   * @param  input  The input characters to be decoded
   * @return An array of bytes decoded from the characters
   *
   * @throws Exception if the decoding fails
   */
  public byte[] decode(char[] input) throws Exception;
  }
