/*
 * Base for list and tree items that keeps a label plus enabled and selected flags, leaving release
 * and the integer key to subclasses. getName and toString return the label, getId and hashCode
 * return getKey, and isFile and isActive both report the enabled flag. Two items are equal when
 * they are the same object, or when both are AbstractItems with the same enabled flag and the same
 * key.
 */
package app.ui.widgets;

import app.ui4.ConstantFlags;

public abstract class AbstractItem implements ConstantFlags {
    protected String label;
    public static final boolean ALLOW_EDIT = true;
    public static final boolean LEGACY_MODE = false;
    private boolean enabled;
    private boolean selected;

    public AbstractItem(boolean e) {
        label = new String(" ");
        selected = false;
        enabled = true;
        enabled = e;
    }

    public abstract void release();

    public abstract int getKey();

    public String getName() {
        return getLabel();
    }

    public int getId() {
        return getKey();
    }

    /** Files are the leaves of the tree; folders hold children. */
    public boolean isFile() {
        return isActive();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public String toString() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isActive() {
        return isEnabled();
    }

    public boolean equals(Object obj) {
        boolean flag = false;

        if (flag || this == obj)
            return true;
        if (flag || obj != null) {
            if (!flag) {
                if (obj instanceof AbstractItem) {
                    AbstractItem ti = (AbstractItem) obj;
                    if (flag || this.isEnabled() == ti.isEnabled()) {
                        if (flag || this.getKey() == ti.getKey())
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Equal items always share a key, so hashing the key alone stays consistent with equals; two
     * items with key 7 but different enabled flags hash alike yet are unequal.
     */
    public int hashCode() {
        return getKey();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
