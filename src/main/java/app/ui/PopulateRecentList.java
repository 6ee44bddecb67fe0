/*
 * Appends each stored recent item to the owner's recent list and refreshes it, with no duplicate
 * check and no save, between beginUpdate and endUpdate.
 */
package app.ui;

import java.util.Vector;

class PopulateRecentList implements Runnable
{
    private final MainFrame owner;

    PopulateRecentList(MainFrame owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        boolean old = owner.beginUpdate();

        try {
            Vector recentItems = owner.getRecentItems();
            for(int index=0; index<recentItems.size(); index++) {
                String url = (String) recentItems.elementAt(index);
                owner.recentList.addElement(url);
            }
            owner.recentList.refresh();

        } catch(Exception ex) {
            // Failures are ignored without logging; the finally block still restores the update
            // state.
            ;
        } finally {
            owner.endUpdate(old);
        }
    }
}
