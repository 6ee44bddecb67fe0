/*
 * A JTable that remembers the current and previous selected row. On a row change, it notifies its
 * RowListener later on the event thread through a RowSelectionTask.
 */
package app.filelist;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import app.cache.nodes.GeneralName;

class EntryTable extends JTable {

  RowListener listener = null;

  int row = 0;

  int previousRow = 0;

  public EntryTable(FileBrowser browser) {
    super();
  }

  public void setListener(RowListener listener) {
    this.listener = listener;
  }

  public int getPreviousRow() {
    return previousRow;
  }

  public final void valueChanged(ListSelectionEvent e) {
    boolean bool = GeneralName.flag;

    int r = getSelectedRow();

    if (!bool) {
      if (r != row) {
        if (!bool) {
          if (listener != null) {
            // Row and previousRow update before the busy and column checks, so they track the
            // selection even when no notification follows.
            previousRow = row;

            row = r;

            boolean loading = FileBrowser.busy;

            if (!bool) {
              if (loading) {
                return;
              }

              // A selection in column 0, or one made while FileBrowser.busy is set, returns here
              // without notifying.
              loading = getSelectedColumn() != 0;
            }

            if (!loading) {
              return;
            }

            SwingUtilities.invokeLater(new RowSelectionTask(this, r));
          }
        }
      }

      super.valueChanged(e);
    }
  }
}
