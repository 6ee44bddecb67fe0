package app.transport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Accepts SSL 3.0 / TLS 1.0 connections; the context is usually a CredentialSet. */
public class SslServerSocket extends ServerSocket {
    private final TlsContext context;

    public SslServerSocket(int port, int backlog, InetAddress address, TlsContext context) throws IOException {
        super(port, backlog, address);
        this.context = context;
    }

    /** The next connection; its handshake runs when it is first used. */
    public Socket accept() throws IOException {
        SslSocket s = new SslSocket(context, getLocalSocketAddress());
        implAccept(s);
        return s;
    }
}
