package app.transport;

import java.math.BigInteger;
import java.security.cert.X509Certificate;

/** A TLS session that a later connection to the same peer may resume. */
public class CacheEntry {
    private final byte[] sessionId;
    private final byte[] masterSecret;
    private final CipherSuites suite;
    private final int version;
    private final X509Certificate[] peerCertificates;
    private final long time;
    private boolean usable = true;

    CacheEntry(byte[] sessionId, byte[] masterSecret, CipherSuites suite, int version,
               X509Certificate[] peerCertificates) {
        this.sessionId = sessionId;
        this.masterSecret = masterSecret;
        this.suite = suite;
        this.version = version;
        this.peerCertificates = peerCertificates;
        this.time = System.currentTimeMillis();
    }

    /** The session id as a hex text: the value the cache matches by. */
    static Object idValue(byte[] id) {
        return new BigInteger(1, id).toString(16) + "/" + id.length;
    }

    public boolean isUsable() { return usable; }

    public Object getValue() { return idValue(sessionId); }

    public long getTime() { return time; }

    /** Marks the session as no longer resumable. */
    public void release() { usable = false; }

    byte[] getSessionId() { return sessionId; }

    byte[] getMasterSecret() { return masterSecret; }

    public CipherSuites getSuite() { return suite; }

    int getVersion() { return version; }

    public X509Certificate[] getPeerCertificates() { return peerCertificates; }
}
