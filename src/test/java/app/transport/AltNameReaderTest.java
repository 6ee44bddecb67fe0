/*
 * Runs the JDK's keytool to make a PKCS12 store with a certificate that has an email in its
 * subject plus DNS and email alternative names. It then checks which of these names AltNameReader
 * reports, and in what order.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Arrays;

import org.junit.Test;

import crypto.cert.X509Cert;

public class AltNameReaderTest {

    @Test
    public void dnsNamesAndTheSubjectsEmailAreTheCertificatesNames() throws Exception {
        // The temporary file is deleted at once so that keytool creates a fresh store at that path
        // instead of meeting an existing empty file.
        File store = File.createTempFile("alt", ".p12");
        store.delete();
        store.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-keyalg", "RSA", "-keysize", "2048", "-alias", "a", "-validity", "2", "-storetype", "PKCS12",
            "-dname", "EMAILADDRESS=admin@example.test, CN=example.test",
            "-ext", "SAN=dns:example.test,email:other@example.test,dns:www.example.test",
            "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        assertEquals(0, p.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        X509Cert cert = new X509Cert(keys.getCertificate("a").getEncoded());
        // Expected are the two DNS names in their extension order, then the subject's email; the
        // email entry inside the alternative-name extension is not among them.
        assertEquals(Arrays.asList("example.test", "www.example.test", "admin@example.test"),
            Arrays.asList(AltNameReader.getSubjectAltNames(cert)));
    }
}
