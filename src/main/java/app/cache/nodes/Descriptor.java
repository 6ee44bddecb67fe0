package app.cache.nodes;

import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;

/** A typed attribute value: its type and its ASN.1 form. */
public abstract class Descriptor
{
    public abstract ObjectId getKey();

    public abstract Asn1Value encode() throws CertException;

    public abstract void loadFrom(Asn1Value value) throws CertException;
}
