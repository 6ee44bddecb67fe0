/*
 * Undoes one edit through the owner's undo manager and refreshes the undo actions; a
 * CannotUndoException is logged and the refresh is skipped.
 */
package app.ui;

import app.log.ErrorLogger;

import javax.swing.undo.CannotUndoException;

class UndoTask implements Runnable
{
    private final MainFrame owner;

    UndoTask(MainFrame owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try {
            owner.getUndoManager().undo();
            owner.updateUndoActions();
        } catch (CannotUndoException ex) {
            ErrorLogger.log(ex);
        }
    }
}
