package app.ui.widgets;

import app.model2.PageBase;
import app.model2.PageItem;
import sf.ui.node.OptionNode;
import sf.ui.node.SourceNode;

/**
 * A tree item that stands for a page: its page, its content, the key/value
 * data that the tree edits and the options that say whether it may be edited.
 */
public interface ConfigNode {
    String getLabel();

    void setLabel(String s);

    PageBase getPage();

    PageItem getContent();

    SourceNode getData();

    OptionNode getConfig();
}
