package app.cache.nodes;

import app.io.sorted.Asn1Value;

/** One value of an attribute, kept in its ASN.1 form. */
public class TaggedValue
{
    private final Asn1Value value;

    public TaggedValue(Asn1Value value)
    {
        this.value = value;
    }

    public Asn1Value toDerValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
