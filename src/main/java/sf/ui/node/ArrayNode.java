/*
 * Holds an array of strings plus a title, a ready flag and a read-only flag, and passes itself to
 * the visitor's ArrayNode overload. setValues keeps the caller's array rather than a copy, two
 * setters overwrite single slots by index, and clear nulls every slot before dropping the array
 * and running the base clear.
 */
package sf.ui.node;

import app.log.Codes;
import sf.ui.result.VisitResult;

/**
 * Node holding an array of string values.
 */
public class ArrayNode 
extends TreeNode2 
implements Codes {
    private String title3 = "";
    private String[] values = null;
    private boolean ready = false;
    private boolean readOnly = false;
    
    public ArrayNode() {
        setActive(false);
    }
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public boolean isReadOnly() {
        return this.readOnly;
    }
    
    public void setReadOnly(boolean value) {
        this.readOnly = value;
    }
    
    public String[] getValues() {
        return this.values;
    }
    
    /**
     * values must already be set and hold at least six entries, or this line throws.
     */
    public void setSixthValue(String value) {
        values[5] = value;
    }
    
    public void setFifthValue(String value) {
        values[4] = value;
    }
    
    /**
     * A null argument is ignored, so values can only go back to null through clear.
     */
    public void setValues(String[] values) {
        if (values == null) 
            return;
        this.values = values;
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    public void setReady(boolean value) {
        this.ready = value;
    }
    
    public String getTitle3() {
        return this.title3;
    }
    
    public void setTitle3(String value) {
        this.title3 = value;
    }
    
    /** The first value names the entry; EntryIndex files the node under it. */
    public String getKey() {
        // Throws if values has not been set yet.
        return values[CODE_ZERO];
    }

    public void release() {
        clear();
    }

    public void clear() {
        title3 = null;
        if (values != null) {
            // Because setValues keeps the caller's array, nulling each slot here also empties the
            // array the caller still holds.
            int counter = 0;
            while (counter < values.length) {
                if (values[counter] != null) {
                    values[counter] = null;
                } 
                counter++;
            }
            values = null;
        }
        super.clear();
    }
}
