package app.ui.widgets;

import java.util.Vector;

public interface EntryStore {
    public boolean isEmpty();

    public void add2(String name);

    public void remove2(String name);

    public void replaceAll(Vector entries);

    public void addAll(Vector entries);

    public void removeAll(Vector entries);

    public void setAll(Vector entries);

    public void moveUp(String name);

    public void moveDown(String name);

    public void rename(String name);

    public String getSelectedName();

    public boolean contains(String name);

    public String getRange(int start, int end);

    public void select(String name);

    public int getSelectedIndex();

    public boolean isHidden(String name);
}
