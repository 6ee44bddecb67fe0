/*
 * Decodes a context-tagged general name into a Java value chosen by its tag number, and toEncoded
 * re-encodes it the same way. E-mail, DNS and URI names are re-read as IA5String and kept as
 * Strings. A directory name is parsed into a DistinguishedName, and a registered id is re-read as
 * an object identifier. Any other tag keeps the whole tagged object. equals compares the DER
 * encodings of both sides, so two names are equal exactly when they encode to the same bytes.
 */
package app.cache.nodes;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.StringValue;
import app.io.sorted.TaggedObject;

import java.util.Arrays;

/**
 * A general name, [type] of its value: 1 e-mail, 2 DNS name and 6 URI (Strings),
 * 4 directory name (DistinguishedName), 8 registered id (ObjectId); other types keep their ASN.1 form.
 * The static flag is an obfuscator switch that the code reads; it starts at its Java default.
 */
public class GeneralName
{
    public static boolean flag;

    private int type;
    private Object value;

    public GeneralName(Asn1Value c) throws CertException
    {
        if (!(c instanceof TaggedObject))
            throw new CertException("not a general name: " + c);
        TaggedObject tagged = (TaggedObject) c;
        // The tag number alone picks the case below.
        type = tagged.getTag().getNumber();
        switch (type)
        {
        case 1: case 2: case 6:
            // These tags are implicit, so the content is re-read as IA5String before its string is
            // taken.
            tagged.decodeAs(Asn1Tag.IA5_STRING);
            value = ((Asn1Value) tagged.getValue()).getValue();
            break;
        case 4:
            value = new DistinguishedName((Asn1Value) tagged.getValue());
            break;
        case 8:
            tagged.decodeAs(Asn1Tag.OBJECT_ID);
            value = tagged.getValue();
            break;
        default:
            value = c;
        }
    }

    public Asn1Value toEncoded() throws CertException
    {
        switch (type)
        {
        case 1: case 2: case 6:
            return new TaggedObject(type, new StringValue(Asn1Tag.IA5_STRING, (String) value), true);
        case 4:
            return new TaggedObject(type, ((DistinguishedName) value).toDerValue());
        case 8:
            return new TaggedObject(type, (ObjectId) value, true);
        default:
            return (Asn1Value) value;
        }
    }

    public int getType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    public boolean equals(Object o)
    {
        try
        {
            return o instanceof GeneralName
                    && Arrays.equals(Serializer.encode(toEncoded()), Serializer.encode(((GeneralName) o).toEncoded()));
        }
        catch (CertException e)
        {
            // A name that cannot be encoded compares unequal to everything, itself included.
            return false;
        }
    }

    public int hashCode()
    {
        return type ^ value.hashCode();
    }

    public String toString()
    {
        return "[" + type + "] " + value;
    }
}
