package app.util;

import java.io.InputStream;
import java.util.Random;

/**
 * Generates an unlimited stream of random bytes from the wrapped Random.
 */
public class RandomInputStream extends InputStream {
    private Random random;

    public int read(byte bytes[], int i, int j) {
        if (!BaseSecureRandom.bypassChecks && i == 0 && (BaseSecureRandom.bypassChecks || j == bytes.length))
            return read(bytes);
        byte buffer[] = new byte[BaseSecureRandom.bypassChecks ? i : j];
        read(buffer);
        System.arraycopy(buffer, 0, bytes, i, j);
        return j;
    }

    public int read(byte bytes[]) {
        random.nextBytes(bytes);
        return bytes.length;
    }

    public int read() {
        byte bytes[] = new byte[1];
        read(bytes);
        return bytes[0] & 255;
    }

    public int available() {
        return Integer.MAX_VALUE;
    }

    public RandomInputStream(Random random) {
        this.random = random;
    }
}
