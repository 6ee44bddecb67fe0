/*
 * Calls the owner's popupClosed whenever a popup menu is about to hide or is cancelled; becoming
 * visible does nothing.
 */
package app.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuRefreshListener implements PopupMenuListener
{
    private final MainFrame owner;

    PopupMenuRefreshListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent pme)
    {
        owner.popupClosed(pme);
    }
        
    public void popupMenuWillBecomeVisible(PopupMenuEvent pme) { }
        
    /**
     * Cancellation is routed to the same owner method as hiding.
     */
    public void popupMenuCanceled(PopupMenuEvent pme)
    {
        owner.popupClosed(pme);
    }
}
