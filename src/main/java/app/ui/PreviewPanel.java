package app.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Shows an item's file in the window's editor; reload shows it again as it is on disk. */
class PreviewPanel extends JPanel {

    private final JEditorPane editor;
    private String shown;

    PreviewPanel(JEditorPane editor) {
        super(new BorderLayout());
        this.editor = editor;
        add(new JScrollPane(editor), BorderLayout.CENTER);
    }

    void showItem(String name) throws IOException {
        shown = name;
        editor.setText(new String(Files.readAllBytes(new File(name).toPath())));
    }

    /** Shows the last of the items. */
    void showItems(Vector items) throws IOException {
        if (!items.isEmpty()) {
            showItem((String) items.lastElement());
        }
    }

    /** Writes the editor's text back to the item shown. */
    void save() throws IOException {
        if (shown != null) {
            Files.write(new File(shown).toPath(), editor.getText().getBytes());
        }
    }

    void reload() throws IOException {
        if (shown != null) {
            showItem(shown);
        }
    }
}
