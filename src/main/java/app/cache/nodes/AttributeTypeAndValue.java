/*
 * Holds one name attribute as an object identifier plus a value. It is built either from a decoded
 * two-element ASN.1 sequence or from a type and a Java value. Character-string values become plain
 * Strings and other values stay as ASN.1 objects. toDerValue rebuilds the sequence, choosing a
 * string type when the value is a String, and toDistinguishedString renders the RFC 2253 text
 * form. equals compares String values trimmed and case-insensitively, and hashCode applies the
 * same normalisation so that equal objects hash alike.
 */
package app.cache.nodes;

import app.crypto.NameException;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.io.sorted.Serializer;
import app.io.sorted.StringValue;

/** One attribute of a name: its type and its value (a String for the character string types). */
public class AttributeTypeAndValue
{
    /**
     * Punctuation that, together with ASCII letters and digits, fits a PrintableString; stringType
     * checks each char against it.
     */
    private static final String PRINTABLE = " '()+,-./:=?";

    private ObjectId type;
    private Object value;
    /**
     * The value's ASN.1 form as read; for the second constructor it is null until toDerValue
     * builds it and caches it here.
     */
    private Asn1Value encoded;

    public AttributeTypeAndValue(Asn1Value c) throws CertException
    {
        // Rejects anything but a SEQUENCE of exactly two elements whose first is an object
        // identifier.
        if (!c.isOfType(Asn1Tag.SEQUENCE) || c.size() != 2 || !(c.get(0) instanceof ObjectId))
            throw new CertException("not an attribute type and value: " + c);
        type = (ObjectId) c.get(0);
        encoded = c.get(1);
        value = encoded instanceof StringValue ? encoded.getValue() : encoded;
    }

    public AttributeTypeAndValue(ObjectId type, Object value)
    {
        this.type = type;
        this.value = value;
    }

    public ObjectId getType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    public String format(boolean multiline)
    {
        return type.getShortName() + "=" + value;
    }

    /** The RFC 2253 form: a string value escaped, any other value as # and the hex of its DER. */
    public String toDistinguishedString() throws NameException
    {
        if (!(value instanceof String))
        {
            StringBuffer hex = new StringBuffer(type.getShortName()).append("=#");
            byte[] der;
            try
            {
                der = Serializer.encode(toDerValue().get(1));
            }
            catch (RuntimeException | CertException e)
            {
                throw new NameException(type.getIdString() + ": " + e.getMessage());
            }
            // Each DER byte becomes two lowercase hex digits, high nibble first; masking with 0xF
            // after the shift keeps negative bytes right, e.g. byte 0x8A gives "8a".
            for (int i = 0; i < der.length; i++)
                hex.append(Character.forDigit(der[i] >> 4 & 0xF, 16)).append(Character.forDigit(der[i] & 0xF, 16));
            return hex.toString();
        }
        String s = (String) value;
        StringBuffer out = new StringBuffer(type.getShortName()).append('=');
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            // Escapes the special characters anywhere, a leading # or space, and a trailing space;
            // e.g. the value " a,b " gets a backslash before the first space, the comma and the
            // last space.
            if (",+\"\\<>;".indexOf(ch) >= 0 || i == 0 && (ch == '#' || ch == ' ') || i == s.length() - 1 && ch == ' ')
                out.append('\\');
            out.append(ch);
        }
        return out.toString();
    }

    public Asn1Value toDerValue()
    {
        ConstructedValue seq = new DerSequence();
        seq.add(type);
        if (encoded == null)
            encoded = value instanceof Asn1Value ? (Asn1Value) value : new StringValue(stringType((String) value), (String) value);
        seq.add(encoded);
        return seq;
    }

    private Asn1Tag stringType(String s)
    {
        // The NAME_ATTRIBUTE type is encoded as IA5String whatever its content.
        if (type.equals(ObjectId.NAME_ATTRIBUTE))
            return Asn1Tag.IA5_STRING;
        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            // Any char outside ASCII letters, digits and PRINTABLE selects UTF8String; e.g.
            // "Zürich" gives UTF8String, while "Main St." gives PrintableString.
            if (!(ch < 128 && Character.isLetterOrDigit(ch) || PRINTABLE.indexOf(ch) >= 0))
                return Asn1Tag.UTF8_STRING;
        }
        return Asn1Tag.PRINTABLE_STRING;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AttributeTypeAndValue))
            return false;
        AttributeTypeAndValue other = (AttributeTypeAndValue) o;
        if (!type.equals(other.type))
            return false;
        if (value instanceof String && other.value instanceof String)
            return ((String) value).trim().equalsIgnoreCase(((String) other.value).trim());
        return value.equals(other.value);
    }

    public int hashCode()
    {
        return type.hashCode() ^ (value instanceof String ? ((String) value).trim().toLowerCase().hashCode() : value.hashCode());
    }

    public String toString()
    {
        return format(false);
    }
}
