/*
 * Checks that TimedSocket.connect with a 2000 ms limit succeeds against a listening loopback port,
 * and throws IOException for a port that nothing listens on.
 */
package com.b.c.hmac;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class TimedSocketTest {

    @Test
    public void connectsToAListeningPort() throws Exception {
        // Port 0 lets the system pick a free port; the listener binds only to loopback with a
        // backlog of 1.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket socket = TimedSocket.connect(InetAddress.getLoopbackAddress(), listener.getLocalPort(), 2000)) {
            assertTrue(socket.isConnected());
        }
    }

    @Test
    public void closedPortThrows() throws Exception {
        int port;
        // The port is read and the listener closed at once, so the later connect finds the port
        // closed; on an unexpected success the socket is closed before fail.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = listener.getLocalPort();
        }
        try {
            TimedSocket.connect("127.0.0.1", port, 2000).close();
            fail("connected to a closed port");
        } catch (IOException expected) {
        }
    }
}
