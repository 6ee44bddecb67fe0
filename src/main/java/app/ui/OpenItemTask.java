/*
 * Runs on the Swing thread to add or open one named item, then revalidates the given component and
 * logs any exception. A new item is only added to the edit panel and marks the frame unsaved. An
 * existing item is opened and previewed, and it is selected in the file tree only when the frame
 * is clean, the edit panel enabled and the tree visible.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;

class OpenItemTask implements Runnable
{
    private final MainFrame owner;
    private final boolean isNew;
    private final String name;
    private final Component component;

    OpenItemTask(MainFrame owner, boolean isNew, String name, Component component)
    {
        this.owner = owner;
        this.isNew = isNew;
        this.name = name;
        this.component = component;
    }

    public void run()
    {
        try {
            if (isNew) {
                owner.editPanel.addItem(name);
                owner.setSaved(false);
            } else {
                owner.editPanel.openItem(name);
                owner.previewPanel.showItem(name);
                if (!owner.dirty) {
                    if (owner.editPanel.isEnabled()) {
                        if (MainFrame.isFileTreeVisible(owner))
                            owner.editPanel.selectFile(name);
                    }
                }
            }
            // Revalidation follows either branch, so the component's layout reflects the changed
            // panels.
            component.validate();

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
