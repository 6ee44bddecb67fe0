/*
 * A Swing file-chooser filter that accepts only directories and rejects null and ordinary files.
 * Its description is looked up in the Strings instance by a key built at class load, by passing a
 * literal through toXorChars and then xorToString.
 */
package app.ui4;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import app.ui4.text.Strings;

public class DirectoryFileFilter extends FileFilter {

    public boolean accept(File f) {

        if (f == null) {
            return false;
        }

        if (f.isDirectory())
            return true;

        return false;
    }

    /**
     * Static initializers run in textual order, so this key is ready before the static block below
     * runs.
     */
    private static String descriptionKey = xorToString(toXorChars(""));

    public String getDescription() {
        return Strings.getInstance().get(descriptionKey);
    }

    private static String auxiliaryText;

    private static String secondaryText;

    static {
        auxiliaryText = xorToString(toXorChars(""));
        secondaryText = xorToString(toXorChars(""));
    }

    /**
     * Converts the string to chars; a single-char string gets its char xored with a fixed value.
     *
     * @param string to convert
     * @return the characters of the string
     */
    private static char[] toXorChars(String string) {
        // The 0x4b step applies only to one-character strings; empty or longer strings pass
        // through unchanged to xorToString.
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    /**
     * @param chars xor encoded chars
     * @return decoded string
     */
    private static String xorToString(char[] chars) {
        // Each character is XORed in place with a key picked by its index mod 5, so indices 0 and
        // 5 share a key; the interned result is returned.
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            int xorKey = 0;
            switch (i % 5) {
                case 0:
                    xorKey = 0x63;
                    break;
                case 1:
                    xorKey = 0x4d;
                    break;
                case 2:
                    xorKey = 0xf;
                    break;
                case 3:
                    xorKey = 0x5a;
                    break;
                default:
                    xorKey = 0x4b;
            }

            chars[i] ^= xorKey;
        }

        return new String(chars).intern();
    }

}
