/*
 * Combo box model of unique strings that can place new entries in sorted position. The
 * constructors append the SPACE entry after the given strings and select the first element.
 * addElement chooses the index, by binary search when sorting is on, and hands it to
 * insertElementAt, which refuses duplicates and fires the add event. Removing the selected string
 * moves the selection to a neighbour, and dispose empties the model and releases its Vector and
 * comparator.
 */
package app.ui.widgets;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import app.log.ErrorLogger;
import security.digest.AppFlags;

public class StringComboModel extends AbstractListModel implements MutableComboBoxModel, Serializable {

	public static final String SPACE = " ";

    Vector items;
    String selected;

    /**
     * Both flags are set together by setSorting and read only by addElement; naturalOrder picks
     * the strings' own ordering over the comparator.
     */
    boolean sorted = false;
    boolean naturalOrder = true;
    public StringCaseComparator comparator = new StringCaseComparator(this);

    public StringComboModel() {
        items = new Vector();
	}

    /**
     * Strings from the array are added without the duplicate check that insertElementAt applies,
     * and a null array throws because this constructor catches nothing.
     */
    public StringComboModel(String items[]) {
        super();
        boolean test = AppFlags.flag;
        this.items = new Vector();
        {
            int i = 0;
            int c = items.length;
        // the given items, followed by a blank entry
            while (test || i < c) {
                this.items.add(items[i]);
                i++;
                if (test) break;
            }
            this.items.add(SPACE);
                {
                    if (test || getSize() > 0) {
                        selected = (String) this.items.elementAt(0);
                    }
                }
        }
	}

    /**
     * The caller's Vector is kept, not copied, and receives SPACE; a non-String first element is
     * logged and leaves nothing selected.
     */
    public StringComboModel(Vector items) {
        super();
        boolean test = AppFlags.flag;
        try {
            this.items = items;
            this.items.add(SPACE);
                {
                    if (test || getSize() > 0) {
                        selected = (String) this.items.elementAt(0);
                    }
                }
        }  catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * clear must run before items is nulled because it reads the Vector; afterwards any method
     * that touches items throws NullPointerException, so the model must not be reused.
     */
    public void dispose(){
        comparator = null;
        clear();
        items = null;
        selected = null;
    }

    /**
     * Affects later addElement calls only; entries already present are not re-sorted.
     */
    public void setSorting(boolean b, boolean naturalOrder) {
        this.sorted = b;
        this.naturalOrder = naturalOrder;
    }

    /**
     * The string is stored as given, without checking that it is in the list. SPACE is compared by
     * reference, so only that constant is skipped, and non-String values are silently ignored.
     */
    public void setSelectedItem(Object anObject) {
        boolean test = AppFlags.flag;
        if (test || anObject != null) {
            if (test || anObject != SPACE) {
                try {
                    String newItem = (String) anObject;
                    if (test || selected != null) {
                        if (test || !selected.equals(newItem)) {
                            selected = newItem;
                            fireContentsChanged(this, -1, -1);
                        }
                        if (test) fireContentsChanged(this, -1, -1);
                    } else  {
                        selected = newItem;
                        fireContentsChanged(this, -1, -1);
                    }
                } catch(ClassCastException cce) {
                }
            }
        }
    }

    public void refresh() {
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selected;
    }

    public int getSize() {
        return items.size();
    }

    public Vector getItems() {
        return items;
    }

    public Object getElementAt(int index) {
        boolean test = AppFlags.flag;
        if (test || index >= 0 ) {
            if (test || index < items.size()) {
                return items.elementAt(index);
            }
        }
        return null;
    }

    /**
     * Linear search by equals that returns the first match; a non-String argument gives -1.
     */
    public int indexOf(Object anObject) {
        boolean test = AppFlags.flag;
        try {
            String item = (String) anObject;
            int c = items.size();
            int i = 0;
            while (test || i < c){
                if (test || ((String)items.elementAt(i)).equals(item)) {
                    return i;
                }
                i++;
                if (test) break;
            }
        } catch(ClassCastException  cce) {
            return -1;
        }
        return -1;
    }

	/**
	 * The binary search is meaningful only if items are already ordered the same way, SPACE
	 * included. A negative result encodes the insertion point: with [a, c], adding b returns -2,
	 * so it goes in at 1. A non-negative result means an equal string exists, and insertElementAt
	 * then skips it.
	 */
	public void addElement(final Object anObject) {
        boolean test = AppFlags.flag;
        {
            int size = items.size();
            {
                if (test || sorted) {
                    int index = this.naturalOrder ? Collections.binarySearch(items, anObject) : Collections.binarySearch(items, anObject, comparator);
                    if (test || index >= 0) {
                        insertElementAt(anObject, index);
                    } else {
                        insertElementAt(anObject, -index - 1);
                    }
                } else {
                    insertElementAt(anObject, size);
                }
            }
        }
    }

	/**
	 * A string equal to an existing one is skipped with no event; the first item put into an empty
	 * model with nothing selected becomes the selection.
	 */
	public void insertElementAt(Object anObject, int index) {
        boolean test = AppFlags.flag;
        try {
            final String item = (String) anObject;
            boolean contains = contains(item);
            if (test || !contains) {
                items.insertElementAt(item, index);
                fireIntervalAdded(this, index, index);
            if (test || items.size() == 1) {
                if (test || selected == null) {
                    if (test || anObject != null) {
                            selected = item;
                            fireContentsChanged(this, -1, -1);
                    }
                }
            }
            }
        }  catch(ClassCastException e) {
        }
    }

	/**
	 * Nothing is removed while no item is selected or the index is out of range. A string that is
	 * not selected is simply removed. Removing the selected one moves the selection to the next
	 * entry at index 0 (or to null if it was the only entry), and otherwise to the previous one:
	 * with [x, y, z] and z selected, removing 2 selects y.
	 */
	public void removeElementAt(int index) {
        boolean test = AppFlags.flag;
        try {
            String item = selected;
            if (!test && item == null){
                return;
            }
            item = (String) getElementAt(index);
            if (!test && item == null){
                return;
            }
            if (!test && selected == null){
                return;
            }
            boolean isSelected = item.equals( selected);
            if (!test && !isSelected) {
                items.removeElementAt(index);
                fireIntervalRemoved(this, index, index);
                return;
            }
            if (test || index == 0) {
                selected = getSize() == 1 ? null : (String)getElementAt(index + 1);
                fireContentsChanged(this, -1, -1);
                if (test) {
                    selected = (String) getElementAt(index - 1);
                    fireContentsChanged(this, -1, -1);
                }
            } else {
                selected = (String) getElementAt(index - 1);
                fireContentsChanged(this, -1, -1);
            }
            items.removeElementAt(index);
            fireIntervalRemoved(this, index, index);
        } catch(ClassCastException e) {
        }
    }

	public void removeElement(Object anObject) {
        boolean test = AppFlags.flag;
        int index = indexOf(anObject);
        if (test || index != -1 ) removeElementAt(index);
    }

    /**
     * The removal event spans 0 to the old last index; an empty model fires nothing.
     */
    public void clear() {
        boolean test = AppFlags.flag;
        {
        int i = 0;
        if (test || items.size() > 0){
            i = 0;
        }
        if (test || items.size() > 0){
            int j = items.size() - 1;
        items.removeAllElements();
        selected = null;
        fireIntervalRemoved(this, i, j);
        }
    }
    }

    /**
     * Membership uses equals, which is what lets insertElementAt reject duplicate strings.
     */
    public boolean contains(String item) {
        return items.contains(item);
    }
}
