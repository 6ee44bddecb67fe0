package app.security.ext.data.crl;

import app.io.sorted.AbstractWriter;
import app.io.sorted.CertException;
import app.io.sorted.Counters;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;

/** One revoked key: SEQUENCE { keyId OBJECT IDENTIFIER }. */
public class Revocation
{
    private final ObjectId keyId;

    public Revocation(ObjectId keyId)
    {
        this.keyId = keyId;
    }

    public Revocation(Counters value) throws CertException
    {
        if (!(value.get(0) instanceof ObjectId))
            throw new CertException("not a revocation: " + value);
        keyId = (ObjectId) value.get(0);
    }

    public ObjectId getKeyId()
    {
        return keyId;
    }

    public Counters toDerValue()
    {
        AbstractWriter seq = new DerSequence();
        seq.add(keyId);
        return seq;
    }
}
