/*
 * Builds a temporary folder with a nested subfolder and files, then checks that
 * FileCleaner.deleteFile, given the path as a string, removes the whole tree.
 */
package app.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class FileCleanerTest
{
    @Test
    public void deletesADirectoryWithItsContents() throws Exception
    {
        File dir = Files.createTempDirectory("cleaner").toFile();
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdir());
        Files.write(new File(sub, "a.txt").toPath(), new byte[] { 1 });
        Files.write(new File(dir, "b.txt").toPath(), new byte[] { 2 });

        // A folder that still has contents cannot be deleted, so this passes only if the files and
        // the subfolder are removed first.
        new FileCleaner().deleteFile(dir.getPath());
        assertFalse(dir.exists());
    }
}
