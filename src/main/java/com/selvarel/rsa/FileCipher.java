package com.selvarel.rsa;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/*
This class is used to perform encryption/decryption on a file.  To use this file, simply feed a key to the arguments of the methods and then it will operate on a file that you specify
*/

public class FileCipher{

	public FileCipher(){}

	// String locations for the infile and outfile
	public void encryptFile(String infile, String outfile, RsaKey publicKey) throws IOException{
		TextCipher textCipher;
		try(FileInputStream instream = new FileInputStream(infile)){

			// Create a byte buffer for it
			byte[] inbytes = new byte[instream.available()];

			// Read the file into the inbytes and then create the input string from the bytestream
			instream.read(inbytes);
			String input = new String(inbytes);

			// Invoke the encrypt function from the TextCipher class
			textCipher = new TextCipher();
			String encryptResult = textCipher.encrypt(input, publicKey);

			// Prepare to write the output to the output file
			try(FileOutputStream outstream = new FileOutputStream(outfile)){
				// Write to the output file
				outstream.write(encryptResult.getBytes());
			}
		}
	}

	// String locations for the infile and outfile
	public void decryptFile(String infile, String outfile, RsaKey privateKey) throws IOException{
		TextCipher textCipher;
		try(FileInputStream instream = new FileInputStream(infile)){

			// Create a byte buffer for it
			byte[] inbytes = new byte[instream.available()];

			// Read the file into the inbytes and then create the input string from the bytestream
			instream.read(inbytes);
			String input = new String(inbytes);

			// Invoke the decrypt function from the TextCipher class
			textCipher = new TextCipher();
			String decryptResult = textCipher.decrypt(input, privateKey);

			// Prepare to write the output to the output file
			try(FileOutputStream outstream = new FileOutputStream(outfile)){
				// Write to the output file
				outstream.write(decryptResult.getBytes());
			}
		}
	}
}
