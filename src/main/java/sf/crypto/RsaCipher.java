/*
 * Ciphers data block by block and checks signatures, using keys built from encoded bytes through
 * PublicKeyEncodable and EncodedPrivateKey. The byte-array entry points decode the key first, then
 * hand the key object to the key-based methods, which share runCipher. The static
 * CryptoState.state value picks between branches in several methods.
 */
package sf.crypto;

import app.io.sorted.Asn1Value;
import app.signing.EncodedPrivateKey;
import app.signing.PublicKeyEncodable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

public class RsaCipher implements KeyOperations, Codec {

	/**
	 * Filled once at class initialisation; index 1 names the Cipher transformation and index 0 the
	 * Signature algorithm, and getInstance throws on first use if either is not available.
	 */
	private static String[] algorithmNames = new String[]{unobfString0(),unobfString1()};

	public byte[] encryptWithKeyBytes(byte[] data, byte[] publicKeyBytes) throws Exception {
		PublicKey key = decodePublicKey(publicKeyBytes);
		return cipherWithPublicKey(data, key);
	}

	public byte[] cipherWithPublicKey(byte[] data, PublicKey key) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(algorithmNames[1]);
		// Both cipher methods initialise in DECRYPT_MODE, so each block is decrypted with the
		// given key, public or private.
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
		return runCipher(data, cipher);
	}

	public byte[] cipherWithPrivateKey(byte[] data, PrivateKey key) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(algorithmNames[1]);
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
		return runCipher(data, cipher);
	}

	// Processes the data in 128-byte blocks; trailing bytes beyond the last full block are ignored
	private byte[] runCipher(byte[] data, javax.crypto.Cipher cipher) throws Exception {
		// The state is read once, so a change during the loop does not affect this call.
		int state = CryptoState.state;
		int offset = 0;
		int blockSize = 128;

		ByteArrayOutputStream bo = null;
		try {
			bo = new ByteArrayOutputStream();
			// Example: 300 bytes give 300 / 128 = 2 blocks, at offsets 0 and 128, and each doFinal
			// call ciphers one block on its own.
			int blockCount = data.length / blockSize;

			for (int block = 0; block < blockCount; block++) {
				bo.write(cipher.doFinal(data, offset, blockSize));
				offset += blockSize;
				// With a non-zero state only the first block is ciphered.
				if (state != 0) {
					break;
				}
			}

			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
			// written bytes.
			bo.close();
			return bo.toByteArray();
		} finally {
			if (state == 0) {
				if (bo != null) {
					bo.close();
				}
			}else{
				bo.close();
			}
		}
	}

	public boolean verifySignature(byte[] data, byte[] signature, byte[] publicKeyBytes) throws Exception {
		int state = CryptoState.state;
		PublicKey key = decodePublicKey(publicKeyBytes);

		Signature sig = Signature.getInstance(algorithmNames[0]);
		sig.initVerify(key);
		sig.update(data);

		boolean verify = sig.verify(signature);
		// A non-zero state also increments the shared Asn1Value.count, and both paths return the
		// same verification result.
		if (state != 0) {
			Asn1Value.count++;
			return verify;
		}
		if (!verify) {
			return false;
		}else{
			return true;
		}
	}

	public PublicKey decodePublicKey(byte[] encodedPublicKey) throws Exception {

		ByteArrayInputStream bo = null;
		try {
			bo = new ByteArrayInputStream(encodedPublicKey);
			return new PublicKeyEncodable(bo);
		} finally {
			if (CryptoState.state == 0) {
				if (bo != null) {
					bo.close();
				}
			}else{
				bo.close();
			}
		}
	}

	public PrivateKey decodePrivateKey(byte[] encodedPrivateKey) throws Exception {

		ByteArrayInputStream bo = null;
		try {
			bo = new ByteArrayInputStream(encodedPrivateKey);
			return new EncodedPrivateKey(bo);
		} finally {
			if (CryptoState.state == 0) {
				if (bo != null) {
					bo.close();
				}
			}else{
				bo.close();
			}
		}
	}

	// XOR-decodes a stored literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Position i uses key slot i % 5, so index 7 is XORed with 38 and index 10 with 116.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static String unobfString0() {
		return decode("");
	}

	private static String unobfString1() {
		return decode("");
	}
}
