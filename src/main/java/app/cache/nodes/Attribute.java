/*
 * Models one attribute as an object identifier type plus an optional array of tagged values, and
 * converts it to and from a DER SEQUENCE holding the type and then a nested SEQUENCE of the
 * values. Decoding needs a SEQUENCE, takes element 0 as the type, and reads values only when
 * exactly two elements are present. toString builds a multi-line text from the type and each
 * indexed value, using prefixes from a four-entry message table that the static initializer fills
 * once at class load.
 */
package app.cache.nodes;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;

public class Attribute
{
    /**
     * Null when the decoded sequence did not have exactly two elements, or when the constructor
     * was given null; toString and toDerValue both check for this.
     */
    TaggedValue values[];
    ObjectId type;
    /**
     * Index 0 is the message for non-SEQUENCE input, index 2 prefixes the type line, and indexes 3
     * and 1 wrap the index of each value line.
     */
    private static String stringTable[];

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append((new StringBuffer(stringTable[2])).append(type.getIdString()).append("\n").toString());
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
                s.append((new StringBuffer(stringTable[3])).append(i).append(stringTable[1])
                        .append(values[i]).append("\n").toString());

        }
        // Drops the final newline; the header line always ends in one, so the buffer is never
        // empty here.
        s.setLength(s.length() - 1);
        return s.toString();
    }

    public Asn1Value toDerValue()
    {
        ConstructedValue seq = new DerSequence();
        seq.add(type);
        // A null or zero-length array writes only the type; decoding that one-element sequence
        // gives back null values, not an empty array.
        if (values != null && values.length != 0)
        {
            ConstructedValue vseq = new DerSequence();
            for (int i = 0; i < values.length; i++)
                vseq.add(values[i].toDerValue());

            seq.add(vseq);
        }
        return seq;
    }

    public TaggedValue[] getValues()
    {
        return values;
    }

    public ObjectId getType()
    {
        return type;
    }

    /**
     * Keeps the given array and type as they are, with no copy, so getValues hands back this same
     * array.
     */
    public Attribute(ObjectId type, TaggedValue values[])
    {
        this.type = type;
        this.values = values;
    }

    public Attribute(Asn1Value c)
        throws CertException
    {
        // Input that is not a SEQUENCE is rejected with table entry 0.
        if (!c.isOfType(Asn1Tag.SEQUENCE))
            throw new CertException(stringTable[0]);
        // Throws ClassCastException if element 0 is not an ObjectId.
        type = (ObjectId)c.get(0);
        // Any size other than 2, for example 1 or 3, leaves values null and ignores the rest.
        if (c.size() != 2)
            return;
        c = c.get(1);
        // Element 1 is treated as a container whose children each become one TaggedValue; an empty
        // container gives a zero-length array.
        values = new TaggedValue[c.size()];
        for (int i = 0; i < c.size(); i++)
        {
            TaggedValue value = new TaggedValue(c.get(i));
            values[i] = value;
        }

    }

    // Decodes the XOR-obfuscated message table.
    static 
    {
        // Rewrites each of four character arrays in place: every char is combined with one of five
        // constants picked by its index mod 5, and the result is interned.
        char scrambleKey1[] = "".toCharArray();
        int n = scrambleKey1.length;
        int i = 0;
        do
        {
            if (n <= i)
                break;
            char c1 = scrambleKey1[i];
            switch (i % 5)
            {
            case 0:
                c1 = (char)(c1 ^ 0x22);
                break;

            case 1:
                c1 = (char)(c1 ^ 0x35);
                break;

            case 2:
                c1 = (char)(c1 ^ 0x6c);
                break;

            case 3:
                c1 = (char)(c1 ^ 6);
                break;

            default:
                c1 = (char)(c1 ^ 0x24);
                break;
            }
            scrambleKey1[i++] = c1;
        } while (true);
        String obj1 = (new String(scrambleKey1)).intern();
        char scrambleKey0[] = "".toCharArray();
        n = scrambleKey0.length;
        i = 0;
        do
        {
            if (n <= i)
                break;
            char c0 = scrambleKey0[i];
            switch (i % 5)
            {
            case 0:
                c0 = (char)(c0 ^ 0x22);
                break;

            case 1:
                c0 = (char)(c0 ^ 0x35);
                break;

            case 2:
                c0 = (char)(c0 ^ 0x6c);
                break;

            case 3:
                c0 = (char)(c0 ^ 6);
                break;

            default:
                c0 = (char)(c0 ^ 0x24);
                break;
            }
            scrambleKey0[i++] = c0;
        } while (true);
        String obj3 = (new String(scrambleKey0)).intern();
        char scrambleKey3[] = "".toCharArray();
        n = scrambleKey3.length;
        i = 0;
        do
        {
            if (n <= i)
                break;
            char c3 = scrambleKey3[i];
            switch (i % 5)
            {
            case 0:
                c3 = (char)(c3 ^ 0x22);
                break;

            case 1:
                c3 = (char)(c3 ^ 0x35);
                break;

            case 2:
                c3 = (char)(c3 ^ 0x6c);
                break;

            case 3:
                c3 = (char)(c3 ^ 6);
                break;

            default:
                c3 = (char)(c3 ^ 0x24);
                break;
            }
            scrambleKey3[i++] = c3;
        } while (true);
        String obj5 = (new String(scrambleKey3)).intern();
        char scrambleKey2[] = "".toCharArray();
        n = scrambleKey2.length;
        i = 0;
        do
        {
            if (n <= i)
                break;
            char c2 = scrambleKey2[i];
            switch (i % 5)
            {
            case 0:
                c2 = (char)(c2 ^ 0x22);
                break;

            case 1:
                c2 = (char)(c2 ^ 0x35);
                break;

            case 2:
                c2 = (char)(c2 ^ 0x6c);
                break;

            case 3:
                c2 = (char)(c2 ^ 6);
                break;

            default:
                c2 = (char)(c2 ^ 0x24);
                break;
            }
            scrambleKey2[i++] = c2;
        } while (true);
        String obj7 = (new String(scrambleKey2)).intern();
        // Table slot k takes the string built from scrambleKeyk, for example slot 0 from
        // scrambleKey0 through obj3.
        stringTable = (new String[] {
            obj3, obj1, obj7, obj5
        });
    }
}
