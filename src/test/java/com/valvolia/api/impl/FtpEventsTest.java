/*
 * Checks the events an FTP client session reports by running it against a real FTP server on the
 * loopback address. setUp starts the server and builds a new session, and tearDown disconnects the
 * session before stopping the server. The first test records each listener callback as a short
 * text line in a shared list. It then asserts on the lines heard during connect, upload, download
 * and a failing directory change. The second test compares the session's own listing with the
 * entries that the lower-level FtpClient hands to a listing listener.
 */
package com.valvolia.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.valvolia.api.FileInfo;
import com.valvolia.api.TransferListener;
import com.valvolia.api.TransferNotice;
import com.valvolia.api.factory.FactoryException;
import com.valvolia.api.event.TransferEvent;
import com.valvolia.events.FileEntry;
import com.valvolia.events.FtpClient;
import com.valvolia.events.ListenerAdapter;
import com.valvolia.events.ListingEvent;

public class FtpEventsTest {

    private File home;
    private File local;
    private FtpServer server;
    private FtpClientImpl session;
    /**
     * Written by the inner Recorder and cleared between steps, so each group of assertions only
     * sees the events of the call just made.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The server's home folder and the client's local folder sit side by side under one base
        // folder, and the whole base is handed to the delete helper before each test.
        File base = new File("target/ftp-events-test");
        home = new File(base, "home");
        local = new File(base, "local");
        FtpClientImplTest.deleteTree(base);
        local.mkdirs();
        server = LocalFtpServer.start(home, "tester", "secret");
        session = new FtpClientImpl();
    }

    @After
    public void tearDown() {
        session.disconnect();
        server.stop();
    }

    @Test
    public void transferListenerHearsProgressRepliesAndStatus() throws Exception {
        // One Recorder instance is kept so the same object can later be passed to removeListener.
        TransferListener listener = new Recorder();
        session.addListener(listener);
        session.connect("127.0.0.1", "tester", "secret");
        assertTrue(heard.contains("start tester"));
        assertTrue(heard.contains("end " + InetAddress.getByName("127.0.0.1").getHostName()));
        File source = new File(local, "data.bin");
        // 100000 zero bytes, so the upload can be checked to report a progress count equal to the
        // file size.
        Files.write(source.toPath(), new byte[100000]);
        heard.clear();

        session.upload(source.getPath(), "data.bin");
        assertTrue(heard.contains("progress 100000"));
        assertTrue(heard.contains("file data.bin"));
        assertTrue(heard.contains("reply ok"));
        // The full list is the failure message, so a missing 226 status shows which status lines
        // did arrive.
        assertTrue(heard.toString(), heard.stream().anyMatch(s -> s.startsWith("status 226")));

        heard.clear();
        session.download("data.bin", new File(local, "back.bin").getPath());
        assertTrue(heard.contains("progress 100000"));
        assertTrue(heard.contains("reply ok"));

        heard.clear();
        // Changing into a folder that does not exist may throw; the exception is ignored because
        // only the failure reply that reaches the listener is being checked.
        try {
            session.changeDirectory("missing");
        } catch (FactoryException expected) {
        }
        assertTrue(heard.contains("reply failed"));

        session.removeListener(listener);
        heard.clear();
        // Any call after removeListener must leave the list empty, which proves that a removed
        // listener is no longer notified.
        session.getWorkingDirectory();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void listingGivesNamesSizesDatesAndFolders() throws Exception {
        // The folder and the 42-byte file are created on disk under the server home before
        // connecting, so the listing sees exactly these two entries.
        new File(home, "pub").mkdirs();
        Files.write(new File(home, "readme.txt").toPath(), new byte[42]);
        session.connect("127.0.0.1", "tester", "secret");

        List entries = session.listDirectory();
        assertEquals(2, entries.size());
        // Index 0 is expected to be the folder and index 1 the file, so the test depends on this
        // ordering of the listing.
        FileInfo folder = (FileInfo) entries.get(0);
        FileInfo file = (FileInfo) entries.get(1);
        assertEquals("pub", folder.getName());
        assertTrue(folder.isDirectory());
        assertEquals("readme.txt", file.getName());
        assertFalse(file.isDirectory());

        final List<FileEntry> listed = new ArrayList<FileEntry>();
        Vector listeners = new Vector();
        listeners.add(new ListenerAdapter() {
            public void onListing(ListingEvent event) {
                listed.addAll(java.util.Collections.list(event.getEntries()));
            }
        });
        // The lower-level client takes its listeners as a Vector, and the anonymous adapter
        // overrides only onListing, copying the enumeration of entries into a list.
        FtpClient client = new FtpClient(InetAddress.getByName("127.0.0.1"), listeners);
        client.login("tester", "secret");
        client.listEntries("");
        client.quit();
        // Index 1 is the readme file under the same ordering as above, and its size must match the
        // 42 bytes written to disk.
        assertEquals(42, listed.get(1).getSize());
        assertTrue(listed.get(1).getDate().length() > 0);
    }

    /**
     * Non-static so it can append to the enclosing test's list; every notice is cast to
     * TransferEvent to reach the name, path and flag getters.
     */
    private class Recorder implements TransferListener {
        public void onStart(TransferNotice notice) {
            // At connect, the file name field carries the user name, as the assertion on start
            // tester shows.
            heard.add("start " + ((TransferEvent) notice).getFileName());
        }

        public void onEnd(TransferNotice notice) {
            heard.add("end " + ((TransferEvent) notice).getFileName());
        }

        public void onProgress(TransferNotice notice) {
            heard.add("progress " + notice.getCount());
        }

        public void onFileChanged(TransferNotice notice) {
            heard.add("file " + ((TransferEvent) notice).getPath());
        }

        /**
         * Reply outcomes arrive through onError, where the success and failure flags are turned
         * into reply ok, reply failed, or reply ? when neither flag is set.
         */
        public void onError(TransferNotice notice) {
            TransferEvent event = (TransferEvent) notice;
            heard.add(event.isSuccess() ? "reply ok" : event.isFailure() ? "reply failed" : "reply ?");
        }

        /**
         * Directory, complete and reply notices are ignored, so none of them adds a line.
         */
        public void onDirectory(TransferNotice notice) {
        }

        public void onStatus(TransferNotice notice) {
            heard.add("status " + notice.getMessage());
        }

        public void onComplete(TransferNotice notice) {
        }

        public void onReply(TransferNotice notice) {
        }
    }
}
