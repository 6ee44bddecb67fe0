/*
 * Builds one Item from buffered text and adds content from every ConfigNode in a list to it, then
 * hands it to the owner's controller. The task parses the buffer through TabHost.parseItem. It
 * walks the items vector, logs each ConfigNode's page name, adds that node's content to the shared
 * item and inserts the item at the tab index of the node's page. It finally submits the item
 * together with the owner's view limit. Any exception is passed to ErrorLogger.error, so the
 * thread running the task never sees it.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import app.config.Config;
import app.ui.widgets.ConfigNode;
import app.log.ErrorLogger;
import app.model2.Item;
import sf.prefs.PreferenceStore;

class ExportTask
  implements Runnable
{
  private final Vector items;
  private final ByteArrayOutputStream buffer;
  private final TabHost owner;
  /**
   * Set once by the static block when the class loads; run passes it to PreferenceStore to fetch
   * the text logged before each page name.
   */
  private static String messageKey;

  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int end = length;
    char[] decoded = chars;
    int state;
    if (length == 1) {
      state = 0;
    } else {
      state = 1;
    }
    while (true) {
      if (state == 0) {
        char[] target = decoded;
        int index = pos;
        while (true) {
          char ch = target[index];
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 59; break;
          case 1:
            mask = 105; break;
          case 2:
            mask = 79; break;
          case 3:
            mask = 119; break;
          default:
            mask = 78; break;
          }
          target[index] = (char) (ch ^ mask);
          pos++;
          if ((end = end) != 0) {
            break;
          }
          target = decoded;
          index = end;
        }
        state = 1;
        continue;
      }
      if ((end = end) <= pos) {
        String text = new String(decoded).intern();
        int last = end;
        messageKey = text;
        break;
      }
      state = 0;
    }
  }

  ExportTask(TabHost owner, ByteArrayOutputStream buffer, Vector items) {
    this.owner = owner;
    this.buffer = buffer;
    this.items = items;
  }

  public void run()
  {
    // Read once, so every check in this run sees the same mode value even if Config.mode changes
    // meanwhile.
    int mode = Config.mode;
    try
    {
      Item item = TabHost.parseItem(this.owner, this.buffer.toString(), null);

      // A failed parse ends the task with nothing inserted or submitted.
      if (item == null) {
        return;
      }
      int i = 0;
      while (i < this.items.size()) {
        Object element = this.items.elementAt(i);

        // With a nonzero mode the task returns at the first element, before any insert or submit;
        // an empty list skips the loop, so submit below still runs.
        if (mode != 0) {
          return;
        }

        if (mode == 0)
        {
          if (element instanceof ConfigNode) {
            ConfigNode node = (ConfigNode) element;

            // A result of -1 means no tab shows this page: the content is still added to item, but
            // the item is not inserted anywhere.
            int tabIndex = this.owner.indexOfNode(node.getPage().getId());

            ErrorLogger.info(PreferenceStore.getInstance().get(messageKey) + " " + node.getPage().getName());

            item.addChild(node.getContent());
            if (mode == 0) {
              if (tabIndex != -1) {
                TabHost.insertItem(this.owner, tabIndex, item);
              }
              ++i;
            }
          } else {
            // The index advances in both branches, so other element types are skipped rather than
            // retried. For example, [ConfigNode A, a String, ConfigNode B] moves i through 0, 1,
            // 2, 3, and both A's and B's content end up in the same item.
            ++i;
          }
        }
        if (mode != 0) {
          break;
        }
      }
      // Runs after the loop, so the submitted item carries the content of every ConfigNode in the
      // list.
      this.owner.controller.submit(item, this.owner.getViewLimit());
    }
    catch (Exception exception)
    {
      ErrorLogger.error(exception);
    }
  }
}
