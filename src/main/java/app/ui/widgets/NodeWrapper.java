package app.ui.widgets;

import app.model2.PageItem;

/**
 * The tree item of a page added from the store.
 */
public class NodeWrapper extends GroupNode {

    public NodeWrapper(PageItem item, boolean enabled) {
        super(item, enabled);
    }
}
