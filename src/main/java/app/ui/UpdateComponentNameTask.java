package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;

class UpdateComponentNameTask implements Runnable
{
    private final MainFrame owner;
    private final boolean flag;
    private final String name;
    private final Component component;

    UpdateComponentNameTask(MainFrame owner, boolean flag, String name, Component component)
    {
        this.owner = owner;
        this.flag = flag;
        this.name = name;
        this.component = component;
    }

    public void run()
    {
        try {
            if (flag) {
                owner.editPanel.removeItem(name);
                owner.setSaved(false);
            } else {
                owner.editPanel.closeItem(name);
                owner.previewPanel.reload();
            }
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
