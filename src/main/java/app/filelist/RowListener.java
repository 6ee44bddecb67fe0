/*
 * Callback for a table row being selected or for the selection being cleared.
 */
package app.filelist;

public interface RowListener {

  public void onRowSelected(int row);

  public void onCleared();
}
