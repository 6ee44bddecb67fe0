package app.config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

/** File and path helpers. */
public class PathUtils {

    /** The bytes of the file in the directory, or null when there is no such file. */
    public static byte[] readBytes(String directory, String name) throws IOException {
        File file = new File(directory, name);
        if (!file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** The object serialized in the bytes. */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /** The path with forward slashes for the separators. */
    public static String normalize(String path) {
        return path.replace('\\', '/');
    }

    /** Writes the object, serialized, to the file at the path. */
    public static void serialize(Object target, String path) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
        try {
            out.writeObject(target);
        } finally {
            out.close();
        }
    }

    /** Creates the directory at the path, with its missing parents. */
    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }
}
