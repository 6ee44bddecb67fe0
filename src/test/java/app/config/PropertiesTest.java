/*
 * Tests the config classes on a temporary folder. UiProperties values persist when Services is
 * rebuilt on the same folder, and an unknown encoding or an absent home folder is rejected.
 * ServerProperties reads its values from server.properties, and DeferredRunner runs a submitted
 * task. Services.instance is a static that each test sets and forgetServices clears.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sf.ui.options.ItemException;

public class PropertiesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetServices()
    {
        // Clearing the static stops a Services bound to one test's temporary folder from reaching
        // the next test.
        Services.instance = null;
    }

    @Test
    public void uiSettingsAreKeptAcrossARestart() throws Exception
    {
        Services.instance = new Services(folder.getRoot());
        UiProperties before = new UiProperties();
        before.setSkinName("plain");
        before.setMaximized(true);
        before.setHomeDir(folder.getRoot().getPath());

        // A new Services and UiProperties on the same folder must see the values set above.
        Services.instance = new Services(folder.getRoot());
        UiProperties after = new UiProperties();
        assertEquals("plain", after.getSkinName());
        assertTrue(after.isMaximized());
        assertEquals(folder.getRoot().getPath(), after.getHomeDir());
    }

    @Test
    public void uiSettingsRefuseAnUnknownEncodingAndAMissingHomeDir() throws Exception
    {
        Services.instance = new Services(folder.getRoot());
        UiProperties properties = new UiProperties();
        properties.setEncoding("UTF-8");
        try
        {
            // An unknown charset name must throw ItemException.
            properties.setEncoding("no-such-charset");
            fail();
        }
        catch (ItemException expected)
        {
        }
        try
        {
            // A home folder that does not exist is refused in the same way.
            properties.setHomeDir(new File(folder.getRoot(), "absent").getPath());
            fail();
        }
        catch (ItemException expected)
        {
        }
        // The rejected values leave the last accepted encoding, UTF-8, in place.
        assertEquals("UTF-8", properties.getEncoding());
    }

    @Test
    public void serverSettingsComeFromTheProperties() throws Exception
    {
        try (FileWriter out = new FileWriter(new File(folder.getRoot(), "server.properties")))
        {
            // Timeout and interval come back as longs, port as an Integer and enabled as a
            // Boolean.
            out.write("host=localhost\nuser=desk\nlogPath=/tmp/desk-logs\ntimeout=3000\ninterval=500\nport=2121\nenabled=false\n");
        }
        Services.instance = new Services(folder.getRoot());
        ServerProperties server = new ServerProperties();

        assertEquals("localhost", server.getHostName());
        assertEquals("desk", server.getUserName());
        assertEquals("/tmp/desk-logs", server.getLogPath());
        assertEquals(3000L, server.getTimeout());
        assertEquals(500L, server.getInterval());
        assertEquals(Integer.valueOf(2121), server.getPort());
        assertFalse(server.getEnabled().booleanValue());
        try
        {
            // 70000 is above the largest TCP port, 65535, so setPort throws InvalidValueException
            // and the port stays 2121.
            server.setPort(Integer.valueOf(70000));
            fail();
        }
        catch (InvalidValueException expected)
        {
        }
        assertEquals(Integer.valueOf(2121), server.getPort());
    }

    @Test
    public void deferredRunnerRunsWhatIsSubmitted() throws Exception
    {
        CountDownLatch ran = new CountDownLatch(1);
        // The task may run on another thread, so the test waits up to five seconds on a latch for
        // it.
        DeferredRunner.submit(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
