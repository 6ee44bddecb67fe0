/*
 * Holds a Vector of children. setTitle pushes one title down to each child, and clear clears each
 * child before dropping the vector. A null vector makes both methods skip the children.
 */
package sf.ui.node;

import java.util.Vector;

import app.log.BaseRecord;
import sf.ui.result.VisitResult;

/**
 * Node holding a vector of child nodes.
 */
public class ListNode 
extends TreeNode2  {
    private Vector children = null;
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }    
    
    public void setTitle(String title) {
        int index = 0;
        if (children == null) return;
        
        while (index < children.size()) {
            // Every child must be a ResourceNode here; any other element throws ClassCastException
            // and stops the loop part-way.
            ResourceNode resourceNode = (ResourceNode) children.elementAt(index);
            resourceNode.setTitle(title);
            index++;
        }
    }
    
    public Vector getChildren() {
        return children;
    }
    
    public void setChildren(Vector value) {
        this.children = value;
    }
    
    public void clear() {
        // Any exception from a cast or from a child's clear is discarded so that super.clear still
        // runs, though children after the failing one stay uncleared and the vector is kept.
        try {
            if (children != null) {    
                int index = 0;
                while (index < children.size()) {
                    BaseRecord baseRecord = (BaseRecord) children.elementAt(index);
                    baseRecord.clear();
                    index++;
                }
                children.removeAllElements();
                children = null;
            }
        } 
        catch(Exception exception) {}        
        
        super.clear();
    }
}
