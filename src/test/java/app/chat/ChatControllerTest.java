/*
 * Integration tests of ChatController against a local Apache FtpServer, started in setUp over a
 * fresh home folder that holds lobby/hello.txt and a top-level welcome.txt. A listener records
 * start and error events in heard. Each test logs in and then checks the controller's status text,
 * the items its status bar shows, the heartbeat, or the files on the server. Status-bar reads go
 * through invokeAndWait, and asynchronous results are polled with waitFor.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.valvolia.api.factory.FactoryException;
import com.valvolia.api.impl.LocalFtpServer;

public class ChatControllerTest {

    private File home;
    private FtpServer server;
    /**
     * JUnit creates a new test instance for each method, so every test gets its own controller and
     * heard list.
     */
    private ChatController controller = new ChatController();
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        home = new File("target/chat-test/home");
        // The whole parent folder is wiped first so leftovers from an earlier run cannot change
        // the listings.
        deleteTree(home.getParentFile());
        new File(home, "lobby").mkdirs();
        Files.write(new File(home, "lobby/hello.txt").toPath(), "hi".getBytes("UTF-8"));
        Files.write(new File(home, "welcome.txt").toPath(), "hi".getBytes("UTF-8"));
        server = LocalFtpServer.start(home, "tester", "secret");
        controller.addListener(new StatusListener() {
            public void onStart(String status) {
                heard.add("start " + status);
            }

            // Finish events are ignored, so heard holds only start and error entries.
            public void onFinish(String status) {
            }

            public void onError(String description) {
                heard.add("error");
            }
        });
    }

    @After
    public void tearDown() {
        controller.close();
        server.stop();
    }

    @Test
    public void refreshAfterLoginListsTheAccountsItemsAndCountsThem() throws Exception {
        controller.authenticate("127.0.0.1", "21", "tester", "secret");
        assertTrue(controller.getOptions().getSession().isAlive());
        controller.refresh();
        // The listing shows only top-level entries: lobby appears, but the file inside it does
        // not.
        waitFor(() -> shown().equals(Arrays.asList("lobby", "welcome.txt")));
        // The status reads user@host:port followed by the item count in parentheses, here 2.
        assertEquals("tester@127.0.0.1:21 (2)", controller.getStatus());
    }

    @Test
    public void wrongPasswordIsReportedToTheListeners() {
        controller.authenticate("127.0.0.1", "21", "tester", "wrong");
        // A failed login produces exactly one error, no start event and no heartbeat.
        assertEquals(Arrays.asList("error"), heard);
        assertNull(controller.getHeartbeat());
    }

    @Test
    public void itemMissingOnTheServerIsNamedInTheError() throws Exception {
        controller.authenticate("127.0.0.1", "21", "tester", "secret");
        try {
            // The check throws FactoryException, whose message is the missing item's name and
            // whose string form ends with ": " and that name.
            Heartbeat.syncKeys(controller.getHeartbeat(), ChatController.SYNC_FOLDER, new Vector(Arrays.asList("gone.txt")));
            fail("a missing item passed the check");
        } catch (FactoryException e) {
            assertEquals("gone.txt", e.getMessage());
            assertTrue(e.toString().endsWith(": gone.txt"));
        }
    }

    @Test
    public void roomsAndMessagesNotifyAndSyncTheList() throws Exception {
        controller.authenticate("127.0.0.1", "21", "tester", "secret");
        controller.joinRoom("lobby");
        waitFor(() -> shown().equals(Arrays.asList("hello.txt")));
        // Joining a room reports that room's item count: lobby holds one file, so the start text
        // ends in (1).
        assertTrue(heard.contains("start tester@127.0.0.1:21 (1)"));

        controller.sendMessage("good morning");
        // A sent message becomes a new file in the room, so the list grows to two and the second
        // entry names that file.
        waitFor(() -> shown().size() == 2);
        String message = shown().get(1);
        assertEquals("good morning", new String(Files.readAllBytes(new File(home, "lobby/" + message).toPath()), "UTF-8"));
    }

    @Test
    public void createAccountMakesAndEntersTheFolder() throws Exception {
        controller.createAccount("127.0.0.1", "21", "tester", "secret");
        // Creating an account makes a folder named after the user and moves the session's working
        // directory into it.
        assertTrue(new File(home, "tester").isDirectory());
        assertEquals("/tester", controller.getOptions().getSession().getWorkingDirectory());
    }

    @Test
    public void heartbeatStopsWhenTheSessionDies() throws Exception {
        controller.authenticate("127.0.0.1", "21", "tester", "secret");
        Heartbeat heartbeat = controller.getHeartbeat();
        heartbeat.count = 1;
        Thread.sleep(1500);
        // While the session lives, the heartbeat keeps running past the 1.5-second wait; after
        // disconnect its thread field becomes null and running turns false.
        assertTrue(heartbeat.running);
        controller.getOptions().getSession().disconnect();
        waitFor(() -> heartbeat.thread == null);
        assertFalse(heartbeat.running);
    }

    private List<String> shown() throws Exception {
        final List<String> items = new ArrayList<String>();
        // Items are read on the Swing event thread, and invokeAndWait blocks until the copy is
        // done.
        SwingUtilities.invokeAndWait(() -> items.addAll(ChatController.getStatusBar(controller).getItems()));
        return items;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times at 50 ms (about five seconds), then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // delete then removes the file or the now-empty folder.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }
}
