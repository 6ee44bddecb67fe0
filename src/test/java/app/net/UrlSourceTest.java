/*
 * Checks UrlSource against a file URL for its content type, file path and content. It also checks
 * it against an HTTP URL served by an in-process JDK HttpServer, which records the request body,
 * to confirm that bytes written to openOutputStream arrive.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UrlSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileUrlGivesTypeNameAndContent() throws Exception {
        File page = folder.newFile("page.txt");
        Files.write(page.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        UrlSource source = new UrlSource(page.toURI().toURL());

        // A file URL carries no headers, so the type comes from the file name, with page.txt
        // giving text/plain.
        assertEquals("text/plain", source.getContentType());
        assertTrue(source.getFile(), source.getFile().endsWith("/page.txt"));
        try (InputStream in = source.openStream()) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void outputStreamSendsToAnHttpAddress() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        server.createContext("/", exchange -> {
            exchange.getRequestBody().transferTo(received);
            // Status 204 with length -1 sends a response that has no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            UrlSource source = new UrlSource(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/up"));
            try (OutputStream out = source.openOutputStream()) {
                out.write("hello".getBytes(StandardCharsets.UTF_8));
            }
            // The test relies on this call reading the response, so that the server has taken the
            // body before it is checked.
            source.getContentType();
            assertEquals("hello", received.toString("UTF-8"));
        } finally {
            // Stops the server with no delay, even if the test failed.
            server.stop(0);
        }
    }
}
