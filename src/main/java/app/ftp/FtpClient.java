package app.ftp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import app.log.ErrorLogger;
import app.model2.Entry;
import app.model2.PageItem;

/**
 * The local store of saved page versions: the current directory holds one folder per version,
 * and each saved page in it is the serialized page record, its records and its items.
 */
public class FtpClient {
    private File root = new File(System.getProperty("user.dir"));

    /** Nothing is held open between calls. */
    public void disconnect() {
    }

    public String getCurrentDir() {
        return root.getPath();
    }

    /** The names of the version folders. */
    public Vector listRoots() throws FtpException {
        return list(root, true);
    }

    /** The names of the pages saved in a version folder. */
    public Vector listDirectory(String folder) throws FtpException {
        return list(new File(root, folder), false);
    }

    private static Vector list(File dir, boolean folders) throws FtpException {
        File[] files = dir.listFiles();
        if (files == null)
            throw new FtpException(dir.getPath());
        Arrays.sort(files);
        Vector names = new Vector();
        for (int i = 0; i < files.length; i++)
            if (files[i].isDirectory() == folders)
                names.add(files[i].getName());
        return names;
    }

    public Entry download(String folder, String page) throws FtpException {
        try {
            return wrap(Files.readAllBytes(new File(new File(root, folder), page).toPath()));
        } catch (IOException e) {
            throw new FtpException(e.getMessage());
        }
    }

    /** The saved page held in the bytes, or null when they hold none. */
    public Entry wrap(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return new Entry((PageItem) in.readObject(), (Vector) in.readObject(), (Vector) in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
