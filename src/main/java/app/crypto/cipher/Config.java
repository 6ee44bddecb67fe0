/*
 * Keeps a secret key as SecretKeySpec does, plus a private copy of the bytes that getEncoded hands
 * out and destroy zeroes; after destroy, getEncoded returns null, which CipherCore.initCipher
 * rejects.
 */
package app.crypto.cipher;

import java.util.Arrays;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** A secret key over a copy of the key bytes; destroy() clears them. */
public class Config extends SecretKeySpec implements SecretKey
{
    private final byte[] bytes;
    private boolean destroyed;

    public Config(byte[] key, String algorithm)
    {
        this(key, 0, key.length, algorithm);
    }

    public Config(byte[] key, int offset, int length, String algorithm)
    {
        super(key, offset, length, algorithm);
        bytes = Arrays.copyOfRange(key, offset, offset + length);
    }

    public byte[] getEncoded()
    {
        // A fresh clone on each call, so callers cannot alter the stored bytes.
        return destroyed ? null : bytes.clone();
    }

    public void destroy()
    {
        Arrays.fill(bytes, (byte) 0);
        destroyed = true;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }
}
