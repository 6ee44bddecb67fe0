/*
 * Holds one handshake message as a set of fields: encode turns those fields into the wire form
 * (type byte, 24-bit length, body), and parse turns a received body back into them. Which fields
 * are filled depends on type. Callers pass the negotiated key exchange and protocol version,
 * because the ServerKeyExchange and ClientKeyExchange layouts cannot be told from the bytes alone.
 * encodeV2 and parseV2 handle the SSLv2-format ClientHello, and parseV2 keeps the raw bytes for
 * the handshake hash. Parse errors surface as TlsException carrying a fatal alert.
 */
package app.transport;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/** One handshake message of SSL 3.0 / TLS 1.0, with its encoding and parsing. */
final class HandshakeMessage {
    static final int CHANGE_CIPHER_SPEC = -1; // not a handshake message: the record of type 20
    static final int HELLO_REQUEST = 0;
    static final int CLIENT_HELLO = 1;
    static final int SERVER_HELLO = 2;
    static final int CERTIFICATE = 11;
    static final int SERVER_KEY_EXCHANGE = 12;
    static final int CERTIFICATE_REQUEST = 13;
    static final int SERVER_HELLO_DONE = 14;
    static final int CERTIFICATE_VERIFY = 15;
    static final int CLIENT_KEY_EXCHANGE = 16;
    static final int FINISHED = 20;

    final int type;
    int version;
    byte[] random;
    byte[] sessionId = new byte[0];
    int[] suites;
    byte[] compressions;
    int suite;
    int compression;
    byte[][] certificates;
    BigInteger[] params;      // ServerKeyExchange: RSA modulus and exponent, or DH p, g and Ys
    byte[] signature;         // ServerKeyExchange (null when anonymous) and CertificateVerify
    byte[] certTypes;
    byte[][] authorities;     // DER-encoded distinguished names
    byte[] data;              // ClientKeyExchange exchange keys, Finished verify data
    byte[] raw;               // the message as received, for the handshake hashes
    boolean v2;               // a ClientHello in the SSLv2 format

    HandshakeMessage(int type) {
        this.type = type;
    }

    // ---- encoding

    private static void u8(ByteArrayOutputStream o, int v) { o.write(v); }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so this writes big-endian:
     * 0x0301 becomes 03 01.
     */
    private static void u16(ByteArrayOutputStream o, int v) { o.write(v >> 8); o.write(v); }

    private static void u24(ByteArrayOutputStream o, int v) { o.write(v >> 16); u16(o, v); }

    private static void bytes(ByteArrayOutputStream o, byte[] b) { o.write(b, 0, b.length); }

    /**
     * Length-prefixed vectors: one, two or three length bytes, then the data; the prefix keeps
     * only that many low bytes of the length.
     */
    private static void vec8(ByteArrayOutputStream o, byte[] b) { u8(o, b.length); bytes(o, b); }

    private static void vec16(ByteArrayOutputStream o, byte[] b) { u16(o, b.length); bytes(o, b); }

    private static void vec24(ByteArrayOutputStream o, byte[] b) { u24(o, b.length); bytes(o, b); }

