package app.ui.listeners;

import javax.swing.DefaultComboBoxModel;

import app.settings.Selection;

/**
 * The selections recorded in the panel and the one that is active.
 */
class SelectionHolder extends DefaultComboBoxModel {

   void addSelection(Selection selection) {
      addElement(selection);
   }

   void setSelection(Selection selection) {
      setSelectedItem(selection);
   }

   int getCount() {
      return getSize();
   }
}
