/*
 * Holds parallel arrays of normal and selected icons plus a fallback icon; the ICON_ constants are
 * array indexes, and noSelection marks that no index is chosen. Four shared labels are decoded
 * once, when the class loads.
 */
package app.ui;

import javax.swing.ImageIcon;

public class IconSet {
	public ImageIcon[] normalIcons;
	public ImageIcon[] selectedIcons;
	public final int noSelection = -1;
	public ImageIcon defaultIcon;

	public static final int ICON_0 = 0;
	public static final int ICON_1 = 1;
	public static final int ICON_2 = 2;
	public static final int ICON_3 = 3;
	public static final int ICON_4 = 4;
	public static final int ICON_5 = 5;
	public static final int ICON_6 = 6;
	public static final int ICON_7 = 7;
	public static final int ICON_8 = 8;

	public static String firstLabel;
	public static String secondLabel;
	public static String thirdLabel;
	public static String fourthLabel;
	static {
		fourthLabel = decode("");
		secondLabel = decode("");
		firstLabel = decode("");
		thirdLabel = decode("");
	}

	// XOR each character with a five-value rolling key
	private static String decode(String text) {
		// The key cycles by position: index 6 gives 6 % 5 = 1 and so uses the second key.
		// Interning makes equal results share one String instance.
		char[] array = text.toCharArray();
		int x = 0;
		do {
			int key;
			switch (x % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 79;
				break;
			}
			array[x] = (char) (array[x] ^ key);
			x++;
		} while (x < array.length);
		return new String(array).intern();
	}

	public IconSet(ImageIcon[] normal, ImageIcon[] selected, ImageIcon def) {
		normalIcons = normal;
		selectedIcons = selected;
		defaultIcon = def;
	}
}
