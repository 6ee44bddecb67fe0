package app.chat;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The chat panel: the account's items above a status line; its cursor shows
 * when the client is busy.
 */
public class ControlPanel extends JPanel {

    private final DefaultListModel items = new DefaultListModel();

    private final JLabel status = new JLabel(" ");

    public ControlPanel() {
        super(new BorderLayout());
        add(new JScrollPane(new JList(items)), BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);
    }

    public void setItems(List list) {
        items.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            items.addElement(list.get(i));
        }
    }

    public List getItems() {
        return java.util.Collections.list(items.elements());
    }

    public void showMessage(String message) {
        status.setText(message);
    }

    /**
     * Shows the message; when busy is false the cursor goes back to normal.
     */
    public void showMessage(String message, boolean busy) {
        showMessage(message);
        if (!busy) {
            restore();
        }
    }

    public String getMessage() {
        return status.getText();
    }

    /** Shows the busy cursor. */
    public void start() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /** Shows the normal cursor again. */
    public void restore() {
        setCursor(Cursor.getDefaultCursor());
    }
}
