package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;

class UpdateComponentNameListTask implements Runnable
{
    private final MainFrame owner;
    private final boolean flag;
    private final String name;
    private final Component component;

    UpdateComponentNameListTask(MainFrame owner, boolean flag, String name, Component component)
    {
        this.owner = owner;
        this.flag = flag;
        this.name = name;
        this.component = component;
    }

    public void run()
    {
        try {
            if (flag)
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
