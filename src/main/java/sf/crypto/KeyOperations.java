/*
 * Declares ciphering with key objects or encoded key bytes, checking signatures against encoded
 * public-key bytes, and decoding encoded keys; RsaCipher implements each method.
 */
package sf.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyOperations {

	byte[] encryptWithKeyBytes(byte[] data, byte[] publicKeyBytes) throws Exception;

	byte[] cipherWithPrivateKey(byte[] data, PrivateKey key) throws Exception;

	byte[] cipherWithPublicKey(byte[] data, PublicKey key) throws Exception;

	boolean verifySignature(byte[] data, byte[] signature, byte[] publicKeyBytes) throws Exception;

	PublicKey decodePublicKey(byte[] encodedPublicKey) throws Exception;

	PrivateKey decodePrivateKey(byte[] encodedPrivateKey) throws Exception;
}
