package app.filelist;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * The folder that a MessageHandler edits: its path, the names of its files
 * and which of them are empty.
 */
class FolderSource {
    private final File folder;

    FolderSource(File folder) {
        this.folder = folder;
    }

    /** The folder's path. */
    public String getValue() {
        return folder.getPath();
    }

    /** The names of the folder's files (not its subfolders or hidden files), sorted. */
    Vector getItems() {
        Vector items = new Vector();
        String[] names = folder.list();
        if (names == null)
            return items;
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < names.length; i++)
            if (!names[i].startsWith(".") && new File(folder, names[i]).isFile())
                items.add(names[i]);
        return items;
    }

    boolean isEmpty(String name) {
        return new File(folder, name).length() == 0;
    }

    Vector getEmptyItems() {
        Vector items = getItems();
        Vector empty = new Vector();
        for (int i = 0; i < items.size(); i++)
            if (isEmpty((String) items.elementAt(i)))
                empty.add(items.elementAt(i));
        return empty;
    }
}
