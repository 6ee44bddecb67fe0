package app.cache.nodes;

import app.io.sorted.Counters;
import app.io.sorted.ObjectId;

/** The value of an attribute type that has no class of its own, kept as it is. */
public class DefaultDescriptor extends Descriptor
{
    private final ObjectId key;
    private Counters value;

    public DefaultDescriptor(ObjectId key)
    {
        this.key = key;
    }

    public ObjectId getKey()
    {
        return key;
    }

    public Counters encode()
    {
        return value;
    }

    public void loadFrom(Counters value)
    {
        this.value = value;
    }

    public String toString()
    {
        return key + ": " + value;
    }
}
