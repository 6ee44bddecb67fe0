/*
 * Placeholder item whose name and value are both empty and whose reset does nothing.
 */
package app.filelist;

import app.filelist.items.FileItemSource;

class EmptyItem implements FileItemSource {

  EmptyItem(FileBrowser collection) {
  }

  public final String getName() {
    return "";
  }

  public final String getValue() {
    return "";
  }

  public void reset() {
  }
}
