package app.filelist.items;

/**
 * A row of the file browser: a file's name and the text shown for it.
 */
public interface FileItemSource {
    String getName();

    String getValue();

    void reset();
}
