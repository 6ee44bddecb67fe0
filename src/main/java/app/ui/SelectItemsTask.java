/*
 * The batch form of selection: on the Swing thread it selects or deselects every item of the
 * vector in the owner's edit panel, as the flag says. It then refreshes the frame's view and
 * revalidates the component, logging any exception.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class SelectItemsTask implements Runnable
{
    private final MainFrame owner;
    private final boolean select;
    private final Vector items;
    private final Component component;

    SelectItemsTask(MainFrame owner, boolean select, Vector items, Component component)
    {
        this.owner = owner;
        this.select = select;
        this.items = items;
        this.component = component;
    }

    public void run()
    {
        try {
            if (select)
                owner.editPanel.selectItems(items);
            else
                owner.editPanel.deselectItems(items);
            MainFrame.refreshView(owner);
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
