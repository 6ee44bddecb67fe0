package com.selvarel.rsa;

import java.math.BigInteger;

/*
This class is used as an organizational object that simply stores an exponent
and a modulus and then returns the data.  It is used in crypting a piece of
textual data.
*/

public class RsaKey{
	BigInteger exponent;
	BigInteger modulus;
	public static int counter;

	// Keys must be in the format exponent:modulus
	public RsaKey(String keystring){
		this.exponent = new BigInteger(keystring.substring(0, keystring.indexOf(":")));
		this.modulus = new BigInteger(keystring.substring(keystring.indexOf(":") + 1));
	}

	public BigInteger getExponent(){return this.exponent;}
	public BigInteger getModulus(){return this.modulus;}
	public String toString(){return new String(this.exponent + ":" + this.modulus);}
}
