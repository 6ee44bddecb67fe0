/*
 * Closes or deletes each named item of the list from the edit panel on the Swing thread, as
 * CloseItemTask does for one.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class CloseItemsTask implements Runnable
{
    private final MainFrame owner;
    private final Vector items;
    private final boolean delete;
    private final Component component;

    CloseItemsTask(MainFrame owner, Vector items, boolean delete, Component component)
    {
        this.owner = owner;
        this.items = items;
        this.delete = delete;
        this.component = component;
    }

    public void run()
    {
        try {
            String item;
            // The unsaved mark or the preview reload happens once per item inside the loop, while
            // validate runs once after all of them.
            for (int index=0; index<items.size(); index++) {
                item = (String)items.elementAt(index);
                if (delete) {
                    owner.editPanel.removeItem(item);
                    owner.setSaved(false);
                } else {
                    owner.editPanel.closeItem(item);
                    owner.previewPanel.reload();
                }
            }
            component.validate();

        } catch (Exception ex) {
            // An exception stops the loop, so the remaining items stay in the panel and the
            // component is not validated.
            ErrorLogger.log(ex);
        }
    }
}
