/*
 * Refreshes the owner's item combo and cached item list. Unless told to skip, it removes the given
 * items from the combo, then revalidates the combo and swaps in a new list from itemSource.
 */
package app.filelist;

import java.util.Vector;

import app.log.ErrorLogger;

class ItemListRefresher implements Runnable {

  private final MessageHandler owner;
  private final boolean skipRemoval;
  private final Vector items;

  ItemListRefresher(MessageHandler owner, boolean skipRemoval, Vector nodes) {
    this.owner = owner;
    this.skipRemoval = skipRemoval;
    this.items = nodes;
  }

  public void run() {
    try {
      if (!skipRemoval) {
        for (int i = 0; i < items.size(); i++) {
          owner.itemCombo.removeItem(items.elementAt(i));
        }
      }
      owner.itemCombo.validate();
      if (owner.itemList != null) {
        // Emptying the old list also empties it for any other holder of that reference.
        owner.itemList.clear();
      }
      owner.itemList = owner.itemSource.getItems();
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }
}
