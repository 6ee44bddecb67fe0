/*
 * Fills a directory tree lazily. When a node is expanded, the folder it names on disk is listed
 * and one child FileEntry per entry is added through the ItemTree. Only a non-leaf node with no
 * children, whose lower-cased text differs from lookupName, is filled, so each node is read once.
 * Collapsing does nothing, so children stay loaded.
 */
package app.filelist;

import java.io.File;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import app.ui.widgets.AbstractItem;
import app.ui.widgets.FileEntry;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

class RootTreeListener implements TreeExpansionListener {

  ItemTree root = null;
  private static String lookupName = decode("");

  public RootTreeListener(ItemTree root) {
    this.root = root;
  }

  // the name is stored XOR-masked with a five-value key
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public void clearRoot() {
    if(this.root == null) return;
    this.root = null;
  }

  /**
   *  The following method is called when the user opens a node.
   */
  public void treeExpanded(TreeExpansionEvent event) {
    TreePath path = event.getPath();
    // Every node must be a TreeItemNode whose user object is an AbstractItem, or these casts
    // throw.
    TreeItemNode node = (TreeItemNode) path.getLastPathComponent();
    if (node.isLeaf())
      return;
    if (node.getText().toLowerCase().equals(lookupName))
      return;
    int childCount = node.getChildCount();
    if (childCount > 0)
      return;

    AbstractItem obj = (AbstractItem) node.getUserObject();
    if (obj instanceof FileEntry) {
      File dir = new File(((FileEntry) obj).getFolder(), node.getText());
      // list() returns null when dir is not a directory or cannot be read, and the loop condition
      // then adds no children; names starting with a dot are skipped.
      String[] names = dir.list();
      for (int i = 0; names != null && i < names.length; i++) {
        if (names[i].startsWith("."))
          continue;
        // The leaf flag is true for any entry that is not a directory.
        FileEntry child = new FileEntry(names[i], !new File(dir, names[i]).isDirectory());
        child.setFolder(dir.getPath());
        root.addNode(node, child, true);
      }
    }
  }

  public void treeCollapsed(TreeExpansionEvent event) {
  }
}
