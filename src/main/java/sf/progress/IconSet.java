/*
 * Holds the button icons that ProgressDisplay picks by index, ICON_ZERO while a job runs and
 * ICON_ONE when idle.
 */
package sf.progress;

import javax.swing.ImageIcon;

public class IconSet {

	public static final int STATE_ACTIVE_ICON = 2;
	public static final int ICON_ZERO = 0;
	public static final int ICON_ONE = 1;

	public ImageIcon[] icons = null;

	public IconSet(ImageIcon[] icons) {
		this.icons = icons;
	}

	public ImageIcon[] getIcons() {
		return icons;
	}

	/**
	 * Afterwards getIcons returns null.
	 */
	public void clearIcons() {
		for (int i = 0; i < icons.length; i++) {
		  icons[i] = null;
		}
		icons = null;
	}
}
