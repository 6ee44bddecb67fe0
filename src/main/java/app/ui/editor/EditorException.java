/*
 * Checked exception for editor failures, with or without a message.
 */
package app.ui.editor;

public class EditorException extends Exception {
    public EditorException() {
    }

    public EditorException(String message) {
        super(message);
    }
}
