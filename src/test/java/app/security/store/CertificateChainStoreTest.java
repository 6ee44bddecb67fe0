/*
 * Makes a root CA certificate and a leaf that the CA signs. It then walks a CertificateChainStore
 * through adding both under one owner and checking the issuer relation in each direction. Finally
 * it removes them one at a time until removeChain finds nothing left.
 */
package app.security.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import crypto.cert.TestCertificates;
import crypto.cert.X509Cert;
import java.security.KeyPair;
import java.security.Principal;
import javax.security.auth.x500.X500Principal;
import org.junit.Test;

public class CertificateChainStoreTest
{
    @Test
    public void addsRemovesAndFindsTheIssuer() throws Exception
    {
        KeyPair caKeys = TestCertificates.keys(), leafKeys = TestCertificates.keys();
        X509Cert ca = TestCertificates.make("CN=Root CA", "CN=Root CA", caKeys, caKeys.getPrivate(), null, null);
        X509Cert leaf = TestCertificates.make("CN=Leaf", "CN=Root CA", leafKeys, caKeys.getPrivate(), null, null);
        // verify throws on a bad signature, so this confirms the leaf really was signed with the
        // CA key before the store is exercised.
        leaf.verify(caKeys.getPublic());

        CertificateChainStore store = new CertificateChainStore();
        Principal owner = new X500Principal("CN=Leaf");
        assertTrue(store.addCertificate(owner, leaf));
        assertTrue(store.addCertificate(owner, ca));
        // Adding the same certificate a second time returns false.
        assertFalse(store.addCertificate(owner, ca));
        assertTrue(store.containsIssuedBy(owner, leaf, ca));
        // The relation is directional: the leaf did not issue the CA.
        assertFalse(store.containsIssuedBy(owner, ca, leaf));

        assertTrue(store.removeCertificate(owner, ca));
        assertFalse(store.containsIssuedBy(owner, leaf, ca));
        assertTrue(store.removeCertificate(owner, leaf));
        // With both certificates already removed, removeChain returns false for this owner.
        assertFalse(store.removeChain(owner));
    }
}
