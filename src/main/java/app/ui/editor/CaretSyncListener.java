/*
 * Listens for caret moves in the editor's text component, turns the caret dot into a character
 * offset, stores that offset on the editor and asks the editor's link handler to refresh link
 * state there.
 */
package app.ui.editor;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import app.log.BuildFlags;

class CaretSyncListener implements CaretListener {
    private final UIHTMLDocumentEditor editor;

    CaretSyncListener(UIHTMLDocumentEditor editor) {
        this.editor = editor;
    }

    public void caretUpdate(CaretEvent caretEvent) {
        int length = UIHTMLDocumentEditor.getTextComponent(this.editor).getDocument().getLength();
        int dot = caretEvent.getDot();
        int offset;
        if (BuildFlags.flag == 0) {
            // A dot at the very end, e.g. length 10 and dot 10, maps to offset 9, so the lookup
            // lands on the last character.
            offset = dot < length ? dot : dot - 1;
        } else {
            offset = dot - length;
        }
        UIHTMLDocumentEditor.setCaretOffset(this.editor, offset);
        UIHTMLDocumentEditor.getLinkHandler(this.editor).updateLinkAt(offset);
    }
}
