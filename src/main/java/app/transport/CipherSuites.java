/*
 * Defines immutable cipher suite descriptors and groups them into per-credential arrays, which are
 * concatenated in a fixed preference order into FULL_SET and a lookup table. Each instance fixes a
 * wire code, key exchange, bulk cipher, key length, export flag and MAC hash, and the getters
 * derive IV, MAC and expanded key lengths, JCE names and the certificate type a server needs.
 * Instances are shared, and because equals is not overridden, lists compare them by identity, so
 * forCode hands back the same objects that the arrays hold.
 */
package app.transport;

/**
 * One cipher suite of SSL 3.0 / TLS 1.0: its code, key exchange, bulk cipher and MAC,
 * and the suite sets that each kind of server credential enables.
 */
public class CipherSuites {

    // Key exchange
    static final int KX_NULL = 0;
    /**
     * Key exchange codes; HandshakeMessage.parse treats KX_RSA and KX_RSA_EXPORT as RSA (two
     * ServerKeyExchange parameters) and every other value as DH (three).
     */
    static final int KX_RSA = 1;
    static final int KX_RSA_EXPORT = 2;
    static final int KX_DH_DSS = 3;
    static final int KX_DH_RSA = 4;
    static final int KX_DHE_DSS = 5;
    static final int KX_DHE_RSA = 6;

    // Bulk ciphers
    static final int CIPHER_NULL = 0;
    /**
     * The cipher codes are ordered so that isBlockCipher can test cipher >= CIPHER_DES: DES, 3DES
     * and AES count as block ciphers, NULL and RC4 do not.
     */
    static final int CIPHER_RC4 = 1;
    static final int CIPHER_DES = 2;
    static final int CIPHER_3DES = 3;
    static final int CIPHER_AES = 4;

    private final int code;
    private final String name;
    private final int keyExchange;
    private final int cipher;
    private final int keyLength; // secret key bytes taken from the key block
    private final boolean exportable;
    private final boolean sha; // MAC hash: SHA-1, else MD5

    private CipherSuites(int code, String name, int keyExchange, int cipher, int keyLength,
                         boolean exportable, boolean sha) {
        this.code = code;
        this.name = name;
        this.keyExchange = keyExchange;
        this.cipher = cipher;
        this.keyLength = keyLength;
        this.exportable = exportable;
        this.sha = sha;
    }

    /**
     * RSA key exchange and never exportable; the export RSA suites are built with the constructor
     * and KX_RSA_EXPORT instead.
     */
    private static CipherSuites rsa(int code, String name, int cipher, int len, boolean sha) {
        return new CipherSuites(code, name, KX_RSA, cipher, len, false, sha);
    }

    /**
     * Every suite built here uses a SHA-1 MAC; only the key exchange, cipher, length and export
     * flag vary.
     */
    private static CipherSuites dh(int code, String name, int kx, int cipher, int len, boolean export) {
        return new CipherSuites(code, name, kx, cipher, len, export, true);
    }

    public static final CipherSuites NULL_WITH_NULL_NULL =
        new CipherSuites(0x0000, "NULL_WITH_NULL_NULL", KX_NULL, CIPHER_NULL, 0, false, false);

