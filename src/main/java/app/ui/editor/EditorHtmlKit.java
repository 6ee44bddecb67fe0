/*
 * HTML editor kit whose default documents are EditorHtmlDocument instances, each with its own
 * style sheet layered over the kit's shared one.
 */
package app.ui.editor;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class EditorHtmlKit extends HTMLEditorKit {
    public Document createDefaultDocument() {
        StyleSheet styleSheet = getStyleSheet();
        // A separate sheet per document keeps rules added to one document out of the kit's sheet,
        // while the document still inherits the kit's rules.
        StyleSheet documentSheet = new StyleSheet();
        documentSheet.addStyleSheet(styleSheet);
        EditorHtmlDocument editorHtmlDocument = new EditorHtmlDocument(documentSheet);
        editorHtmlDocument.setParser(getParser());
        // The load priority and token threshold control how parsed content is flushed into the
        // document in batches while loading.
        editorHtmlDocument.setAsynchronousLoadPriority(4);
        editorHtmlDocument.setTokenThreshold(100);
        return editorHtmlDocument;
    }
}
