/*
 * Opens a TCP socket under a time limit: a ConnectThread does the connecting while the caller
 * polls it every 50 ms. The caller gets the thread's socket, rethrows the thread's IOException on
 * failure, or deactivates the thread and throws InterruptedIOException once summed sleep time
 * passes the timeout. The two message pieces for that exception are masked once at class load and
 * pass through decode when thrown.
 */
package com.b.c.hmac;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

public class TimedSocket {
    /**
     * Milliseconds slept per check; elapsed grows by this step, so the timeout is honored only to
     * within one interval.
     */
    protected static final int pollInterval = 50;
    public static int debugMode;
    private static String[] messageParts;

    // XOR masks for the encoded message strings
    private static final char[] INIT_MASK = {116, 4, 12, 33, 113};
    private static final char[] DECODE_MASK = {27, 26, 23, 12, 100};

    /**
     * Same polling as connect, but the thread is also given localAddress and localPort to bind to.
     */
    public static Socket connectBound(InetAddress address, int port, InetAddress localAddress, int localPort, int timeout) throws IOException  {
        ConnectThread connectThread = new ConnectThread(address, port, localAddress, localPort, timeout);
        connectThread.start();
        int elapsed = 0;
        // Poll the connecting thread until it connects, fails or the timeout elapses
        while (!connectThread.isConnected()) {
            if (connectThread.isFailed()) {
                IOException e = connectThread.getException();
                // The thread is deactivated before its exception is rethrown, as in the timeout
                // branch below.
                connectThread.setActive(false);
                throw e;
            }
            try {
                Thread.sleep(pollInterval);
            } catch (InterruptedException ex) {}
            elapsed += pollInterval;
            // Elapsed counts only sleeps: with timeout 120, elapsed reaches 50, 100, then 150 and
            // throws. A timeout of zero or less means no limit.
            if (timeout > 0 && elapsed > timeout) {
                connectThread.setActive(false);
                throw new InterruptedIOException(TimedSocket.decode(messageParts[0]) + timeout + TimedSocket.decode(messageParts[1]));
            }
        }
        return connectThread.getSocket();
    }

    public static Socket connect(InetAddress address, int port, int timeout) throws IOException {
        ConnectThread connectThread = new ConnectThread(address, port, timeout);
        connectThread.start();
        int elapsed = 0;
        // Poll the connecting thread until it connects, fails or the timeout elapses
        while (!connectThread.isConnected()) {
            if (connectThread.isFailed()) {
                connectThread.setActive(false);
                throw connectThread.getException();
            }
            try {
                Thread.sleep(pollInterval);
            } catch (InterruptedException ex) {}
            elapsed += pollInterval;
            if (timeout > 0 && elapsed > timeout) {
                connectThread.setActive(false);
                throw new InterruptedIOException(TimedSocket.decode(messageParts[0]) + timeout + TimedSocket.decode(messageParts[1]));
            }
        }
        return connectThread.getSocket();
    }

    /**
     * Name lookup runs before the timed loop, so its delay is not counted against timeout.
     */
    public static Socket connect(String host, int port, int timeout) throws IOException {
        return connect(InetAddress.getByName(host), port, timeout);
    }

    /**
     * XORs each char with DECODE_MASK, indexing the five-entry mask by position modulo 5.
     */
    private static String decode(final String str) {
        final char[] ca = str.toCharArray();
        for (int i = 0, len = ca.length; i < len; i++)
            ca[i] = (char)(ca[i] ^ DECODE_MASK[i % 5]);
        return new String(ca);
    }

    static {
        // Each piece is XORed with INIT_MASK in the same cycling way and interned, so a shown
        // message has passed through both masks.
        final String[] ss = new String[2];
        final char[] ca = "".toCharArray();
        for (int i = 0, len = ca.length; i < len; i++)
            ca[i] = (char)(ca[i] ^ INIT_MASK[i % 5]);
        ss[0] = new String(ca).intern();
        final char[] ca2 = "".toCharArray();
        for (int i2 = 0, len2 = ca2.length; i2 < len2; i2++)
            ca2[i2] = (char)(ca2[i2] ^ INIT_MASK[i2 % 5]);
        ss[1] = new String(ca2).intern();
        messageParts = ss;
    }
}
