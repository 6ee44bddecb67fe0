package app.security.ext.data;

import app.io.sorted.Asn1Value;
import app.io.sorted.ObjectId;
import app.security.CertificateExtension;
import crypto.cert.X509Cert;

/**
 * A further extension of the certificate, kept as it is. Its identifier is not in the first
 * commit; this one is minted under the UUID arc 2.25.
 */
public class OtherData extends CertificateExtension
{
    public static final ObjectId OID = new ObjectId("2.25.196838842014708567039299585355439118298", "otherData");

    static
    {
        X509Cert.register(OID, OtherData.class);
    }

    private Asn1Value value;

    public ObjectId getOid()
    {
        return OID;
    }

    public Asn1Value toAsn1()
    {
        return value;
    }

    public void readFrom(Asn1Value value)
    {
        this.value = value;
    }
}
