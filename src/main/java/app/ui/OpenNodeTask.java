/*
 * Finds the tree node that matches an OptionNode's path and selects it, or adds a new node when
 * none is indexed. For a file entry in mode 0 the lookup path is the entry path followed by its
 * name; otherwise it is the path alone. An ITEM match is selected directly. A CONFIG match is
 * selected unless its user object is a TitledFlagItem, or its page is locked and the entry is not
 * editable; in that last case a status message is shown instead. Exceptions are logged through
 * ErrorLogger.
 */
package app.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import app.config.Config;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.ItemNode;
import app.ui.widgets.TitledFlagItem;
import app.log.ErrorLogger;
import app.model2.PageBase;
import sf.ui.node.OptionNode;

class OpenNodeTask
  implements Runnable
{
  private final TabHost owner;
  private final OptionNode pathEntry;
  /**
   * Set once by the static block at class load; used to look up the status text shown for a locked
   * page.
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
            mask = 74; break;
          case 1:
            mask = 109; break;
          case 2:
            mask = 30; break;
          case 3:
            mask = 87; break;
          default:
            mask = 114; break;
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

  OpenNodeTask(TabHost owner, OptionNode pathEntry) {
    this.owner = owner;
    this.pathEntry = pathEntry;
  }

  public void run()
  {
    int mode = Config.mode;
    try {
      // Path and name are joined with no separator, so a path of "docs/" and a name of "a.txt"
      // give "docs/a.txt".
      String path = mode == 0 && this.pathEntry.isFile() ? this.pathEntry.getPath() + this.pathEntry.getName() : this.pathEntry.getPath();

      // A null result means the path is not indexed yet, which leads to the add step at the end of
      // run.
      NodeLocation location = this.owner.nodeIndex.findByPath(path);

      if (mode == 0)
      {
        found: {
          if (location != null) {
            // location.index is the row the tree uses to return the matching node.
            DefaultMutableTreeNode node = this.owner.tree.getNodeAt(location.index);

            if (location.kind == NodeLocation.ITEM) {
              this.owner.selectPath(new TreePath(node.getPath()));
              // Leaving the labelled block skips the CONFIG checks; there is nothing left to do
              // for an ITEM match.
              break found;
            }
            if (location.kind == NodeLocation.CONFIG)
            {
              // A CONFIG entry must hold a ConfigNode as its user object; any other type throws
              // here and is caught below.
              ConfigNode item = (ConfigNode) node.getUserObject();
              // titled flag items are left as they are
              if (item instanceof TitledFlagItem) {
                break found;
              }
              PageBase page = item.getPage();
              // A locked page opens only from an editable entry; otherwise only the status message
              // appears and nothing is selected.
              if (page.isLocked() && !this.pathEntry.isEditable()) {
                this.owner.session.showStatus(TabHost.getMessages(this.owner).get(messageKey));
                break found;
              }
              this.owner.selectPath(new TreePath(node.getPath()));
            }
          }
        }
      }
      // This check does not depend on mode. The new node is added to the tree and registered as
      // ITEM, so a later run with the same path finds and selects it instead of adding it again.
      if (location == null)
      {
        ItemNode itemNode = new ItemNode(this.pathEntry, true);

        this.owner.tree.addNode(itemNode);
        this.owner.nodeIndex.add(itemNode, NodeLocation.ITEM);
      }
    }
    catch (Exception exception)
    {
      ErrorLogger.error(exception);
    }
  }
}