    public static final CipherSuites[] SLOT0_MAIN = {
        rsa(0x0035, "TLS_RSA_WITH_AES_256_CBC_SHA", CIPHER_AES, 32, true),
        rsa(0x002F, "TLS_RSA_WITH_AES_128_CBC_SHA", CIPHER_AES, 16, true),
        rsa(0x000A, "SSL_RSA_WITH_3DES_EDE_CBC_SHA", CIPHER_3DES, 24, true),
        rsa(0x0005, "SSL_RSA_WITH_RC4_128_SHA", CIPHER_RC4, 16, true),
        rsa(0x0004, "SSL_RSA_WITH_RC4_128_MD5", CIPHER_RC4, 16, false),
    };
    public static final CipherSuites[] SLOT0_EXTRA = {
        rsa(0x0009, "SSL_RSA_WITH_DES_CBC_SHA", CIPHER_DES, 8, true),
    };
    public static final CipherSuites[] SLOT0_ALT = {
        new CipherSuites(0x0003, "SSL_RSA_EXPORT_WITH_RC4_40_MD5", KX_RSA_EXPORT, CIPHER_RC4, 5, true, false),
        new CipherSuites(0x0008, "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA", KX_RSA_EXPORT, CIPHER_DES, 5, true, true),
    };
    public static final CipherSuites[] SLOT0_LAST = {
        rsa(0x0002, "SSL_RSA_WITH_NULL_SHA", CIPHER_NULL, 0, true),
        rsa(0x0001, "SSL_RSA_WITH_NULL_MD5", CIPHER_NULL, 0, false),
    };
    public static final CipherSuites[] SLOT1_MAIN = {
        dh(0x0039, "TLS_DHE_RSA_WITH_AES_256_CBC_SHA", KX_DHE_RSA, CIPHER_AES, 32, false),
        dh(0x0033, "TLS_DHE_RSA_WITH_AES_128_CBC_SHA", KX_DHE_RSA, CIPHER_AES, 16, false),
        dh(0x0016, "SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA", KX_DHE_RSA, CIPHER_3DES, 24, false),
    };
    public static final CipherSuites[] SLOT1_EXTRA = {
        dh(0x0015, "SSL_DHE_RSA_WITH_DES_CBC_SHA", KX_DHE_RSA, CIPHER_DES, 8, false),
        dh(0x0014, "SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", KX_DHE_RSA, CIPHER_DES, 5, true),
    };
    public static final CipherSuites[] SLOT2_MAIN = {
        dh(0x0038, "TLS_DHE_DSS_WITH_AES_256_CBC_SHA", KX_DHE_DSS, CIPHER_AES, 32, false),
        dh(0x0032, "TLS_DHE_DSS_WITH_AES_128_CBC_SHA", KX_DHE_DSS, CIPHER_AES, 16, false),
        dh(0x0013, "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA", KX_DHE_DSS, CIPHER_3DES, 24, false),
    };
    public static final CipherSuites[] SLOT2_EXTRA = {
        dh(0x0012, "SSL_DHE_DSS_WITH_DES_CBC_SHA", KX_DHE_DSS, CIPHER_DES, 8, false),
    };
    public static final CipherSuites[] SLOT2_LAST = {
        dh(0x0011, "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA", KX_DHE_DSS, CIPHER_DES, 5, true),
    };
    public static final CipherSuites[] SLOT3_MAIN = {
        dh(0x0037, "TLS_DH_RSA_WITH_AES_256_CBC_SHA", KX_DH_RSA, CIPHER_AES, 32, false),
        dh(0x0031, "TLS_DH_RSA_WITH_AES_128_CBC_SHA", KX_DH_RSA, CIPHER_AES, 16, false),
        dh(0x0010, "SSL_DH_RSA_WITH_3DES_EDE_CBC_SHA", KX_DH_RSA, CIPHER_3DES, 24, false),
    };
    public static final CipherSuites[] SLOT3_EXTRA = {
        dh(0x000F, "SSL_DH_RSA_WITH_DES_CBC_SHA", KX_DH_RSA, CIPHER_DES, 8, false),
        dh(0x000E, "SSL_DH_RSA_EXPORT_WITH_DES40_CBC_SHA", KX_DH_RSA, CIPHER_DES, 5, true),
    };
    public static final CipherSuites[] SLOT4_MAIN = {
        dh(0x0036, "TLS_DH_DSS_WITH_AES_256_CBC_SHA", KX_DH_DSS, CIPHER_AES, 32, false),
        dh(0x0030, "TLS_DH_DSS_WITH_AES_128_CBC_SHA", KX_DH_DSS, CIPHER_AES, 16, false),
        dh(0x000D, "SSL_DH_DSS_WITH_3DES_EDE_CBC_SHA", KX_DH_DSS, CIPHER_3DES, 24, false),
    };
    public static final CipherSuites[] SLOT4_EXTRA = {
        dh(0x000C, "SSL_DH_DSS_WITH_DES_CBC_SHA", KX_DH_DSS, CIPHER_DES, 8, false),
        dh(0x000B, "SSL_DH_DSS_EXPORT_WITH_DES40_CBC_SHA", KX_DH_DSS, CIPHER_DES, 5, true),
    };

    /** Every suite with encryption, strongest first; the NULL suites are added only on request. */
    public static final CipherSuites[] FULL_SET = concat(new CipherSuites[][] {
        SLOT0_MAIN, SLOT1_MAIN, SLOT2_MAIN, SLOT3_MAIN, SLOT4_MAIN, SLOT0_EXTRA, SLOT1_EXTRA,
        SLOT2_EXTRA, SLOT3_EXTRA, SLOT4_EXTRA, SLOT0_ALT, SLOT2_LAST});

