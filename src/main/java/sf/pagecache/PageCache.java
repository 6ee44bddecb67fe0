/*
 * Caches CacheFile objects in a TreeMap keyed by keyOf(userId, fileId) and mirrors each as a file
 * under the configured directory, plus six page slots filled by loadPage or setPage. find checks
 * memory first and on a miss reads the disk file through fetch and readFile, caching only files
 * found. put goes through remove, which drops the entry and deletes its disk file, then store
 * writes both memory and disk. Paths are directory, separator, optional userId plus separator,
 * fileId, then the extension, with the separator read from a system property. clear releases
 * everything and nulls the fields, so it must be the last call.
 */
package sf.pagecache;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import sf.cache.file.CacheFile;
import sf.cache.store.DefaultFileStore;
import sf.cache.store.FileStore;
import app.log.Codes;
import app.log.ErrorLogger;
import sf.f.messages.LocalizedMessages;
import app.config.PathUtils;

/**
 * <code>PageCache</code> keeps cached files in memory and on disk, keyed by user id and file id,
 * and holds a fixed number of page slots.
 */
public class PageCache implements PageCacheApi, Codes {
    /**
     * Holds keyOf(userId, fileId) -> CacheFile.
     */
    private Map entries = new TreeMap();
    /**
     * Page slots 0 to 5; a pageId outside that range throws ArrayIndexOutOfBoundsException.
     */
    private CacheFile[] slots = new CacheFile[6];
    FileStore fileStore = new DefaultFileStore();
    /**
     * Stays empty until setDirectory is called, so disk paths then begin with the separator.
     */
    private String directory = "";
    /**
     * Taken from the static table, which the static initializer fills before any instance field is
     * set.
     */
    private String extension = strings[1];


    public PageCache() {
    }

    public void setDirectory(String dir) {
        this.directory = dir;
    }

    /**
     * Clear the pools and all the resources that exist.
     */
    public void clear() {
        // Entries are released before the map is cleared, so no cached file is left unreleased.
        for (Iterator i = entries.values().iterator(); i.hasNext(); ) {
            ((CacheFile) i.next()).release();
        }
        for (int i = 0; i < slots.length; i++) {

            if (slots[i] != null) {
                slots[i].release();
                slots[i] = null;
            }
        }
        entries.clear();
        fileStore.close();
        fileStore = null;
        entries = null;
        directory = null;
        releasePages();
        slots = null;
        extension = null;
    }

