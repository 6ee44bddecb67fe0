package app.ui4.b;

import app.ui.widgets.TreeItemNode;

/** Which tree entries are switched on. */
public interface Options {

    boolean isEnabled(TreeItemNode node);
}
