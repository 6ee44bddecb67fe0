/*
 * Declares access to a text pane, its text, styled appending, and a NodeListener.
 */
package app.ui.widgets;

import javax.swing.JTextPane;

public interface TextPanelView {
    public void setListener(NodeListener listener);

    public JTextPane getTextPane();

    public String getText();

    public void appendText(String text, String style);
}
