/*
 * A read-only text area that shows a selection one field per line: alias, user name, key and note,
 * then each entry. setActive only enables or disables the text area and leaves its content as it
 * is.
 */
package app.ui.listeners;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import app.settings.Selection;

/**
 * The detail panel that shows a selection.
 */
class GeneralPanel extends JPanel {
   private final JTextArea text = new JTextArea();

   GeneralPanel() {
      super(new BorderLayout());
      text.setEditable(false);
      add(text, BorderLayout.CENTER);
   }

   void setActive(boolean active) {
      text.setEnabled(active);
   }

   void showSelection(Selection selection) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(selection.getAlias()).append('\n');
      buffer.append(selection.getUserName()).append('\n');
      buffer.append(selection.getKey()).append('\n');
      buffer.append(selection.getNote()).append('\n');
      // Each entry gets its own line after the four fixed fields; a null field is written as the
      // text null.
      for (int i = 0; i < selection.getEntries().size(); i++) {
         buffer.append(selection.getEntries().elementAt(i)).append('\n');
      }
      text.setText(buffer.toString());
   }
}
