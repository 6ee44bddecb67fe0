/*
 * Encodes and decodes the bags of a PKCS#12 safe: each bag is a SEQUENCE of its type identifier,
 * its value under a [0] tag and, when there are any, a SET of attributes. encodeAll asks each
 * subclass for its value and adds friendlyName and localKeyId attributes from the name and digest
 * fields. decodeAll picks the subclass from the type, lets it decode the value and copies those
 * two attributes back, ignoring other attribute types.
 */
package app.crypto.core;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.io.sorted.OctetString;
import app.io.sorted.SortedEntryWriter;
import app.io.sorted.StringValue;
import app.io.sorted.Asn1Tag;
import app.io.sorted.TaggedObject;

/**
 * A bag of a PKCS#12 safe: its type, its [0] value (written by the subclass) and its optional
 * friendly name and local key id attributes. The static flag is an obfuscator switch that
 * the code reads; it starts at its Java default.
 */
public abstract class SafeBag
{
    public static boolean flag;

    private static final ObjectId FRIENDLY_NAME = new ObjectId("1.2.840.113549.1.9.20", "friendlyName");
    private static final ObjectId LOCAL_KEY_ID = new ObjectId("1.2.840.113549.1.9.21", "localKeyId");

    /**
     * The bag type, which the subclass sets; encodeAll writes it as the first element of the bag.
     */
    protected ObjectId objectId;
    private String name;
    /**
     * Written as the localKeyId octets and read back from them.
     */
    private byte[] digest;

    protected SafeBag()
    {
    }

    protected SafeBag(String name, byte[] digest)
    {
        this.name = name;
        this.digest = digest;
    }

    /** The bag's value. */
    public abstract Asn1Value encode() throws CertException;

    public abstract void decode(Asn1Value value) throws CertException;

    /** The SEQUENCE OF bags. */
    public static Asn1Value encodeAll(SafeBag[] bags) throws CertException
    {
        ConstructedValue all = new DerSequence();
        for (int i = 0; i < bags.length; i++)
        {
            ConstructedValue bag = new DerSequence();
            bag.add(bags[i].objectId);
            bag.add(new TaggedObject(0, bags[i].encode()));
            // The attribute SET is added only when it holds something, so a bag with neither name
            // nor digest has two elements.
            ConstructedValue attributes = new SortedEntryWriter(true);
            if (bags[i].name != null)
                attributes.add(attribute(FRIENDLY_NAME, new StringValue(Asn1Tag.BMP_STRING, bags[i].name)));
            if (bags[i].digest != null)
                attributes.add(attribute(LOCAL_KEY_ID, new OctetString(bags[i].digest)));
            if (attributes.size() > 0)
                bag.add(attributes);
            all.add(bag);
        }
        return all;
    }

    private static Asn1Value attribute(ObjectId type, Asn1Value value)
    {
        ConstructedValue attribute = new DerSequence();
        attribute.add(type);
        // Each attribute holds its single value in a SET.
        ConstructedValue values = new SortedEntryWriter(true);
        values.add(value);
        attribute.add(values);
        return attribute;
    }

    public static SafeBag[] decodeAll(Asn1Value all) throws CertException
    {
        // One bag per element of the outer sequence; an empty sequence gives an empty array.
        SafeBag[] bags = new SafeBag[all.size()];
        for (int i = 0; i < bags.length; i++)
        {
            Asn1Value bag = all.get(i);
            ObjectId type = (ObjectId) bag.get(0);
            // Only two bag types are known; any other stops the whole decode with CertException.
            if (type.equals(ObjectId.COMPOSITE_TYPE))
                bags[i] = new CompositeNode();
            else if (type.equals(ObjectId.PARAMETERIZED_TYPE))
                bags[i] = new ParameterizedNode();
            else
                throw new CertException("unknown bag type " + type.getIdString());
            // Element 1 is the [0]-tagged value; getValue yields the inner value that the subclass
            // decodes.
            bags[i].decode((Asn1Value) bag.get(1).getValue());
            // The size check covers bags without an attribute SET; a repeated friendlyName or
            // localKeyId overwrites the earlier one.
            for (int a = 0; bag.size() > 2 && a < bag.get(2).size(); a++)
            {
                Asn1Value attribute = bag.get(2).get(a);
                if (attribute.get(0).equals(FRIENDLY_NAME))
                    bags[i].name = (String) attribute.get(1).get(0).getValue();
                else if (attribute.get(0).equals(LOCAL_KEY_ID))
                    bags[i].digest = (byte[]) attribute.get(1).get(0).getValue();
            }
        }
        return bags;
    }

    public String toString()
    {
        // A bag without a name prints as just its type.
        return objectId + (name == null ? "" : " " + name) + "\n";
    }
}
