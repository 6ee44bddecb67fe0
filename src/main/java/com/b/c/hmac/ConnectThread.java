/*
 * Runs a socket connect on its own daemon thread, so the caller can wait as long as it likes and
 * then walk away. The caller polls isConnected or isFailed and then reads getSocket or
 * getException; the volatile fields are the only state the two threads share. If the caller gives
 * up with setActive(false), the socket is closed either by setActive, when it already exists, or
 * by run, when it arrives later.
 */
package com.b.c.hmac;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a socket in its own thread so that {@link TimedSocket} can give up
 * after a timeout.
 */
class ConnectThread extends Thread {

    private final InetAddress address;
    private final int port;
    private final InetAddress localAddress;
    private final int localPort;
    private final int timeout;
    private volatile Socket socket = null;
    private volatile IOException exception = null;
    private volatile boolean active = true;

    public ConnectThread(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) {
        super();
        this.address = address;
        this.port = port;
        this.localAddress = localAddress;
        this.localPort = localPort;
        this.timeout = timeout;
        // A daemon thread does not keep the JVM running, so a connect that is still pending cannot
        // block exit.
        setDaemon(true);
    }

    public ConnectThread(InetAddress address, int port, int timeout) {
        this(address, port, null, 0, timeout);
    }

    public void run() {
        Socket connected = new Socket();
        try {
            if (localAddress != null) {
                connected.bind(new InetSocketAddress(localAddress, localPort));
            }
            // Socket.connect takes the timeout in milliseconds, and zero means wait without limit;
            // a refused, unreachable or timed-out connect ends up in exception.
            connected.connect(new InetSocketAddress(address, port), timeout);
        } catch (IOException e) {
            exception = e;
            return;
        }
        // The socket is published before active is read, while setActive writes active before it
        // reads socket; with both fields volatile, at least one side sees the other's write and
        // closes the late socket.
        socket = connected;
        if (!active) {
            close();
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    public boolean isFailed() {
        return exception != null;
    }

    public IOException getException() {
        return exception;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Set to false when the caller gave up; a socket that connects later is closed.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            close();
        }
    }

    private void close() {
        // A failure while closing is dropped, because the caller has already given up on this
        // socket.
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
