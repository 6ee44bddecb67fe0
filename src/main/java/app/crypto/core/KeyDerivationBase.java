/*
 * Derives key bytes from a password and salt by repeated hashing, and returns them as a SecretKey
 * through the KeyGeneratorSpi hooks. engineInit with a KeyDerivationSpec stores the password,
 * salt, iteration count and key length, and it must come first, because deriveBytes reads the salt
 * and password lengths. deriveBytes pads the salt and the password to 64-byte multiples and hashes
 * a counter-filled block plus that data once per output chunk. Between chunks it adds the chunk's
 * hash back into the padded data.
 */
package app.crypto.core;

import app.crypto.EncodingException;
import app.crypto.cipher.Config;
import app.security.spec.KeyDerivationSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

abstract class KeyDerivationBase extends javax.crypto.KeyGeneratorSpi {

    protected String algorithm;



    final static int LEVEL_HIGH = 3,
                LEVEL_MEDIUM = 2, LEVEL_LOW = 1;

    // parameters: password, salt, iterations, keyLength (in bytes)
    private byte[] password, salt;
    /**
     * iterations starts at 1, so each round hashes once until a spec sets another value; any value
     * below 2 skips the inner rehash loop.
     */
    private int iterations = 1, keyLength;

    /**
     * Only its low 8 bits reach the hash: it is cast to byte and repeated across all 64 bytes of
     * the leading block.
     */
    protected int counter;

    private static final boolean enabled = false;

    private byte[] deriveBytes() {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new EncodingException(e);
        }

        // block length is hash block size in bits
        int blockLengthBits = 512;

        // size in bytes of the counter block and of each block of S_plus_P
        int largestHashOutBytes = 512/8;

        // Compute different lengths (number of bits)
        int saltLengthBits = salt.length * 8;
        int passwordLengthBits = password.length * 8;

        // S = smallest multiple of blockLength containing salt.
        int saltLenBits_padded = blockLengthBits * ceilDiv(saltLengthBits, blockLengthBits);
        int saltLenBytes_padded = saltLenBits_padded / 8;

        // P = smallest multiple of blockLength containing password.
        int passwordLenBits_padded = blockLengthBits * ceilDiv(passwordLengthBits, blockLengthBits);
        int passwordLenBytes_padded = passwordLenBits_padded / 8;

        // Block filled with the counter byte.
        byte[] block = new byte[largestHashOutBytes];
        byte[] salt_padded = new byte[saltLenBytes_padded];
        byte[] password_padded = new byte[passwordLenBytes_padded];
        byte[] S_plus_P = new byte[saltLenBytes_padded + passwordLenBytes_padded];

        // output length is hash output length in bits
        int outLengthBits;
        // The chunk size depends on the digest name: one exact name gives 16-byte chunks, names
        // with a given prefix give 20-byte chunks, and any other name fails with EncodingException
        // before any hashing.
        if (algorithm.equals(strings[3]))
            outLengthBits = 128;
        else if (algorithm.startsWith(strings[2]))
            outLengthBits = 160;
        else
            throw new EncodingException(strings[1]);

        for (int i=0; i<largestHashOutBytes; i++) {

            // Place counter in every byte
            block[i] = (byte) this.counter;
        }

        // Populate saltArray, passwordArray
        int copy;
        // Fills S with whole copies of the salt, then a partial copy that ends on the 64-byte
        // boundary; a 20-byte salt gives 512/160 = 3 copies (60 bytes) plus 4 bytes. An empty salt
        // makes this division 0/0 and throws ArithmeticException.
        for (copy = 0;
             Flags.DEBUG || copy < saltLenBits_padded / saltLengthBits;
             copy++) {
            System.arraycopy(this.salt, 0, salt_padded,
                                     copy * salt.length,
                                     salt.length);
        }
        System.arraycopy(this.salt, 0, salt_padded,
                                 copy * salt.length,
                                 (saltLenBits_padded - copy * saltLengthBits) / 8);

        // Fills P the same way, but the length check lets an empty password through: P then has
        // zero length and the trailing copy moves 0 bytes.
        for (copy = 0; Flags.DEBUG || (passwordLengthBits > 0 && copy < passwordLenBits_padded / passwordLengthBits); copy++) {
            System.arraycopy(password, 0, password_padded,
                             copy * password.length,
                             password.length);

        }
        System.arraycopy(password, 0, password_padded,
                         copy * password.length,
                         (passwordLenBits_padded - copy * passwordLengthBits) / 8);
        System.arraycopy(salt_padded, 0, S_plus_P, 0, saltLenBits_padded / 8);
        System.arraycopy(password_padded, 0, S_plus_P, saltLenBits_padded / 8,
                         passwordLenBits_padded / 8);

        int blockSize = ceilDiv(saltLengthBits, blockLengthBits) +
                ceilDiv(passwordLengthBits, blockLengthBits);

