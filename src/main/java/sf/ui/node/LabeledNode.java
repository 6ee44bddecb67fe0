/*
 * Carries a label, starting as an empty string, and an integer count2, both plain stored values,
 * and dispatches to the visitor's LabeledNode overload.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

public class LabeledNode 
extends TreeNode2 {
    protected String label = new String();
    protected int count2 = 0;

    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public int getCount2() {
        return this.count2;
    }

    public void setCount2(int value) {
        this.count2 = value;
    }
}
