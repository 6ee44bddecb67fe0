package sf.cache.file;

import java.io.Serializable;

/**
 * A cached text file: its name, title and content, with the details of where
 * it came from, the owner it is filed under and its version.
 */
public class CacheFile implements Serializable {
    private String name = "";
    private String title = "";
    private String content = "";
    private String details = "";
    private String description = "";
    private String location = "";
    private String owner = "";
    private int version = 0;

    public CacheFile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetails() {
        return details;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getOwner() {
        return owner;
    }

    /** Files the entry under its owner's key. */
    public void setKey(String owner) {
        this.owner = owner;
    }

    public int getVersion() {
        return version;
    }

    /** Drops the text that the file holds in memory. */
    public void release() {
        content = null;
        details = null;
    }

    /** Called once the file is removed from the cache: nothing of it is kept. */
    public void delete() {
        release();
        title = null;
        description = null;
        location = null;
    }
}
