package app.crypto.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Makes the message digests that the signing code combines. */
public class DigestFactory
{
    public static MessageDigest createMd5()
    {
        try
        {
            return MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
