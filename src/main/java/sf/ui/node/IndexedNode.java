/*
 * Stores its level in its own index field, which getLevel and setLevel are overridden to use
 * instead of the inherited level.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

public class IndexedNode 
extends TreeNode2 {
    private int index = 0;
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public int getLevel() {
        return index;
    }
    
    public void setLevel(int value) {
        index = value;
    }
}
