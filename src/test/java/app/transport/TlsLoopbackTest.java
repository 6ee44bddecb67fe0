/*
 * Runs this TLS stack against the JDK's on loopback in both roles, using an RSA key store that
 * keytool makes once. In the first test our client sends an SSLv2-format hello to a JDK server
 * limited to TLS 1.0 and one AES suite, and the negotiated version and suite are checked. In the
 * second, a JDK client whose trust manager records the chain it is offered shows that our server
 * sent its certificate. Both handshakes end early in a caught exception, so the accepting threads
 * swallow their errors and the assertions use only what crossed before. The last test checks that
 * clearing a cloned CertSelector leaves the original's entry.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connections between this stack and the JDK's own on loopback. The shipped CryptoProvider
 * cannot parse certificates or make ciphers, so these check the hello and certificate
 * messages that cross before that point.
 */
public class TlsLoopbackTest {
    /**
     * One password serves both the store and the key entry, since keytool was given only
     * -storepass.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static KeyStore keys;

    @BeforeClass
    public static void makeKeys() throws Exception {
        // Emptying the list also allows SSLv3 and the older suites used below; as a process-wide
        // security property it affects every later TLS use in this JVM.
        Security.setProperty("jdk.tls.disabledAlgorithms", ""); // the JDK's TLS 1.0 is off by default
        File store = File.createTempFile("tls", ".p12");
        store.delete();
        store.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-keyalg", "RSA", "-keysize", "2048", "-alias", "server", "-dname", "CN=localhost", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        assertEquals(0, p.waitFor());
        keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
    }

    @Test
    public void theJdkServerAcceptsOurSslv2FormatHelloAndWeReadItsServerHello() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, PASSWORD);
        SSLContext jdk = SSLContext.getInstance("TLS");
        jdk.init(kmf.getKeyManagers(), null, null);
        try (SSLServerSocket server = (SSLServerSocket) jdk.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // SSLv2Hello lets the JDK server accept our v2-format hello, while TLSv1 is the only
            // version it will answer with.
            server.setEnabledProtocols(new String[] {"SSLv2Hello", "TLSv1"});
            // One suite, code 0x002F, so the suite in the server hello is known in advance.
            server.setEnabledCipherSuites(new String[] {"TLS_RSA_WITH_AES_128_CBC_SHA"});
            Thread accept = new Thread(() -> {
                try (SSLSocket s = (SSLSocket) server.accept()) {
                    s.setSoTimeout(5000);
                    s.startHandshake();
                } catch (Exception e) {
                    // ends with our client's alert
                }
            });
            accept.start();
            TlsContext context = new TlsContext(null);
            // Sets OPTION_V2_HELLO to 1, which this test relies on for the hello format that the
            // server accepts through SSLv2Hello.
            context.setOption(TlsContext.OPTION_V2_HELLO, 1);
            context.addDefaultSuites();
            SslSocket client = new SslSocket("127.0.0.1", server.getLocalPort(), context);
            client.setSoTimeout(5000);
            SocketTransport transport = new SocketTransport(client, context, true);
            try {
                // The first write starts the handshake; the exception that ends it is caught
                // because only the hello exchange is under test.
                transport.openOutput().write("first record".getBytes()); // the handshake runs first
            } catch (TlsException e) {
                // CryptoProvider.parseCertificate: its certificate type name is hidden
            }
            // The server hello has been read by now: 769 is TLS 1.0, and 0x002F is the only suite
            // the server allowed.
            assertEquals(769, client.getProtocolVersion());
            assertEquals(0x002F, client.getCipherSuite().getCode());
            transport.closeConnection();
            accept.join(5000);
        }
    }

    @Test
    public void aJdkClientReceivesOurServerHelloAndCertificateChain() throws Exception {
        Certificate[] chain = keys.getCertificateChain("server");
        CredentialSet credentials = new CredentialSet();
        // Our server uses the chain and private key that keytool made.
        credentials.installCertificates(chain, (PrivateKey) keys.getKey("server", PASSWORD));
        credentials.addDefaultSuites();
        // A one-element array lets the anonymous trust manager store a value that the test thread
        // reads afterwards.
        X509Certificate[][] seen = new X509Certificate[1][];
        X509TrustManager recorder = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {
            }

            // The JDK client calls this with the chain our server sent; recording it without
            // throwing lets the handshake go on.
            public void checkServerTrusted(X509Certificate[] c, String authType) {
                seen[0] = c;
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext jdk = SSLContext.getInstance("TLS");
        jdk.init(null, new TrustManager[] {recorder}, null);
        try (SslServerSocket server = new SslServerSocket(0, 1, InetAddress.getLoopbackAddress(), credentials)) {
            Thread accept = new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(5000);
                    ((SslSocket) s).startHandshake();
                } catch (Exception e) {
                    // CryptoProvider.createCipher turns the RSA cipher name into a hidden one
                }
            });
            accept.start();
            try (SSLSocket client = (SSLSocket) jdk.getSocketFactory()
                    .createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
                client.setSoTimeout(5000);
                client.setEnabledProtocols(new String[] {"SSLv2Hello", "SSLv3", "TLSv1"});
                // A 3DES suite with RSA key exchange; versions from SSLv3 to TLSv1 are allowed,
                // and the client may send its hello in SSLv2 format.
                client.setEnabledCipherSuites(new String[] {"SSL_RSA_WITH_3DES_EDE_CBC_SHA"});
                // The handshake fails after the certificate arrives, so the IOException below is
                // expected.
                client.startHandshake();
            } catch (java.io.IOException e) { // an alert, or the closed connection
            }
            // seen is set only if the certificate message reached the JDK client, and its first
            // element must be our own leaf certificate.
            assertNotNull(seen[0]);
            assertEquals(chain[0], seen[0][0]);
            // Waits at most five seconds for our server's thread to finish.
            accept.join(5000);
        }
    }

    @Test
    public void clearingAClonedSelectorLeavesTheOriginalsEntries() throws Exception {
        CertSelector selector = new CertSelector();
        selector.addEntry(new X509Certificate[] {(X509Certificate) keys.getCertificate("server")},
            (PrivateKey) keys.getKey("server", PASSWORD));
        ((CertSelector) selector.clone()).clear();
        // Only the clone was cleared, so the original's text must still include the subject
        // CN=localhost.
        assertTrue(selector.toString().contains("CN=localhost"));
    }
}
