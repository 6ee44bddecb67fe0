/*
 * Exercises Controller against a FileStore in a temporary folder. A scheduled save runs in the
 * background and must produce a file that a new FileStore reads back. Enabling must save at once
 * and report the status to listeners. Vector and object saves and removals must reach the store in
 * the order requested. Each test sets the store and model fields directly before calling the
 * controller, and the controller is disposed after every test.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.config.ServerSystemProperties;

public class ControllerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test gets its own controller.
     */
    private Controller controller = new Controller();

    @After
    public void dispose()
    {
        controller.dispose();
    }

    @Test
    public void scheduledSaveWritesTheModelThatAFreshStoreLoadsBack() throws Exception
    {
        File file = new File(folder.getRoot(), "server.ser");
        ServerSystemProperties model = new ServerSystemProperties();
        model.setHostName("desk.example");
        model.setPort(Integer.valueOf(2121));
        controller.store = new FileStore(file);
        controller.model = model;
        controller.scheduleSave();
        // The save happens later: this polls up to 100 times at 50 ms, about five seconds, until
        // the file is non-empty. It then waits 100 ms more so that a write still in progress can
        // finish before the file is read.
        for (int i = 0; i < 100 && file.length() == 0; i++) Thread.sleep(50);
        Thread.sleep(100);

        // A separate FileStore is used so the check reads the bytes on disk, not state held by the
        // store that wrote them.
        ServerSystemProperties loaded = (ServerSystemProperties) new FileStore(file).load(false);
        assertEquals("desk.example", loaded.getHostName());
        assertEquals(Integer.valueOf(2121), loaded.getPort());
    }

    @Test
    public void enablingSavesAtOnceAndListenersSeeTheStatus() throws Exception
    {
        File file = new File(folder.getRoot(), "server.ser");
        ServerSystemProperties model = new ServerSystemProperties();
        controller.store = new FileStore(file);
        controller.model = model;
        Vector seen = new Vector();
        // Records each property change as name=value so that the assertion can look for the status
        // change.
        controller.addListener(e -> seen.add(e.getPropertyName() + "=" + e.getNewValue()));
        controller.setStatus("ready");
        // No wait follows, so the file must already be non-empty when setEnabled returns.
        controller.setEnabled(true);

        assertTrue(file.length() > 0);
        // The listener was added before setStatus, so it receives that change.
        assertTrue(seen.contains("status=ready"));
    }

    @Test
    public void vectorAndObjectChangesReachTheStoreInOrder() throws Exception
    {
        LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();
        // An anonymous FileStore whose four overrides only log the call, so no file is written and
        // the queue shows the order in which the controller forwarded them.
        controller.store = new FileStore(new File(folder.getRoot(), "x")) {
            public void saveVector(Vector v) { calls.add("saveVector"); }
            public void saveObject(Object o) { calls.add("saveObject " + o); }
            public void removeVector(Vector v) { calls.add("removeVector"); }
            public void removeObject(Object o) { calls.add("removeObject " + o); }
        };
        controller.saveVector(new Vector());
        controller.saveObject("a");
        controller.removeVector(new Vector());
        controller.removeObject("a");

        // poll waits up to five seconds per call, so calls that arrive later are still caught; a
        // null here means a call never came.
        assertEquals("saveVector", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("saveObject a", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("removeVector", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("removeObject a", calls.poll(5, TimeUnit.SECONDS));
    }
}
