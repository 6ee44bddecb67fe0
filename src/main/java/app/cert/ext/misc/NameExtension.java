/*
 * Keeps one host name, read from and written back as an IA5String extension value, and registers
 * the class with X509Cert under its OID on initialisation. readFrom accepts a StringValue of any
 * string tag, but toAsn1 always writes IA5String, so another string type is not written back as it
 * was read.
 */
package app.cert.ext.misc;

import app.ext.ExtensionException;
import app.io.sorted.Asn1Value;
import app.io.sorted.Asn1Tag;
import app.io.sorted.ObjectId;
import app.io.sorted.StringValue;
import app.security.CertificateExtension;
import crypto.cert.X509Cert;

/** The Netscape SSL server name extension: one host name as an IA5String. */
public class NameExtension extends CertificateExtension
{
    public static final ObjectId OID = new ObjectId("2.16.840.1.113730.1.12", "nsSslServerName");

    static
    {
        X509Cert.register(OID, NameExtension.class);
    }

    private String name;

    public ObjectId getOid()
    {
        return OID;
    }

    public String getName()
    {
        return name;
    }

    public Asn1Value toAsn1()
    {
        return new StringValue(Asn1Tag.IA5_STRING, name);
    }

    public void readFrom(Asn1Value value) throws ExtensionException
    {
        if (!(value instanceof StringValue))
            throw new ExtensionException("not a string: " + value);
        name = (String) value.getValue();
    }
}
