/*
 * Holds an object identifier as its dotted string and converts it to and from the DER content
 * form, a series of base-128 arcs. A static table maps each identifier to the first named instance
 * made for it, so plain instances, including those decoded by fromContent, pick up its names.
 * Equality and hashing use only the dotted string.
 */
package app.io.sorted;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Hashtable;

/** An ASN.1 OBJECT IDENTIFIER, given in dotted form, with optional names. */
public class ObjectId extends Asn1Value
{
    /** Names given to identifiers, so that decoded identifiers show them too. */
    private static final Hashtable named = new Hashtable();

    /** PKCS#12 SafeContents bag. */
    public static final ObjectId COMPOSITE_TYPE = new ObjectId("1.2.840.113549.1.12.10.1.6", "safeContentsBag");
    /** PKCS#12 secret bag: a type and its [0] value. */
    public static final ObjectId PARAMETERIZED_TYPE = new ObjectId("1.2.840.113549.1.12.10.1.5", "secretBag");
    /** PKCS#9 e-mail address name attribute. */
    public static final ObjectId NAME_ATTRIBUTE = new ObjectId("1.2.840.113549.1.9.1", "emailAddress");

    private final String id;
    private String shortName;
    private String longName;
    private String parameterName;

    public ObjectId(String id)
    {
        this.id = id;
        // Copies the names of the instance already registered under this id, if there is one; a
        // registration made later does not update this object.
        ObjectId known = (ObjectId) named.get(id);
        if (known != null)
        {
            shortName = known.shortName;
            longName = known.longName;
            parameterName = known.parameterName;
        }
    }

    public ObjectId(String id, String name)
    {
        this(id, name, name);
    }

    public ObjectId(String id, String longName, String parameterName)
    {
        this.id = id;
        this.shortName = longName;
        this.longName = longName;
        this.parameterName = parameterName;
        // The first naming of an id wins; a second instance with other names is not stored.
        if (!named.containsKey(id))
            named.put(id, this);
    }

    public String getId()
    {
        return id;
    }

    public String getIdString()
    {
        return id;
    }

    public String toIdString()
    {
        return id;
    }

    public String getShortName()
    {
        // An identifier with no name shows its dotted form.
        return shortName == null ? id : shortName;
    }

    public String getLongName()
    {
        return longName == null ? getShortName() : longName;
    }

    public String getParameterName()
    {
        return parameterName == null ? getShortName() : parameterName;
    }

    public String getLabel()
    {
        return getShortName();
    }

    public String describe()
    {
        return getLongName() + " (" + id + ")";
    }

    public Asn1Tag getTag()
    {
        return Asn1Tag.OBJECT_ID;
    }

    public Object getValue()
    {
        return id;
    }

    protected void writeContent(OutputStream out) throws IOException
    {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // An empty id writes empty content.
        if (id.length() > 0)
        {
            String[] arcs = id.split("\\.");
            try
            {
                // The first two arcs share one subidentifier, 40 times the first plus the second,
                // so 1.2.840 writes 42 and then 840.
                BigInteger first = new BigInteger(arcs[0]).multiply(BigInteger.valueOf(40));
                writeArc(content, arcs.length > 1 ? first.add(new BigInteger(arcs[1])) : first);
                for (int i = 2; i < arcs.length; i++)
                    writeArc(content, new BigInteger(arcs[i]));
            }
            catch (NumberFormatException e)
            {
                // A non-numeric arc is reported as IOException, which Serializer.encode turns into
                // an EncodingException.
                throw new IOException("not a dotted object identifier: " + id);
            }
        }
        out.write(content.toByteArray());
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc)
    {
        // Each octet carries seven bits, and there is at least one octet so that arc 0 writes
        // 0x00. For example 840 has 10 bits, so it takes two octets, 0x86 0x48.
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int g = groups - 1; g >= 0; g--)
            out.write(arc.shiftRight(7 * g).intValue() & 0x7F | (g > 0 ? 0x80 : 0));
    }

    static ObjectId fromContent(byte[] content)
    {
        StringBuffer s = new StringBuffer();
        BigInteger arc = BigInteger.ZERO;
        for (int i = 0; i < content.length; i++)
        {
            // Each octet adds seven bits; a set high bit means the arc goes on into the next
            // octet.
            arc = arc.shiftLeft(7).or(BigInteger.valueOf(content[i] & 0x7F));
            if ((content[i] & 0x80) != 0)
                continue;
            if (s.length() == 0)
            {
                // The first subidentifier splits back into two arcs. Below 80 it is the first arc
                // times 40 plus the second, so 42 gives 1.2. At 80 or above the first arc is 2, so
                // 100 gives 2.20.
                int first = arc.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : arc.intValue() / 40;
                s.append(first).append('.').append(arc.subtract(BigInteger.valueOf(40L * first)));
            }
            else
                s.append('.').append(arc);
            arc = BigInteger.ZERO;
        }
        return new ObjectId(s.toString());
    }

    public boolean equals(Object o)
    {
        return o instanceof ObjectId && ((ObjectId) o).id.equals(id);
    }

    public int hashCode()
    {
        return id.hashCode();
    }

    public String toString()
    {
        return getShortName();
    }
}
