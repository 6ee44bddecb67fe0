/*
 * A key and value string pair with an optional Options record. It is dispatched to the visitor's
 * SourceNode overload and is marked Serializable.
 */
package sf.ui.node;

import java.io.Serializable;

import sf.log.Options;
import sf.ui.result.VisitResult;

public class SourceNode 
extends TreeNode2 
implements Serializable {
    private String key = "";
    private String value = "";
    private Options meta = null;
    
    /**
     * Hands this node to the matching visit method of the visitor.
     */
    public VisitResult accept() {
        // The visitor held by TreeNode2 is transient, so a node read back from serialized form has
        // no visitor, and this returns null until setVisitor is called.
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public String getKey() {
        return this.key;
    }
    
    public void setKey (String value) {
        this.key = value;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public void setValue (String value) {
        this.value = value;
    }
    
    public void setMeta(Options meta) {
        this.meta = meta;
    }
    
    public Options getMeta() {
        return this.meta;
    }
}
