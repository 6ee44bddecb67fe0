package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.cert.X509Certificate;

/**
 * A socket that speaks SSL 3.0 / TLS 1.0 over its TCP connection. The handshake runs on
 * the first use of its streams or on startHandshake.
 */
public class SslSocket extends Socket {
    private final TlsContext context;
    private final boolean client;
    private final Object key;
    private TlsEngine engine;
    private InputStream input;
    private OutputStream output;

    /** A client connection to host:port; host:port is also its session cache key. */
    public SslSocket(String host, int port, TlsContext context) throws IOException {
        super(host, port);
        this.context = context;
        this.client = true;
        this.key = host + ":" + port;
    }

    /** An unconnected server-side socket, filled by SslServerSocket.accept. */
    SslSocket(TlsContext context, Object key) throws IOException {
        this.context = context;
        this.client = false;
        this.key = key;
    }

    private synchronized TlsEngine engine() throws IOException {
        if (engine == null) {
            engine = new TlsEngine(context, client, super.getInputStream(), super.getOutputStream(), key);
            input = engine.getAppInput();
            output = engine.getAppOutput();
        }
        return engine;
    }

    public void startHandshake() throws IOException {
        engine().handshake();
    }

    public InputStream openSecureInput() throws IOException {
        engine();
        return input;
    }

    public OutputStream openSecureOutput() throws IOException {
        engine();
        return output;
    }

    /** Sends close_notify when the connection is open, then closes the socket. */
    public void closeSecure() throws IOException {
        TlsEngine e = engine;
        if (e != null) {
            e.close(true, false);
        }
        super.close();
    }

    public InputStream getInputStream() throws IOException {
        return openSecureInput();
    }

    public OutputStream getOutputStream() throws IOException {
        return openSecureOutput();
    }

    public void close() throws IOException {
        closeSecure();
    }

    /** The negotiated suite; null before the handshake. */
    public CipherSuites getCipherSuite() {
        return engine == null ? null : engine.getSuite();
    }

    /** The negotiated version: 768 SSL 3.0, 769 TLS 1.0; 0 before the handshake. */
    public int getProtocolVersion() {
        return engine == null ? 0 : engine.getVersion();
    }

    public X509Certificate[] getPeerCertificates() {
        return engine == null ? null : engine.getPeerCertificates();
    }

    public boolean isSessionResumed() {
        return engine != null && engine.isResumed();
    }
}
