/*
 * HTML document built on a style sheet supplied by its creator. Its insert handling only delegates
 * to the standard HTMLDocument, so it serves as a distinct document type that EditorHtmlKit
 * creates.
 */
package app.ui.editor;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class EditorHtmlDocument extends HTMLDocument {
    public EditorHtmlDocument(StyleSheet styleSheet) {
        super(styleSheet);
    }

    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent defaultDocumentEvent, AttributeSet attributeSet) {
        super.insertUpdate(defaultDocumentEvent, attributeSet);
    }
}
