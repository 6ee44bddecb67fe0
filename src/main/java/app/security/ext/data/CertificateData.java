/*
 * Models a certificate extension that lists revoked keys as an array of Revocation. toAsn1 writes
 * each revocation into a DER SEQUENCE in order. readFrom rebuilds the array with one Revocation
 * per element of the given value. The static block registers this class under its OID with
 * X509Cert when the class is initialized.
 */
package app.security.ext.data;

import app.ext.ExtensionException;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.security.CertificateExtension;
import app.security.ext.data.crl.Revocation;
import crypto.cert.X509Cert;

/**
 * The extension listing revoked keys: a SEQUENCE OF Revocation. Its identifier is not in the
 * first commit; this one is minted under the UUID arc 2.25.
 */
public class CertificateData extends CertificateExtension
{
    public static final ObjectId OID = new ObjectId("2.25.101897220859647405605357127319658222241", "revokedKeys");

    static
    {
        X509Cert.register(OID, CertificateData.class);
    }

    /**
     * Starts empty, so a default-constructed extension encodes as an empty SEQUENCE.
     */
    private Revocation[] revocations = new Revocation[0];

    public CertificateData()
    {
    }

    public CertificateData(Revocation[] revocations)
    {
        this.revocations = revocations;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter what toAsn1 encodes.
     */
    public Revocation[] listRevocations()
    {
        return revocations;
    }

    public ObjectId getOid()
    {
        return OID;
    }

    public Asn1Value toAsn1()
    {
        ConstructedValue seq = new DerSequence();
        // Each Revocation writes SEQUENCE { keyId }, so two revocations encode as SEQUENCE {
        // SEQUENCE { oid1 }, SEQUENCE { oid2 } }.
        for (int i = 0; i < revocations.length; i++)
            seq.add(revocations[i].toDerValue());
        return seq;
    }

    public void readFrom(Asn1Value value) throws ExtensionException
    {
        try
        {
            // The array is assigned before it is filled. If element i has no ObjectId first,
            // Revocation throws, which becomes an ExtensionException, and slots from i on stay
            // null.
            revocations = new Revocation[value.size()];
            for (int i = 0; i < revocations.length; i++)
                revocations[i] = new Revocation(value.get(i));
        }
        catch (CertException e)
        {
            throw new ExtensionException(e.getMessage());
        }
    }
}
