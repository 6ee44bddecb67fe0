package app.ui;

import java.util.Vector;

/**
 * Visited indexes like a browser's history: visiting a new index drops those ahead of the
 * current one; visiting the one just ahead or behind moves the position there. At most
 * limit indexes are kept (at first the capacity), the oldest going first.
 */
public class IntIndex implements Index {

    private final Vector items = new Vector();
    private final int capacity;
    private int limit;
    private int position = -1;

    public IntIndex(int capacity) {
        this.capacity = capacity;
        this.limit = capacity;
    }

    public int capacity() {
        return capacity;
    }

    public void set(int index) {
        if (position + 1 < items.size() && at(position + 1) == index) {
            position++;
        } else if (position > 0 && at(position - 1) == index) {
            position--;
        } else if (position < 0 || at(position) != index) {
            items.setSize(position + 1);
            items.add(Integer.valueOf(index));
            position = items.size() - 1;
            trim();
        }
    }

    public int peekNext() {
        return position + 1 < items.size() ? at(position + 1) : -1;
    }

    public int peekPrevious() {
        return position > 0 ? at(position - 1) : -1;
    }

    public int size() {
        return items.size();
    }

    public int position() {
        return position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        trim();
    }

    private int at(int i) {
        return ((Integer) items.get(i)).intValue();
    }

    private void trim() {
        while (items.size() > limit && items.size() > 0) {
            items.remove(0);
            position--;
        }
    }
}
