/*
 * Holds a column's display name and index; the browser argument is not stored.
 */
package app.filelist;

class ColumnInfo {

  public String name;

  public int index;

  public ColumnInfo(FileBrowser browser, String name, int index) {
    this.name = name;

    this.index = index;
  }
}
