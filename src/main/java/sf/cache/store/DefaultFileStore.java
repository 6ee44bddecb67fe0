/*
 * Keeps each CacheFile in its own disk file using Java object serialization. open checks whether
 * the path exists and, if it does, loads it; otherwise it returns a fresh CacheFile when create is
 * set, or null. save writes the whole object after making sure the parent directory exists. Read
 * failures are logged and become null, so a file that cannot be read makes open return null even
 * when create is set.
 */
package sf.cache.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.config.PathUtils;
import app.log.ErrorLogger;
import sf.cache.file.CacheFile;

/** Stores each cache file in its own file, by Java serialization. */
public class DefaultFileStore implements FileStore {
    public CacheFile open(String path, boolean create) throws IOException {
        File f = new File(path);
        if (f.exists())
            return load(f);
        // The new CacheFile is not written to disk here; it reaches disk only when save is called.
        return create ? new CacheFile() : null;
    }

    /** Nothing stays open between calls: each load and save closes its stream. */
    public void close() {
    }

    public CacheFile load(File f) {
        // try-with-resources closes the stream whether or not the read succeeds.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return (CacheFile) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public void save(File f, CacheFile file) throws IOException {
        // getAbsoluteFile is needed because a bare relative name such as "x.dat" has a null
        // parent, while its absolute form always has one.
        PathUtils.createDirectory(f.getAbsoluteFile().getParent());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(file);
        }
    }
}
