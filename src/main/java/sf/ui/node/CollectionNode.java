/*
 * Pairs a label with a Vector of items and a dirty flag, and passes itself to the visitor's
 * CollectionNode overload; accept returns null while no visitor is set.
 */
package sf.ui.node;

import java.util.Vector;

import sf.ui.result.VisitResult;

/**
 * Exposes a vector of items together with a label.
 */
public class CollectionNode 
extends TreeNode2  {
    private String label = "";
    private Vector items = null;
    private boolean dirty = false;
    
    public CollectionNode() {
        setActive(false);
    }
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public Vector getItems() {
        return this.items;
    }
    
    public void setItems(Vector value) {
        this.items = value;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public void setLabel(String value) {
        this.label = value;
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    public void setDirty(boolean value) {
        this.dirty = value;
    }
    
    public void clear() {
        label = null;
        if (items != null) {
            // Empties the vector object itself, so a caller still holding the one passed to
            // setItems sees it emptied, not just dropped by this node.
            items.removeAllElements();
            items = null;
        }
        super.clear();
    }
}
