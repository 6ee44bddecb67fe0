/*
 * Handles one controller row: it clears the busy flag, logs the entry, and follows the page item's
 * link if it has one, then opens the page item. The link type picks the lookup: a type starting
 * with strings[2] is looked up by item name plus link target, any other by target alone. A
 * matching tree node is selected when allowed. The link is recorded in the index when the lookup
 * found nothing or when the selection succeeded. Inner exceptions around selection are logged and
 * do not stop openPage, while outer ones end the task.
 */
package app.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import app.config.Config;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.TitledFlagItem;
import app.log.ErrorLogger;
import app.model2.Entry;
import app.model2.PageItem;

class RefreshNodeTask
  implements Runnable
{
  private final TabHost owner;
  private final int rowIndex;
  /**
   * strings[1] is the message key for the log line, strings[0] is placed between page name and
   * entry title, and strings[2] is the prefix tested against the link type.
   */
  private static String[] strings;

  static
  {
    // The three nested passes fill slots 0, 1 and 2 in order, and strings is assigned only after
    // all three are set.
    String[] values = new String[3];
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int end = length;
    char[] buffer = chars;
    int state;
    if (length == 1) {
      state = 0;
    } else {
      state = 1;
    }
    decoding: while (true) {
      if (state == 0) {
        char[] target = buffer;
        int index = pos;
        while (true) {
          char ch = target[index];
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 93; break;
          case 1:
            mask = 74; break;
          case 2:
            mask = 69; break;
          case 3:
            mask = 58; break;
          default:
            mask = 88; break;
          }
          target[index] = (char) (ch ^ mask);
          pos++;
          if ((end = end) != 0) {
            break;
          }
          target = buffer;
          index = end;
        }
        state = 1;
        continue;
      }
      if ((end = end) <= pos) {
        String text = new String(buffer).intern();
        int last = end;
        values[0] = text;
        char[] secondChars = ""
            .toCharArray();
        int secondLength = secondChars.length;
        int secondPos = 0;
        int secondEnd = secondLength;
        char[] secondBuffer = secondChars;
        int secondState;
        if (secondLength == 1) {
          secondState = 0;
        } else {
          secondState = 1;
        }
        while (true) {
          if (secondState == 0) {
            char[] target = secondBuffer;
            int index = secondPos;
            while (true) {
              char ch = target[index];
              int mask;
              switch (secondPos % 5) {
              case 0:
                mask = 93; break;
              case 1:
                mask = 74; break;
              case 2:
                mask = 69; break;
              case 3:
                mask = 58; break;
              default:
                mask = 88; break;
              }
              target[index] = (char) (ch ^ mask);
              secondPos++;
              if ((secondEnd = secondEnd) != 0) {
                break;
              }
              target = secondBuffer;
              index = secondEnd;
            }
            secondState = 1;
            continue;
          }
          if ((secondEnd = secondEnd) <= secondPos) {
            String secondText = new String(secondBuffer).intern();
            int secondLast = secondEnd;
            values[1] = secondText;
            char[] thirdChars = "".toCharArray();
            int thirdLength = thirdChars.length;
            int thirdPos = 0;
            int thirdEnd = thirdLength;
            char[] thirdBuffer = thirdChars;
            int thirdState;
            if (thirdLength == 1) {
              thirdState = 0;
            } else {
              thirdState = 1;
            }
            while (true) {
              if (thirdState == 0) {
                char[] target = thirdBuffer;
                int index = thirdPos;
                while (true) {
                  char ch = target[index];
                  int mask;
                  switch (thirdPos % 5) {
                  case 0:
                    mask = 93; break;
                  case 1:
                    mask = 74; break;
                  case 2:
                    mask = 69; break;
                  case 3:
                    mask = 58; break;
                  default:
                    mask = 88; break;
                  }
                  target[index] = (char) (ch ^ mask);
                  thirdPos++;
                  if ((thirdEnd = thirdEnd) != 0) {
                    break;
                  }
                  target = thirdBuffer;
                  index = thirdEnd;
                }
                thirdState = 1;
                continue;
              }
              if ((thirdEnd = thirdEnd) <= thirdPos) {
                String thirdText = new String(thirdBuffer).intern();
                int thirdLast = thirdEnd;
                values[2] = thirdText;
                strings = values;
                break decoding;
              }
              thirdState = 0;
            }
          }
          secondState = 0;
        }
      }
      state = 0;
    }
  }

  RefreshNodeTask(TabHost owner, int rowIndex)
  {
    this.owner = owner;
    this.rowIndex = rowIndex;
  }

  public void run() {
    int mode = Config.mode;
    try {
      // Cleared before any step that can fail, so the busy state ends even when the entry is
      // missing or a later step throws.
      this.owner.session.setBusy(false);
      Entry entry = this.owner.controller.getEntry(this.rowIndex);

      if (mode == 0)
      {
        // The early return for a missing entry happens only when mode is 0.
        if (entry == null) {
          return;
        }
      }
      ErrorLogger.info(TabHost.getMessages(this.owner).get(strings[1]) + " " + entry.getPageItem().getName() + strings[0] + entry.getTitle());

      PageItem pageItem = entry.getPageItem();

      if (mode == 0)
      {
        if (pageItem.hasLink()) {
          NodeLocation location;
          String type = pageItem.getLink().type;
          // For example, item name "guide" with target "#intro" gives the path lookup
          // "guide#intro" when the type has the prefix; otherwise only "#intro" is used, as a
          // target.
          if (type.startsWith(strings[2])) {
            String path = pageItem.getName() + pageItem.getLink().target;
            location = this.owner.nodeIndex.findByPath(path);
          } else {
            String target = pageItem.getLink().target;
            location = this.owner.nodeIndex.findByTarget(target);
          }
          found: {
            if (location != null)
            {
              DefaultMutableTreeNode node = this.owner.tree.getNodeAt(location.index);
              if (location.kind == NodeLocation.ITEM) {
                try {
                  this.owner.selectPath(new TreePath(node.getPath()));
                  // Clearing location marks a successful selection, so the addLink step below
                  // runs. If the select throws, location stays set and the link is not recorded.
                  location = null;
                  break found;
                } catch (Exception selectException) {
                  ErrorLogger.error(selectException);
                  break found;
                }
              }
              // Reached only for a non-ITEM kind, after a CONFIG match.
              if (location.kind == NodeLocation.CONFIG) {
                try {
                  ConfigNode item = (ConfigNode) node.getUserObject();
                  // titled flag items are left as they are
                  if (item instanceof TitledFlagItem) {
                    break found;
                  }
                  // A locked page is neither selected nor recorded, because location stays
                  // non-null.
                  if (!item.getPage().isLocked())
                  {
                    this.owner.selectPath(new TreePath(node.getPath()));

                    location = null;
                  }
                }
                catch (Exception itemException) {
                  ErrorLogger.error(itemException);
                }
              }
            }
          }
          // True when nothing matched or a selection succeeded; a TitledFlagItem, a locked page or
          // a failed selection leaves location set and skips this.
          if (location == null) {
            // The last argument repeats the prefix test that chose path or target lookup above.
            this.owner.nodeIndex.addLink(pageItem.getName(), pageItem.getLink().target, entry.getTitle(), NodeLocation.CONFIG, pageItem.getLink().type.startsWith(strings[2]));
          }
        }
        // Runs in mode 0 whether or not the item has a link, and after any inner selection error,
        // since those are caught above.
        TabHost.openPage(this.owner, pageItem, false);
      }
    }
    catch (Exception exception)
    {
      ErrorLogger.error(exception);
    }
  }
}
