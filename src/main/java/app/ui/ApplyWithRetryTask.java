/*
 * Applies a message to a component through MainFrame.apply; on failure it asks the user whether to
 * retry with the owner's current content, repeating until a retry succeeds or the user declines,
 * then resets the component's cursor to the default.
 */
package app.ui;

import app.config.Dialogs;

import java.awt.Component;
import java.awt.Cursor;

class ApplyWithRetryTask implements Runnable
{
    private final MainFrame owner;
    private final Component component;
    private final String message;

    ApplyWithRetryTask(MainFrame owner, Component component, String message)
    {
        this.owner = owner;
        this.component = component;
        this.message = message;
    }

    public void run()
    {
        try {
            MainFrame.apply(owner, component, message);

        } catch (Exception ex) {
            String m = ex.getMessage();
            boolean exception = true;
            // Each failed retry replaces m with its own message, so the next confirmation shows
            // the latest error; the loop has no attempt limit.
            while (exception)
                try {
                    // Bring the problem to user's attention; retry with the current content unless he/she declines.
                    if (!Dialogs.confirm(component, m)) break;
                    MainFrame.apply(owner, component, owner.getContent().getText());
                    exception = false;

                } catch (Exception retryEx) {
                    m = retryEx.getMessage();
                    exception = true;
                }
        }

        component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