    /**
     * Adds the two NULL-cipher RSA suites to FULL_SET for forCode; NULL_WITH_NULL_NULL is in
     * neither, which is why forCode treats code 0 apart. Static initializers run in textual order,
     * so FULL_SET and ALL must stay below the arrays they join, or concat would read null.
     */
    private static final CipherSuites[] ALL = concat(new CipherSuites[][] {FULL_SET, SLOT0_LAST});

    private static CipherSuites[] concat(CipherSuites[][] sets) {
        java.util.Vector v = new java.util.Vector();
        // Flattens the groups in the given order and keeps duplicates, so the order of the result
        // is the preference order.
        for (int i = 0; i < sets.length; i++) {
            for (int j = 0; j < sets[i].length; j++) {
                v.addElement(sets[i][j]);
            }
        }
        CipherSuites[] all = new CipherSuites[v.size()];
        v.copyInto(all);
        return all;
    }

    /** The suite with this code, or null. */
    static CipherSuites forCode(int code) {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].code == code) {
                return ALL[i];
            }
        }
        return code == 0 ? NULL_WITH_NULL_NULL : null;
    }

    public int getCode() { return code; }

    public String getName() { return name; }

    int getKeyExchange() { return keyExchange; }

    int getCipher() { return cipher; }

    int getKeyLength() { return keyLength; }

    boolean isExportable() { return exportable; }

    /** Key bytes the cipher uses after export expansion. */
    int getExpandedKeyLength() {
        // Export suites hold only keyLength secret bytes (5 for the 40-bit suites), which are
        // expanded to the full cipher key: 16 bytes for RC4 and 8 for DES. So 0x0003 gives 16 and
        // 0x0008 gives 8, while a non-export suite such as 0x002F returns its 16 unchanged.
        if (!exportable) {
            return keyLength;
        }
        return cipher == CIPHER_RC4 ? 16 : 8;
    }

    boolean isBlockCipher() { return cipher >= CIPHER_DES; }

    int getIvLength() {
        // AES uses a 16-byte IV, DES and 3DES an 8-byte one, and stream or null ciphers none; for
        // example 0x000A gives 8.
        return cipher == CIPHER_AES ? 16 : (isBlockCipher() ? 8 : 0);
    }

    /**
     * Code 0 gives 0; otherwise SHA-1 gives 20 bytes and MD5 16, so SSL_RSA_WITH_NULL_SHA still
     * has a 20-byte MAC.
     */
    int getMacLength() { return code == 0 ? 0 : (sha ? 20 : 16); }

    /** The digest behind the record MAC. */
    String getDigestName() { return sha ? "SHA-1" : "MD5"; }

    /** The JCE transformation of the bulk cipher, or null for none. */
    String getCipherName() {
        switch (cipher) {
            case CIPHER_RC4: return "RC4";
            case CIPHER_DES: return "DES/CBC/NoPadding";
            case CIPHER_3DES: return "DESede/CBC/NoPadding";
            case CIPHER_AES: return "AES/CBC/NoPadding";
            default: return null;
        }
    }

    /** The key algorithm of the bulk cipher. */
    String getKeyAlgorithm() {
        // Strips mode and padding from the transformation, so "DESede/CBC/NoPadding" becomes
        // "DESede" while "RC4" passes through; getCipherName is null for CIPHER_NULL, so callers
        // need a suite that encrypts.
        String name = getCipherName();
        return name.indexOf('/') < 0 ? name : name.substring(0, name.indexOf('/'));
    }

    /** The certificate type (1 RSA, 2 DSS, 3 RSA fixed DH, 4 DSS fixed DH) the server must hold. */
    int getCertificateType() {
        // Ephemeral DSS needs a DSS certificate and the fixed-DH kinds their DH certificates;
        // everything else, including KX_DHE_RSA, KX_RSA_EXPORT and KX_NULL, falls to type 1 (RSA).
        switch (keyExchange) {
            case KX_DHE_DSS: return 2;
            case KX_DH_RSA: return 3;
            case KX_DH_DSS: return 4;
            default: return 1;
        }
    }

    boolean isEphemeralDh() { return keyExchange == KX_DHE_DSS || keyExchange == KX_DHE_RSA; }

    boolean isFixedDh() { return keyExchange == KX_DH_DSS || keyExchange == KX_DH_RSA; }

    public String toString() { return name; }
}
