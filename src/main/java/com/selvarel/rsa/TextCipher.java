package com.selvarel.rsa;

import java.math.BigInteger;
import java.util.StringTokenizer;

/*
This class is used to perform encryption/decryption on a string message.
*/

public class TextCipher{

	int blockSize = 16; // This is used for block cipher encryption methods

	private static String separator; // The separator text is stored scrambled

	static {
		// Decode the stored separator literal
		char[] chars = "".toCharArray();
		for(int i=0; i < chars.length; i++)
		{
			int key;
			switch(i % 5){
				case 0: key = 3; break;
				case 1: key = 22; break;
				case 2: key = 2; break;
				case 3: key = 107; break;
				case 4:
				default:
					key = 44;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		separator = new String(chars).intern();
	}

	public int getBlockSize(){return this.blockSize;}
	public void setBlockSize(int blockSize){this.blockSize = blockSize;}

	public String encrypt(String msg, RsaKey publicKey){
		StringBuffer input = new StringBuffer();
		StringBuffer output = new StringBuffer();
		// Pad the input
		BigInteger inputBlock;
		for(int i=0; i < msg.length(); i++)
		{
			String result = (int)msg.charAt(i) + "";
			while(result.length() < 3){
				result = "0" + result;
			}
			input.append(result);
		}
		// Number of blocks needed to hold all the digits
		int maxIterations = (input.length() + (this.blockSize * 3) - 1)/(this.blockSize * 3);
		String inputBlockString;

		// Loop through all block cipher operations
		for(int j=0; j < maxIterations; j++)
		{
			int startIndex = j * (this.blockSize *3);
			int endIndex = (j+1)*(this.blockSize*3);
			if(endIndex > input.length()){
				endIndex = input.length();
			}
			inputBlockString = input.substring(startIndex, endIndex);

			inputBlock = this.transform(new BigInteger(inputBlockString), publicKey);
			output.append(inputBlock.toString() + unscramble(separator));
		}
		return output.toString();
	}

	public String decrypt(String cipherText, RsaKey privateKey){
		StringBuffer output = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(cipherText, unscramble(separator));

		// Loop through all the tokens
		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();

			BigInteger cryptedBlock = new BigInteger(token);
			// Transform block
			cryptedBlock = this.transform(cryptedBlock, privateKey);

			String cryptedBlockString = cryptedBlock.toString();
			// Restore the leading zeros lost in the number conversion
			while(cryptedBlockString.length() % 3 != 0){
				cryptedBlockString = "0" + cryptedBlockString;
			}
			int digits = 3;
			int parts = cryptedBlockString.length()/digits;

			// Loop through the parts of the block and then put them together into a single string.
			for(int j=0; j < parts; j++)
			{
				int startIndex = j * digits;
				int endIndex = (j + 1) * digits;
				if(endIndex > cryptedBlockString.length()){
					endIndex = cryptedBlockString.length();
				}
				output.append((char)(Integer.parseInt(cryptedBlockString.substring(startIndex, endIndex))));
			}
		}
		return output.toString();
	}

	public BigInteger transform(BigInteger inputBlock, RsaKey key){
		BigInteger exponent = key.getExponent();

		return this.modPow(inputBlock, exponent, key.getModulus());
	}

	// Modular exponentiation by repeated squaring.
	BigInteger modPow(BigInteger groupElement, BigInteger exponent, BigInteger modulus){
		BigInteger currentGroupElement = new BigInteger("1"); // The current group element is used to put easily usable incremental results together
		BigInteger baseGroupElement = new BigInteger(groupElement.toString());
		int timesMultiplied = 0;
		int exponentBits = exponent.bitLength();

		// The group element will only be multiplied by the base group element if the exponent bit is 1, and then the base group element is squared
		// and then modulo'ed
		for(int i=0; i < exponentBits; i++)
		{
			// If this test bit is a 1
			if(exponent.testBit(i))
			{
				// Multiply the current group element by the base group element . . .
				// --- and then immediately reduce by modulo
				currentGroupElement = (currentGroupElement.multiply(baseGroupElement)).remainder(modulus);
				timesMultiplied++;
			}
			// Square the base group element and reduce by modulo
			baseGroupElement = (baseGroupElement.multiply(baseGroupElement)).remainder(modulus);
			timesMultiplied++;
		}
		return currentGroupElement;
	}

	private static String unscramble(String input){
		char[] inputArr = input.toCharArray();
		int angle;
		for(int i=0; i < inputArr.length; i++)
		{
			switch(i % 5){
				case 0: angle = 14; break;
				case 1: angle = 49; break;
				case 2: angle = 124; break;
				case 3: angle = 28; break;
				case 4:
				default:
					angle = 70;
			}
			inputArr[i] = (char)(inputArr[i] ^ angle);
		}
		return new String(inputArr);
	}
}
