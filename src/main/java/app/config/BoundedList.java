package app.config;

import java.util.Vector;

/** An OrderedList that keeps at most a given number of entries (-1: no limit), dropping the oldest. */
public class BoundedList implements OrderedList {

    private final Vector entries = new Vector();
    private final int limit;

    public BoundedList(int limit) {
        this.limit = limit;
    }

    public boolean contains(int index) {
        return find(index) >= 0;
    }

    public void remove(int index) {
        int i = find(index);
        if (i >= 0) {
            entries.remove(i);
        }
    }

    public void add(Positioned entry) {
        entries.add(entry);
        if (limit >= 0 && entries.size() > limit) {
            entries.remove(0);
        }
    }

    public Positioned first() {
        return entries.isEmpty() ? null : (Positioned) entries.firstElement();
    }

    public Positioned last() {
        return entries.isEmpty() ? null : (Positioned) entries.lastElement();
    }

    private int find(int index) {
        for (int i = 0; i < entries.size(); i++) {
            if (((Positioned) entries.get(i)).getIndex() == index) {
                return i;
            }
        }
        return -1;
    }
}
