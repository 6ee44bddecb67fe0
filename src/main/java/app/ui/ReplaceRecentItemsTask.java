/*
 * Clears the owner's recent list and refills it from the given Vector in order, then refreshes and
 * saves it, all between beginUpdate and endUpdate.
 */
package app.ui;

import app.log.ErrorLogger;

import java.util.Vector;

class ReplaceRecentItemsTask implements Runnable
{
    private final MainFrame owner;
    private final Vector items;

    ReplaceRecentItemsTask(MainFrame owner, Vector items)
    {
        this.owner = owner;
        this.items = items;
    }

    public void run()
    {
        boolean old = owner.beginUpdate();
        try {

            owner.recentList.clear();
            for (int i = 0 ; i < items.size() ; i ++) {
                String item = (String) items.elementAt(i);
                // There is no contains check here, unlike the add tasks, so duplicates in the
                // Vector are passed straight to addElement.
                owner.recentList.addElement(item);
            }
            owner.recentList.refresh();

            owner.saveRecentItems(owner.recentList.getItems());

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            owner.endUpdate(old);
        }
    }
}
