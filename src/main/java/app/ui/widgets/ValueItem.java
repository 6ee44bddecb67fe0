/*
 * GroupNode whose setLabel stores the text as its value, in the wrapped item when present, and as
 * its label.
 */
package app.ui.widgets;

import app.model2.PageItem;

public class ValueItem extends GroupNode {

    public ValueItem(PageItem item, boolean enabled) {
        super(item, enabled);
    }

    public ValueItem(String name, boolean enabled) {
        super(name, enabled);
    }

    public void setLabel(String s) {
        try {
            this.value = s;
            // Without a wrapped item, only value and label change.
            if (item != null)
                item.setLabel(s);
            this.label = s;
        } catch (Exception e) {
        }
    }
}
