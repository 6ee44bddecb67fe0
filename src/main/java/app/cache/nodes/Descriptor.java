package app.cache.nodes;

import app.io.sorted.CertException;
import app.io.sorted.Counters;
import app.io.sorted.ObjectId;

/** A typed attribute value: its type and its ASN.1 form. */
public abstract class Descriptor
{
    public abstract ObjectId getKey();

    public abstract Counters encode() throws CertException;

    public abstract void loadFrom(Counters value) throws CertException;
}
