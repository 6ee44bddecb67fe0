package app.config;

import java.awt.Component;

import javax.swing.JOptionPane;

/** The message, error and confirmation dialogs of the program. */
public class Dialogs {

    /** Obfuscator switch that the code reads; it starts at its Java default. */
    public static boolean flag;

    public static void showMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showDialog(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message);
    }

    public static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, null, JOptionPane.ERROR_MESSAGE);
    }

    /** Asks a yes/no question; true when the user answers yes. */
    public static boolean confirm(Component parent, String message) {
        return JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION;
    }
}
