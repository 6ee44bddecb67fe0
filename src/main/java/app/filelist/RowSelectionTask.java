/*
 * Passes the stored row to the table's listener, swallowing any exception, including one from a
 * null listener.
 */
package app.filelist;

class RowSelectionTask implements Runnable {

  private final int row;

  private final EntryTable table;

  RowSelectionTask(EntryTable table, int row) {
    this.table = table;

    this.row = row;
  }

  public void run() {
    try {
      table.listener.onRowSelected(row);
    } catch (Exception e) {
    }
  }
}
