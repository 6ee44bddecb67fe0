/*
 * Starts a one-shot echo server on a loopback port chosen by the system and connects a plain
 * socket to it. It checks that a SocketTransport with no TLS context sends a line out and receives
 * the echoed line back. It also checks that the transport reports its peer as the numeric address
 * and the port.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketTransportTest {

    @Test
    public void aPlainTransportCarriesDataAndNamesItsPeer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 1 covers the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread echo = new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    new PrintWriter(s.getOutputStream(), true).println("echo " + in.readLine());
                } catch (Exception e) {
                    // the test fails on the client side
                }
            });
            echo.start();
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            // A five-second read timeout stops a failed echo from hanging readLine.
            socket.setSoTimeout(5000);
            SocketTransport transport = new SocketTransport(socket, null, true);
            OutputStream out = transport.openOutput();
            out.write("ping\n".getBytes());
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(transport.openInput()));
            assertEquals("echo ping", in.readLine());
            // The address is the numeric loopback address, a colon, then the server's port.
            assertEquals("127.0.0.1:" + server.getLocalPort(), transport.getRemoteAddress());
            transport.closeConnection();
            // Waits at most five seconds so that a stuck echo thread cannot hold up the test.
            echo.join(5000);
        }
    }
}
