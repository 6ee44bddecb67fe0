/*
 * Keeps the editor's text selection across focus changes. focusLost copies the component's current
 * selection bounds into the editor, and focusGained reads them back to rebuild the selection. When
 * BuildFlags.flag is 0, nothing is restored unless both saved ends still fit inside the document.
 * The caret's position relative to the saved start decides whether the selection is rebuilt
 * backwards or forwards.
 */
package app.ui.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

import app.log.BuildFlags;

class FocusSelectionListener implements FocusListener {
    private final UIHTMLDocumentEditor editor;

    FocusSelectionListener(UIHTMLDocumentEditor editor) {
        this.editor = editor;
    }

    public void focusGained(FocusEvent focusEvent) {
        int flag = BuildFlags.flag;
        int length = UIHTMLDocumentEditor.getTextComponent(this.editor).getDocument().getLength();
        int position = UIHTMLDocumentEditor.getSelectionStart(this.editor);
        if (flag == 0) {
            // Restore the saved selection only if both ends still lie inside the document.
            if (position < 0) {
                return;
            }
            position = UIHTMLDocumentEditor.getSelectionEnd(this.editor);
            if (position < 0) {
                return;
            }
            position = UIHTMLDocumentEditor.getSelectionStart(this.editor);
            // The end of the document also fails this check. For example, a saved selection 5..10
            // in a 10-character document is not restored.
            if (position >= length) {
                return;
            }
            position = UIHTMLDocumentEditor.getSelectionEnd(this.editor);
            if (position >= length) {
                return;
            }
        }
        int compared = length;
        if (flag == 0) {
            // Comparing the current caret with the saved start shows which end of the old
            // selection the caret sits at.
            position = UIHTMLDocumentEditor.getTextComponent(this.editor).getCaretPosition();
            compared = UIHTMLDocumentEditor.getSelectionStart(this.editor);
        }
        if (position == compared) {
            // Caret was at the start: rebuild the selection backwards so the caret stays there.
            UIHTMLDocumentEditor.getTextComponent(this.editor).setCaretPosition(UIHTMLDocumentEditor.getSelectionEnd(this.editor));
            UIHTMLDocumentEditor.getTextComponent(this.editor).moveCaretPosition(UIHTMLDocumentEditor.getSelectionStart(this.editor));
            if (flag == 0) {
                return;
            }
        }
        JTextComponent textComponent = UIHTMLDocumentEditor.getTextComponent(this.editor);
        // In every other case the selection is made forwards, which leaves the caret at the saved
        // end.
        textComponent.select(UIHTMLDocumentEditor.getSelectionStart(this.editor), UIHTMLDocumentEditor.getSelectionEnd(this.editor));
    }

    /**
     * The saved bounds live on the editor, so they outlast the component losing its selection
     * display and are read back by focusGained.
     */
    public void focusLost(FocusEvent focusEvent) {
        UIHTMLDocumentEditor.setSelectionStart(this.editor, UIHTMLDocumentEditor.getTextComponent(this.editor).getSelectionStart());
        UIHTMLDocumentEditor.setSelectionEnd(this.editor, UIHTMLDocumentEditor.getTextComponent(this.editor).getSelectionEnd());
    }
}
