package app.filelist;

import java.awt.Component;
import java.awt.Cursor;

import app.config.Dialogs;

class RetryLoadTask implements Runnable {

    private final MessageHandler panel;

    private final Component component;

    /**
     * Constructs new <code>RetryLoadTask</code> to load into the given
     * <code>MessageHandler</code>, showing the error and trying again
     * while loading fails.
     * @param panel the <code>MessageHandler</code> to load into
     * @param component the <code>Component</code> used as parent of the
     * error messages
     */
    RetryLoadTask(MessageHandler panel, Component component) {
        this.panel = panel;
        this.component = component;
    }

    /**
     * Runs this <code>RetryLoadTask</code>.
     */
    public void run() {
        boolean repeat = true;
        Exception we = null;

        try {
            MessageHandler.load(panel, component, null);
            component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        catch (Exception e) {
            we = e;
        }
        String message = we.getMessage();
        while (repeat) {
            repeat = true;
            try {
                Dialogs.showError(component,
                                        message);
                repeat = false;
                MessageHandler.load(panel, component,
                            MessageHandler.getSource(panel).getValue());
                component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            catch (Exception e) {
                repeat = true;
                message = e.getMessage();
            }
        }
    }

}
