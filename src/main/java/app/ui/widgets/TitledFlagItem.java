/*
 * GroupNode that reads and writes its name and subtitle directly on the name and title fields of
 * item.getEntry(), and carries a boolean flag that both constructors set to true. reset also marks
 * the node changed after the GroupNode reset runs.
 */
package app.ui.widgets;

import app.model2.PageItem;

public class TitledFlagItem extends GroupNode {

    boolean flag;

    public TitledFlagItem(PageItem item, boolean enabled) {
        super(item, enabled);
        this.flag = true;
    }

    public void reset() {
        super.reset();
        setChanged(true);
    }

    public TitledFlagItem(String name, boolean enabled) {
        super(name, enabled);
        this.flag = true;
    }

    public void setName(String s) {
        item.getEntry().name = s;
    }

    public String getName() {
        return item.getEntry().name;
    }

    public void setSubtitle(String s) {
        item.getEntry().title = s;
    }

    public String getSubtitle() {
        return item.getEntry().title;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
