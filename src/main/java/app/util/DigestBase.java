package app.util;

import java.security.MessageDigest;

/**
 * A <CODE>BaseSecureRandom</CODE> that hashes its state with the given digest:
 * a seed is hashed into the state, and each output block is the digest of the
 * state and a block counter.
 */
public class DigestBase extends BaseSecureRandom {

    private final MessageDigest digest;
    private byte[] state = new byte[0];
    private long counter = 0;

    public DigestBase(MessageDigest digest) {
        this.digest = digest;
    }

    protected void applySeed(byte[] seed) {
        digest.update(state);
        digest.update(seed);
        state = digest.digest();
    }

    protected void fillBytes(byte[] bytes) {
        int done = 0;
        while (done < bytes.length) {
            digest.update(state);
            digest.update(longToBytes(counter++));
            byte[] block = digest.digest();
            int n = Math.min(block.length, bytes.length - done);
            System.arraycopy(block, 0, bytes, done, n);
            done += n;
        }
    }
}
