/*
 * Holds a name, a path and an Options record whose text field is read and written through the
 * resource text accessors.
 */
package sf.ui.node;

import sf.log.Options;
import sf.ui.result.VisitResult;

/**
 * Node with a name, a path and a resource record.
 */

public class ResourceNode 
extends TreeNode2 {
    private String name = "";
    private String path = "";
    private Options resource = null;
    
    /**
     * Copied into title2 by the constructor, so new nodes start with this title rather than the
     * "0" set in TreeNode2.
     */
    private static String defaultTitle = ""; 
    public ResourceNode() {
        this.title2 = defaultTitle;
    }
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String value) {
        this.name = value;
    }
    
    public String getResourceText() {
        // A resource must be set first; with none, reading or writing the text throws
        // NullPointerException.
        return this.resource.text;
    }
    
    public void setResourceText(String value) {
        this.resource.text = value;
    }
    
    public String getPath() {
        return this.path;
    }
    
    public void setPath(String value) {
        this.path = value;
    }
    
    public Options getResource() {
        return this.resource;
    }
    
    public void setResource(Options value) {
        this.resource = value;
    }
    
    public void clear() {
        if (resource != null) {
            resource = null;
        }
        name = null;
        path = null;
        super.clear();
    }
}
