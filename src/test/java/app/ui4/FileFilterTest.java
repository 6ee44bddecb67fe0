/*
 * Checks ExtensionFileFilter and DirectoryFileFilter against real files created in a new temporary
 * directory.
 */
package app.ui4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileFilterTest {

    @Test(timeout = 10000)
    public void filtersShowDirectoriesAndTheirExtensions() throws Exception {
        File directory = Files.createTempDirectory("filter").toFile();
        File page = new File(directory, "index.HTML");
        page.createNewFile();
        File text = new File(directory, "notes.txt");
        text.createNewFile();

        ExtensionFileFilter pages = new ExtensionFileFilter(new String[] {"html", "htm"}, "Pages");
        // Matching ignores case, so index.HTML passes a filter built with "html". Directories pass
        // too, but a name that is only ".html" and was never created does not.
        assertTrue(pages.accept(page));
        assertFalse(pages.accept(text));
        assertTrue(pages.accept(directory));
        assertFalse(pages.accept(new File(directory, ".html")));

        DirectoryFileFilter directories = new DirectoryFileFilter();
        // The directory filter accepts the directory and rejects the file.
        assertTrue(directories.accept(directory));
        assertFalse(directories.accept(page));
    }
}
