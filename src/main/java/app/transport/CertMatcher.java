/*
 * Stateless static helpers used while choosing credentials: matching a CertChain's leaf type
 * against the certificate types a peer asked for, checking that the crypto provider supports a
 * type, naming types for text output, reading key sizes, and comparing byte ranges.
 */
package app.transport;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;

/** Static helpers for choosing certificates and keys. */
final class CertMatcher {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private CertMatcher() {
    }

    /** True when the peer's list of certificate types is absent or names the chain's type. */
    static boolean matchesCertTypes(CertChain chain, byte[] certTypes) {
        // A null list means the peer named no restriction, so every chain qualifies; an empty
        // array, by contrast, matches nothing.
        if (certTypes == null) {
            return true;
        }
        int type = chain.getKeyType();
        for (int i = 0; i < certTypes.length; i++) {
            if (certTypes[i] == type) {
                return true;
            }
        }
        return false;
    }

    /** Whether the crypto provider can use keys of this certificate type. */
    static boolean isAlgorithmSupported(int certType) {
        switch (certType) {
            case 1:
                return CryptoProvider.isSupported(CryptoProvider.RSA_KEY_ALGORITHM);
            case 2:
                return CryptoProvider.isSupported(CryptoProvider.ALG_I);
            case 3:
            case 4:
                return CryptoProvider.isSupported(CryptoProvider.DSA_KEY_ALGORITHM);
            default:
                return false;
        }
    }

    static boolean arraysEqual(byte[] a, int aOff, byte[] b, int bOff, int len) {
        // Ranges that run past either array count as unequal rather than throwing: with a of
        // length 3, aOff 2 and len 2, four bytes are needed, so the result is false.
        if (a.length < aOff + len || b.length < bOff + len) {
            return false;
        }
        int diff = 0;
        // Every byte pair is XORed and ORed into diff, so the loop always runs len steps whatever
        // position first differs; diff stays 0 only if all pairs match.
        for (int i = 0; i < len; i++) {
            diff |= a[aOff + i] ^ b[bOff + i];
        }
        return diff == 0;
    }

    static String keyTypeName(int type) {
        switch (type) {
            case 1: return "RSA";
            case 2: return "DSS";
            case 3: return "RSA fixed DH";
            case 4: return "DSS fixed DH";
            case 257: return "RSA (ephemeral keys)";
            default: return "type " + type;
        }
    }

    /** Bits of the key's modulus or prime. */
    static int getKeySize(PublicKey key) {
        if (key instanceof RSAPublicKey) {
            return ((RSAPublicKey) key).getModulus().bitLength();
        }
        if (key instanceof DSAPublicKey) {
            return ((DSAPublicKey) key).getParams().getP().bitLength();
        }
        if (key instanceof javax.crypto.interfaces.DHPublicKey) {
            return ((javax.crypto.interfaces.DHPublicKey) key).getParams().getP().bitLength();
        }
        return 0;
    }

    static KeyPair generateKeyPair(KeyPairGenerator generator) {
        return generator.generateKeyPair();
    }

    static int min(int a, int b) {
        return a < b ? a : b;
    }
}
