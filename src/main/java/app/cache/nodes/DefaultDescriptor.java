package app.cache.nodes;

import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;

/** The value of an attribute type that has no class of its own, kept as it is. */
public class DefaultDescriptor extends Descriptor
{
    private final ObjectId key;
    private Asn1Value value;

    public DefaultDescriptor(ObjectId key)
    {
        this.key = key;
    }

    public ObjectId getKey()
    {
        return key;
    }

    public Asn1Value encode()
    {
        return value;
    }

    public void loadFrom(Asn1Value value)
    {
        this.value = value;
    }

    public String toString()
    {
        return key + ": " + value;
    }
}
