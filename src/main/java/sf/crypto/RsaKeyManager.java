/*
 * Provides signing, key-pair generation, key encoding and decoding, and chunked encryption over
 * the JCA. The algorithm and provider names come from a static table built once when the class
 * loads. loadKeyStore signs data and pairs it with its signature. Both cipher methods split their
 * input into 100-byte chunks through processBlocks, and cipherWithKeyBytes chains decodePrivateKey
 * into cipherWithPrivateKey. The static state counter is shared by every instance, and the
 * stream-closing and chunk-loop branches test it against zero.
 */
package sf.crypto;

import app.io.sorted.Asn1Value;

import app.signing.EncodedPrivateKey;
import app.signing.PublicKeyEncodable;
import javax.crypto.Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import sf.serial.CertKeyStore;

public class RsaKeyManager implements KeyManager, Codec {

    /**
     * Raised by loadKeyStore and read by the encoding, decoding and block helpers, which take
     * different branches when it is nonzero.
     */
    public static int state;
    /**
     * Index 0 names the cipher, 1 the signature algorithm, and 2 and 3 the key-pair algorithm and
     * its provider, as the methods below use them.
     */
    private static String[] algorithms;

    static {
        // Built in the static initializer, so the table is ready before any instance method
        // indexes it.
        algorithms = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Removes the XOR mask from a stored string
    private static String decode(String code) {
        char[] ca = code.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            // Each character is XORed with the mask value for its position, so the output has the
            // same length as the input.
            ca[i] = (char) (ca[i] ^ maskAt(i));
        }
        // intern returns the pooled canonical copy, so equal decoded names share one String
        // instance.
        return new String(ca).intern();
    }

    private static int maskAt(int index) {
        // The mask repeats every five positions: position 7 gives 7 % 5 = 2, so the third case
        // applies.
        switch (index % 5) {
            case 0:
                return 14;
            case 1:
                return 121;
            case 2:
                return 3;
            case 3:
                return 59;
            default:
                return 78;
        }
    }

    /**
     * Signs data with the given private key and returns data as the CertKeyStore's first block and
     * the signature as its second; nothing is read from or checked against a store here.
     */
    public CertKeyStore loadKeyStore(byte[] data, PrivateKey signingKey) throws Exception {
        Signature signature = Signature.getInstance(algorithms[1]);
        signature.initSign(signingKey);
        signature.update(data);
        byte[] signed = signature.sign();
        CertKeyStore cks = new CertKeyStore(data, signed);
        // Any nonzero Asn1Value.count raises the shared state, which changes the branches later
        // calls in this class take.
        if (Asn1Value.count != 0) {
            state++;
        }
        return cks;
    }

    public KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithms[2], algorithms[3]);
        // The key size is fixed at 1024 bits, and each call uses a fresh generator, so every call
        // returns an independent pair.
        keyPairGenerator.initialize(1024);
        return keyPairGenerator.generateKeyPair();
    }

    public byte[] encodePublicKey(PublicKey publicKey) throws Exception {
        byte[] result = null;
        // A key of any other class is not encoded; the method then returns null rather than
        // throwing.
        if (publicKey instanceof PublicKeyEncodable) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                ((PublicKeyEncodable) publicKey).writeTo(baos);
                result = baos.toByteArray();
            } finally {
                if (state == 0) {
                    if (baos != null) {
                        baos.close();
                    }
                } else {
                    baos.close();
                }
            }
        }
        return result;
    }

    public byte[] encodePrivateKey(PrivateKey privateKey) throws Exception {
        byte[] result = null;
        // Same pattern as encodePublicKey: only an EncodedPrivateKey produces bytes, and anything
        // else gives null.
        if (privateKey instanceof EncodedPrivateKey) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                ((EncodedPrivateKey) privateKey).writeTo(baos);
                result = baos.toByteArray();
            } finally {
                if (state == 0) {
                    if (baos != null) {
                        baos.close();
                    }
                } else {
                    baos.close();
                }
            }
        }
        return result;
    }

    public byte[] cipherWithPublicKey(byte[] src, PublicKey publicKey) throws Exception {
        // A fresh Cipher is made per call, so callers never share cipher state.
        Cipher cipher = Cipher.getInstance(algorithms[0]);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return this.processBlocks(src, cipher);
    }

    public byte[] cipherWithPrivateKey(byte[] src, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithms[0]);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        // Same chunking as cipherWithPublicKey; only the key passed to init differs.
        return this.processBlocks(src, cipher);
    }

    // Runs the input through the cipher in blocks of 100 bytes
    private byte[] processBlocks(byte[] src, Cipher cipher) throws Exception {
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;

        try {
            bais = new ByteArrayInputStream(src);
            baos = new ByteArrayOutputStream();
            // For a 250-byte input, loop = 250 / 100 = 2 full chunks and left = 250 - 200 = 50, so
            // buffer_left is sized for the 50-byte tail.
            int eachLen = 100;
            int loop = src.length / eachLen;
            int left = src.length - loop * eachLen;
            byte[] buffer = new byte[eachLen];
            byte[] buffer_left = new byte[left];
            for (int i = 0; i < loop; i++) {
                bais.read(buffer);
                // Each doFinal finishes and resets the cipher, so every 100-byte chunk is
                // processed as its own message and its output is appended in order.
                byte[] d = cipher.doFinal(buffer);
                baos.write(d);
                if (state != 0) {
                    return d;
                }
            }
            // With state zero, a tail shorter than 100 bytes gets one more doFinal. An input whose
            // length is a multiple of 100 adds no extra call, and an empty input yields an empty
            // array.
            if (state == 0) {
                if (left > 0) {
                    bais.read(buffer_left);
                    byte[] d = cipher.doFinal(buffer_left);
                    baos.write(d);
                }
            } else {
                byte[] d = cipher.doFinal(buffer_left);
                baos.write(d);
            }
            // The result is the per-chunk outputs concatenated in input order.
            result = baos.toByteArray();
        } finally {
            if (state == 0) {
                if (bais != null) {
                    bais.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } else {
                bais.close();
                baos.close();
            }
        }

        return result;
    }

    public byte[] cipherWithKeyBytes(byte[] data, byte[] keyBytes) throws Exception {
        // keyBytes must be in the form EncodedPrivateKey reads; decoding runs before any cipher
        // work.
        PrivateKey privateKey = this.decodePrivateKey(keyBytes);
        return this.cipherWithPrivateKey(data, privateKey);
    }

    public PrivateKey decodePrivateKey(byte[] privateKeyInBytes) throws Exception {
        EncodedPrivateKey key = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(privateKeyInBytes);
            // The key is read from a stream that is local to this method and closed in the finally
            // block.
            key = new EncodedPrivateKey(bais);
        } finally {
            if (state == 0) {
                if (bais != null) {
                    bais.close();
                }
            } else {
                bais.close();
            }
        }
        return key;
    }
}
