/*
 * Wraps an Item and forwards level and text to it, using a null element as the empty case: getText
 * yields an empty string, setText does nothing and describe returns null. clear releases the item
 * before dropping it, then clears the base.
 */
package sf.ui.node;

import app.model2.Item;
import app.model2.PageEvent;
import sf.ui.result.VisitResult;

public class ElementNode 
extends TreeNode2 {
    protected Item element = null;

    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }

    /**
     * Also passes the level on to the element, if there is one.
     */
    public void setLevel(int level) {
        // The node's own level is set first, so it changes even when there is no element to
        // forward to.
        super.setLevel(level);
        if (element == null) return;
        element.setLevel(level);
    }

    public String getText() {
        return ((element == null) ? "" : element.getText());
    }
    
    public void setText(String value) {
        if (element == null) return;
        element.setText(value);
    }
    
    public Item getElement() {
        return element;
    }
    
    public void setElement(Item value) {
        this.element = value;
    }
    
    public String describe() {
        return ((element == null) ? null : element.toString());
    }
    
    /**
     * Replaces the element with a new PageEvent built from the given text.
     */
    public void replaceWithText(String text) {
        element = new PageEvent(text);
    }
    
    public void clear() {
        if (element != null) {
            element.release();
            element = null;
        }
        super.clear();
    }
}
