package app.filelist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import app.cache.nodes.GeneralName;
import app.log.ErrorLogger;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.FileEntry;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

/**
 * Renderer to customize the look of the tree.
 */
public class FileTreeCellRenderer extends JLabel implements TreeCellRenderer {

  /**
   * Keys passed to the UIManager, decoded when the class is loaded.
   */
  private static String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Icons for the tree entries.
   */
  private IconSet iconSet;

  ItemTree tree = null;

  /**
   * used when rendering tree.
   */
  private boolean selected;

  /**
   * Colours used when rendering tree.
   */
  private Color selectedForeground, selectedBackground, foreground, background,
      borderColor;

  /**
   * @param tree
   *          the tree that uses this renderer
   * @param iconSet
   *          the icons for the entries
   */
  public FileTreeCellRenderer(ItemTree tree, IconSet iconSet) {
    this.tree = tree;
    this.iconSet = iconSet;

    selectedForeground = UIManager.getColor(strings[4]);
    foreground = UIManager.getColor(strings[1]);
    selectedBackground = UIManager.getColor(strings[3]);
    background = UIManager.getColor(strings[0]);
    borderColor = UIManager.getColor(strings[2]);
    setOpaque(false);
  }

  /**
   * XOR-decodes a stored string.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();

    for (int k = 0; k < chars.length; k++) {
      int key;

      switch (k % 5) {
      case 0:
        key = 93;
        break;
      case 1:
        key = 15;
        break;
      case 2:
        key = 89;
        break;
      case 3:
        key = 23;
        break;
      default:
        key = 66;
        break;
      }

      chars[k] = (char) (chars[k] ^ key);
    }

    return new String(chars).intern();
  }

  public void release() {
    tree = null;

    iconSet.clear();
    iconSet = null;
  }

  /**
   * the renderer for the tree.
   * 
   * @param tree
   *          the tree this renderer applies to
   * @param value
   *          the object to render
   * @param selected
   *          is this tree cell selected
   * @param expanded
   *          is this node expanded
   * @param leaf
   *          is this node a leaf
   * @param row
   *          this cell's row
   * @param hasFocus
   *          does this tree cell have the focus
   * @return the tree cell to render.
   */
  public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
      final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

    TreeItemNode node = (TreeItemNode) value;

    this.selected = selected;

    Object userObject = node.getUserObject();

    AbstractItem item = (AbstractItem) userObject;

    if (!GeneralName.flag) {
      if (item instanceof FileEntry) {
        applyEntry(node, (FileEntry) userObject);
      } else {
        setIcon(null);
        setText(item == null ? null : item.getLabel());
      }

      setFont(tree.getFont());
    }

    setForeground(selected ? selectedForeground : foreground);

    setBackground(selected ? selectedBackground : background);

    return this;
  }

  /**
   * the render method.
   * 
   * @param g
   *          the graphics object for the component
   */
  public void paint(final Graphics g) {
    boolean bool = GeneralName.flag;

    final Color bColor = getBackground();

    final Icon currentI = getIcon();

    g.setColor(bColor);

    int offset = 0;

    if (!bool) {
      if (currentI != null) {
        if (!bool) {
          if (getText() != null) {
            offset = currentI.getIconWidth() + getIconTextGap();
          }

          g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        }
      } else {
        g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
      }
    }

    if (!bool) {
      if (selected) {
        g.setColor(borderColor);
        g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
      }
    }
    super.paint(g);
  }

  // /////////////////////////
  // Sets the icon and label of a file entry.
  // /////////////////////////
  private final void applyEntry(final TreeItemNode node, final FileEntry entry) {
    try {
      ImageIcon ii = null;

      if (!entry.isActive()) {
        ii = iconSet.getIcons()[1];
      } else {
        ii = iconSet.getIcons()[0];
      }

      if (ii != null) {
        setIcon(ii);
      }

      String item = entry.getLabel();

      setText(item);
    } catch (Exception ex) {
      ErrorLogger.log(ex);
    }
  } // end method applyEntry.
} // end class.
