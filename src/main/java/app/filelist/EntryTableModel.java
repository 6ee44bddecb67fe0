/*
 * Table model that reads its rows live from the browser's items array and its column names from
 * FileBrowser.getColumns. Its size therefore follows whatever those hold at the time of the call,
 * and a null items array counts as zero rows.
 */
package app.filelist;

import javax.swing.table.AbstractTableModel;

import app.cache.nodes.GeneralName;
import app.filelist.items.FileItemSource;
import app.log.ErrorLogger;

class EntryTableModel extends AbstractTableModel {

  private final FileBrowser owner;

  public EntryTableModel(FileBrowser browser) {
    this.owner = browser;
  }

  public int getRowCount() {
    FileItemSource[] list = owner.items;

    if (!GeneralName.flag) {
      if (list == null)
        return 0;

      list = owner.items;
    }

    return list.length;
  }

  public int getColumnCount() {
    return FileBrowser.getColumns(owner).length;
  }

  public String getColumnName(int col) {
    return FileBrowser.getColumns(owner)[col].name;
  }

  public Object getValueAt(int row, int col) {
    boolean bool = GeneralName.flag;

    try {
      int r = row;

      if (!bool) {
        if (r < 0) {
          return "";
        }

        r = row;
      }

      if (!bool) {
        // A row outside 0 to getRowCount()-1 shows as empty text instead of indexing past the
        // array.
        if (r >= getRowCount()) {
          return "";
        }

        r = col;
      }

      // Column 0 shows the header label, 1 the browser's name for the row, 2 and 3 the item's name
      // and value; any other column, or an exception, gives empty text.
      switch (r) {
      case 0:
        return owner.headerLabel;

      case 1:
        return owner.getNameAt(row);

      case 2:
        return owner.items[row].getName();

      case 3:
        return owner.items[row].getValue();

      default: {
        return "";
      }
      }
    } catch (Exception e) {
      ErrorLogger.log(e);

      return "";
    }
  }
}
