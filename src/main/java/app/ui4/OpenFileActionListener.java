/*
 * Opens a directory-filtered file chooser over the owner's frame and, on approval, writes the
 * chosen file's URL into the owner's path field. The chooser is created once per listener, so
 * repeated clicks reuse the same instance.
 */
package app.ui4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class OpenFileActionListener implements ActionListener {

    private final PathChooser owner;

    JFileChooser chooser;

    public OpenFileActionListener(PathChooser owner) {

        this.owner = owner;

        chooser = new JFileChooser();

        chooser.setFileFilter(owner.directoryFilter);

    }

    public void actionPerformed(ActionEvent e) {

        int returnVal = chooser.showOpenDialog(owner.frame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();

            try {

                // If the conversion fails, the stack trace is printed and the path field keeps its
                // previous text.
                String url = file.toURL().toString();

                // Display absolute URL of the file

                owner.pathField.setText(url);

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

    }
}
