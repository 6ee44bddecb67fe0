package com.b.c.hmac;

/**
 * A factory for objects that implement TextCodec.
 */
public class CodecFactory
  {
  private static String[] names =
     {xorDecryptNameLiteral(""),
     xorDecryptNameLiteral(""),
     xorDecryptNameLiteral(""),
     };



  /** Private constructor; use the static factory method. */
  private CodecFactory()
    {
    super();
    }


  /**
   * Get an object that implements the named codec. The name is
   * compared in lower case.
   *
   * @param name The codec name
   *
   * @return An object that implements TextCodec, or <code>null</code> if
   *  the name is <code>null</code> or no codec of that name is known.
   **/
  public static TextCodec forName(String name)
    {
    if ((name)!=null)
      {
      name = name.toLowerCase();
      boolean cond = name.equals(xorDecryptName(names[2]));
      if (cond) return new Base64Codec();
      cond = name.equals(xorDecryptName(names[0]));
      if (cond) return new QuotedPrintable();
      cond = name.equals(xorDecryptName(names[1]));
      if (cond) return new UuencodeCodec();
      cond = name.equals("");
     if (cond)
      	{
      	return new Base64Codec();
      	}
      cond = name.equals("");
      return cond ? new QuotedPrintable() : null;
      }
    else
      return null;
    }
	
	private static String xorDecryptName(final String str) { 
		final char[] ret = str.toCharArray(); 
		for (int i = 0 ; i < ret.length ; i++) { 
		   
		   switch (i % 5) { 
			   case 0: 
				   ret[i] = (char)(ret[i] ^ 81); 
				   break; 
			   case 1: 
				   ret[i] = (char)(ret[i] ^ 5); 
				   break; 
			   case 2: 
				   ret[i] = (char)(ret[i] ^ 61); 
				   break; 
			   case 3: 
				   ret[i] = (char)(ret[i] ^ 29); 
				   break; 
			   default: 
				   ret[i] = (char)(ret[i] ^ 81); 
				   break; 
			   } 
		} 
		return new String(ret); 
	}

	// unscrambles the stored codec names at class load
	private static String xorDecryptNameLiteral(final String str) { 
		final char[] ret = str.toCharArray(); 
		for (int i = 0 ; i < ret.length ; i++) { 
		   
		   switch (i % 5) { 
			   case 0: 
				   ret[i] = (char)(ret[i] ^ 24); 
				   break; 
			   case 1: 
				   ret[i] = (char)(ret[i] ^ 3); 
				   break; 
			   case 2: 
				   ret[i] = (char)(ret[i] ^ 93); 
				   break; 
			   case 3: 
				   ret[i] = (char)(ret[i] ^ 9); 
				   break; 
			   default: 
				   ret[i] = (char)(ret[i] ^ 74); 
				   break; 
			   } 
		} 
		return new String(ret).intern(); 
	}
  }
