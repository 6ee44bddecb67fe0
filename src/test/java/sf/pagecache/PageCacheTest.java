/*
 * Tests PageCache: files stored per user and file id, and pages loaded from disk into numbered
 * slots and released. Pages are written to disk with DefaultFileStore under a temporary folder.
 */
package sf.pagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sf.cache.file.CacheFile;
import sf.cache.store.DefaultFileStore;

public class PageCacheTest {
    /**
     * A new folder is created for each test and deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesAreKeptUnderUserAndFileId() {
        PageCacheApi cache = new PageCache();
        cache.setDirectory(folder.getRoot().getPath());
        CacheFile file = new CacheFile();
        // The name set here is not the key; lookups use the user and id given to put.
        file.setName("other");

        cache.put("anna", "notes", file);
        assertSame(file, cache.find("anna", "notes"));
        // remove returns the stored instance, and later lookups find nothing.
        assertSame(file, cache.remove("anna", "notes"));
        assertNull(cache.find("anna", "notes"));
    }

    @Test
    public void pagesAreLoadedFromDiskIntoSlotsAndReleased() throws Exception {
        File saved = new File(folder.getRoot(), "page1");
        CacheFile stored = new CacheFile();
        stored.setTitle("first page");
        stored.setContent("text");
        new DefaultFileStore().save(saved, stored);

        PageCacheApi cache = new PageCache();
        CacheFile page = cache.loadPage(saved.getPath(), 1);
        assertEquals("first page", page.getTitle());
        assertSame(page, cache.getPage(1));
        // A missing file loaded into slot 2 gives null.
        assertNull(cache.loadPage(new File(folder.getRoot(), "none").getPath(), 2));
        // Slot 0 returns a page even though no file exists at the path.
        assertNotNull(cache.loadPage(new File(folder.getRoot(), "new").getPath(), 0));

        CacheFile other = new CacheFile();
        other.setContent("text");
        cache.setPage(other, 1);
        // Replacing the page in a slot clears the content of the page it displaces.
        assertNull(page.getContent());
        cache.releasePages();
        assertNull(cache.getPage(1));
        // releasePages empties the slots and clears the content of the pages they held.
        assertNull(other.getContent());
    }
}
