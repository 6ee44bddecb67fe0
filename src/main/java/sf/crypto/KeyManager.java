/*
 * Declares ciphering with private keys, public keys or raw key bytes, loading a CertKeyStore from
 * an encoded certificate and private key, and generating and encoding key pairs; every method may
 * throw any Exception.
 */
package sf.crypto;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

import sf.serial.CertKeyStore;

public interface KeyManager {
	byte[] cipherWithPrivateKey(byte[] data, PrivateKey key) throws Exception;
	byte[] cipherWithPublicKey(byte[] data, PublicKey key) throws Exception;
	byte[] cipherWithKeyBytes(byte[] data, byte[] keyBytes) throws Exception;

	CertKeyStore loadKeyStore(byte[] encodedCertificate, PrivateKey privateKey) throws Exception;

	KeyPair generateKeyPair() throws Exception;
	byte[] encodePublicKey(PublicKey publicKey) throws Exception;
	byte[] encodePrivateKey(PrivateKey privateKey) throws Exception;
}
