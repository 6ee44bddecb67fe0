package app.ui.widgets;

/**
 * The item at the root of a tree: a name and nothing else.
 */
public class RootItem extends AbstractItem {

    public RootItem(String name, boolean enabled) {
        super(enabled);
        this.label = name;
    }

    public void release() {
    }

    public int getKey() {
        return 0;
    }
}