    /** An unsigned big-endian integer without a leading zero byte. */
    static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        // toByteArray is two's complement and adds a zero byte when the top bit is set, while the
        // protocol wants the bare magnitude. For example 255 gives {00, FF}, trimmed to {FF}; zero
        // stays {00} because a one-byte array is kept.
        if (b[0] == 0 && b.length > 1) {
            byte[] t = new byte[b.length - 1];
            System.arraycopy(b, 1, t, 0, t.length);
            return t;
        }
        return b;
    }

    /** The bytes of the parameters that a ServerKeyExchange signature covers. */
    byte[] encodeParams() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Each value is written as a 16-bit length plus its magnitude, in field order, which is
        // exactly the part of the ServerKeyExchange body written before the signature.
        for (int i = 0; i < params.length; i++) {
            vec16(o, unsigned(params[i]));
        }
        return o.toByteArray();
    }

    /**
     * The message with its 4-byte header. The protocol version decides whether an RSA
     * ClientKeyExchange carries a length (TLS) or not (SSL 3.0); rsa tells which kind it is.
     */
    byte[] encode(int protocolVersion, boolean rsa) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        switch (type) {
            case CLIENT_HELLO:
                u16(o, version);
                bytes(o, random);
                vec8(o, sessionId);
                // The length prefix of the suite list counts bytes, two per suite, so three suites
                // give 6.
                u16(o, 2 * suites.length);
                for (int i = 0; i < suites.length; i++) {
                    u16(o, suites[i]);
                }
                vec8(o, compressions);
                break;
            case SERVER_HELLO:
                u16(o, version);
                bytes(o, random);
                vec8(o, sessionId);
                u16(o, suite);
                u8(o, compression);
                break;
            // Each certificate is a 24-bit vector, and the whole list is wrapped in another 24-bit
            // vector.
            case CERTIFICATE: {
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                for (int i = 0; i < certificates.length; i++) {
                    vec24(list, certificates[i]);
                }
                vec24(o, list.toByteArray());
                break;
            }
            case SERVER_KEY_EXCHANGE:
                bytes(o, encodeParams());
                if (signature != null) {
                    vec16(o, signature);
                }
                break;
            case CERTIFICATE_REQUEST: {
                vec8(o, certTypes);
                ByteArrayOutputStream names = new ByteArrayOutputStream();
                for (int i = 0; i < authorities.length; i++) {
                    vec16(names, authorities[i]);
                }
                vec16(o, names.toByteArray());
                break;
            }
            case CLIENT_KEY_EXCHANGE:
                // 769 is TLS 1.0 (0x0301). Below it, as in SSL 3.0, the RSA-encrypted secret is
                // sent bare, while TLS and every DH exchange prefix it with a 16-bit length; parse
                // mirrors this test.
                if (rsa && protocolVersion < 769) {
                    bytes(o, data);
                } else {
                    vec16(o, data);
                }
                break;
            case CERTIFICATE_VERIFY:
                vec16(o, signature);
                break;
            case FINISHED:
                bytes(o, data);
                break;
            default: // HelloRequest, ServerHelloDone: empty
        }
        // The body is built first so that its length is known for the 24-bit header.
        byte[] body = o.toByteArray();
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        u8(m, type);
        vec24(m, body);
        return m.toByteArray();
    }

    /** A ClientHello in the SSLv2 format, from msg_type on (the record adds its 2-byte header). */
    byte[] encodeV2() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        u8(o, CLIENT_HELLO);
        u16(o, version);
        // SSLv2 cipher specs take 3 bytes each, written as a zero byte plus the 16-bit suite code,
        // so two suites give a length of 6; the challenge length is the length of random.
        u16(o, 3 * suites.length);
        u16(o, sessionId.length);
        u16(o, random.length);
        for (int i = 0; i < suites.length; i++) {
            u8(o, 0);
            u16(o, suites[i]);
        }
        bytes(o, sessionId);
        bytes(o, random);
        return o.toByteArray();
    }

    // ---- parsing

    private static final class Cursor {
        final byte[] b;
        int p;
        final int end;

        Cursor(byte[] b, int p, int end) { this.b = b; this.p = p; this.end = end; }

        int u8() throws TlsException { need(1); return b[p++] & 0xff; }

        /**
         * Java evaluates the left operand first, so the first byte read becomes the high byte.
         */
        int u16() throws TlsException { return (u8() << 8) | u8(); }

        int u24() throws TlsException { return (u8() << 16) | u16(); }

        byte[] take(int n) throws TlsException {
            need(n);
            byte[] r = new byte[n];
            System.arraycopy(b, p, r, 0, n);
            p += n;
            return r;
        }

        void need(int n) throws TlsException {
            // Rejects negative counts as well as reads past end, so a length field larger than the
            // remaining body raises a decode error rather than an index exception.
            if (n < 0 || p + n > end) {
                throw decodeError("message too short");
            }
        }

        boolean more() { return p < end; }

        /**
         * A bounded view over the next n bytes; the parent skips past them, so parsing a nested
         * list cannot overrun its own length prefix.
         */
        Cursor sub(int n) throws TlsException {
            need(n);
            Cursor s = new Cursor(b, p, p + n);
            p += n;
            return s;
        }
    }

    static TlsException decodeError(String text) {
        return new TlsException(text, new AlertDescription(0, AlertDescription.FATAL, AlertDescription.DECODE_ERROR));
    }

    /**
     * Parses a message body. keyExchange (a CipherSuites KX_ value) tells the shape of
     * ServerKeyExchange and ClientKeyExchange; signed tells whether a ServerKeyExchange has
     * a signature.
     */
    static HandshakeMessage parse(int type, byte[] body, int protocolVersion, int keyExchange, boolean signed)
            throws TlsException {
        HandshakeMessage m = new HandshakeMessage(type);
        Cursor c = new Cursor(body, 0, body.length);
        boolean rsa = keyExchange == CipherSuites.KX_RSA || keyExchange == CipherSuites.KX_RSA_EXPORT;
        switch (type) {
            case CLIENT_HELLO: {
                m.version = c.u16();
                m.random = c.take(32);
                m.sessionId = c.take(c.u8());
                int n = c.u16();
                // Each suite takes two bytes, so an odd byte count cannot be a list.
                if (n % 2 != 0) {
                    throw decodeError("odd cipher suite list");
                }
                m.suites = new int[n / 2];
                for (int i = 0; i < m.suites.length; i++) {
                    m.suites[i] = c.u16();
                }
                m.compressions = c.take(c.u8());
                break; // extensions that follow are ignored
            }
            case SERVER_HELLO:
                m.version = c.u16();
                m.random = c.take(32);
                m.sessionId = c.take(c.u8());
                m.suite = c.u16();
                m.compression = c.u8();
                break;
            case CERTIFICATE: {
                Cursor list = c.sub(c.u24());
                java.util.Vector certs = new java.util.Vector();
                while (list.more()) {
                    certs.addElement(list.take(list.u24()));
                }
                m.certificates = new byte[certs.size()][];
                certs.copyInto(m.certificates);
                break;
            }
            case SERVER_KEY_EXCHANGE: {
                // RSA sends modulus and exponent; DH sends p, g and Ys.
                int count = rsa ? 2 : 3;
                m.params = new BigInteger[count];
                for (int i = 0; i < count; i++) {
                    m.params[i] = new BigInteger(1, c.take(c.u16()));
                }
                // When signed is false no signature is read, so any trailing signature bytes fail
                // the extra-bytes check below.
                if (signed) {
                    m.signature = c.take(c.u16());
                }
                break;
            }
            case CERTIFICATE_REQUEST: {
                m.certTypes = c.take(c.u8());
                Cursor names = c.sub(c.u16());
                java.util.Vector v = new java.util.Vector();
                while (names.more()) {
                    v.addElement(names.take(names.u16()));
                }
                m.authorities = new byte[v.size()][];
                v.copyInto(m.authorities);
                break;
            }
            case CLIENT_KEY_EXCHANGE:
                // SSL 3.0 RSA takes the whole body. Otherwise a 16-bit vector is read, and an
                // empty body yields empty data instead of a decode error.
                if (rsa && protocolVersion < 769) {
                    m.data = c.take(body.length);
                } else {
                    m.data = body.length == 0 ? new byte[0] : c.take(c.u16());
                }
                break;
            case CERTIFICATE_VERIFY:
                m.signature = c.take(c.u16());
                break;
            case FINISHED:
                m.data = c.take(body.length);
                break;
            case HELLO_REQUEST:
            case SERVER_HELLO_DONE:
                break;
            default:
                throw new TlsException("unexpected handshake message " + type,
                    new AlertDescription(0, AlertDescription.FATAL, AlertDescription.UNEXPECTED_MESSAGE));
        }
        // Hellos may carry trailing extensions, which are skipped; every other type must consume
        // its whole body.
        if (c.more() && type != CLIENT_HELLO && type != SERVER_HELLO) {
            throw decodeError("extra bytes in handshake message " + type);
        }
        return m;
    }

    /** Parses an SSLv2-format ClientHello, given from msg_type on. */
    static HandshakeMessage parseV2(byte[] msg) throws TlsException {
        Cursor c = new Cursor(msg, 0, msg.length);
        if (c.u8() != CLIENT_HELLO) {
            throw decodeError("not an SSLv2 client hello");
        }
        HandshakeMessage m = new HandshakeMessage(CLIENT_HELLO);
        m.v2 = true;
        m.version = c.u16();
        int specLength = c.u16();
        int idLength = c.u16();
        int challengeLength = c.u16();
        // The spec bytes must split into 3-byte entries and the challenge must be 16 to 32 bytes,
        // which also bounds the copy into random below.
        if (specLength % 3 != 0 || challengeLength < 16 || challengeLength > 32) {
            throw decodeError("bad SSLv2 client hello");
        }
        java.util.Vector codes = new java.util.Vector();
        for (int i = 0; i < specLength / 3; i++) {
            int high = c.u8();
            int code = c.u16();
            // Specs with a nonzero first byte have no SSL 3.0/TLS counterpart and are dropped; the
            // rest keep their 16-bit code.
            if (high == 0) {
                codes.addElement(Integer.valueOf(code));
            }
        }
        m.suites = new int[codes.size()];
        for (int i = 0; i < m.suites.length; i++) {
            m.suites[i] = ((Integer) codes.elementAt(i)).intValue();
        }
        m.sessionId = c.take(idLength);
        byte[] challenge = c.take(challengeLength);
        m.random = new byte[32];
        // The challenge is right-aligned in the 32-byte random behind leading zeros: a 16-byte
        // challenge fills random[16..31] and leaves random[0..15] zero.
        System.arraycopy(challenge, 0, m.random, 32 - challengeLength, challengeLength);
        // A single zero byte, so only the null compression method is offered.
        m.compressions = new byte[1];
        // Kept so that the handshake hash can use the bytes as received, since encode would
        // produce the v3 layout instead.
        m.raw = msg;
        return m;
    }
}
