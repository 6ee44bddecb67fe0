package app.ui;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/** Asks for a node's name: OK accepts the text, Cancel leaves it. */
class NodeEditDialog extends DialogHandler {
    final JTextField field;

    NodeEditDialog(Frame owner, String title, String name) {
        this(owner, title, new JTextField(name, 24));
    }

    private NodeEditDialog(Frame owner, String title, JTextField field) {
        super(owner, title, field);
        this.field = field;
    }

    ActionListener primaryListener() {
        return new NodeEditPrimaryListener(this);
    }

    ActionListener secondaryListener() {
        return new NodeEditSecondaryListener(this);
    }

    /** The name entered, or null when the dialog was cancelled or left empty. */
    String getEnteredName() {
        String name = field.getText().trim();
        return accepted && name.length() > 0 ? name : null;
    }
}
