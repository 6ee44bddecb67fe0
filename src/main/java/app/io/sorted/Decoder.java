/*
 * Reads DER values one at a time: a tag, a definite length, and exactly that many content octets,
 * then builds the matching value class. Context-specific tags become TaggedObject, other
 * non-universal tags become RawValue, and universal numbers map to the primitive and constructed
 * types. SEQUENCE and SET contents are decoded recursively by a fresh Decoder over their bytes.
 * One octet of pushback lets peek look ahead without using the octet up.
 */
package app.io.sorted;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigInteger;

/** Reads DER values from a stream, one at a time, taking no more bytes than each value holds. */
public class Decoder
{
    private final PushbackInputStream in;

    public Decoder(InputStream in)
    {
        // An existing PushbackInputStream is reused so that octets already unread into it stay
        // visible; one octet of pushback is all peek needs.
        this.in = in instanceof PushbackInputStream ? (PushbackInputStream) in : new PushbackInputStream(in, 1);
    }

    public Decoder(byte[] der)
    {
        this(new ByteArrayInputStream(der));
    }

    /** The first octet of the next value, or -1 at the end. */
    public int peek() throws IOException
    {
        int b = in.read();
        if (b >= 0)
            in.unread(b);
        return b;
    }

    /** Reads a SEQUENCE and returns a Decoder over its components. */
    public Decoder readSequence() throws IOException
    {
        int first = readOctet();
        // 0x30 is the universal, constructed tag with number 16, a SEQUENCE.
        if (first != 0x30)
            throw new DecodingException("SEQUENCE expected, found tag " + first);
        return new Decoder(readContent());
    }

    public ObjectId readObjectId() throws IOException
    {
        Asn1Value value = readObject();
        if (!(value instanceof ObjectId))
            throw new DecodingException("OBJECT IDENTIFIER expected, found " + value.getTag());
        return (ObjectId) value;
    }

    public Asn1Value readObject() throws IOException
    {
        int first = readOctet();
        int number = first & 0x1F;
        // Number 31 in the low five bits means the real number follows in base-128 octets, with
        // the high bit set on all but the last; for example 0x1F 0x81 0x48 gives 200.
        if (number == 0x1F)
        {
            number = 0;
            int b;
            do
            {
                b = readOctet();
                number = number << 7 | b & 0x7F;
            } while ((b & 0x80) != 0);
        }
        return build(new Asn1Tag(first & 0xC0, number), (first & 0x20) != 0, readContent());
    }

    private int readOctet() throws IOException
    {
        int b = in.read();
        if (b < 0)
            throw new EOFException("DER value cut short");
        return b;
    }

    private byte[] readContent() throws IOException
    {
        int length = readOctet();
        if (length == 0x80)
            throw new DecodingException("indefinite length is not DER");
        // In the long form the low seven bits give the count of length octets, so 0x82 0x01 0x2C
        // means 300. More than four octets would overflow an int, and four octets with the top bit
        // set give a negative length.
        if (length > 0x80)
        {
            int n = length & 0x7F;
            if (n > 4)
                throw new DecodingException("length of " + n + " octets");
            length = 0;
            while (n-- > 0)
                length = length << 8 | readOctet();
            if (length < 0)
                throw new DecodingException("negative length");
        }
        byte[] content = new byte[length];
        // A single read may return fewer octets than asked for, so the loop runs until the content
        // is full.
        for (int off = 0; off < length;)
        {
            int n = in.read(content, off, length - off);
            if (n < 0)
                throw new EOFException("DER content cut short");
            off += n;
        }
        return content;
    }

    static Asn1Value build(Asn1Tag tag, boolean constructed, byte[] content) throws IOException
    {
        // The class comes from the top two bits of the first octet.
        if (tag.getTagClass() == Asn1Tag.CONTEXT)
            return TaggedObject.decoded(tag, constructed, content);
        if (tag.getTagClass() != Asn1Tag.UNIVERSAL)
            return new RawValue(tag, constructed, content);
        switch (tag.getNumber())
        {
        case 1:
            if (content.length != 1)
                throw new DecodingException("BOOLEAN of " + content.length + " octets");
            return new DerBoolean(content[0] != 0);
        case 2:
            if (content.length == 0)
                throw new DecodingException("empty INTEGER");
            return new IntegerValue(new BigInteger(content));
        case 4:
            // A constructed OCTET STRING is kept raw rather than having its parts joined.
            return constructed ? new RawValue(tag, true, content) : new OctetString(content);
        case 5:
            return new NullValue();
        case 6:
            return ObjectId.fromContent(content);
        case 16:
            return fill(new DerSequence(), content);
        case 17:
            return fill(new SortedEntryWriter(), content);
        case 23:
            return new UtcTime(new String(content, "US-ASCII"));
        case 24:
            return new GeneralizedTime(new String(content, "US-ASCII"));
        // All these character string numbers share StringValue, which picks the charset from the
        // tag.
        case 12: case 18: case 19: case 20: case 22: case 26: case 30:
            return new StringValue(tag, content);
        default:
            return new RawValue(tag, constructed, content);
        }
    }

    private static Asn1Value fill(ConstructedValue container, byte[] content) throws IOException
    {
        Decoder d = new Decoder(content);
        // Components are decoded until the content bytes run out; empty content gives an empty
        // container.
        while (d.peek() != -1)
            container.add(d.readObject());
        return container;
    }
}
