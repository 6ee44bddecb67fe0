/*
 * Clears the tree selection and starts a blank, unsaved entry once MessageHandler.confirmDiscard
 * allows it.
 */
package app.filelist;

import sf.cache.file.CacheFile;
import app.log.ErrorLogger;

class ResetSelectionTask implements Runnable {

    private final MessageHandler panel;

    ResetSelectionTask(MessageHandler panel) {
        this.panel = panel;
    }

    /**
     * Runs this <code>ResetSelectionTask</code>.
     */
    public void run() {
        try {
            boolean lock = false;
            lock = MessageHandler.confirmDiscard(panel, false);
            // A false result leaves selection and current file unchanged.
            if (!lock) {
                return;
            }
            MessageHandler.reset(panel);
            lock = MessageHandler.lock(panel);

            panel.tree.clearSelection();
            // A new empty CacheFile with no node marks an entry not yet in the tree; the modified
            // flag is cleared after the lock is restored.
            panel.currentFile = new CacheFile();
            panel.currentNode = null;
            panel.titleField.requestFocus();

            MessageHandler.restoreLock(panel, lock);
            MessageHandler.setModified(panel, false);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
