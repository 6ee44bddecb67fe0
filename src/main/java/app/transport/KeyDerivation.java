/*
 * Implements the SSL 3.0 and TLS 1.0 key schedule on two caller-supplied digests, MD5 and SHA-1.
 * masterSecret and keyBlock choose by version: 769 and above uses the TLS PRF, lower versions the
 * SSL 3.0 letter-prefixed MD5/SHA-1 expansion. exportKey and exportIvs stretch export-suite keys,
 * and finished and certificateVerify turn copies of the running handshake hashes into verify data.
 * prf is built on pHash, which is built on hmac. The md5 and sha1 fields are scratch digests
 * reused across calls, so one instance must not be used by two threads at once.
 */
package app.transport;

import java.security.MessageDigest;

/**
 * Key derivation of SSL 3.0 and TLS 1.0: master secret, key block, export keys and the
 * Finished hashes. The caller hands in the MD5 and SHA-1 digests.
 */
final class KeyDerivation {
    /**
     * Sender labels, one for each side, that finished appends to both handshake hashes before the
     * SSL 3.0 Finished pad rounds.
     */
    static final byte[] CLIENT_SENDER = {0x43, 0x4C, 0x4E, 0x54};
    static final byte[] SERVER_SENDER = {0x53, 0x52, 0x56, 0x52};

    private final MessageDigest md5;
    private final MessageDigest sha1;

    KeyDerivation(MessageDigest md5, MessageDigest sha1) {
        this.md5 = md5;
        this.sha1 = sha1;
    }

    /** SSL 3.0 MAC and handshake pads: 48 bytes for MD5, 40 for SHA-1. */
    static byte[] pad(int value, MessageDigest digest) {
        // The digest length picks the pad: 16 (MD5) gives 48 bytes and any other length gives 40,
        // the SHA-1 case.
        byte[] p = new byte[digest.getDigestLength() == 16 ? 48 : 40];
        java.util.Arrays.fill(p, (byte) value);
        return p;
    }

    /**
     * Returns a new array holding a followed by b; RecordReader also uses it to append handshake
     * bytes across records.
     */
    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * Keeps only the low 8 bits of each char, so labels must be ASCII.
     */
    private static byte[] ascii(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }

    /**
     * HMAC with a 64-byte block, the block size of both MD5 and SHA-1. Keys longer than 64 bytes
     * are hashed first, and shorter ones are zero-padded. Each digest() call resets the digest, so
     * the outer pass starts from a clean state.
     */
    private static byte[] hmac(MessageDigest digest, byte[] key, byte[] data) {
        byte[] k = key.length > 64 ? digest.digest(key) : key;
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        for (int i = 0; i < 64; i++) {
            byte b = i < k.length ? k[i] : 0;
            ipad[i] = (byte) (b ^ 0x36);
            opad[i] = (byte) (b ^ 0x5c);
        }
        digest.update(ipad);
        byte[] inner = digest.digest(data);
        digest.update(opad);
        return digest.digest(inner);
    }

    // P_hash of RFC 2246 section 5
    private static byte[] pHash(MessageDigest digest, byte[] secret, byte[] seed, int length) {
        // A(0) is the seed and A(i) = HMAC(secret, A(i-1)). Each round appends HMAC(secret, A(i) +
        // seed), and the last chunk is cut to fit. For 48 bytes, MD5 takes three full 16-byte
        // chunks; SHA-1 takes two 20-byte chunks and 8 bytes of a third.
        byte[] out = new byte[length];
        byte[] a = seed;
        int pos = 0;
        while (pos < length) {
            a = hmac(digest, secret, a);
            byte[] chunk = hmac(digest, secret, concat(a, seed));
            int n = Math.min(chunk.length, length - pos);
            System.arraycopy(chunk, 0, out, pos, n);
            pos += n;
        }
        return out;
    }

    /** The TLS 1.0 PRF: P_MD5 over the first half of the secret XOR P_SHA1 over the second. */
    byte[] prf(byte[] secret, String label, byte[] seed, int length) {
        // The halves overlap by one byte when the secret length is odd. With 47 bytes, half is 24,
        // s1 is bytes 0..23 and s2 is bytes 23..46; with 48 bytes they are disjoint.
        int half = (secret.length + 1) / 2;
        byte[] s1 = new byte[half];
        byte[] s2 = new byte[half];
        System.arraycopy(secret, 0, s1, 0, half);
        System.arraycopy(secret, secret.length - half, s2, 0, half);
        byte[] labelSeed = concat(ascii(label), seed);
        byte[] r = pHash(md5, s1, labelSeed, length);
        byte[] x = pHash(sha1, s2, labelSeed, length);
        // Both streams are exactly length bytes long, so the XOR runs byte for byte.
        for (int i = 0; i < length; i++) {
            r[i] ^= x[i];
        }
        return r;
    }

