package app.ui.widgets;

import app.model2.PageBase;
import app.model2.PageItem;
import sf.ui.node.OptionNode;
import sf.ui.node.SourceNode;

/**
 * A page item shown in the tree, with a value that may be edited. Its constructors take
 * whether it holds children; the item's flag is the other way round: a leaf is active.
 */
public class GroupNode extends AbstractItem implements ConfigNode {
    protected String value = "";
    protected PageItem item = null;
    private boolean changed = false;
    private SourceNode data = null;
    private OptionNode config = null;

    public GroupNode(PageItem item, boolean folder) {
        super(!folder);
        this.item = item;
        this.label = item.getLabel();
        this.value = this.label;
    }

    public GroupNode(String name, boolean folder) {
        super(!folder);
        this.label = name;
        this.value = name;
    }

    public void release() {
        item = null;
        data = null;
        config = null;
    }

    public int getKey() {
        return (item == null ? 0 : item.getTicks());
    }

    /** Gives the value back the label and clears the changed mark. */
    public void reset() {
        value = label;
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String getValue() {
        return value;
    }

    /** Shows the host under its looked-up name. */
    public void addEntry(String host, String name) {
        this.label = host;
        this.value = name;
    }

    public PageBase getPage() {
        return item;
    }

    public PageItem getContent() {
        return item;
    }

    public SourceNode getData() {
        if (data == null)
            data = new SourceNode();
        return data;
    }

    public OptionNode getConfig() {
        if (config == null)
            config = new OptionNode();
        return config;
    }
}
