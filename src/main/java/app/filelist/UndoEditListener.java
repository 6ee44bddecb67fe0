/*
 * Feeds every undoable edit into the owner's undoManager and refreshes the owner's undo state
 * after each one.
 */
package app.filelist;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

class UndoEditListener implements UndoableEditListener {

  private final MessageHandler owner;

  public UndoEditListener(MessageHandler owner) {
    this.owner = owner;
    // The manager's die() runs before any edit arrives, then the owner's undo state is synced.
    owner.undoManager.die();
    owner.updateUndoState();
  }

  public void undoableEditHappened(UndoableEditEvent e) {
    UndoableEdit edit = e.getEdit();
    owner.undoManager.addEdit(edit);
    owner.updateUndoState();
  }
}
