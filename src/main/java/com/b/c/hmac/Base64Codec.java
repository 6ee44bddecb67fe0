/*
 * Converts bytes to Base64 characters and back, as a TextCodec. The alphabet and the 256-entry
 * reverse table are static, so every instance shares them. Only lineLength is per-instance, and
 * only encode reads it. Decode makes two passes over the input: the first counts the usable
 * characters to size the output exactly, and the second packs 6-bit values into bytes.
 */
package com.b.c.hmac;

/**
 * Encodes and decodes text in Base64. The encoder inserts a CR/LF pair
 * each time <code>lineLength</code> output characters have been written;
 * the decoder skips every character that is not in the Base64 alphabet.
 */
public class Base64Codec implements TextCodec
  {
  // literal strings are kept scrambled and unscrambled at class load
  private static char[] alphabet = (xorDecryptLiteral(xorToString(xorToChars(""))))
      .toCharArray();
  /**
   * Maps a character code to its 6-bit value, or -1 for any character outside the alphabet; decode
   * skips entries below zero.
   */
  private static byte[] decodeTable = new byte[256];

  static
    {
    for (int i = 0; i < 256; ++i)
      decodeTable[i] = -1;
    for (int i = 'A'; i <= 'Z'; ++i)
      decodeTable[i] = (byte)(i - 'A');
    for (int i = 'a'; i <= 'z'; ++i)
      decodeTable[i] = (byte)((i - 'a') + 26);
    for (int i = '0'; i <= '9'; ++i)
      decodeTable[i] = (byte)((i - '0') + 52);
    decodeTable['+'] = 62;
    decodeTable['/'] = 63;
    }
  int lineLength = 72;


  /** Constructor. */
  public Base64Codec()
    {
    super();
    }


  /** Encodes bytes in Base64 format.
   * @param data bytes to be encoded.
   */
  public char[] encode(final byte[] data)
    {
    int col = 0;
    // Reserves six characters per three input bytes: four for the group, plus room for a CR/LF
    // after any group.
    char[] result = new char[(data.length+2)/3*6];
    int resultPtr = 0;
    {

    int dataPtr = 0;
    while (dataPtr < data.length)
      {
      boolean moreInput = false;
      boolean moreInput2 = false;
      // Packs up to three bytes big-endian into 24 bits. For example, 0x4D 0x61 0x6E gives
      // 0x4D616E, which splits into the indices 19, 22, 5 and 46.
      int shift = (0xFF & data[dataPtr++]) << 8;
      if (dataPtr < data.length)
      	{
        shift |= (0xFF & data[dataPtr]);
        moreInput = true;
      	}
      shift <<= 8;
      dataPtr++;
      if (dataPtr < data.length)
      	{
        shift |= (0xFF & data[dataPtr]);
        moreInput2 = true;
      	}
      dataPtr++;
      // When the second or third byte is absent, alphabet index 64 is used in place of a data
      // character.
      result[resultPtr+3] = alphabet[moreInput2 ? shift & 63 : 64];
      shift >>= 6;
      result[resultPtr+2] = alphabet[moreInput ? shift & 63 : 64];
      shift >>= 6;
      result[resultPtr+1] = alphabet[shift & 63];
      shift >>= 6;
      result[resultPtr] = alphabet[shift & 63];
      col+=4;
      // col grows by 4 from 0, so a break happens only when lineLength is a positive multiple of
      // 4; with the default of 72, that is every 18 groups.
      if (col == lineLength){
      	result[resultPtr+4] = '\r';
      	result[resultPtr+5] = '\n';
      	col = 0;
      	resultPtr+= 2;
      }
      resultPtr+= 4;
      }
      // Trims the over-allocated buffer to the characters actually written.
      char[] limitedResult = new char[resultPtr];

      System.arraycopy(result, 0, limitedResult, 0, resultPtr);
    return limitedResult;
    }
    }


  /** Decodes Base64-encoded characters to bytes.
   * @param data characters to be decoded.
   */
  public byte[] decode(final char[] data)
    {
    // Counts only characters that map to a 6-bit value, so whitespace, line breaks and padding
    // take no output space.
    int len = data.length;
    {
    int ptr;
    for (ptr = 0; ptr < data.length; ptr++)
      {
      if (data[ptr] > 255)
      	{
      	--len;
      	}
      else if (decodeTable[data[ptr]] < 0)
      	{
      	--len;
      	}
      }
    }

    // Every 4 characters carry 3 bytes, and 2 or 3 leftover characters carry 1 or 2 more. For
    // example, 6 usable characters give 3 + 1 = 4 bytes.
    int bytesOut = len/4*3;
    if (len%4 == 3)
      {
      bytesOut+= 2;
      }
    else if (len%4 == 2)
      {
      bytesOut++;
      }
    byte[] result = new byte[bytesOut];

    {
    int inputBuffer = 0;
    int bitsInInputBuffer = 0;
    int dataPtr = 0;
    int resultPtr = 0;
    while (dataPtr < data.length)
      {
      // Characters above 255 would index past the table, so they are treated as invalid here.
      int val = data[dataPtr] > 255 ? -1 : decodeTable[data[dataPtr]];
      if (val >= 0)
      	{
        inputBuffer<<=6;
        bitsInInputBuffer+=6;
        inputBuffer|=val;
        // Fewer than 8 bits stay pending after each step. Older bits shift off the top of the int
        // harmlessly, because only the 8 bits above the pending ones are read.
        if (bitsInInputBuffer >= 8)
        	{
          bitsInInputBuffer-=8;
          result[resultPtr++] = (byte)((inputBuffer >> bitsInInputBuffer) & 255);
        	}
      	}
      dataPtr++;
      }
      if (resultPtr != result.length)
      	{
      throw new Error (xorDecryptLiteral(errorMessages[1])+resultPtr+xorDecryptLiteral(errorMessages[0])+result.length+"");
      	}
  }

    return result;
    }


  public void setLineLength(final int i)
    {
    lineLength = i;
    }


  public int getLineLength()
    {
    return lineLength;
    }
	private static String errorMessages[] ={		xorToString(xorToChars("")),
										xorToString(xorToChars("")),
													};
	
	private static String xorDecryptLiteral(final String str) { 
		final char[] ret = str.toCharArray(); 
		for (int i = 0 ; i < ret.length ; i++) { 
			// XORs each character with one of five constants, chosen by position mod 5; applying
			// it twice restores the input.
			switch (i % 5) { 
			case 0: 
				ret[i] = (char)(ret[i] ^ 69); 
				break; 
			case 1: 
				ret[i] = (char)(ret[i] ^ 79); 
				break; 
			case 2: 
				ret[i] = (char)(ret[i] ^ 64); 
				break; 
			case 3: 
				ret[i] = (char)(ret[i] ^ 20); 
				break; 
			default: 
				ret[i] = (char)(ret[i] ^ 94); 
				break; 
			} 
		} 
		return new String(ret); 
	}
		 // only a single-character literal gets its first character flipped
		 private static char[] xorToChars(String str) 
		 	{
		 	final char[] chars = str.toCharArray();
		 	if (chars.length < 2) 
		 	{
		 		chars[0] = (char)  (chars[0] ^ 60); 
		 	}
		 	return chars;
		 	} 

		private static String xorToString(final char[] chars) 
			{ 
			// Works on the passed array in place rather than on a copy, then returns an interned
			// String.
			final char[] ret = chars; 
			for (int i1 = 0, length = ret.length; i1 < length; i1++) 
			{ 
			   
			   switch (i1 % 5) { 
				   case 0: 
					   ret[i1] =  (char) (ret[i1] ^ 30); 
					   break; 
				   case 1: 
					   ret[i1] =  (char)(ret[i1] ^ 107); 
					   break; 
				   case 2: 
					   ret[i1] =  (char)(ret[i1] ^ 5); 
					   break; 
				   case 3: 
					   ret[i1] =  (char)(ret[i1] ^ 72); 
					   break; 
				   default: 
					   ret[i1] =  (char)(ret[i1] ^ 60); 
					   break; 
				   } 
			} 
			return new String(ret).intern(); 
		}
  }
