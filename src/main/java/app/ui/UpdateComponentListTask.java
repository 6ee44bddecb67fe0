package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;
import java.util.Vector;

class UpdateComponentListTask implements Runnable
{
    private final MainFrame owner;
    private final Vector items;
    private final boolean flag;
    private final Component component;

    UpdateComponentListTask(MainFrame owner, Vector items, boolean flag, Component component)
    {
        this.owner = owner;
        this.items = items;
        this.flag = flag;
        this.component = component;
    }

    public void run()
    {
        try {
            String item;
            for (int index=0; index<items.size(); index++) {
                item = (String)items.elementAt(index);
                if (flag) {
                    owner.editPanel.removeItem(item);
                    owner.setSaved(false);
                } else {
                    owner.editPanel.closeItem(item);
                    owner.previewPanel.reload();
                }
            }
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
