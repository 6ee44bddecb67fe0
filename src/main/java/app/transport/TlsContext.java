/*
 * Holds the settings that every connection made from it reads: the random source, cipher suite
 * list, session cache, connection filter, debug stream, empty-record and SSLv2-hello switches, and
 * the allowed version range. Engines read these through getters. The random source and the cache
 * are created lazily on first use. findMatchingEntries is the hook that client authentication
 * calls for certificate chains, and here it finds none.
 */
package app.transport;

import java.io.PrintStream;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * The settings that connections share: random source, cipher suites, protocol versions,
 * session cache, connection filter and debug output.
 */
public class TlsContext {

    /** setOption: 1 sends an empty record before application data (CBC countermeasure). */
    public static final int OPTION_EMPTY_RECORDS = 1;
    /** setOption: 2 makes a client send its hello in the SSLv2 format. */
    public static final int OPTION_V2_HELLO = 2;
    /** setOption: 3 sets the highest protocol version (768 SSL 3.0, 769 TLS 1.0). */
    public static final int OPTION_MAX_VERSION = 3;
    /** setOption: 4 sets the lowest protocol version. */
    public static final int OPTION_MIN_VERSION = 4;

    /**
     * Stays null until getRandom creates one from CryptoProvider.
     */
    private SecureRandom random;
    private CipherSuiteList suiteList;
    private AbstractCache cache;
    private ConnectionFilter filter;
    private PrintStream debug;
    private boolean emptyRecords;
    private boolean v2Hello;
    /**
     * With 769 as the highest and 768 as the lowest, both versions are allowed by default.
     */
    private int maxVersion = 769;
    private int minVersion = 768;

    public TlsContext(SecureRandom random) {
        this.random = random;
        this.suiteList = new CipherSuiteList();
    }

    /** For copies: copyFrom fills the fields. */
    TlsContext(int dummy) {
    }

    /**
     * The suite list is duplicated so the copy can change its suites on its own, while the random
     * source, cache, filter and debug stream are shared objects.
     */
    void copyFrom(TlsContext other) {
        random = other.random;
        suiteList = new CipherSuiteList(other.suiteList);
        cache = other.cache;
        filter = other.filter;
        debug = other.debug;
        emptyRecords = other.emptyRecords;
        v2Hello = other.v2Hello;
        maxVersion = other.maxVersion;
        minVersion = other.minVersion;
    }

    public CipherSuiteList getSuiteList() {
        return suiteList;
    }

    public void addDefaultSuites() {
        // Adds the full set; a client with an empty list also offers the full set.
        suiteList.add(CipherSuites.FULL_SET);
    }

    public void setOption(int type, int value) {
        switch (type) {
            case OPTION_EMPTY_RECORDS:
                emptyRecords = value != 0;
                break;
            case OPTION_V2_HELLO:
                v2Hello = value != 0;
                break;
            case OPTION_MAX_VERSION:
            case OPTION_MIN_VERSION:
                // Both version options accept only 768 and 769, and each is set on its own.
                if (value != 768 && value != 769) {
                    throw new IllegalArgumentException("version " + value);
                }
                if (type == OPTION_MAX_VERSION) {
                    maxVersion = value;
                } else {
                    minVersion = value;
                }
                break;
            default:
                throw new IllegalArgumentException("option " + type);
        }
    }

    public static X509Certificate[] toX509Chain(Certificate[] certs) throws CertificateException {
        // Stops with an exception at the first certificate that is not X.509.
        X509Certificate[] chain = new X509Certificate[certs.length];
        for (int i = 0; i < certs.length; i++) {
            if (!(certs[i] instanceof X509Certificate)) {
                throw new CertificateException("not an X.509 certificate: " + certs[i].getType());
            }
            chain[i] = (X509Certificate) certs[i];
        }
        return chain;
    }

    /** The client certificate types a server may ask for: 1 to 4. */
    public static boolean isSupportedGroup(int type) {
        return type >= 1 && type <= 4;
    }

    public SecureRandom getRandom() {
        // Created lazily, so a context built with a null random source still works.
        if (random == null) {
            random = CryptoProvider.getInstance().createRandom();
        }
        return random;
    }

    public boolean isEmptyRecordEnabled() {
        return emptyRecords;
    }

    boolean isV2Hello() {
        return v2Hello;
    }

    int getMaxVersion() {
        return maxVersion;
    }

    int getMinVersion() {
        return minVersion;
    }

    /** The session cache, made when first asked for. */
    public synchronized AbstractCache getCache() {
        // Synchronized so that concurrent first handshakes share one ConnectionCache.
        if (cache == null) {
            cache = new ConnectionCache();
        }
        return cache;
    }

    public void setCache(AbstractCache cache) {
        this.cache = cache;
    }

    public ConnectionFilter getFilter() {
        return filter;
    }

    public void setFilter(ConnectionFilter filter) {
        this.filter = filter;
    }

    public PrintStream getDebugStream() {
        return debug;
    }

    public void setDebugStream(PrintStream debug) {
        this.debug = debug;
    }

    /** Client credentials that suit a server's request; none here. */
    protected CertChain[] findMatchingEntries(Principal[] issuers, byte[] certTypes, PublicKey key) {
        // Subclasses override this; the engine passes the server key only for fixed-DH suites.
        return new CertChain[0];
    }

    protected CertChain[] findMatchingEntries(Principal[] issuers, byte[] certTypes) {
        // Forwards the call with no key.
        return findMatchingEntries(issuers, certTypes, null);
    }

    public String toString() {
        return "versions " + minVersion + "-" + maxVersion + ", suites " + suiteList
            + (emptyRecords ? ", empty records" : "") + (v2Hello ? ", SSLv2 hello" : "") + "\n";
    }
}
