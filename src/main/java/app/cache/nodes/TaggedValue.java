package app.cache.nodes;

import app.io.sorted.Counters;

/** One value of an attribute, kept in its ASN.1 form. */
public class TaggedValue
{
    private final Counters value;

    public TaggedValue(Counters value)
    {
        this.value = value;
    }

    public Counters toDerValue()
    {
        return value;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
