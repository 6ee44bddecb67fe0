/*
 * Adds one item to the owner's recent list when it is absent, then saves the whole list, all
 * between beginUpdate and endUpdate.
 */
package app.ui;

import app.log.ErrorLogger;

class AddRecentItemTask implements Runnable
{
    private final MainFrame owner;
    private final String item;

    AddRecentItemTask(MainFrame owner, String item)
    {
        this.owner = owner;
        this.item = item;
    }

    public void run()
    {
        boolean old = owner.beginUpdate();

        try {
            if (!owner.recentList.contains(item)) {
                owner.recentList.addElement(item);
                owner.recentList.refresh();
            }
            owner.saveRecentItems(owner.recentList.getItems());
            owner.endUpdate(old);

        } catch(Exception ex) {
            // Restores the state returned by beginUpdate even when adding or saving throws, then
            // logs the error.
            owner.endUpdate(old);
            ErrorLogger.log(ex);
        }
    }
}
