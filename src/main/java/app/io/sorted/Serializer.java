/*
 * Encodes a value by writing its content into a buffer of its own, then its length, then its tag.
 * Decodes by returning a Decoder's next value, with IOException wrapped as CertException. Encoding
 * errors come out as EncodingException.
 */
package app.io.sorted;

import app.crypto.EncodingException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DER encoding and decoding of values. Writing goes into a ReversingOutputStream: each value
 * writes its content, then its length, then its tag, so that lengths are known when written.
 */
public class Serializer
{
    /** Writes the value (only its content octets when contentOnly) in last-first chunks. */
    public static void write(Asn1Value value, OutputStream out, boolean contentOnly) throws IOException
    {
        // The content is gathered in its own buffer first, so that its length is known before the
        // length octets are written.
        ReversingOutputStream body = new ReversingOutputStream(64);
        value.writeContent(body);
        byte[] content = body.toByteArray();
        out.write(content);
        // contentOnly leaves out the tag and the length; TaggedObject writes an implicitly tagged
        // value this way.
        if (contentOnly)
            return;
        out.write(lengthOctets(content.length));
        out.write(tagOctets(value.getTag(), value.isConstructed()));
    }

    public static void writeDefault(Asn1Value value, OutputStream out) throws IOException
    {
        write(value, out, false);
    }

    public static byte[] encode(Asn1Value value)
    {
        try
        {
            ReversingOutputStream out = new ReversingOutputStream(256);
            write(value, out, false);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            // encode declares no checked exception, so an IOException becomes an
            // EncodingException.
            throw new EncodingException(e.getMessage());
        }
    }

    public static byte[] serialize(Asn1Value value)
    {
        return encode(value);
    }

    public static Asn1Value decode(byte[] der) throws CertException
    {
        return read(new Decoder(der));
    }

    public static Asn1Value read(Decoder in) throws CertException
    {
        try
        {
            return in.readObject();
        }
        catch (IOException e)
        {
            throw new CertException(e.toString());
        }
    }

    private static byte[] lengthOctets(int length)
    {
        if (length < 0x80)
            return new byte[] { (byte) length };
        // The long form gives the count of octets, then the length in big-endian order. For
        // example 300 needs 9 bits, so it is written as 0x82 0x01 0x2C.
        int n = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
        byte[] octets = new byte[n + 1];
        octets[0] = (byte) (0x80 | n);
        for (int i = n; i > 0; i--, length >>>= 8)
            octets[i] = (byte) length;
        return octets;
    }

    private static byte[] tagOctets(Asn1Tag tag, boolean constructed)
    {
        int first = tag.getTagClass() | (constructed ? 0x20 : 0);
        int number = tag.getNumber();
        // Numbers up to 30 fit in the first octet. Larger numbers put 0x1F there and follow in
        // base-128, so 200 is written as 0x1F 0x81 0x48.
        if (number < 31)
            return new byte[] { (byte) (first | number) };
        int groups = (32 - Integer.numberOfLeadingZeros(number) + 6) / 7;
        byte[] octets = new byte[groups + 1];
        octets[0] = (byte) (first | 0x1F);
        for (int i = groups; i > 0; i--, number >>>= 7)
            octets[i] = (byte) (number & 0x7F | (i < groups ? 0x80 : 0));
        return octets;
    }
}