    public CacheFile loadPage(String userId, int pageId) {
        CacheFile cacheFile = null;
        try {
            if (userId != null) {
                // Page 0 is opened with the flag true and every other page with false; a null
                // userId leaves cacheFile null, so the slot below is just emptied.
                if (pageId == 0) {
                    cacheFile = fileStore.open(userId, true);
                } else {
                    cacheFile = fileStore.open(userId, false);
                }
            }
            // Releases the slot's old file before replacing it; with an out-of-range pageId the
            // exception is logged and the opened file is still returned but held in no slot.
            if (slots[pageId] != null)
                slots[pageId].release();
            slots[pageId] = cacheFile;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return cacheFile;
    }

    public CacheFile getPage(int i) {
        return slots[i];
    }

    /**
     * Returns the slot array itself, so callers see later changes to it.
     */
    public CacheFile[] getPages() {
        return slots;
    }

    public void releasePages() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].release();
                slots[i] = null;
            }
        }
    }

    /**
     * finds a file using user id and file id
     *
     * @param userId user id
     * @param fileID file id
     * @return the file object if exists null otherwise
     */
    public final CacheFile find(String userId, String fileID) {

        String key = keyOf(userId, fileID);
        if (entries.containsKey(key)) {
            return (CacheFile) entries.get(key);
        }
        // Falls back to disk; fetch adds to the map only when readFile finds a file, so repeated
        // misses read the disk each time.
        return fetch(userId, fileID);
    }

    /**
     * caches an object.
     *
     * @param userId user id
     * @param fileId file id
     * @param file   file object that must be cached
     */
    public final void put(String userId, String fileId, CacheFile file) {
        // remove drops the map entry and deletes the disk file; the old object is released only
        // when versions differ, so for old version 3 and new version 3 it is not released.
        CacheFile f = remove(userId, fileId);
        if (f != null) {
            if (f.getVersion() != file.getVersion()) {
                ErrorLogger.info(strings[2]);
                f.release();
            }
        }
        // Puts the new file in the map and writes it to disk.
        store(userId, fileId, file);
    }

    public final void setPage(CacheFile file, int pageId) {
        // Releases the current occupant before storing the new file.
        if (slots[pageId] != null) {
            slots[pageId].release();
            slots[pageId] = file;
        } else
            slots[pageId] = file;
    }

    /**
     * removes an object from cache
     *
     * @param userId user id
     * @param fileID file id
     * @return returns the object if exists null otherwise
     */
    public final CacheFile remove(String userId, String fileID) {

        String key = keyOf(userId, fileID);
        CacheFile file = null;
        if (entries.containsKey(key)) {
            file = (CacheFile) entries.get(key);
            entries.remove(key);
        }
        // The disk file is deleted even when no memory entry existed.
        deleteFile(userId, fileID);
        return file;
    }

    /**
     * Removes all the objects that are related to this folder
     *
     * @param name       user id
     * @param folderName folder id
     */
    public void removeByPrefix(String name, String folderName) {
        String sep = System.getProperty(strings[0]);
        // With name empty the prefix is just folderName, otherwise name, separator, folderName.
        String prefix = name.equals("") ? folderName : name + sep + folderName;
        Iterator iterator = entries.keySet().iterator();
        // Matching keys are gathered first and removed afterwards, because removing from the
        // TreeMap while iterating its keySet would throw ConcurrentModificationException.
        Vector keys = new Vector(10);
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // keyOf(prefix, "") is the prefix itself, so a key matches when it ends with the
            // prefix or contains the prefix followed by the separator.
            if (key.endsWith(keyOf(prefix, "")) || key.indexOf(keyOf(prefix, "") + sep) >= 0) {
                keys.add(key);
            }
        }
        // Only memory entries are released and removed; disk files stay in place.
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            CacheFile file = (CacheFile) entries.get(key);
            file.release();
            entries.remove(key);
        }
        // The folder directory is then created under the storage directory.
        String p = (name.equals("")) ? (directory + sep + folderName) : (directory + sep + name + sep + folderName);
        PathUtils.createDirectory(p);
    }

    private final void store(String userId, String fileId, CacheFile file) {
        String key = keyOf(userId, fileId);
        entries.put(key, file);
        writeFile(userId, fileId, file);
    }

    private CacheFile fetch(String name, String fileName) {
        CacheFile file = readFile(name, fileName);
        if (file != null) {
            String key = keyOf(name, fileName);
            entries.put(key, file);
            return file;
        }
        return null;
    }

    public final String keyOf(String name, String fileName) {
        // Concatenates fileName then name: keyOf("u1", "f2") gives "f2u1".
        return (fileName + "" + name);
    }

    private CacheFile readFile(String userId, String fileId) {
        try {
            // Null ids yield null, so fetch caches nothing for them.
            if (userId == null) return null;
            if (fileId == null) return null;
            String sep = System.getProperty(strings[0]);
            String fullPath;
            if (userId.equals("")) {
                fullPath = directory + sep + fileId + extension;
            } else {
                fullPath = directory + sep + userId + sep + fileId + extension;
            }
            File dir = new File(fullPath);
            if (!dir.exists()) {
                LocalizedMessages msg = LocalizedMessages.getInstance();
                ErrorLogger.info(msg.getString(strings[3]) + " " + fullPath);
                return null;
            }
            CacheFile file = fileStore.load(dir);
            if (file == null) {
                LocalizedMessages msg = LocalizedMessages.getInstance();
                ErrorLogger.info(msg.getString(strings[3]) + " " + dir.getName());
                return null;
            }
            // The loaded file's key is set to userId, not fileId.
            file.setKey(userId);
            return file;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    private void writeFile(String userId, String fileId, CacheFile file) {
        try {
            String p = System.getProperty(strings[0]);
            String fullPath;
            // A null userId throws here; the exception is logged and nothing is written.
            if (userId.equals("")) {
                fullPath = directory + p + fileId + extension;
            } else {
                fullPath = directory + p + userId + p + fileId + extension;
            }
            File fileFrag = new File(fullPath);
            // Any existing file is deleted before the store saves the new one.
            if (fileFrag.exists()) {
                fileFrag.delete();
            }
            fileStore.save(fileFrag, file);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void deleteFile(String userId, String fileId) {
        try {
            String p = System.getProperty(strings[0]);
            String fullPath;
            if (userId.equals("")) {
                fullPath = directory + p + fileId + extension;
            } else {
                fullPath = directory + p + userId + p + fileId + extension;
            }
            File dir = new File(fullPath);
            if (dir.exists()) {
                dir.delete();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Filled once by the static initializer: by use, [0] names the separator property, [1] is the
     * file extension, [2] is the version-change message and [3] is the message key for a missing
     * file.
     */
    private static String[] strings;


    // Each string is decoded by XOR with the repeating key 102, 38, 41, 42, 51.
    static {
        String as[] = new String[4];
        {
            char ac1[] = "".toCharArray();
            int i = 0;
            if (ac1.length > 0) do {
                ac1[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 51 : 42 : 41 : 38 : 102;
                i++;
            } while (i < ac1.length);

            String s = new String(ac1);
            as[0] = s.intern();
        }
        {
            char ac3[] = "".toCharArray();
            int j = 0;
            if (ac3.length > 0) do {
                ac3[j] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 51 : 42 : 41 : 38 : 102;
                j++;
            } while (j < ac3.length);

            String s1 = new String(ac3);
            as[1] = s1.intern();
        }
        {
            char ac5[] = "".toCharArray();
            int k = 0;
            if (ac5.length > 0) do {
                ac5[k] ^= k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 51 : 42 : 41 : 38 : 102;
                k++;
            } while (k < ac5.length);

            String s2 = new String(ac5);
            as[2] = s2.intern();
        }
        {
            char ac7[] = "".toCharArray();
            int l = 0;
            if (ac7.length > 0) do {
                ac7[l] ^= l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 51 : 42 : 41 : 38 : 102;
                l++;
            } while (l < ac7.length);

            String s3 = new String(ac7);
            as[3] = s3.intern();
        }
        // The table is published only after all four entries are set.
        strings = as;
    }
}
