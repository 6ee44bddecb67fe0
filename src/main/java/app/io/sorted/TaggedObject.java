package app.io.sorted;

import java.io.IOException;
import java.io.OutputStream;

/** A context-specific tagged value, [n] EXPLICIT or [n] IMPLICIT. */
public class TaggedObject extends Asn1Value
{
    private final Asn1Tag tag;
    private final boolean implicit;
    private final boolean constructed;
    private Asn1Value value;
    /** The content octets when the value was decoded, so that an implicit value can be read as its type. */
    private byte[] content;

    public TaggedObject(int number, Asn1Value value, boolean implicit)
    {
        this.tag = new Asn1Tag(Asn1Tag.CONTEXT, number);
        this.value = value;
        this.implicit = implicit;
        this.constructed = !implicit || value.isConstructed();
    }

    public TaggedObject(int number, Asn1Value value)
    {
        this(number, value, false);
    }

    /** A decoded value: constructed content holding exactly one value is taken as explicit tagging. */
    static TaggedObject decoded(Asn1Tag tag, boolean constructed, byte[] content) throws IOException
    {
        Asn1Value inner = null;
        if (constructed)
        {
            try
            {
                Decoder d = new Decoder(content);
                inner = d.readObject();
                if (d.peek() != -1)
                    inner = null;
            }
            catch (IOException | DecodingException e)
            {
                inner = null;
            }
        }
        TaggedObject t = inner != null ? new TaggedObject(tag.getNumber(), inner, false)
                : new TaggedObject(tag.getNumber(), new RawValue(tag, constructed, content), true);
        t.content = content;
        return t;
    }

    public Asn1Tag getTag()
    {
        return tag;
    }

    public boolean isImplicit()
    {
        return implicit;
    }

    /** Reads an implicitly tagged value as a value of the given type. */
    public void decodeAs(Asn1Tag type) throws CertException
    {
        if (content == null || !implicit)
            return;
        try
        {
            value = Decoder.build(type, constructed, content);
        }
        catch (IOException | DecodingException e)
        {
            throw new CertException(e.getMessage());
        }
    }

    public Object getValue()
    {
        return value;
    }

    protected boolean isConstructed()
    {
        return constructed;
    }

    protected void writeContent(OutputStream out) throws IOException
    {
        Serializer.write(value, out, implicit);
    }

    public String toString()
    {
        return tag + (implicit ? " IMPLICIT " : " ") + value;
    }
}
