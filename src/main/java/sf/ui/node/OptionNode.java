/*
 * Describes one selectable option: a caption and a description, a name, a path and html text, a
 * target id, several boolean flags, and a mode drawn from the STATE_ constants. Apart from
 * setMode, which filters its input, the setters store values as given, and the flags have no
 * effect inside this class. Unlike ArrayNode and CollectionNode, it starts active.
 */
package sf.ui.node;

import sf.ui.result.VisitResult;

/**
 * Supports a single option structural node.
 */
public class OptionNode 
extends TreeNode2 {
    /**
     * The five accepted values of mode; setMode rejects anything outside 0 to 4.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;
    
    private boolean enabled = false;
    private int mode = STATE_IDLE;
    private String caption = "";
    private String description = "";
    private boolean visible = false;
    private boolean selected = false;
    private boolean file = false;
    private boolean editable = false;
    private boolean deletable = false;
    private String name = "";
    private String path = "";
    private String html = "";
    private int targetId = 0;
    
    public OptionNode() {
        // Passes true where ArrayNode and CollectionNode pass false.
        setActive(true);
    }
    
    public VisitResult accept() {
        return ((visitor == null) ? null : visitor.visit(this));
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public void setSelected(boolean value) {
        this.selected = value;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public void setEnabled(boolean value) {
        this.enabled = value;
    }
    
    public String getCaption() {
        return this.caption;
    }
    
    public void setCaption(String value) {
        this.caption = value;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String value) {
        this.description = value;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    /**
     * A value outside the five constants is ignored and the previous mode is kept; for example,
     * setMode(2) followed by setMode(7) leaves mode at STATE_PAUSED. The separate idle check has
     * the same effect as the second test.
     */
    public void setMode(int value) {
        if (value == STATE_IDLE) {
            this.mode = value;
            return;
        }
        if (value == STATE_ACTIVE || value == STATE_PAUSED
                || value == STATE_DONE || value == STATE_FAILED) {
            this.mode = value;
        }
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean value) {
        this.visible = value;
    }
    
    public int getId() {
        // The id comes from the inherited getIdentifierValue rather than from a field of this
        // class, and is distinct from targetId.
        return getIdentifierValue();
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean value) {
        this.file = value;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean value) {
        this.editable = value;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean value) {
        this.deletable = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String value) {
        this.html = value;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int value) {
        this.targetId = value;
    }

    public void clear() {
        // Only caption and description are nulled; name, path, html and the flags keep their
        // values after clear.
        this.caption = null;
        this.description = null;
        super.clear();
    }
}