    // SSL 3.0: MD5(secret + SHA1("A".."CCC" + secret + seed)) blocks
    private byte[] ssl3Expand(byte[] secret, byte[] seed, int length) {
        byte[] out = new byte[length];
        int pos = 0;
        // Block i hashes i+1 copies of 'A'+i, giving 'A', 'BB', 'CCC' and so on. Each block adds
        // 16 MD5 bytes, so 48 bytes take three blocks and a 104-byte key block takes seven, the
        // last cut to 8 bytes.
        for (int i = 0; pos < length; i++) {
            byte[] prefix = new byte[i + 1];
            java.util.Arrays.fill(prefix, (byte) ('A' + i));
            sha1.update(prefix);
            sha1.update(secret);
            byte[] inner = sha1.digest(seed);
            md5.update(secret);
            byte[] block = md5.digest(inner);
            int n = Math.min(16, length - pos);
            System.arraycopy(block, 0, out, pos, n);
            pos += n;
        }
        return out;
    }

    byte[] masterSecret(int version, byte[] preMaster, byte[] clientRandom, byte[] serverRandom) {
        byte[] seed = concat(clientRandom, serverRandom);
        // The seed is the client random followed by the server random, and the result is always 48
        // bytes.
        return version >= 769 ? prf(preMaster, "master secret", seed, 48) : ssl3Expand(preMaster, seed, 48);
    }

    byte[] keyBlock(int version, byte[] master, byte[] clientRandom, byte[] serverRandom, int length) {
        // The key block reverses the seed order and puts the server random first.
        byte[] seed = concat(serverRandom, clientRandom);
        return version >= 769 ? prf(master, "key expansion", seed, length) : ssl3Expand(master, seed, length);
    }

    /** The final key of an export suite from its short key. */
    byte[] exportKey(int version, byte[] key, boolean clientWrite, byte[] clientRandom, byte[] serverRandom,
                     int length) {
        if (version >= 769) {
            return prf(key, clientWrite ? "client write key" : "server write key",
                concat(clientRandom, serverRandom), length);
        }
        // SSL 3.0 uses MD5(key + randoms), with the randoms in client-server order for the client
        // key and server-client order for the server key, then cuts the result to length. A length
        // above 16 makes arraycopy throw.
        md5.update(key);
        byte[] r = clientWrite ? concat(clientRandom, serverRandom) : concat(serverRandom, clientRandom);
        byte[] full = md5.digest(r);
        byte[] k = new byte[length];
        System.arraycopy(full, 0, k, 0, length);
        return k;
    }

    /** The client and server IVs of an export suite, one after the other. */
    byte[] exportIvs(int version, byte[] clientRandom, byte[] serverRandom, int ivLength) {
        if (version >= 769) {
            // TLS derives both IVs in one PRF call with an empty secret, and the client IV comes
            // first.
            return prf(new byte[0], "IV block", concat(clientRandom, serverRandom), 2 * ivLength);
        }
        // In SSL 3.0 each IV is the MD5 of the two randoms, client first for the client IV and
        // server first for the server IV, cut to ivLength (at most 16).
        byte[] c = md5.digest(concat(clientRandom, serverRandom));
        byte[] s = md5.digest(concat(serverRandom, clientRandom));
        byte[] ivs = new byte[2 * ivLength];
        System.arraycopy(c, 0, ivs, 0, ivLength);
        System.arraycopy(s, 0, ivs, ivLength, ivLength);
        return ivs;
    }

    /**
     * The Finished verify data over the handshake so far (md5 and sha1 hold copies of the
     * running hashes): 12 bytes in TLS, 36 in SSL 3.0.
     */
    byte[] finished(int version, byte[] master, boolean client, MessageDigest hsMd5, MessageDigest hsSha1) {
        if (version >= 769) {
            return prf(master, client ? "client finished" : "server finished",
                concat(hsMd5.digest(), hsSha1.digest()), 12);
        }
        // SSL 3.0 appends the sender label to both handshake hashes before the pad rounds, so the
        // caller must pass copies.
        byte[] sender = client ? CLIENT_SENDER : SERVER_SENDER;
        hsMd5.update(sender);
        hsSha1.update(sender);
        return ssl3Hashes(master, hsMd5, hsSha1);
    }

    /** The CertificateVerify hashes: MD5 and SHA-1 of the handshake, 36 bytes. */
    byte[] certificateVerify(int version, byte[] master, MessageDigest hsMd5, MessageDigest hsSha1) {
        if (version >= 769) {
            // TLS returns the plain 16-byte MD5 and 20-byte SHA-1 of the handshake, without the
            // master secret.
            return concat(hsMd5.digest(), hsSha1.digest());
        }
        return ssl3Hashes(master, hsMd5, hsSha1);
    }

    // hash(master + pad2 + hash(handshake + master + pad1)) for MD5 and for SHA-1
    private byte[] ssl3Hashes(byte[] master, MessageDigest hsMd5, MessageDigest hsSha1) {
        // The inner rounds run on the handshake digests with pad1 (0x36), and the outer rounds on
        // this object's digests with pad2 (0x5c). The result is 16 + 20 = 36 bytes.
        hsMd5.update(master);
        hsMd5.update(pad(0x36, hsMd5));
        byte[] innerMd5 = hsMd5.digest();
        hsSha1.update(master);
        hsSha1.update(pad(0x36, hsSha1));
        byte[] innerSha = hsSha1.digest();
        md5.update(master);
        md5.update(pad(0x5c, md5));
        byte[] m = md5.digest(innerMd5);
        sha1.update(master);
        sha1.update(pad(0x5c, sha1));
        byte[] s = sha1.digest(innerSha);
        return concat(m, s);
    }
}
