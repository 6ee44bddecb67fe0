/*
 * Reads and writes the subject alternative name extension value as a GeneralNames list. The static
 * block registers the class with X509Cert under its OID when the class is initialised. readFrom
 * replaces the list with a freshly decoded one and wraps decoding errors in ExtensionException,
 * while toAsn1 encodes the current list.
 */
package app.cert.ext;

import app.cache.nodes.GeneralNames;
import app.ext.ExtensionException;
import app.io.sorted.CertException;
import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;
import app.security.CertificateExtension;
import crypto.cert.X509Cert;

/** The subject alternative name extension (RFC 5280 4.2.1.6): a list of general names. */
public class SubjectAltNameExtension extends CertificateExtension
{
    public static final ObjectId OID = new ObjectId("2.5.29.17", "subjectAltName");

    static
    {
        X509Cert.register(OID, SubjectAltNameExtension.class);
    }

    private GeneralNames names = new GeneralNames();

    public ObjectId getOid()
    {
        return OID;
    }

    /** The general names (GeneralName), in certificate order. */
    public GeneralNames getNames()
    {
        return names;
    }

    public Asn1Value toAsn1() throws CertException
    {
        return names.toEncoded();
    }

    public void readFrom(Asn1Value value) throws ExtensionException
    {
        try
        {
            names = new GeneralNames(value);
        }
        catch (CertException e)
        {
            throw new ExtensionException(e.getMessage());
        }
    }
}
