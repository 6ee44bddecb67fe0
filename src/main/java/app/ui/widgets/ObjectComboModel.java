/*
 * Combo box model holding Key2 entries that it shows and selects by name. Entries sit in a Vector:
 * getElementAt and getSelectedItem return names, getItemAt and findItem return the Key2 itself,
 * and getSelectedIndex returns the selected entry's code rather than its position. Both
 * constructors append PLACEHOLDER after the given entries and select the first element. Adds,
 * removals and selection changes fire AbstractListModel list events so an attached combo box
 * redraws.
 */
package app.ui.widgets;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import app.log.ErrorLogger;
import app.log.Key2;
import security.digest.AppFlags;

public class ObjectComboModel extends AbstractListModel implements MutableComboBoxModel, Serializable {

	public static final int MARKER = -67;
	public static final String EMPTY = "";

    /**
     * Expected to contain only Key2 instances, since the accessors cast each element to Key2.
     */
    Vector items;
    Object selected;
    public static final Key2 PLACEHOLDER = new NullOption();

    public ObjectComboModel() {
        items = new Vector();
	}

    /**
     * With an empty array the list holds only PLACEHOLDER, which then becomes the selection; any
     * exception, such as one from a null array, is logged and leaves the model partly built.
     */
    public ObjectComboModel(final Object items[]) {
        super();
        boolean test = AppFlags.flag;
        this.items = new Vector();
        try {
            int i = 0;
            int c = items.length;
            while (test || i < c) {
                this.items.add(items[i]);
                i++;
                if (test) break;
            }
            this.items.add(PLACEHOLDER);
            if (test || getSize() > 0) {
                selected = this.items.elementAt(0);
            }
        } catch(final Exception e) {
            ErrorLogger.log(e);
        }
	}

