/*
 * The batch form of opening items, run on the Swing thread. New items are added to the edit panel
 * and the frame is marked unsaved. Otherwise the items are opened and the preview shows the last
 * of them. Then the component is revalidated; any exception is logged.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class OpenItemsTask implements Runnable
{
    private final MainFrame owner;
    private final boolean isNew;
    private final Vector items;
    private final Component component;

    OpenItemsTask(MainFrame owner, boolean isNew, Vector items, Component component)
    {
        this.owner = owner;
        this.isNew = isNew;
        this.items = items;
        this.component = component;
    }

    public void run()
    {
        try {
            if (isNew) {
                owner.editPanel.addItems(items);
                owner.setSaved(false);
            } else {
                owner.editPanel.openItems(items);
                owner.previewPanel.showItems(items);
            }
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
