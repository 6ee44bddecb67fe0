package sf.serial;

import java.io.Serializable;

/** Two byte blocks kept together and serialized: a public part and a private part. */
public class CertKeyStore implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final byte[] publicBytes;
    private final byte[] privateBytes;

    public CertKeyStore(byte[] publicBytes, byte[] privateBytes)
    {
        this.publicBytes = publicBytes;
        this.privateBytes = privateBytes;
    }

    public byte[] getPublicBytes()
    {
        return publicBytes;
    }

    public byte[] getPrivateBytes()
    {
        return privateBytes;
    }
}
