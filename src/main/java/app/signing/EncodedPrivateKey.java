/*
 * Wraps an RSAPrivateKey and passes each RSAPrivateKey method through to it. It adds construction
 * from PKCS#8 DER bytes or from a stream, and writeTo for the encoded form. The stream constructor
 * reads one DER element with PublicKeyEncodable.readOne and parses those bytes as PKCS#8. equals
 * compares modulus and private exponent, so it matches any RSAPrivateKey holding the same pair.
 */
package app.signing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/** An RSA private key that reads and writes its PKCS#8 DER form. */
public class EncodedPrivateKey implements RSAPrivateKey
{
    private final RSAPrivateKey key;

    public EncodedPrivateKey(RSAPrivateKey key)
    {
        this.key = key;
    }

    public EncodedPrivateKey(byte[] der) throws InvalidKeyException
    {
        try
        {
            // Any failure, including malformed DER or a non-RSA key, becomes InvalidKeyException
            // carrying the cause's text.
            key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        catch (Exception e)
        {
            throw new InvalidKeyException(e.toString());
        }
    }

    /** Reads one encoded key from the stream. */
    public EncodedPrivateKey(InputStream in) throws IOException, InvalidKeyException
    {
        this(PublicKeyEncodable.readOne(in));
    }

    public void writeTo(OutputStream out) throws IOException
    {
        // Writes the wrapped key's own encoding, which the byte[] constructor can read back when
        // it is PKCS#8.
        out.write(getEncoded());
    }

    public BigInteger getModulus()
    {
        return key.getModulus();
    }

    public BigInteger getPrivateExponent()
    {
        return key.getPrivateExponent();
    }

    public String getAlgorithm()
    {
        return key.getAlgorithm();
    }

    public String getFormat()
    {
        return key.getFormat();
    }

    public byte[] getEncoded()
    {
        return key.getEncoded();
    }

    public boolean equals(Object o)
    {
        return o instanceof RSAPrivateKey && getModulus().equals(((RSAPrivateKey) o).getModulus())
                && getPrivateExponent().equals(((RSAPrivateKey) o).getPrivateExponent());
    }

    public int hashCode()
    {
        // Uses only the modulus, which matches equals, because keys that are equal share a
        // modulus.
        return getModulus().hashCode();
    }
}
