/*
 * Builds a self-signed certificate whose extension carries a list of attributes. It then checks
 * that PkiCertificate keeps only attributes whose type is in the static trusted list and only
 * revocations whose key id is in the static revoked list. It also checks that a certificate with
 * no trusted attribute is refused. Both lists are set before the first certificate is parsed,
 * because every expectation below depends on them.
 */
package app.security.certs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.cache.nodes.Attribute;
import app.cache.nodes.TaggedValue;
import app.io.sorted.ObjectId;
import app.io.sorted.OctetString;
import app.security.ext.EntryData;
import app.security.ext.data.CertificateData;
import app.security.ext.data.crl.Revocation;
import crypto.cert.TestCertificates;
import java.security.KeyPair;
import org.junit.Test;

public class PkiCertificateTest
{
    /**
     * TRUSTED is the only type in the trusted list and REVOKED the only one in the revoked list;
     * OTHER is in neither, so both filters must drop it.
     */
    private static final ObjectId TRUSTED = new ObjectId("1.3.6.1.4.1.55555.1");
    private static final ObjectId OTHER = new ObjectId("1.3.6.1.4.1.55555.2");
    private static final ObjectId REVOKED = new ObjectId("1.3.6.1.4.1.55555.9");

    @Test
    public void keepsOnlyTrustedEntriesAndRevokedKeys() throws Exception
    {
        PkiCertificate.setTrustedKeys(new ObjectId[] { TRUSTED });
        PkiCertificate.setRevokedKeys(new ObjectId[] { REVOKED });
        KeyPair keys = TestCertificates.keys();
        // OTHER comes first, so a single surviving TRUSTED entry shows real filtering rather than
        // simply taking the first element.
        EntryData data = new EntryData(new Attribute[] { attribute(OTHER), attribute(TRUSTED) });
        // Subject and issuer names match and the same key pair signs, so the certificate is
        // self-signed; the attributes travel as the extension under EntryData.OID.
        byte[] der = TestCertificates.make("CN=Holder", "CN=Holder", keys, keys.getPrivate(), EntryData.OID, data.toAsn1()).getEncoded();

        PkiCertificate cert = new PkiCertificate(der);
        assertEquals(1, cert.getEntries().length);
        assertEquals(TRUSTED, cert.getEntries()[0].getType());
        // No revocation data was put into the certificate, so the result is null rather than an
        // empty array.
        assertNull(cert.getRevocations());

        // Of the two revocations only REVOKED is in the revoked list, so exactly one remains.
        cert.setRevocations(new CertificateData(new Revocation[] { new Revocation(OTHER), new Revocation(REVOKED) }));
        assertEquals(1, cert.getRevocations().length);
        assertEquals(REVOKED, cert.getRevocations()[0].getKeyId());
        // Removing the entry under CertificateData.OID takes the revocations away again, back to
        // null.
        cert.removeEntry(CertificateData.OID);
        assertNull(cert.getRevocations());

        // Built the same way, but the only attribute is OTHER, so nothing is trusted and the
        // constructor must throw.
        byte[] untrusted = TestCertificates.make("CN=Other", "CN=Other", keys, keys.getPrivate(), EntryData.OID,
                new EntryData(new Attribute[] { attribute(OTHER) }).toAsn1()).getEncoded();
        try
        {
            new PkiCertificate(untrusted);
            fail("a certificate with no trusted entry is refused");
        }
        catch (PkiCertificateException expected)
        {
        }
    }

    /**
     * Wraps one octet string of a single byte as the attribute's value; the test compares only
     * types, so the byte is arbitrary.
     */
    private static Attribute attribute(ObjectId type)
    {
        return new Attribute(type, new TaggedValue[] { new TaggedValue(new OctetString(new byte[] { 7 })) });
    }
}
