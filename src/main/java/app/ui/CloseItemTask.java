/*
 * Takes one named item out of the edit panel on the Swing thread. A delete marks the window
 * unsaved, while a close reloads the preview instead. Either way the given component is validated
 * afterwards so its layout follows the change.
 */
package app.ui;

import app.log.ErrorLogger;

import java.awt.Component;

class CloseItemTask implements Runnable
{
    private final MainFrame owner;
    private final boolean delete;
    private final String name;
    private final Component component;

    CloseItemTask(MainFrame owner, boolean delete, String name, Component component)
    {
        this.owner = owner;
        this.delete = delete;
        this.name = name;
        this.component = component;
    }

    public void run()
    {
        try {
            if (delete) {
                owner.editPanel.removeItem(name);
                owner.setSaved(false);
            } else {
                owner.editPanel.closeItem(name);
                owner.previewPanel.reload();
            }
            component.validate();

        } catch (Exception ex) {
            // Failures are only logged; the component is then not validated.
            ErrorLogger.log(ex);
        }
    }
}
