/*
 * Saves one cache file to a temporary folder and loads it back. It then checks the rows
 * FileBrowser's table shows for it and for a null entry, with the content column cut to maxLength.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.junit.Test;

import sf.cache.file.CacheFile;
import sf.cache.store.DefaultFileStore;

public class FileBrowserTest {

    @Test
    public void listsTheCachedFilesOfAFolder() throws Exception {
        File dir = Files.createTempDirectory("pages").toFile();
        DefaultFileStore store = new DefaultFileStore();
        CacheFile one = new CacheFile();
        one.setName("notes");
        one.setTitle("Notes");
        one.setContent("first line\nsecond line");
        store.save(new File(dir, "notes"), one);

        File[] saved = dir.listFiles();
        // The null second element checks that a missing page still gets a row, one whose name
        // column is empty.
        CacheFile[] pages = {store.load(saved[0]), null};
        FileBrowser browser = new FileBrowser();
        // With 14, "first line\nsecond line" shows as "first line sec": the newline appears as a
        // space and the text stops after 14 characters.
        browser.maxLength = 14;
        browser.setFiles(pages);

        TableModel model = browser.table.getModel();
        assertEquals(2, model.getRowCount());
        assertEquals("Notes", model.getValueAt(0, 1));
        assertEquals("notes", model.getValueAt(0, 2));
        assertEquals("first line sec", model.getValueAt(0, 3));
        assertEquals("", model.getValueAt(1, 2));
    }
}
