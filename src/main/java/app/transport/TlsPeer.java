/*
 * Holds the address, certificate chain and cipher suite of a connection's other end. The
 * package-private constructor sets them once, and the getters read them.
 */
package app.transport;

import java.security.cert.X509Certificate;

/** What a ConnectionFilter sees of the other end of a connection. */
public class TlsPeer {
    private final Object address;
    private final X509Certificate[] certificates;
    private final CipherSuites suite;

    TlsPeer(Object address, X509Certificate[] certificates, CipherSuites suite) {
        this.address = address;
        this.certificates = certificates;
        this.suite = suite;
    }

    public Object getAddress() { return address; }

    /**
     * Returns the stored array itself rather than a copy, so any change a caller makes is seen by
     * later callers.
     */
    public X509Certificate[] getCertificates() { return certificates; }

    public CipherSuites getSuite() { return suite; }
}
