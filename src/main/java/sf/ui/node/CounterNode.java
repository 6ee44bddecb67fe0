/*
 * Keeps a width and a height; getLevel and setLevel are overridden to read and write width, so the
 * level field inherited from TreeNode2 is never touched through them.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

public class CounterNode 
extends TreeNode2 {
    private int width = 0;
    private int height = 0;
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public int getLevel() {
        return width;
    }
    
    public void setLevel(int value) {
        width = value;
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int value) {
        height = value;
    }
}
