/*
 * Table cell renderer that paints every cell with this one shared button, using the icon and
 * borders held by a FileBrowser. Only the row stored through setSelectedRow gets the selected
 * border.
 */
package app.filelist;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ButtonCellRenderer extends JButton implements TableCellRenderer {

  int selectedRow;
  private final FileBrowser styles;

  public ButtonCellRenderer(FileBrowser styles) {
    this.styles = styles;
    // -1 matches no table row, so no cell starts out with the selected border.
    selectedRow = -1;
  }

  public void setSelectedRow(int selectedRow) {
    this.selectedRow = selectedRow;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // the button is drawn in the system control color
    setBackground(SystemColor.control);
    setIcon(styles.buttonIcon);
    if (row == selectedRow) {
      setBorder(styles.selectedBorder);
    } else {
      setBorder(styles.normalBorder);
    }
    return this;
  }
}
