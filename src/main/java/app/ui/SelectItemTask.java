/*
 * Selects or deselects one named item in the owner's edit panel on the Swing thread, as the select
 * flag says. It then refreshes the frame's view and revalidates the component; exceptions are
 * logged, not thrown.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;

class SelectItemTask implements Runnable
{
    private final MainFrame owner;
    private final boolean select;
    private final String name;
    private final Component component;

    SelectItemTask(MainFrame owner, boolean select, String name, Component component)
    {
        this.owner = owner;
        this.select = select;
        this.name = name;
        this.component = component;
    }

    public void run()
    {
        try {
            if (select)
                owner.editPanel.selectItem(name);
            else
                owner.editPanel.deselectItem(name);
            MainFrame.refreshView(owner);
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
