package com.selvarel.rsa;

import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;

import com.selvarel.codec.support.CodecConstants;

import java.math.BigInteger;
import java.security.SecureRandom;

/*
This class is used to create keys based on RSA cryptography
*/

public class KeyGenerator {
	public RsaKey privateKey;
	public RsaKey publicKey;

	int keySize = 1024;

	// certainty can be set to any integer, but larger values ensure a higher level of certainty that the numbers will be prime
	final int certainty = 100;

	public KeyGenerator(){
		generateKeys(this.keySize);
	}

	public KeyGenerator(int keyLength){
		this.keySize = keyLength;
		generateKeys(this.keySize);
	}

	public int getKeySize(){
		return this.keySize;
	}
	public void setKeySize(int newKeySize){
		this.keySize = newKeySize;
	}

	// Used to generate keys of any size
	public void generateKeys(int keyLength){
		BigInteger modulus, pubKeyExponent, privKeyExponent;
		BigInteger p = new BigInteger(keyLength, certainty, new SecureRandom());
		BigInteger q = new BigInteger(keyLength, certainty, new SecureRandom());
		while(q.toString().equals(p.toString())){
			q = new BigInteger(keyLength, certainty, new SecureRandom());
		}
		// Compute p * q
		modulus = p.multiply(q);

		BigInteger p1 = p.subtract(new BigInteger("1"));
		BigInteger q1 = q.subtract(new BigInteger("1"));

		BigInteger z = p1.multiply(q1);

		pubKeyExponent = new BigInteger(z.bitLength() / 2, certainty, new SecureRandom());

		// While z is divisible by the exponent, add one to it and test again.
		while(z.remainder(pubKeyExponent).toString().equals("0")){
			pubKeyExponent = pubKeyExponent.add(new BigInteger("1"));
			System.out.print(".");
		}
		privKeyExponent = this.modInverse(pubKeyExponent, z);
		System.out.println("");
		this.publicKey = new RsaKey(pubKeyExponent + ":" + modulus);
		this.privateKey = new RsaKey(privKeyExponent + ":" + modulus);
	}

	// Returns A^-1 mod Z
	public BigInteger modInverse(BigInteger A, BigInteger Z) {
		// Set up start numbers
		BigInteger currentZ = Z;
		BigInteger currentA = A;
		BigInteger currentQ;
		BigInteger currentR = new BigInteger("0");
		BigInteger workXY;
		BigInteger lastXY = new BigInteger("0");
		BigInteger positiveCompare = new BigInteger("0");
		// This array holds the coefficients; its three slots are reused in rotation
		BigInteger[] solutionArray = new BigInteger[3];
		solutionArray[0] = new BigInteger("0");
		solutionArray[1] = new BigInteger("1");
		int i = 1;

		while(true){
			// q = floor(currentZ / currentA)
			currentQ = (currentZ.divide(currentA));
			// r = currentZ - (currentQ * currentA)
			currentR = (currentZ.subtract(currentQ.multiply(currentA)));
			currentZ = currentA;
			currentA = currentR;

			// newY = lastY - (currentY * currentQ)
			solutionArray[(i+1)%3] = (solutionArray[(i-1)%3]).subtract((solutionArray[i%3]).multiply(currentQ));
			if((currentR.equals(new BigInteger("1")))){
				break;
			}
			// Wrap the counter; 300 is a multiple of 3, so the slots keep their rotation
			if((i == 300)){
				i = 0;
			}
			i++;
		}

		// Here, Y is found in the array
		workXY = solutionArray[(i+1)%3];

		// Check if this is a negative value and convert it to a positive one
		// by adding a multiple of the modulus to it.
		if(workXY.compareTo(positiveCompare) < 0){
			BigInteger one = new BigInteger("1");
			BigInteger multiple = workXY.divide(Z);
			workXY = workXY.add(Z.multiply(one.subtract(multiple)));
		}

		// Update the shared counters when they are set
		if(CodecConstants.uses != 0){
			RsaKey.counter++;
		}
		if((Asn1Value.count != 0)){
			Asn1Tag.mode++;
		}
		return workXY;
	}
}
