/*
 * Receiver contract for pushed list items, keyed entries, appended items and a title.
 */
package app.filelist;

import java.util.Vector;

public interface ListUpdater {

  void setItems(Vector args);

  void putEntry(String eadr, String text);

  void setTitle(String title);

  void appendItems(Vector text);
}
