/*
 * Removes the old item from the owner's recent list, adds the new one if absent, and saves the
 * list, logging failures; endUpdate runs in finally.
 */
package app.ui;

import app.log.ErrorLogger;

class ReplaceRecentItemTask implements Runnable
{
    private final MainFrame owner;
    private final String oldItem;
    private final String newItem;

    ReplaceRecentItemTask(MainFrame owner, String oldItem, String newItem)
    {
        this.owner = owner;
        this.oldItem = oldItem;
        this.newItem = newItem;
    }

    public void run()
    {
        boolean old = owner.beginUpdate();

        try {
            owner.recentList.removeElement(oldItem);
            if (!owner.recentList.contains(newItem)) {
                owner.recentList.addElement(newItem);
                owner.recentList.refresh();
            }
            // The save runs even when the new item was already present, so a removal on its own is
            // still persisted.
            owner.saveRecentItems(owner.recentList.getItems());

        } catch(Exception ex) {
            ErrorLogger.log(ex);
        } finally {
            owner.endUpdate(old);
        }
    }

}
