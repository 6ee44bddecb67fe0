/*
 * Tests FtpClientImpl against a local FTP server started by LocalFtpServer for the user tester.
 * setUp wipes target/ftp-client-test, creates the local folder, serves the home folder and builds
 * a new client; tearDown disconnects the client and stops the server. The tests cover connecting
 * and logging in, directory and file operations, recursive upload, the transfer mode and a failed
 * login.
 */
package com.valvolia.api.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.valvolia.api.FtpSession;
import com.valvolia.api.factory.FactoryException;

public class FtpClientImplTest {

    private File home;
    private File local;
    private FtpServer server;
    private FtpSession session;

    @Before
    public void setUp() throws Exception {
        File base = new File("target/ftp-client-test");
        home = new File(base, "home");
        local = new File(base, "local");
        // Wiping the base first stops files left by an earlier run from making the exists, listing
        // or download checks pass.
        deleteTree(base);
        local.mkdirs();
        server = LocalFtpServer.start(home, "tester", "secret");
        session = new FtpClientImpl();
    }

    @After
    public void tearDown() {
        // Disconnect runs after every test, even when the test has logged out or failed to
        // connect.
        session.disconnect();
        server.stop();
    }

    @Test
    public void filesAndFoldersRoundTrip() throws Exception {
        session.connect("127.0.0.1", "tester", "secret");
        assertTrue(session.isAlive());
        assertTrue(session.isAuthenticated());
        // The server reports a UNIX system type and starts in the root directory.
        assertTrue(session.getSystemType().startsWith("UNIX"));
        assertEquals("/", session.getWorkingDirectory());

        session.makeDirectory("docs");
        session.changeDirectory("docs");
        assertEquals("/docs", session.getWorkingDirectory());
        File source = new File(local, "note.txt");
        Files.write(source.toPath(), "first line\n".getBytes("UTF-8"));
        session.upload(source.getPath(), "note.txt");
        assertTrue(session.exists("note.txt"));
        assertFalse(session.exists("absent.txt"));
        // listNames is only on the implementation. It gives one line per entry with other fields
        // before the name, hence the check with endsWith.
        String[] listing = ((FtpClientImpl) session).listNames();
        assertEquals(1, listing.length);
        assertTrue(listing[0].endsWith(" note.txt"));

        File copy = new File(local, "copy.txt");
        session.download("note.txt", copy.getPath());
        assertEquals("first line\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        session.deleteFile("note.txt");
        // Deletion is checked on disk, in the server's home folder.
        assertFalse(new File(home, "docs/note.txt").exists());
        session.changeDirectory("/");
        session.removeDirectory("docs");
        assertFalse(new File(home, "docs").exists());

        session.logout();
        assertFalse(session.isAlive());
    }

    @Test
    public void uploadDirectoryCopiesTheTree() throws Exception {
        File tree = new File(local, "site");
        new File(tree, "img").mkdirs();
        Files.write(new File(tree, "index.html").toPath(), "<p>".getBytes("UTF-8"));
        Files.write(new File(tree, "img/logo.png").toPath(), new byte[] {1, 2, 3});
        session.connect("127.0.0.1", "tester", "secret");

        ((FtpClientImpl) session).uploadDirectory(tree.getPath(), "/pub/site");

        // The remote path /pub/site maps to home/pub/site, and the img subfolder and its bytes are
        // copied too.
        assertEquals("<p>", new String(Files.readAllBytes(new File(home, "pub/site/index.html").toPath()), "UTF-8"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(home, "pub/site/img/logo.png").toPath()));
    }

    @Test
    public void transferModeSwitches() throws Exception {
        session.connect("127.0.0.1", "tester", "secret");
        // The two modes exclude each other, so setting one clears the other.
        session.setAsciiMode();
        assertTrue(session.isAsciiMode());
        assertFalse(session.isBinaryMode());
        session.setBinaryMode();
        assertTrue(session.isBinaryMode());
        assertFalse(session.isAsciiMode());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        try {
            // A wrong password raises FactoryException, whose root cause is the FTP library's
            // FTPException, and the session is then not alive.
            session.connect("127.0.0.1", "tester", "wrong");
            fail("login with a wrong password succeeded");
        } catch (FactoryException e) {
            assertTrue(e.getRootCause() instanceof com.enterprisedt.net.ftp.FTPException);
        }
        assertFalse(session.isAlive());
    }

    /**
     * Deletes depth first, children before their folder. listFiles returns null for a plain file
     * or a missing path, which skips the loop, and delete results are ignored.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }
}
