/*
 * Models the subjectDirectoryAttributes certificate extension as an array of Attribute. toAsn1
 * writes each attribute into a DER SEQUENCE in array order. readFrom replaces the array with one
 * Attribute per element of the given value. The static block registers this class under its OID
 * with X509Cert when the class is initialized.
 */
package app.security.ext;

import app.cache.nodes.Attribute;
import app.ext.ExtensionException;
import app.io.sorted.ConstructedValue;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.DerSequence;
import app.io.sorted.ObjectId;
import app.security.CertificateExtension;
import crypto.cert.X509Cert;

/** The subject directory attributes extension: a SEQUENCE OF Attribute. */
public class EntryData extends CertificateExtension
{
    public static final ObjectId OID = new ObjectId("2.5.29.9", "subjectDirectoryAttributes");

    static
    {
        X509Cert.register(OID, EntryData.class);
    }

    /**
     * Starts empty, so a default-constructed extension encodes as an empty SEQUENCE.
     */
    private Attribute[] attributes = new Attribute[0];

    public EntryData()
    {
    }

    public EntryData(Attribute[] attributes)
    {
        this.attributes = attributes;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter what toAsn1 encodes.
     */
    public Attribute[] getAttributes()
    {
        return attributes;
    }

    public ObjectId getOid()
    {
        return OID;
    }

    public Asn1Value toAsn1()
    {
        ConstructedValue seq = new DerSequence();
        for (int i = 0; i < attributes.length; i++)
            seq.add(attributes[i].toDerValue());
        return seq;
    }

    public void readFrom(Asn1Value value) throws ExtensionException
    {
        try
        {
            // The new array is assigned before it is filled. If an element fails, the
            // CertException becomes an ExtensionException and the remaining slots stay null.
            attributes = new Attribute[value.size()];
            for (int i = 0; i < attributes.length; i++)
                attributes[i] = new Attribute(value.get(i));
        }
        catch (CertException e)
        {
            throw new ExtensionException(e.getMessage());
        }
    }
}
