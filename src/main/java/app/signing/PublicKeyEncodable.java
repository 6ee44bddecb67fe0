/*
 * Wraps an RSAPublicKey and passes each RSAPublicKey method through to it. It adds construction
 * from X.509 SubjectPublicKeyInfo DER bytes or from a stream, and writeTo for the encoded form.
 * readOne is package-visible so EncodedPrivateKey can share it. It parses one DER element from the
 * stream and serializes it again into the bytes that the byte[] constructor turns into a key.
 */
package app.signing;

import app.io.sorted.CertException;
import app.io.sorted.DerCodec;
import app.io.sorted.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

/** An RSA public key that reads and writes its X.509 SubjectPublicKeyInfo DER form. */
public class PublicKeyEncodable implements RSAPublicKey
{
    private final RSAPublicKey key;

    public PublicKeyEncodable(RSAPublicKey key)
    {
        this.key = key;
    }

    public PublicKeyEncodable(byte[] der) throws InvalidKeyException
    {
        try
        {
            // Malformed DER, a non-RSA key or a provider failure all become InvalidKeyException
            // with the cause's text.
            key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        catch (Exception e)
        {
            throw new InvalidKeyException(e.toString());
        }
    }

    /** Reads one encoded key from the stream. */
    public PublicKeyEncodable(InputStream in) throws IOException, InvalidKeyException
    {
        this(readOne(in));
    }

    static byte[] readOne(InputStream in) throws IOException
    {
        try
        {
            // Parsing and then re-encoding yields that element's DER bytes. A CertException from
            // either step is turned into an IOException with the same message, so a bad structure
            // and a read failure reach callers as one type.
            return Serializer.encode(new DerCodec(in).parse());
        }
        catch (CertException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    public void writeTo(OutputStream out) throws IOException
    {
        out.write(getEncoded());
    }

    public BigInteger getModulus()
    {
        return key.getModulus();
    }

    public BigInteger getPublicExponent()
    {
        return key.getPublicExponent();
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
        // Equality depends only on modulus and public exponent, so this key equals any
        // RSAPublicKey holding the same pair.
        return o instanceof RSAPublicKey && getModulus().equals(((RSAPublicKey) o).getModulus())
                && getPublicExponent().equals(((RSAPublicKey) o).getPublicExponent());
    }

    public int hashCode()
    {
        // Uses only the modulus, which matches equals, because keys that are equal share a
        // modulus.
        return getModulus().hashCode();
    }
}
