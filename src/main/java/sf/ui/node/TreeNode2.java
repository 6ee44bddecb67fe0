package sf.ui.node;

import app.log.BaseRecord;
import sf.ui.result.VisitResult;

/**
 * Base of the visitable nodes. Each node carries a level, a title and the
 * visitor that its accept method dispatches to.
 */
public abstract class TreeNode2 extends BaseRecord {
    protected int level = 1;
    protected String title2 = "0";
    
    /**
     * Hands this node to the matching visit method of the visitor.
     */
    public abstract VisitResult accept();
    
    
    protected transient NodeVisitor visitor = null;
    
    public void setVisitor(NodeVisitor visitor) {
        this.visitor = visitor;
    }
    
    public void clearVisitor() {
        this.visitor = null;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public void setLevel(int value) {
        this.level = value;
    }
    
    public String getTitle2() {
        return this.title2;
    }
    
    public void setTitle2(String value) {
        this.title2 = value;
    }
    
    public void clear() {
        this.title2 = null;
        if (this.visitor != null) { 
            this.visitor = null;
        }
        super.clear();
    }
}
