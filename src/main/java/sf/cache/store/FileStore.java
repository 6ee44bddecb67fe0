package sf.cache.store;

import java.io.File;
import java.io.IOException;

import sf.cache.file.CacheFile;

/** Keeps cache files on disk. */
public interface FileStore {
    /** The file stored at path; when there is none, a new empty one if create, else null. */
    CacheFile open(String path, boolean create) throws IOException;

    void close();

    /** The file stored in f, or null when it cannot be read. */
    CacheFile load(File f);

    void save(File f, CacheFile file) throws IOException;
}
