package app.io.sorted;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Turns one value into DER and back. */
public class DerCodec
{
    private byte[] der;
    private Asn1Value value;
    private InputStream in;

    public DerCodec(Asn1Value value) throws CertException
    {
        this.value = value;
        this.der = Serializer.encode(value);
    }

    public DerCodec(byte[] der)
    {
        this.der = der;
    }

    public DerCodec(InputStream in)
    {
        this.in = in;
    }

    public byte[] encode()
    {
        return der;
    }

    /** The value of the whole input, which must hold exactly one value. */
    public Asn1Value decode() throws CertException
    {
        if (value == null)
        {
            if (der == null)
                return parse();
            Decoder d = new Decoder(der);
            value = Serializer.read(d);
            try
            {
                if (d.peek() != -1)
                    throw new CertException("bytes after the DER value");
            }
            catch (IOException e)
            {
                throw new CertException(e.toString());
            }
        }
        return value;
    }

    /** Reads the next value from the input, taking exactly its bytes. */
    public Asn1Value parse() throws CertException
    {
        if (in == null)
            in = new ByteArrayInputStream(der);
        value = Serializer.read(new Decoder(in));
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
