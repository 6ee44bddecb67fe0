package app.ui.listeners;

import javax.swing.DefaultComboBoxModel;

import app.settings.Node;

/**
 * The sessions opened in the panel; the selected one is shown as the tree.
 */
class NodeHolder extends DefaultComboBoxModel {

   void setNode(Node node) {
      if (getIndexOf(node) < 0) {
         addElement(node);
      }
      setSelectedItem(node);
   }

   /** Adds the node without choosing it: only setNode opens a session */
   void appendNode(Node node) {
      insertElementAt(node, getSize());
   }
}
