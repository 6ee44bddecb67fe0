package app.crypto.sha256;

import java.security.DigestException;
import java.security.MessageDigest;

/**
 * The base of the block digests: it gathers input into blocks of blockSize bytes, hands each full
 * block to processBlock and lets finishDigest pad the message and write the digest.
 */
public abstract class BlockDigest extends MessageDigest
{
    /** 0x80 and then zeros: enough for the longest padding and the upper length field. */
    static byte[] padding = new byte[256];

    static
    {
        padding[0] = (byte) 0x80;
    }

    byte[] buffer;
    long byteCount;
    int digestLength;

    BlockDigest(String name, int digestLength, int blockSize)
    {
        super(name);
        this.digestLength = digestLength;
        this.buffer = new byte[blockSize];
    }

    abstract void processBlock(byte[] block, int offset);

    /** Pads the message, writes the digest at offset and resets. */
    abstract void finishDigest(byte[] out, int offset);

    protected void engineUpdate(byte input)
    {
        engineUpdate(new byte[] { input }, 0, 1);
    }

    protected void engineUpdate(byte[] input, int offset, int length)
    {
        while (length > 0)
        {
            int used = (int) (byteCount % buffer.length);
            int n = Math.min(length, buffer.length - used);
            System.arraycopy(input, offset, buffer, used, n);
            byteCount += n;
            offset += n;
            length -= n;
            if (used + n == buffer.length)
                processBlock(buffer, 0);
        }
    }

    protected byte[] engineDigest()
    {
        byte[] out = new byte[digestLength];
        finishDigest(out, 0);
        return out;
    }

    protected int engineDigest(byte[] out, int offset, int length) throws DigestException
    {
        if (length < digestLength)
            throw new DigestException("digest needs " + digestLength + " bytes");
        finishDigest(out, offset);
        return digestLength;
    }

    protected int engineGetDigestLength()
    {
        return digestLength;
    }
}
