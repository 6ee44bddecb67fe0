package app.util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The seed source of the <CODE>BaseSecureRandom</CODE> generators: a digest
 * pool of the entropy that <CODE>ListenerBase</CODE> collectors add, mixed with
 * the time of each request.
 */
public class SeedPool {

    private static SeedPool instance = null;

    private final MessageDigest pool;

    private SeedPool() {
        try {
            pool = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.toString());
        }
        addEntropy(ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());
    }

    public static synchronized SeedPool getInstance() {
        if (instance == null) {
            instance = new SeedPool();
        }
        return instance;
    }

    public synchronized void addEntropy(byte[] bytes) {
        pool.update(bytes);
    }

    public synchronized byte[] nextSeed() {
        addEntropy(ByteBuffer.allocate(8).putLong(System.nanoTime()).array());
        byte[] seed = pool.digest();
        pool.update(seed);
        return seed;
    }
}
