package app.search;

import java.util.Vector;

/** A matching page: its name (localPath), its version (remotePath) and its matches (TransferEvent). */
public class FileEntry {
    public String localPath;
    public String remotePath;
    public Vector children;
}
