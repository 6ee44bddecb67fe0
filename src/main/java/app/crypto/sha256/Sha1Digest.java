/*
 * Offers SHA-1 as its own MessageDigest subclass by forwarding every update, digest and reset to a
 * JDK SHA-1 instance; the constructor throws if the platform has none.
 */
package app.crypto.sha256;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1, handed on to the JDK's digest. */
public class Sha1Digest extends MessageDigest
{
    private final MessageDigest sha1;

    public Sha1Digest() throws NoSuchAlgorithmException
    {
        super("SHA-1");
        sha1 = MessageDigest.getInstance("SHA-1");
    }

    protected void engineUpdate(byte input)
    {
        sha1.update(input);
    }

    protected void engineUpdate(byte[] input, int offset, int length)
    {
        sha1.update(input, offset, length);
    }

    protected byte[] engineDigest()
    {
        return sha1.digest();
    }

    protected void engineReset()
    {
        sha1.reset();
    }

    protected int engineGetDigestLength()
    {
        // Always 20 bytes, the length of a SHA-1 digest.
        return 20;
    }
}
