/*
 * Holds one revoked key's object identifier and converts it to and from a DER SEQUENCE. The
 * Asn1Value constructor takes element 0, and toDerValue writes it back as the only element.
 */
package app.security.ext.data.crl;

import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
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

    public Revocation(Asn1Value value) throws CertException
    {
        // Anything but an ObjectId at index 0 is rejected with CertException, and any further
        // elements are ignored.
        if (!(value.get(0) instanceof ObjectId))
            throw new CertException("not a revocation: " + value);
        keyId = (ObjectId) value.get(0);
    }

    public ObjectId getKeyId()
    {
        return keyId;
    }

    public Asn1Value toDerValue()
    {
        ConstructedValue seq = new DerSequence();
        seq.add(keyId);
        return seq;
    }
}