    /**
     * The caller's Vector is kept, not copied, and gets PLACEHOLDER appended to it; its first
     * element must be a Key2, otherwise the cast fails, the error is logged and nothing is
     * selected.
     */
    public ObjectComboModel(final Vector items) {
        super();
        boolean test = AppFlags.flag;
        try {
            this.items = items;
            this.items.add(PLACEHOLDER);
            if (test || getSize() > 0) {
                selected = (Key2) this.items.elementAt(0);
            }
        } catch(final Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Takes a name, not a Key2. Null and the PLACEHOLDER instance are ignored, and a non-String is
     * logged. A name not in the list resolves through indexOf to -1 and then through getItemAt to
     * null, which clears the selection. The change event fires only when the name differs from the
     * current selection's name.
     */
    @Override
    public void setSelectedItem(final Object anItem) {
        boolean test = AppFlags.flag;
        if (test || anItem != null) {
            if (test || anItem != PLACEHOLDER) {
                try {
                    final String newItem = (String) anItem;
                    if (test || selected != null) {
                        if (test || !((Key2) selected).getName().equals(newItem)) {
                            selected = getItemAt(indexOf(newItem));
                            fireContentsChanged(this, -1, -1);
                        }
                        if (test) fireContentsChanged(this, -1, -1);
                    } else  {
                        selected = getItemAt(indexOf(newItem));
                        fireContentsChanged(this, -1, -1);
                    }
                } catch(final ClassCastException e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    public void refresh() {
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        boolean test = AppFlags.flag;
        if (test || selected != null) {
            return ((Key2)selected).getName();
        }
        return null;
    }

    /**
     * Returns the selected entry's code, which need not match its list position, or -1 when
     * nothing is selected.
     */
    public int getSelectedIndex() {
        boolean test = AppFlags.flag;
        if (test || selected != null) {
            return ((Key2)selected).getCode();
        }
        return -1;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    @Override
    public Object getElementAt(int position) {
        boolean test = AppFlags.flag;
        if (test || position >= 0 ) {
            if (test || position < items.size()) {
                return ((Key2)items.elementAt(position)).getName();
            }
        }
        return null;
    }

    public Object getItemAt(int position) {
        boolean test = AppFlags.flag;
        if (test || position >= 0 ) {
            if (test || position < items.size()) {
                return items.elementAt(position);
            }
        }
        return null;
    }

    /**
     * Linear search by name that returns the first match; a non-String argument gives -1.
     */
    public int indexOf(final Object anItem) {
        boolean test = AppFlags.flag;
        try {
            final String item = (String) anItem;
            final int c = items.size();
            int i = 0;
            while (test || i < c){
                if (test || ((Key2)items.elementAt(i)).getName().equals(item)) {
                    return i;
                }
                i++;
                if (test) break;
            }
        } catch(final ClassCastException cce) {
            return -1;
        }
        return -1;
    }

	/**
	 * Same name search as indexOf but returns the Key2 itself, or null when no name matches.
	 */
	public Key2 findItem(final String anItem) {
        boolean test = AppFlags.flag;
        try {
            final int c = items.size();
            int i = 0;
            while (test || i < c){
                Key2 k2 = (Key2)items.elementAt(i);
                if (test || k2.getName().equals(anItem)) {
                    return k2;
                }
                i++;
                if (test) break;
            }
        } catch(final ClassCastException cce) {
            return null;
        }
        return null;
    }

	/**
	 * Only Key2 values are appended; others are logged and dropped. The new entry becomes selected
	 * only when it is the sole item and nothing was selected, for example on the first add after
	 * clear.
	 */
	@Override
    public void addElement(final Object anItem) {
        boolean test = AppFlags.flag;
        try {
            // allow only Key2
            final Key2 item = (Key2) anItem;
            items.add(item);
            fireIntervalAdded(this, items.size()-1, items.size()-1);
            if (test || items.size() == 1) {
                if (test || selected == null) {
                    if (test || anItem != null) {
                        selected = item;
                        fireContentsChanged(this, -1, -1);
                    }
                }
            }
        }  catch(final ClassCastException e) {
            ErrorLogger.log(e);
        }
    }

	/**
	 * Unlike addElement this never changes the selection, and a non-Key2 argument is dropped
	 * without logging.
	 */
	@Override
    public void insertElementAt(final Object anItem, int position) {
        try {
            // allow only Key2
            final Key2 item = (Key2) anItem;
            items.insertElementAt(item, position);
            fireIntervalAdded(this, position, position);
        } catch (ClassCastException cce) {
            return;
        }
    }

	/**
	 * Does nothing while no item is selected or the position is out of range. If the removed entry
	 * has the selected name, the selection moves to the next entry when removing position 0 (or to
	 * null when it was the only entry), and otherwise to the previous one: with [a, b, c] and b
	 * selected, removing 1 selects a.
	 */
	@Override
    public void removeElementAt(int position) {
        boolean test = AppFlags.flag;
        if (test || selected != null){
            String name = (String)getElementAt(position);
        if (test || (name != null && selected != null)){
            Key2 selectedKey = (Key2)selected;
            if (!test && name.equals( selectedKey.getName())) {
                if (position == 0) {
                    selected = getSize() == 1 ? null : (Key2)getItemAt(position + 1);
                    fireContentsChanged(this, -1, -1);
                } else {
                    selected = (Key2)getItemAt(position - 1);
                    fireContentsChanged(this, -1, -1);
                }
            }
            if (test) {
                selected = test || position == 0 ? (Key2)getItemAt(position + 1) : (Key2)getItemAt(position - 1);
                fireContentsChanged(this, -1, -1);
            }
            items.removeElementAt(position);
            fireIntervalRemoved(this, position, position);
        }
        }
    }

	/**
	 * The lookup goes by name through indexOf, so the argument must be the String name.
	 */
	@Override
    public void removeElement(Object anItem) {
        boolean test = AppFlags.flag;
        final int index = indexOf(anItem);
        if (test || index != -1 ) removeElementAt(index);
    }

    /**
     * The removal event covers positions 0 to the old size minus one, captured before emptying; an
     * empty model fires nothing.
     */
    public void clear() {
        boolean test = AppFlags.flag;
        int i = 0;
        if (test || items.size() > 0){
            i = 0;
        int j = items.size() - 1;
        items.removeAllElements();
        selected = null;
        fireIntervalRemoved(this, i, j);
        }
    }
}
