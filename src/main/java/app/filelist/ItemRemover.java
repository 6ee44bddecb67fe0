/*
 * Removes one string item from the owner's combo and cached item list unless keepItem is set, then
 * revalidates the combo; errors are logged.
 */
package app.filelist;

import app.log.ErrorLogger;

class ItemRemover implements Runnable {

  private final MessageHandler owner;
  private final boolean keepItem;
  private final String item;

  ItemRemover(MessageHandler owner, boolean keepItem, String item) {
    this.owner = owner;
    this.keepItem = keepItem;
    this.item = item;
  }

  public void run() {
    try {
      // a kept item only needs the combo to be revalidated
      if (!keepItem) {
        owner.itemCombo.removeItem(item);
        // When itemList is null, only the combo loses the item.
        if (owner.itemList != null) {
          if (owner.itemList.contains(item)) {
            owner.itemList.remove(item);
          }
        }
      }
      owner.itemCombo.validate();
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }
}
