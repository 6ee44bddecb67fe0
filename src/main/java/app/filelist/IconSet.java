/*
 * Holds an icon array that is indexed by the ICON_ constants.
 */
package app.filelist;

import javax.swing.ImageIcon;

public class IconSet {

  public static final int ICON_NORMAL = 0;
  public static final int ICON_SELECTED = 1;
  public static final int ICON_DISABLED = 2;
  public ImageIcon[] icons;

  public IconSet(ImageIcon[] icons) {
    this.icons = icons;
  }

  public ImageIcon[] getIcons() {
    return icons;
  }

  /**
   * The caller's array is emptied too, since the constructor stores it without copying; afterwards
   * getIcons returns null.
   */
  public void clear() {
    for (int i = 0; i < icons.length; i++) {
      icons[i] = null;
    }
    icons = null;
  }
}
