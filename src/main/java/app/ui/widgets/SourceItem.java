/*
 * List item built either from a FileInfo, taking the file name as its label, or from a plain
 * label. Built from a FileInfo, the item is enabled, and so reported by isFile, only when it is
 * not a directory. Its key comes from a per-item StampedId and is 0 after release.
 */
package app.ui.widgets;

import app.log.ErrorLogger;
import app.log.StampedId;
import com.valvolia.api.FileInfo;

public class SourceItem extends AbstractItem {
    FileInfo source;
    StampedId counter;

    public SourceItem(FileInfo value) {
        // value must not be null, since isDirectory is called on it first.
        super(!value.isDirectory());
        this.source = null;
        this.counter = new StampedId();
        setSource(value);
    }

    public SourceItem(String label, boolean isSubpackage) {
        super(isSubpackage);
        this.source = null;
        this.counter = new StampedId();
        this.label = label;
    }

    public void release() {
        counter.clearId();
        counter = null;
        source = null;
    }

    public void setSource(FileInfo value) {
        source = value;
        refreshLabel();
    }

    public FileInfo getFile() {
        return source;
    }


    public int getKey() {
        try {
            return counter.getId();
        } catch (Exception e) {
            return 0;
        }
    }

    private void refreshLabel() {
        // A null source or a failing getName leaves the previous label in place.
        if (source == null) {
            return;
        }
        try {
            label = (new StringBuffer(source.getName())).toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
