/*
 * Runs one side of an SSL 3.0 / TLS 1.0 connection over raw streams. handshake() builds the
 * digests, PacketWriter and RecordReader, runs clientHandshake or serverHandshake, applies the
 * context's filter and moves to the open state. Handshake messages pass through read/hash and
 * send, which keep the running MD5 and SHA-1 hashes that Finished and CertificateVerify are
 * computed from. makeCiphers derives both directions' ciphers and MACs, which sendFinished and
 * receiveFinished install after each ChangeCipherSpec. The application streams call handshake() on
 * every use, so the first read or write starts it; a failure is stored, rethrown and closes the
 * connection.
 */
package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The state of one TLS connection: its streams, records, session and handshake.
 * States: 0 new, 1 hello sent or awaited, 2 handshaking, 3 finished sent or awaited,
 * 4 open for application data, 5 closing, 6 closed.
 */
public class TlsEngine {
    /**
     * The states rise in this order, and checks such as state >= ST_CLOSING rely on that order.
     */
    static final int ST_NEW = 0;
    static final int ST_HELLO = 1;
    static final int ST_HANDSHAKE = 2;
    static final int ST_FINISHED = 3;
    static final int ST_OPEN = 4;
    static final int ST_CLOSING = 5;
    static final int ST_CLOSED = 6;

    /**
     * Passed to PacketWriter.configure by sendFinished, according to the suite's cipher kind.
     */
    private static final int MODE_STREAM = 1; // PacketWriter: no padding
    private static final int MODE_BLOCK = 2;  // PacketWriter: pad to the block size

    /**
     * Shared with RecordReader, which sets ST_CLOSING when a close_notify arrives.
     */
    int state;
    final boolean client;
    private final TlsContext config;
    private final InputStream rawIn;
    private final OutputStream rawOut;
    private final Object key;

    private PacketWriter writer;
    private RecordReader reader;
    private CryptoProvider provider;
    private KeyDerivation derivation;
    private MessageDigest hsMd5;
    private MessageDigest hsSha1;

    private int version;
    private CipherSuites suite;
    private byte[] clientRandom;
    private byte[] serverRandom;
    private byte[] sessionId;
    private byte[] master;
    private X509Certificate[] peerCertificates;
    private X509Certificate[] localCertificates;
    private boolean resumed;
    /**
     * The first handshake exception, rethrown by every later handshake call.
     */
    private IOException failure;

    // Cipher state that the next ChangeCipherSpec switches to
    private Cipher clientCipher, serverCipher;
    private RecordMac clientMac, serverMac;

    TlsEngine(TlsContext config, boolean client, InputStream rawIn, OutputStream rawOut, Object key) {
        this.config = config;
        this.client = client;
        this.rawIn = rawIn;
        this.rawOut = rawOut;
        this.key = key;
    }

    /** Writes a line to the context's debug stream, if it has one. */
    void log(String text) {
        PrintStream debug = config.getDebugStream();
        if (debug != null) {
            debug.println((client ? "client: " : "server: ") + text);
        }
    }

    TlsContext getConfig() {
        return config;
    }

    OutputStream getOutputStream() throws IOException {
        return rawOut;
    }

    /** The session cache key: the peer for a client, the listening endpoint for a server. */
    Object getKey() {
        return key;
    }

    /** A client keeps one session per peer; a server keeps them all. */
    boolean isReplace() {
        return client;
    }

    int getVersion() {
        return version;
    }

    CipherSuites getSuite() {
        return suite;
    }

    X509Certificate[] getPeerCertificates() {
        return peerCertificates;
    }

    boolean isResumed() {
        return resumed;
    }

