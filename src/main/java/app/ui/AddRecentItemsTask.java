/*
 * Merges a Vector of strings into the owner's recent list, skipping ones already present, then
 * refreshes once and saves the full list between beginUpdate and endUpdate.
 */
package app.ui;

import app.log.ErrorLogger;

import java.util.Vector;

class AddRecentItemsTask implements Runnable
{
    private final MainFrame owner;
    private final Vector items;

    AddRecentItemsTask(MainFrame owner, Vector items)
    {
        this.owner = owner;
        this.items = items;
    }

    public void run()
    {
        boolean old = owner.beginUpdate();
        try {
            String item;
            for (int i = 0; i < items.size(); i++) {
                // Each element must be a String; otherwise the cast throws, the refresh and save
                // are skipped, and the error is logged.
                item = (String) items.elementAt(i);
                if (!owner.recentList.contains(item))
                    owner.recentList.addElement(item);
            }
            owner.recentList.refresh();

            owner.saveRecentItems(owner.recentList.getItems());
            owner.endUpdate(old);

        } catch(Exception ex) {
            owner.endUpdate(old);
            ErrorLogger.log(ex);
        }
    }
}
