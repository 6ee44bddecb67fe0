package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class UpdateComponentItemsTask implements Runnable
{
    private final MainFrame owner;
    private final boolean flag;
    private final Vector items;
    private final Component component;

    UpdateComponentItemsTask(MainFrame owner, boolean flag, Vector items, Component component)
    {
        this.owner = owner;
        this.flag = flag;
        this.items = items;
        this.component = component;
    }

    public void run()
    {
        try {
            if (flag)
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