    /**
     * Ends the connection. With notify a close_notify alert is sent first while the
     * connection can still carry it; with closeStreams the underlying streams are closed.
     */
    void close(boolean notify, boolean closeStreams) {
        // Runs only once; later calls return at once.
        if (state >= ST_CLOSED) {
            return;
        }
        // close_notify is sent only if the handshake reached the open state and a writer exists,
        // and a failed write is ignored.
        if (notify && writer != null && state >= ST_OPEN) {
            try {
                writer.writeAlert(AlertDescription.WARNING, AlertDescription.CLOSE_NOTIFY);
            } catch (IOException e) {
                // the peer is gone already
            }
        }
        // Set before the streams are closed, so a second call returns at the top.
        state = ST_CLOSED;
        log("closed");
        if (closeStreams) {
            try {
                rawOut.close();
            } catch (IOException e) {
                // already gone
            }
            try {
                rawIn.close();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    // ------------------------------------------------------------ handshake

    /** Runs the handshake once; a failure is kept and thrown again on later calls. */
    synchronized void handshake() throws IOException {
        // A stored failure takes precedence over the state check, so a failed connection keeps
        // failing.
        if (failure != null) {
            throw failure;
        }
        // Only a new engine runs the handshake; since the method is synchronized, a second caller
        // waits and then returns here.
        if (state != ST_NEW) {
            return;
        }
        try {
            provider = CryptoProvider.getInstance();
            // Two digest pairs are made: KeyDerivation's own scratch digests and the running
            // handshake hashes.
            derivation = new KeyDerivation(provider.createDigest("MD5"), provider.createDigest("SHA-1"));
            hsMd5 = provider.createDigest("MD5");
            hsSha1 = provider.createDigest("SHA-1");
            writer = new PacketWriter(this);
            // Only a server's reader accepts an SSLv2-format hello.
            reader = new RecordReader(this, rawIn, !client);
            state = ST_HELLO;
            if (client) {
                clientHandshake();
            } else {
                serverHandshake();
            }
            ConnectionFilter filter = config.getFilter();
            // The filter sees the finished connection, and a refusal becomes a fatal alert like
            // any other handshake failure.
            if (filter != null && !filter.accept(new TlsPeer(key, peerCertificates, suite))) {
                throw new TlsException("connection refused by the filter",
                    new AlertDescription(version, AlertDescription.FATAL, 49));
            }
            state = ST_OPEN;
            log("handshake done: " + suite + (resumed ? " (resumed)" : ""));
        } catch (TlsException e) {
            // The alert sent echoes the exception's description, or handshake_failure if it has
            // none; received marks an alert that came from the peer, which is not answered.
            fail(e, e.alert == null ? AlertDescription.HANDSHAKE_FAILURE : e.alert.getDescription(), e.received);
        } catch (IOException e) {
            // Plain I/O errors send no alert.
            failure = e;
            close(false, false);
            throw e;
        } catch (Exception e) {
            // a crypto object the provider could not make or use
            TlsException t = new TlsException(e.toString());
            t.initCause(e);
            fail(t, AlertDescription.HANDSHAKE_FAILURE, false);
        }
    }

    private void fail(TlsException e, int description, boolean received) throws TlsException {
        failure = e;
        log("handshake failed: " + e.getMessage());
        // Sends a fatal alert only when the failure is local, a writer exists and the connection
        // is not already closed.
        if (!received && writer != null && state < ST_CLOSED) {
            try {
                writer.writeAlert(AlertDescription.FATAL, description);
            } catch (IOException ignored) {
                // the peer may be gone
            }
        }
        close(false, false);
        throw e;
    }

    private static TlsException error(int description, String text) {
        return new TlsException(text, new AlertDescription(0, AlertDescription.FATAL, description));
    }

    private byte[] newRandom() {
        // Produces 32 bytes whose first 4 are replaced by the current time in seconds, big-endian.
        // For example, now = 0x01020304 gives 01 02 03 04, and the other 28 bytes stay random.
        byte[] r = new byte[32];
        config.getRandom().nextBytes(r);
        int now = (int) (System.currentTimeMillis() / 1000);
        r[0] = (byte) (now >> 24);
        r[1] = (byte) (now >> 16);
        r[2] = (byte) (now >> 8);
        r[3] = (byte) now;
        return r;
    }

    private HandshakeMessage read(int expected) throws IOException {
        // The key exchange type tells the reader how to parse key exchange messages; it is 0 until
        // a suite is chosen.
        int kx = suite == null ? 0 : suite.getKeyExchange();
        HandshakeMessage m = reader.readHandshake(version, kx, true);
        // An expected value below -1 (the code passes -2) accepts any type, for optional messages.
        if (expected >= -1 && m.type != expected) {
            throw error(AlertDescription.UNEXPECTED_MESSAGE, "expected message " + expected + ", got " + m.type);
        }
        return m;
    }

    private void hash(HandshakeMessage m) {
        // Hashes the raw message, header included; received messages are hashed only after the
        // caller accepts them.
        hsMd5.update(m.raw);
        hsSha1.update(m.raw);
    }

    /** Writes a message and adds it to the handshake hashes; flush sends the record. */
    private void send(HandshakeMessage m, boolean flush) throws IOException {
        // Tells encode whether the suite uses RSA key exchange, plain or export.
        boolean rsa = suite != null && (suite.getKeyExchange() == CipherSuites.KX_RSA
            || suite.getKeyExchange() == CipherSuites.KX_RSA_EXPORT);
        writer.write(m.encode(version, rsa));
        writer.updateDigests(hsMd5, hsSha1);
        if (flush) {
            writer.flushRecord(22);
        }
    }

    private static MessageDigest copy(MessageDigest d) throws IOException {
        // Verify data needs the hashes so far while the running digests continue. The clone keeps
        // them intact, because digest() resets and SSL 3.0 also appends the sender label.
        try {
            return (MessageDigest) d.clone();
        } catch (CloneNotSupportedException e) {
            throw new TlsException(e.toString());
        }
    }

    private CacheEntry cachedSession(Object value) {
        // A cached entry that is no longer usable counts as a miss.
        CacheEntry entry = config.getCache().get(this, value);
        return entry != null && entry.isUsable() ? entry : null;
    }

    private X509Certificate[] parseCertificates(HandshakeMessage m) throws Exception {
        X509Certificate[] certs = new X509Certificate[m.certificates.length];
        for (int i = 0; i < certs.length; i++) {
            certs[i] = provider.parseCertificate(m.certificates[i]);
        }
        return certs;
    }

    private static byte[][] encodeCertificates(X509Certificate[] chain) throws Exception {
        // A null chain encodes as an empty list, which is how a TLS client without a certificate
        // answers a request.
        byte[][] der = new byte[chain == null ? 0 : chain.length][];
        for (int i = 0; i < der.length; i++) {
            der[i] = chain[i].getEncoded();
        }
        return der;
    }

    private void clientHandshake() throws Exception {
        HandshakeMessage hello = new HandshakeMessage(HandshakeMessage.CLIENT_HELLO);
        // Looked up by the engine's key alone, since a client keeps one session per peer.
        CacheEntry session = cachedSession(null);
        // Offers the highest allowed version; the server may choose a lower one.
        hello.version = config.getMaxVersion();
        hello.random = clientRandom = newRandom();
        if (session != null) {
            hello.sessionId = session.getSessionId();
        }
        CipherSuites[] offered = config.getSuiteList().getSuites();
        // An empty suite list offers the full set.
        if (offered.length == 0) {
            offered = CipherSuites.FULL_SET;
        }
        hello.suites = new int[offered.length];
        for (int i = 0; i < offered.length; i++) {
            hello.suites[i] = offered[i].getCode();
        }
        // Offers a single compression method, 0, which is also the only one accepted back.
        hello.compressions = new byte[1];
        // The SSLv2 format is used only when no session is to be resumed, and its bytes are hashed
        // like any other message.
        if (config.isV2Hello() && session == null) {
            byte[] v2 = hello.encodeV2();
            writer.setVersion(2);
            writer.write(v2);
            writer.updateDigests(hsMd5, hsSha1);
            writer.flushRecord(22);
        } else {
            // The first record carries the lowest allowed version.
            writer.setVersion(config.getMinVersion());
            send(hello, true);
        }

        HandshakeMessage sh = read(HandshakeMessage.SERVER_HELLO);
        // The chosen version must lie between the lowest allowed and the one offered: an offer of
        // 769 with a minimum of 768 accepts 768 or 769.
        if (sh.version < config.getMinVersion() || sh.version > hello.version) {
            throw error(AlertDescription.PROTOCOL_VERSION, "server chose version " + Integer.toHexString(sh.version));
        }
        version = sh.version;
        writer.setVersion(version);
        reader.setVersion(version);
        suite = null;
        // The suite must be one we offered, matched by its code.
        for (int i = 0; i < offered.length; i++) {
            if (offered[i].getCode() == sh.suite) {
                suite = offered[i];
            }
        }
        if (suite == null || sh.compression != 0) {
            throw error(AlertDescription.ILLEGAL_PARAMETER, "server chose suite " + sh.suite);
        }
        // The ServerHello is hashed only after the version and suite checks pass.
        hash(sh);
        serverRandom = sh.random;
        sessionId = sh.sessionId;
        state = ST_HANDSHAKE;
        log("server hello: version " + Integer.toHexString(version) + ", " + suite);

        // The session resumes when the server echoes our non-empty session id. The server then
        // sends its ChangeCipherSpec and Finished first, so the client receives before it sends.
        if (session != null && sh.sessionId.length > 0
                && java.util.Arrays.equals(sh.sessionId, session.getSessionId())) {
            // The echoed session must keep its suite and its version.
            if (session.getSuite() != suite || session.getVersion() != version) {
                throw error(AlertDescription.ILLEGAL_PARAMETER, "resumed session with other parameters");
            }
            resumed = true;
            master = session.getMasterSecret();
            peerCertificates = session.getPeerCertificates();
            makeCiphers();
            receiveFinished();
            sendFinished();
            return;
        }

        // In a full handshake the server must send a certificate, and the key exchange uses the
        // public key of its first entry.
        HandshakeMessage m = read(HandshakeMessage.CERTIFICATE);
        hash(m);
        peerCertificates = parseCertificates(m);
        if (peerCertificates.length == 0) {
            throw error(AlertDescription.BAD_CERTIFICATE, "server sent no certificate");
        }
        PublicKey serverKey = peerCertificates[0].getPublicKey();
        // -2 accepts any type: ServerKeyExchange and then CertificateRequest are optional, and
        // ServerHelloDone must follow them.
        m = read(-2);
        HandshakeMessage keyExchange = null;
        if (m.type == HandshakeMessage.SERVER_KEY_EXCHANGE) {
            hash(m);
            keyExchange = m;
            verifyParams(m, serverKey);
            m = read(-2);
        }
        HandshakeMessage request = null;
        if (m.type == HandshakeMessage.CERTIFICATE_REQUEST) {
            hash(m);
            request = m;
            m = read(-2);
        }
        if (m.type != HandshakeMessage.SERVER_HELLO_DONE) {
            throw error(AlertDescription.UNEXPECTED_MESSAGE, "unexpected message " + m.type);
        }
        hash(m);

        CertChain own = null;
        if (request != null) {
            own = chooseClientChain(request, serverKey);
            // With no matching chain, SSL 3.0 answers with a no_certificate warning alert, while
            // TLS sends an empty Certificate message.
            if (own == null && version < 769) {
                writer.writeAlert(AlertDescription.WARNING, AlertDescription.NO_CERTIFICATE);
            } else {
                HandshakeMessage cert = new HandshakeMessage(HandshakeMessage.CERTIFICATE);
                cert.certificates = encodeCertificates(own == null ? null : own.getCertificateChain());
                send(cert, false);
                localCertificates = own == null ? null : own.getCertificateChain();
            }
        }

        HandshakeMessage cke = new HandshakeMessage(HandshakeMessage.CLIENT_KEY_EXCHANGE);
        byte[] preMaster;
        // Fixed DH takes p, g and Ys from the server certificate; ephemeral DH takes them from the
        // ServerKeyExchange params.
        if (suite.isEphemeralDh() || suite.isFixedDh()) {
            BigInteger p, g, ys;
            if (suite.isFixedDh()) {
                DHParameterSpec spec = ((DHPublicKey) serverKey).getParams();
                p = spec.getP();
                g = spec.getG();
                ys = ((DHPublicKey) serverKey).getY();
            } else {
                p = keyExchange.params[0];
                g = keyExchange.params[1];
                ys = keyExchange.params[2];
            }
            // x has one bit fewer than p, so it is below p. Yc = g^x mod p is sent, and the
            // premaster Ys^x mod p matches the server's Yc^xs mod p.
            BigInteger x = new BigInteger(p.bitLength() - 1, config.getRandom());
            BigInteger privateX = provider.createDsaPrivateKey(x, p, g).getX();
            cke.data = HandshakeMessage.unsigned(g.modPow(privateX, p));
            preMaster = HandshakeMessage.unsigned(ys.modPow(privateX, p));
        } else {
            // A ServerKeyExchange in an RSA suite carries a temporary modulus and exponent, which
            // replace the certificate key.
            Key rsaKey = serverKey;
            if (keyExchange != null) {
                rsaKey = provider.createRsaPublicKey(keyExchange.params[0], keyExchange.params[1]);
            }
            preMaster = new byte[48];
            config.getRandom().nextBytes(preMaster);
            // The first two bytes hold the offered version, not the negotiated one: an offer of
            // 769 gives 03 01.
            preMaster[0] = (byte) (hello.version >> 8);
            preMaster[1] = (byte) hello.version;
            Cipher rsa = provider.createCipher(CryptoProvider.ALG_F, CryptoProvider.ENCRYPT_MODE, rsaKey, null,
                config.getRandom());
            cke.data = rsa.doFinal(preMaster);
        }
        send(cke, false);
        // Derived before CertificateVerify, because the SSL 3.0 CertificateVerify hash uses the
        // master secret.
        master = derivation.masterSecret(version, preMaster, clientRandom, serverRandom);
        if (own != null) {
            HandshakeMessage verify = new HandshakeMessage(HandshakeMessage.CERTIFICATE_VERIFY);
            // The copies cover every message up to ClientKeyExchange, but not the
            // CertificateVerify itself.
            byte[] hashes = derivation.certificateVerify(version, master, copy(hsMd5), copy(hsSha1));
            verify.signature = sign(own.getPrivateKey(), hashes, true);
            send(verify, false);
        }
        // Certificate, ClientKeyExchange and CertificateVerify go out in one handshake record.
        writer.flushRecord(22);
        // In a full handshake the client sends its ChangeCipherSpec and Finished first.
        makeCiphers();
        sendFinished();
        receiveFinished();
        // Cached only when the server gave a session id; resumed sessions returned earlier and are
        // not stored again.
        if (sessionId.length > 0) {
            config.getCache().store(this, new CacheEntry(sessionId, master, suite, version, peerCertificates));
        }
    }

    private CertChain chooseClientChain(HandshakeMessage request, PublicKey serverKey) throws Exception {
        // Authority names that cannot be parsed are skipped, and the first matching chain is used,
        // or null if there is none.
        Vector issuers = new Vector();
        for (int i = 0; i < request.authorities.length; i++) {
            Principal p = provider.parsePrincipal(request.authorities[i]);
            if (p != null) {
                issuers.addElement(p);
            }
        }
        Principal[] names = new Principal[issuers.size()];
        issuers.copyInto(names);
        CertChain[] chains = config.findMatchingEntries(names, request.certTypes,
            suite.isFixedDh() ? serverKey : null);
        return chains.length == 0 ? null : chains[0];
    }

    /** Signs handshake hashes (MD5 then SHA-1, 36 bytes) or, with raw false, whole params. */
    private byte[] sign(PrivateKey key, byte[] data, boolean hashes) throws Exception {
        // RSA signs the 36-byte MD5 + SHA-1 pair raw, hashing params into such a pair first with
        // paramHashes. DSA signs only the SHA-1 part of handshake hashes raw, and lets SHA1withDSA
        // hash params itself.
        boolean rsa = key instanceof java.security.interfaces.RSAPrivateKey;
        Signature s = provider.createSignature(rsa ? "NONEwithRSA" : (hashes ? "NONEwithDSA" : "SHA1withDSA"),
            CryptoProvider.SIGN_MODE, key, config.getRandom());
        s.update(rsa && !hashes ? paramHashes(data) : (hashes && !rsa ? tail(data) : data));
        return s.sign();
    }

    private boolean verify(PublicKey key, byte[] data, byte[] signature, boolean hashes) throws Exception {
        // Mirrors sign, using the public key.
        boolean rsa = key instanceof RSAPublicKey;
        Signature s = provider.createSignature(rsa ? "NONEwithRSA" : (hashes ? "NONEwithDSA" : "SHA1withDSA"),
            CryptoProvider.VERIFY_MODE, key, null);
        s.update(rsa && !hashes ? paramHashes(data) : (hashes && !rsa ? tail(data) : data));
        return s.verify(signature);
    }

    private static byte[] tail(byte[] hashes) {
        // Takes bytes 16 to 35, the SHA-1 part that follows the 16-byte MD5.
        byte[] sha = new byte[20];
        System.arraycopy(hashes, 16, sha, 0, 20);
        return sha;
    }

    private byte[] paramHashes(byte[] data) throws Exception {
        return KeyDerivation.concat(provider.createDigest("MD5").digest(data),
            provider.createDigest("SHA-1").digest(data));
    }

    private byte[] signedParams(HandshakeMessage m) {
        // The signed data is the client random, then the server random, then the encoded params.
        return KeyDerivation.concat(KeyDerivation.concat(clientRandom, serverRandom), m.encodeParams());
    }

    private void verifyParams(HandshakeMessage m, PublicKey serverKey) throws Exception {
        // A key that is neither RSA nor DSA fails the check as a bad signature.
        if (!(serverKey instanceof RSAPublicKey || serverKey instanceof DSAPublicKey)
                || !verify(serverKey, signedParams(m), m.signature, false)) {
            throw error(AlertDescription.DECRYPT_ERROR, "bad server key exchange signature");
        }
    }

    /** Derives the keys and makes the ciphers and MACs of both directions. */
    private void makeCiphers() throws Exception {
        int macLength = suite.getMacLength();
        int keyLength = suite.getKeyLength();
        int ivLength = suite.getIvLength();
        boolean export = suite.isExportable();
        // The block holds the client MAC key, server MAC key, client key and server key, then the
        // client and server IVs unless the suite is export. With MAC 20, key 16 and IV 16 it is
        // 104 bytes, with the keys at 40 and 56 and the IVs at 72 and 88.
        byte[] block = derivation.keyBlock(version, master, clientRandom, serverRandom,
            2 * macLength + 2 * keyLength + (export ? 0 : 2 * ivLength));
        int p = 0;
        byte[] clientMacKey = part(block, p, macLength);
        byte[] serverMacKey = part(block, p += macLength, macLength);
        byte[] clientKey = part(block, p += macLength, keyLength);
        byte[] serverKey = part(block, p += keyLength, keyLength);
        p += keyLength;
        byte[] clientIv;
        byte[] serverIv;
        // Export suites stretch the short keys to the expanded length and take their IVs from the
        // randoms alone.
        if (export) {
            int full = suite.getExpandedKeyLength();
            clientKey = derivation.exportKey(version, clientKey, true, clientRandom, serverRandom, full);
            serverKey = derivation.exportKey(version, serverKey, false, clientRandom, serverRandom, full);
            byte[] ivs = derivation.exportIvs(version, clientRandom, serverRandom, ivLength);
            clientIv = part(ivs, 0, ivLength);
            serverIv = part(ivs, ivLength, ivLength);
        } else {
            clientIv = part(block, p, ivLength);
            serverIv = part(block, p + ivLength, ivLength);
        }
        // Each side encrypts with its own keys and decrypts with the peer's.
        int clientMode = client ? CryptoProvider.ENCRYPT_MODE : CryptoProvider.DECRYPT_MODE;
        int serverMode = client ? CryptoProvider.DECRYPT_MODE : CryptoProvider.ENCRYPT_MODE;
        clientCipher = cipher(clientMode, clientKey, clientIv);
        serverCipher = cipher(serverMode, serverKey, serverIv);
        clientMac = mac(clientMacKey);
        serverMac = mac(serverMacKey);
    }

    private static byte[] part(byte[] b, int off, int len) {
        byte[] r = new byte[len];
        System.arraycopy(b, off, r, 0, len);
        return r;
    }

    private Cipher cipher(int mode, byte[] keyBytes, byte[] iv) throws Exception {
        String name = suite.getCipherName();
        // A suite without a cipher name uses no encryption, so the writer and reader get null.
        if (name == null) {
            return null;
        }
        return provider.createCipher(name, mode, new SecretKeySpec(keyBytes, suite.getKeyAlgorithm()),
            iv.length == 0 ? null : new IvParameterSpec(iv), config.getRandom());
    }

    private RecordMac mac(byte[] secret) throws Exception {
        String digest = suite.getDigestName();
        if (version >= 769) {
            // Any digest other than MD5 maps to HmacSHA1.
            String name = digest.equals("MD5") ? "HmacMD5" : "HmacSHA1";
            return new RecordMac(provider.createMac(name, new SecretKeySpec(secret, name)));
        }
        // The SSL 3.0 MAC uses the suite's digest with 0x36 and 0x5c pads, 48 or 40 bytes long.
        MessageDigest d = provider.createDigest(digest);
        RecordMac mac = new RecordMac(d, KeyDerivation.pad(0x36, d), KeyDerivation.pad(0x5c, d));
        mac.setMacKey(secret);
        return mac;
    }

    private void sendFinished() throws Exception {
        // The ChangeCipherSpec, a single byte 1 in a type-20 record, still goes out under the old
        // cipher state. configure then switches the writer, so Finished is the first protected
        // record.
        writer.write(1);
        writer.flushRecord(20);
        // Compression is always none.
        writer.configure(client ? clientCipher : serverCipher, client ? clientMac : serverMac,
            suite.isBlockCipher() ? MODE_BLOCK : MODE_STREAM, new Header(Header.NONE));
        HandshakeMessage fin = new HandshakeMessage(HandshakeMessage.FINISHED);
        // Computed on copies of the hashes before send adds Finished itself to them.
        fin.data = derivation.finished(version, master, client, copy(hsMd5), copy(hsSha1));
        send(fin, true);
        state = ST_FINISHED;
    }

    private void receiveFinished() throws Exception {
        read(HandshakeMessage.CHANGE_CIPHER_SPEC);
        // The reader switches right after the peer's ChangeCipherSpec, so the Finished record is
        // decrypted with the new keys.
        reader.configure(client ? serverCipher : clientCipher, client ? serverMac : clientMac,
            suite.isBlockCipher(), new Header(Header.NONE));
        // The expected value uses the peer's side and hashes that exclude the peer's Finished.
        // That message is hashed only once it matches, so our own later Finished covers it.
        byte[] expected = derivation.finished(version, master, !client, copy(hsMd5), copy(hsSha1));
        HandshakeMessage fin = read(HandshakeMessage.FINISHED);
        if (!java.util.Arrays.equals(expected, fin.data)) {
            throw error(AlertDescription.DECRYPT_ERROR, "bad finished message");
        }
        hash(fin);
    }

    private void serverHandshake() throws Exception {
        HandshakeMessage hello = read(HandshakeMessage.CLIENT_HELLO);
        // The hello is hashed as soon as it has been read.
        hash(hello);
        clientRandom = hello.random;
        if (hello.version < config.getMinVersion()) {
            throw error(AlertDescription.PROTOCOL_VERSION, "client version " + Integer.toHexString(hello.version));
        }
        // Takes the lower of the client's version and our highest: client 769 with a maximum of
        // 768 gives 768.
        version = Math.min(hello.version, config.getMaxVersion());
        writer.setVersion(version);
        reader.setVersion(version);
        state = ST_HANDSHAKE;

        CacheEntry session = null;
        // A session resumes only if its id is known, its version matches and the client still
        // offers its suite.
        if (hello.sessionId.length > 0) {
            session = cachedSession(CacheEntry.idValue(hello.sessionId));
            if (session != null && (session.getVersion() != version || !offers(hello, session.getSuite()))) {
                session = null;
            }
        }
        HandshakeMessage sh = new HandshakeMessage(HandshakeMessage.SERVER_HELLO);
        sh.version = version;
        sh.random = serverRandom = newRandom();
        // A resumed handshake sends the ServerHello, then our ChangeCipherSpec and Finished, then
        // waits for the client's.
        if (session != null) {
            resumed = true;
            suite = session.getSuite();
            sh.sessionId = sessionId = session.getSessionId();
            master = session.getMasterSecret();
            peerCertificates = session.getPeerCertificates();
            sh.suite = suite.getCode();
            send(sh, true);
            makeCiphers();
            sendFinished();
            receiveFinished();
            return;
        }

        // Credentials are available only when the context is a CredentialSet.
        CredentialSet credentials = config instanceof CredentialSet ? (CredentialSet) config : null;
        CipherSuites[] mine = config.getSuiteList().getSuites();
        // Our list order decides: the first suite that the client offers and for which we hold a
        // chain of its certificate type.
        for (int i = 0; i < mine.length && suite == null; i++) {
            if (offers(hello, mine[i]) && hasChain(credentials, mine[i].getCertificateType())) {
                suite = mine[i];
            }
        }
        if (suite == null) {
            throw error(AlertDescription.HANDSHAKE_FAILURE, "no cipher suite in common");
        }
        // Each full handshake gets a new 32-byte random session id.
        sessionId = new byte[32];
        config.getRandom().nextBytes(sessionId);
        sh.sessionId = sessionId;
        sh.suite = suite.getCode();
        send(sh, false);
        log("chose " + suite);

        int certType = suite.getCertificateType();
        CertChain chain = credentials.getChain(certType);
        localCertificates = chain.getCertificates();
        HandshakeMessage cert = new HandshakeMessage(HandshakeMessage.CERTIFICATE);
        cert.certificates = encodeCertificates(localCertificates);
        send(cert, false);

        PrivateKey exchangeKey = chain.getPrivateKey();
        BigInteger dhP = null, dhX = null;
        // Export RSA with a certificate key over 512 bits sends a temporary RSA key in
        // ServerKeyExchange, and its private key then decrypts the premaster.
        boolean exportRsa = suite.getKeyExchange() == CipherSuites.KX_RSA_EXPORT
            && CertMatcher.getKeySize(localCertificates[0].getPublicKey()) > 512;
        if (exportRsa || suite.isEphemeralDh()) {
            HandshakeMessage ske = new HandshakeMessage(HandshakeMessage.SERVER_KEY_EXCHANGE);
            if (exportRsa) {
                KeyPair pair = (KeyPair) credentials.loadKeyPair(this, CredentialSet.SLOT_0);
                RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
                ske.params = new BigInteger[] {pub.getModulus(), pub.getPublicExponent()};
                exchangeKey = pair.getPrivate();
            } else {
                // Ephemeral DH parameters come from one of two slots, chosen by exportability, and
                // Ys = g^x mod p is sent with p and g.
                DHParameterSpec spec = (DHParameterSpec) credentials.loadKeyPair(this,
                    suite.isExportable() ? CredentialSet.SLOT_2 : CredentialSet.SLOT_3);
                dhP = spec.getP();
                BigInteger x = new BigInteger(dhP.bitLength() - 1, config.getRandom());
                dhX = provider.createDsaPrivateKey(x, dhP, spec.getG()).getX();
                ske.params = new BigInteger[] {dhP, spec.getG(), spec.getG().modPow(dhX, dhP)};
            }
            // Signed with the certificate's key, even when exchangeKey is the temporary one.
            ske.signature = sign(chain.getPrivateKey(), signedParams(ske), false);
            send(ske, false);
        } else if (suite.isFixedDh()) {
            // Fixed DH takes p from the certificate and x from its private key, and sends no
            // ServerKeyExchange.
            DHParameterSpec spec = ((DHPublicKey) localCertificates[0].getPublicKey()).getParams();
            dhP = spec.getP();
            dhX = ((javax.crypto.interfaces.DHPrivateKey) chain.getPrivateKey()).getX();
        }
        if (credentials.getClientAuth()) {
            HandshakeMessage request = new HandshakeMessage(HandshakeMessage.CERTIFICATE_REQUEST);
            // The requested certificate types are the supported groups, each cut to one byte.
            int[] groups = credentials.getSupportedGroups();
            request.certTypes = new byte[groups.length];
            for (int i = 0; i < groups.length; i++) {
                request.certTypes[i] = (byte) groups[i];
            }
            request.authorities = authorities(credentials);
            send(request, false);
        }
        // ServerHelloDone flushes every queued message in one record.
        send(new HandshakeMessage(HandshakeMessage.SERVER_HELLO_DONE), true);

        HandshakeMessage m = read(-2);
        // A client Certificate is accepted only when one was requested.
        if (credentials.getClientAuth() && m.type == HandshakeMessage.CERTIFICATE) {
            hash(m);
            peerCertificates = parseCertificates(m);
            m = read(-2);
        }
        if (m.type != HandshakeMessage.CLIENT_KEY_EXCHANGE) {
            throw error(AlertDescription.UNEXPECTED_MESSAGE, "expected client key exchange, got " + m.type);
        }
        hash(m);
        byte[] preMaster;
        if (dhP != null) {
            // The DH premaster is Yc^x mod p as unsigned bytes.
            preMaster = HandshakeMessage.unsigned(new BigInteger(1, m.data).modPow(dhX, dhP));
        } else {
            Cipher rsa = provider.createCipher(CryptoProvider.ALG_F, CryptoProvider.DECRYPT_MODE, exchangeKey,
                null, config.getRandom());
            try {
                // A decryption failure and a wrong length are treated alike.
                preMaster = rsa.doFinal(m.data);
            } catch (Exception e) {
                preMaster = new byte[0];
            }
            if (preMaster.length != 48) {
                // RFC 2246 7.4.7.1: go on with a random secret, so the Finished check fails
                preMaster = new byte[48];
                config.getRandom().nextBytes(preMaster);
            }
        }
        master = derivation.masterSecret(version, preMaster, clientRandom, serverRandom);
        // A client that sent a non-empty chain must send CertificateVerify. Its hashes cover the
        // messages up to ClientKeyExchange, so they are taken before reading it.
        if (peerCertificates != null && peerCertificates.length > 0) {
            byte[] hashes = derivation.certificateVerify(version, master, copy(hsMd5), copy(hsSha1));
            HandshakeMessage verify = read(HandshakeMessage.CERTIFICATE_VERIFY);
            if (!verify(peerCertificates[0].getPublicKey(), hashes, verify.signature, true)) {
                throw error(AlertDescription.DECRYPT_ERROR, "bad certificate verify signature");
            }
            hash(verify);
        }
        // In a full handshake the server receives the client's Finished first and then sends its
        // own.
        makeCiphers();
        receiveFinished();
        sendFinished();
        // Every full handshake is cached, since a server's session id is never empty.
        config.getCache().store(this, new CacheEntry(sessionId, master, suite, version, peerCertificates));
    }

    private static boolean offers(HandshakeMessage hello, CipherSuites s) {
        for (int i = 0; i < hello.suites.length; i++) {
            if (hello.suites[i] == s.getCode()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasChain(CredentialSet credentials, int certType) {
        try {
            // A missing CredentialSet, or a chain lookup that throws, counts as no chain.
            return credentials != null && credentials.getChain(certType) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The distinguished names of the accepted issuers, from their bytes or their principals. */
    private byte[][] authorities(CredentialSet credentials) {
        Vector names = new Vector();
        byte[] b = credentials.issuerBytes;
        // issuerBytes is a run of names, each prefixed by a 2-byte big-endian length: 00 03 a b c
        // 00 01 d gives two names. A length that runs past the end is cut to the bytes left.
        for (int p = 0; b != null && p + 2 <= b.length; ) {
            int n = ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
            names.addElement(part(b, p + 2, Math.min(n, b.length - p - 2)));
            p += 2 + n;
        }
        Principal[] issuers = credentials.acceptedIssuers;
        // Principals are encoded only when issuerBytes is null, and names that fail to encode are
        // skipped.
        for (int i = 0; b == null && issuers != null && i < issuers.length; i++) {
            byte[] der = provider.encodePrincipal(issuers[i]);
            if (der != null) {
                names.addElement(der);
            }
        }
        byte[][] all = new byte[names.size()][];
        names.copyInto(all);
        return all;
    }

    // ------------------------------------------------------------ application data

    InputStream getAppInput() {
        return new InputStream() {
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Returns -1 at end of data, otherwise the byte as 0..255.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                // Every read runs handshake first, so the first read starts it and a stored
                // failure is thrown again.
                handshake();
                if (len == 0) {
                    return 0;
                }
                // Locked on the reader so that concurrent reads do not interleave records.
                synchronized (reader) {
                    return reader.readData(b, off, len, writer);
                }
            }

            public int available() {
                // Does not start the handshake, and gives 0 before it.
                return reader == null ? 0 : reader.available();
            }

            public void close() {
                // Sends close_notify if the connection is open and closes both raw streams.
                TlsEngine.this.close(true, true);
            }
        };
    }

    OutputStream getAppOutput() {
        return new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                // Writes also start the handshake, and they fail once the connection is closing.
                handshake();
                checkOpen();
                synchronized (writer) {
                    writer.write(b, off, len);
                }
            }

            public void flush() throws IOException {
                handshake();
                checkOpen();
                synchronized (writer) {
                    writer.flush();
                }
            }

            public void close() {
                TlsEngine.this.close(true, true);
            }
        };
    }

    private void checkOpen() throws IOException {
        // Closing includes a received close_notify, so no data is sent after it.
        if (state >= ST_CLOSING) {
            throw new TlsException("connection closed");
        }
    }
}
