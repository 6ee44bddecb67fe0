/*
 * Declares a store of named entries that can be activated, selected and tagged, with Vector-based
 * bulk versions, a selected-name query and a tag lookup by x and y coordinates.
 */
package app.ui.widgets;

import java.util.Vector;

public interface EntryStore {
    public boolean isAllSelected();

    public void deactivate(String name);

    public void select(String name);

    public void deselectAll(Vector entries);

    public void deactivateAll(Vector entries);

    public void activateAll(Vector entries);

    public void selectAll(Vector entries);

    public void addTag(String name);

    public void removeTag(String name);

    public void activate(String name);

    public String getSelectedName();

    public boolean isTagSelected(String name);

    public String getTagAt(int x, int y);

    public void deselect(String name);

    public int getTagCount();

    public boolean isActive(String name);
}
