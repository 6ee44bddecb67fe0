/*
 * Tests the HTML editor pane's link handling and its memory of the selection, with each step run
 * on the Swing thread. Each test calls open to build a fresh editor holding one paragraph with a
 * single link to next.html. A listener records every hyperlink event as "TYPE description" in the
 * events vector, and the assertions compare that vector's toString form. offsetOf turns visible
 * text into a document offset so that the caret or the link handler can be pointed inside the
 * link.
 */
package app.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class UIHTMLDocumentEditorTest
{
    private UIHTMLDocumentEditor editor;
    /**
     * Filled by the listener on the Swing thread and read by the test once invokeAndWait has
     * returned. JUnit builds a new test object for each method, so each test starts with an empty
     * vector.
     */
    private final Vector events = new Vector();

    private void open(boolean editable) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            editor = new UIHTMLDocumentEditor();
            editor.setText("<html><body><p>before <a href=\"next.html\">the link</a> after</p></body></html>");
            editor.setEditable(editable);
            // The listener is added after setText and setEditable, so only events caused by the
            // test's own caret or hover step are recorded.
            editor.addHyperlinkListener(e -> events.add(e.getEventType() + " " + e.getDescription()));
        });
    }

    private int offsetOf(String text) throws Exception
    {
        String all = editor.getDocument().getText(0, editor.getDocument().getLength());
        // Searches the document's plain text rather than the HTML source, so tags do not shift the
        // offset; returns -1 if the text is absent.
        return all.indexOf(text);
    }

    @Test
    public void theCaretOnALinkInTheEditablePaneActivatesItAndShowsItsTip() throws Exception
    {
        open(true);
        assertTrue(editor.getDocument() instanceof EditorHtmlDocument);
        // Adding 2 puts the caret two characters past the start of "the link", strictly inside the
        // anchor text.
        int inLink = offsetOf("the link") + 2;
        SwingUtilities.invokeAndWait(() -> editor.setCaretPosition(inLink));

        assertEquals("[ACTIVATED next.html]", events.toString());
        assertEquals("next.html", editor.getToolTipText());
    }

    @Test
    public void aLinkInTheReadOnlyPaneIsOnlyHovered() throws Exception
    {
        open(false);
        int inLink = offsetOf("the link") + 2;
        // In the read-only pane the link handler is called directly with an offset instead of a
        // mouse move, and it reports ENTERED rather than ACTIVATED.
        SwingUtilities.invokeAndWait(() -> UIHTMLDocumentEditor.getLinkHandler(editor).updateLinkAt(inLink));

        assertEquals("[ENTERED next.html]", events.toString());
    }

    @Test
    public void theSelectionSurvivesAFocusChange() throws Exception
    {
        open(true);
        SwingUtilities.invokeAndWait(() -> {
            // Selects offsets 3 to 9, fires focusLost, moves the caret to 1, which collapses the
            // selection, and then fires focusGained. The assertions after the block show that the
            // range saved on focus loss is restored when focus returns.
            editor.select(3, 9);
            for (FocusListener l : editor.getFocusListeners())
                l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
            editor.setCaretPosition(1);
            for (FocusListener l : editor.getFocusListeners())
                l.focusGained(new FocusEvent(editor, FocusEvent.FOCUS_GAINED));
        });

        assertEquals(3, editor.getSelectionStart());
        assertEquals(9, editor.getSelectionEnd());
    }
}
