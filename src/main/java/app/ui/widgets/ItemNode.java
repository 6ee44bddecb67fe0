package app.ui.widgets;

import sf.ui.node.OptionNode;

/**
 * The tree item of an opened node: its label is the node's title.
 */
public class ItemNode extends AbstractItem {
    private OptionNode item;

    public ItemNode(OptionNode item, boolean enabled) {
        super(enabled);
        this.item = item;
        this.label = item.getTitle();
    }

    public void release() {
        item = null;
    }

    public int getKey() {
        return (item == null ? 0 : item.getId());
    }

    public OptionNode getItem() {
        return item;
    }

    public OptionNode getPage() {
        return item;
    }
}
