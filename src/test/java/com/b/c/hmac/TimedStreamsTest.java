/*
 * Checks that TimedStreams.openInputStream, given a file URL connection and a 2000 ms limit,
 * returns a stream with the file's full content.
 */
package com.b.c.hmac;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

public class TimedStreamsTest {

    @Test
    public void opensAFileUrl() throws Exception {
        // The path is relative to the working directory, and its parent folder is created if it is
        // missing.
        File file = new File("target/timed-streams.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "opened in time".getBytes("UTF-8"));
        try (InputStream in = TimedStreams.openInputStream(file.toURI().toURL().openConnection(), 2000)) {
            assertEquals("opened in time", new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
