package app.ui.editor;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * The client's HTML editor: a text pane on an <code>EditorHtmlKit</code>
 * document. Its link handler reports a link clicked in the editable pane as an
 * ACTIVATED hyperlink event and a link clicked in the read-only pane as an
 * ENTERED one; the caret follows links and the selection survives a focus
 * change.
 */
public class UIHTMLDocumentEditor extends JTextPane implements LinkListener {

    private final LinkClickHandler linkHandler;
    private int caretOffset = 0;
    /** The selection kept while the editor has no focus; -1 when none */
    private int selectionStart = -1;
    private int selectionEnd = -1;

    public UIHTMLDocumentEditor() {
        setEditorKit(new EditorHtmlKit());
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        linkHandler = new LinkClickHandler(this);
        linkHandler.setListener(this);
        addCaretListener(new CaretSyncListener(this));
        addFocusListener(new FocusSelectionListener(this));
    }

    public void setFontSize(int size) {
        setFont(getFont().deriveFont((float) size));
    }

    public void onLinkClick(String href, AttributeSet attributes, int offset) {
        if (href != null) {
            fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null, href));
        }
    }

    public void onHover(String href) {
        fireHyperlinkUpdate(new HyperlinkEvent(this, HyperlinkEvent.EventType.ENTERED, null, href));
    }

    static JTextComponent getTextComponent(UIHTMLDocumentEditor editor) {
        return editor;
    }

    static void setCaretOffset(UIHTMLDocumentEditor editor, int offset) {
        editor.caretOffset = offset;
    }

    static LinkClickHandler getLinkHandler(UIHTMLDocumentEditor editor) {
        return editor.linkHandler;
    }

    static int getSelectionStart(UIHTMLDocumentEditor editor) {
        return editor.selectionStart;
    }

    static void setSelectionStart(UIHTMLDocumentEditor editor, int start) {
        editor.selectionStart = start;
    }

    static int getSelectionEnd(UIHTMLDocumentEditor editor) {
        return editor.selectionEnd;
    }

    static void setSelectionEnd(UIHTMLDocumentEditor editor, int end) {
        editor.selectionEnd = end;
    }
}
