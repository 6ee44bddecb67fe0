package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class AddComponentItemsTask implements Runnable
{
    private final MainFrame owner;
    private final boolean flag;
    private final Vector items;
    private final Component component;

    AddComponentItemsTask(MainFrame owner, boolean flag, Vector items, Component component)
    {
        this.owner = owner;
        this.flag = flag;
        this.items = items;
        this.component = component;
    }

    public void run()
    {
        try {
            if (flag) {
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
