/*
 * Signs and verifies data by combining two digests with a cipher. Every byte passed to the update
 * methods goes into both md5Digest and sha1Digest. Signing and verifying join their outputs into a
 * 36-byte block: 16 bytes from md5Digest, then 20 from sha1Digest. Signing encrypts that block
 * with the private key, and verifying decrypts the given signature with the public key and
 * compares the result to the block. Both init methods set the mode of the one shared cipher, so
 * one of them must be called before signing or verifying.
 */
package app.signing;

import app.crypto.BigEndianCodec;
import app.crypto.digest.DigestFactory;
import app.crypto.sha256.Sha1Digest;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

public class DigestSignature extends Signature {
    private MessageDigest sha1Digest;
    private MessageDigest md5Digest;
    private Cipher engine;
    private static String stringTable[];

    /**
     * Finishing both digests also resets them for the next message. Any failure in decryption or
     * comparison is reported as a SignatureException.
     */
    protected boolean engineVerify(byte signature[])
            throws SignatureException {
        byte tmpToProcess[] = new byte[36];
        // This layout must match engineSign byte for byte, or no signature will verify.
        System.arraycopy(md5Digest.digest(), 0, tmpToProcess, 0, 16);
        System.arraycopy(sha1Digest.digest(), 0, tmpToProcess, 16, 20);
        try {
            byte tmpDecrypted[] = engine.doFinal(signature);
            return BigEndianCodec.matches(tmpToProcess, tmpDecrypted);
        } catch (Exception exception) {
            throw new SignatureException(exception.toString());
        }
    }

    protected void engineUpdate(byte data[], int i, int j) {
        md5Digest.update(data, i, j);
        sha1Digest.update(data, i, j);
    }

    protected void engineUpdate(byte b) {
        md5Digest.update(b);
        sha1Digest.update(b);
    }

    protected byte[] engineSign()
            throws SignatureException {
        byte tmpToProcess[] = new byte[36];
        System.arraycopy(md5Digest.digest(), 0, tmpToProcess, 0, 16);
        System.arraycopy(sha1Digest.digest(), 0, tmpToProcess, 16, 20);
        try {
            return engine.doFinal(tmpToProcess);
        } catch (Exception exception) {
            throw new SignatureException(exception.toString());
        }
    }

    /**
     * Parameters of any name are rejected, and engineGetParameter rejects them the same way.
     */
    protected void engineSetParameter(String s, Object obj)
            throws InvalidParameterException {
        throw new InvalidParameterException(stringTable[2]);
    }

    protected void engineInitVerify(PublicKey publickey)
            throws InvalidKeyException {
        engine.init(Cipher.DECRYPT_MODE, publickey);
    }

    protected void engineInitSign(PrivateKey privatekey)
            throws InvalidKeyException {
        engine.init(Cipher.ENCRYPT_MODE, privatekey);
    }

    protected Object engineGetParameter(String s)
            throws InvalidParameterException {
        throw new InvalidParameterException(stringTable[2]);
    }

    public DigestSignature()
            throws NoSuchAlgorithmException {
        // The algorithm and cipher names come from stringTable, which the static initializer fills
        // before any constructor runs. A cipher that cannot be obtained is reported as a
        // NoSuchAlgorithmException.
        super(stringTable[1]);
        md5Digest = DigestFactory.createMd5();
        sha1Digest = new Sha1Digest();
        try {
            engine = Cipher.getInstance(stringTable[0]);
        } catch (GeneralSecurityException enginenotfoundexception) {
            throw new NoSuchAlgorithmException(enginenotfoundexception.toString());
        }
    }

    // XOR-encoded string constants
    static {
        // Each entry is decoded by XORing its characters with this key, which repeats every five
        // characters.
        int key[] = {93, 119, 58, 26, 6};
        String strings[] = new String[3];
        String encoded[] = {"", "", ""};
        for (int n = 0; n < strings.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
                chars[i] ^= key[i % 5];
            strings[n] = new String(chars).intern();
        }
        stringTable = strings;
    }

}