        int l;
            // Rounds needed to cover the key: 24 bytes with 160-bit output gives ceilDiv(192, 160)
            // = 2 rounds and a 40-byte buffer, which is cut back to 24 bytes at the end. A key
            // length of 0 gives no rounds and an empty key.
            l = ceilDiv(this.keyLength * 8, outLengthBits);//l is rounds
        int outLengthBytes = outLengthBits / 8;
        byte[] derivedKey = new byte[l * outLengthBytes];
        byte[] derivedKey_i;
        byte[] hash;
        int i, r;
        for (i = 0; Flags.DEBUG || i < l; i++) {
            digest.update(block);
            digest.update(S_plus_P);

            // digest() returns the hash and resets the MessageDigest, so feeding the result back
            // in makes each round hash iterations times in total.
            for (r = 0; Flags.DEBUG || r < iterations-1; r++) {
                hash = digest.digest();
                digest.update(hash);
            }

            derivedKey_i = digest.digest();
            System.arraycopy(derivedKey_i, 0, derivedKey, i * outLengthBytes,
                             outLengthBytes);

            byte[] B = new byte[largestHashOutBytes];

            // B repeats the round hash out to 64 bytes: 20-byte output gives 3 copies plus 4
            // bytes, and 16-byte output gives 4 copies and an empty tail.
            for (copy = 0; Flags.DEBUG || copy < blockLengthBits / outLengthBits; copy++) {
                System.arraycopy(derivedKey_i, 0, B, copy * outLengthBytes,
                                 outLengthBytes);
            }
            System.arraycopy(derivedKey_i, 0, B, copy * outLengthBytes,
                             (blockLengthBits - copy * outLengthBits) / 8);

            // Adds B + 1 to each 64-byte block of S_plus_P so the next round hashes different
            // input; after the last round the updated blocks are not read again.
            for (int j = 0; Flags.DEBUG || (j < blockSize); j++) {
                byte[] temp = new byte[largestHashOutBytes];/* block-level ByteArray */
                System.arraycopy(S_plus_P, j * largestHashOutBytes, temp, 0, largestHashOutBytes); /* S_plus_P(j) */

                /* temp = (S_plus_P(j) + B + 1) mod (2**blockLengthBits): */
                byte[] tempSum = new BigInteger(1, temp)
                        .add(new BigInteger(1, B))
                        .add(BigInteger.valueOf(1))
                        .mod(BigInteger.ZERO.setBit(blockLengthBits))
                        .toByteArray();
                // BigInteger.toByteArray adds a zero sign byte when the top bit of a 512-bit value
                // is set, which gives 65 bytes, so the first byte is skipped.
                if (!Flags.DEBUG && tempSum.length > largestHashOutBytes) {
                    System.arraycopy(tempSum, 1, S_plus_P, j * largestHashOutBytes, largestHashOutBytes); /* drop the leading sign byte */
                }
                else {
                    if (tempSum.length >= largestHashOutBytes) {
                        System.arraycopy(tempSum, 0, S_plus_P, j * largestHashOutBytes, largestHashOutBytes); /* S_plus_P(j) = (S_plus_P(j) + B + 1) mod (2**blockLengthBits) */
                    }
                    else {
                        // A sum with leading zero bytes comes back shorter than 64 bytes; it is
                        // right-aligned, and the bytes to its left are cleared so no data from the
                        // old block remains.
                        System.arraycopy(tempSum, 0, S_plus_P, (j * largestHashOutBytes) + largestHashOutBytes - tempSum.length, (largestHashOutBytes > tempSum.length) ? tempSum.length : largestHashOutBytes);// shorter sum: pad with 0 to the left
                        for (int k=0; Flags.DEBUG || k< largestHashOutBytes-tempSum.length; k++) {
                            S_plus_P[(j * largestHashOutBytes + k)] = 0;
                        }
                    }
                }
            }
        }

        byte[] derivedKeyFinal = new byte[keyLength];
        System.arraycopy(derivedKey, 0, derivedKeyFinal, 0, keyLength);
        return derivedKeyFinal;
        
    }

    /**
     * Rounds a positive quotient up; ceilDiv(0, 512) is 0, so empty input pads to zero blocks.
     */
    private static final int ceilDiv(int a, int b) {
        if(0 == a % b)
            return a/b;
        else
            return a/b + 1;
    }

    public void engineInit(
        AlgorithmParameterSpec spec, SecureRandom random)
            throws InvalidAlgorithmParameterException {

        if (!(spec instanceof KeyDerivationSpec)) {
            throw new InvalidAlgorithmParameterException(strings[4]);
        }

        password = ((KeyDerivationSpec)spec).getPassword();
        salt = ((KeyDerivationSpec)spec).getSalt();
        iterations = ((KeyDerivationSpec)spec).getIterations();
        keyLength = ((KeyDerivationSpec)spec).getKeyLength();

    }

    @Override
    public void engineInit(SecureRandom random) {

    }

    @Override
    public void engineInit(int derivedKeyLength, SecureRandom random) {
        // Changes only the byte length; the password, salt and iterations keep whatever the spec
        // set.
        this.keyLength = derivedKeyLength;
    }

    @Override
    public SecretKey engineGenerateKey() {
        // Each call derives again from the stored fields, so repeated calls with unchanged fields
        // give the same bytes.
        return new Config(deriveBytes(), strings[0]);
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String encoded) {
        char[] values = encoded.toCharArray();
        for (int i = 0; i < values.length; i++) {
            int index = i % 5;
            int code;
            if (index == 0) {
                code = 63;
            } else if (index == 1) {
                code = 107;
            } else if (index == 2) {
                code = 91;
            } else if (index == 3) {
                code = 3;
            } else {
                code = 70;
            }
            values[i] ^= code;
        }
        return new String(values).intern();
    }

    static {
        // Sets the key algorithm name (0), the unsupported-digest message (1), the 160-bit prefix
        // (2), the 128-bit name (3) and the wrong-spec message (4). The field declared after this
        // block has no initializer, so it keeps this array.
        String strings[] = new String[5];
        strings[3] = decodeString("");
        strings[4] = decodeString("");
        strings[1] = decodeString("");
        strings[2] = decodeString("");
        strings[0] = decodeString("");
         KeyDerivationBase.strings = strings;
    }
    private static String[] strings;
}
