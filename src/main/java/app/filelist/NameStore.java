/*
 * Keeps a list of saved names in memory and mirrors it to a UTF-8 file, one name to a line; every
 * change rewrites the whole file.
 */
package app.filelist;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import app.log.ErrorLogger;

/**
 * The saved file names of a MessageHandler, one a line in a file.
 */
class NameStore {
    private final File file;
    private final Vector names = new Vector();

    NameStore(File file) {
        this.file = file;
        // A missing or unreadable file leaves the list empty; read errors are only logged.
        try {
            if (file.exists())
                names.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    Vector getNames() {
        // Returns the live list, not a copy.
        return names;
    }

    void addNames(Vector added) {
        for (int i = 0; i < added.size(); i++)
            if (!names.contains(added.elementAt(i)))
                names.add(added.elementAt(i));
        write();
    }

    void setNames(Vector all) {
        names.clear();
        for (int i = 0; i < all.size(); i++)
            if (!"".equals(((String) all.elementAt(i)).trim()))
                names.add(all.elementAt(i));
        write();
    }

    private void write() {
        try {
            Files.write(file.toPath(), names, StandardCharsets.UTF_8);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
}
