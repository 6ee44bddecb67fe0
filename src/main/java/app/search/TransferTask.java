package app.search;

import java.util.Vector;

/** The result of a search: the matching pages (FileEntry), the phrase and the retry count. */
public class TransferTask {
    public Vector files;
    public String path;
    public int retryCount;
}
