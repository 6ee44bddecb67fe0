/*
 * Exercises the certificate and key file helpers in one pass, using keys and certificates made at
 * the start by TestCertificates. It orders a chain from leaf to root and writes a private key with
 * its chain as DER through KeyBundle, then reads it back. It password-encrypts that bundle and
 * reparses it. It reads two concatenated DER certificates through the certificate factory and
 * round-trips bytes through PemCodec.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cache.nodes.ProviderSpec;
import app.io.sorted.ObjectId;
import crypto.cert.CertificateFactoryImpl;
import crypto.cert.TestCertificates;
import crypto.cert.X509Cert;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Collection;
import org.junit.Test;

public class CertificateFilesTest
{
    @Test
    public void chainIsOrderedAndBundleAndFactoryReadDer() throws Exception
    {
        // The CA key signs both its own certificate and the leaf, so the leaf's issuer matches the
        // CA's subject and the two link into a chain.
        KeyPair caKeys = TestCertificates.keys(), leafKeys = TestCertificates.keys();
        X509Cert ca = TestCertificates.make("CN=Root CA", "CN=Root CA", caKeys, caKeys.getPrivate(), null, null);
        X509Cert leaf = TestCertificates.make("CN=Leaf", "CN=Root CA", leafKeys, caKeys.getPrivate(), null, null);

        // The input is given root first, and the result must come back leaf first.
        X509Cert[] ordered = PemCodec.orderChain(new X509Cert[] { ca, leaf }, false);
        assertSame(leaf, ordered[0]);
        assertSame(ca, ordered[1]);
        // A leaf paired with an unrelated self-signed certificate forms no chain, and orderChain
        // reports that as null.
        assertNull(PemCodec.orderChain(new X509Cert[] { leaf, TestCertificates.make("CN=Alone", "CN=Alone", leafKeys, leafKeys.getPrivate(), null, null) }, false));

        // a key and its chain written in DER and read back
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new KeyBundle(leafKeys.getPrivate(), new X509Cert[] { leaf, ca }).write(out, 1);
        KeyBundle back = new KeyBundle(out.toByteArray());
        assertArrayEquals(leafKeys.getPrivate().getEncoded(), back.getPrivateKey().getEncoded());
        assertEquals(2, back.getCertificateChain().length);
        assertEquals(ca, back.getCertificateChain()[1]);

        // encrypted with a password-based cipher named by its identifier (PBEWithSHA1AndDESede)
        char[] password = "secret".toCharArray();
        back.encrypt(password, new ProviderSpec(new ObjectId("1.2.840.113549.1.12.1.3")), new SecureRandom());
        out.reset();
        // The bundle is written and parsed again, so the encrypted flag and decryption are checked
        // on the serialized form rather than on the object in memory.
        back.write(out, 1);
        KeyBundle sealed = new KeyBundle(out.toByteArray());
        assertTrue(sealed.isEncrypted());
        // Decrypting with the same password must restore the exact encoded key bytes.
        assertArrayEquals(leafKeys.getPrivate().getEncoded(), sealed.decrypt(password).getEncoded());

        ByteArrayOutputStream both = new ByteArrayOutputStream();
        leaf.write(both);
        ca.write(both);
        // Both certificates sit back to back in one stream, and the factory must split them into
        // exactly two entries.
        Collection read = new CertificateFactoryImpl().engineGenerateCertificates(new ByteArrayInputStream(both.toByteArray()));
        assertEquals(2, read.size());
        assertEquals(true, read.contains(leaf) && read.contains(ca));

        // Three hundred zero bytes ending in a 5 check that the encode and unwrap pair keeps the
        // full length and the last byte.
        byte[] data = new byte[300];
        data[299] = 5;
        assertArrayEquals(data, PemCodec.unwrapBytes(PemCodec.encodeToBytes(data)));
    }
}
