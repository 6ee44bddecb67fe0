package app.ui.widgets;

import app.log.ErrorLogger;
import app.log.StampedId;

public class SourceItem extends AbstractItem {
    com.a.a.f source;
    StampedId counter;

    public SourceItem(com.a.a.f value) {
        super(!value.b());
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

    public void activate() {
        counter.clearId();
        counter = null;
        source = null;
    }

    public void setSource(com.a.a.f value) {
        source = value;
        refreshLabel();
    }

    public com.a.a.f getSource() {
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
        if (source == null) {
            return;
        }
        try {
            label = (new StringBuffer(source.a())).toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
