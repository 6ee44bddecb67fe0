package app.ui.widgets;

/**
 * A file or folder of the file list tree. Files are its leaves.
 */
public class FileEntry extends AbstractItem {
    private static int lastKey = 0;
    private String folder = "";
    private int key;

    public FileEntry(String name, boolean isFile) {
        super(isFile);
        this.label = name;
        this.key = nextKey();
    }

    private static synchronized int nextKey() {
        return ++lastKey;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void release() {
        folder = null;
    }

    public int getKey() {
        return key;
    }
}
