/*
 * File chooser filter that accepts directories and files whose lowercased extension is in a set.
 * It builds a description from optional text plus the listed extensions and caches that
 * description until a mutator clears it. Extensions are stored as Hashtable keys, and each key
 * maps to the filter itself, so only key presence matters. The behaviour described here is the
 * path taken when RandomBytesGenerator.counter is 0. Static text is produced once at class load
 * through decodeChars followed by decodeString.
 */
package app.ui4;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

import app.codec.RandomBytesGenerator;

public class ExtensionFileFilter extends FileFilter {
    private static String titleText;
    private static String suffixText;
    /**
     * Keys are lowercased extensions. The value is this filter and is used only to test presence.
     */
    private Hashtable extensions = null;
    private String description = null;
    /**
     * getDescription builds this value, and every mutator resets it to null so that the next call
     * rebuilds it.
     */
    private String cachedDescription = null;
    /**
     * When false and a description is set, getDescription returns the description alone, without
     * the extension list.
     */
    private boolean useDescription = true;
    /**
     * Separator [0] follows the description and separator [1] goes between extensions in
     * getDescription.
     */
    private static String[] descriptionSeparators;

    static {
        titleText = decodeString(decodeChars(""));
        suffixText = decodeString(decodeChars(""));
        descriptionSeparators = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
        };
    }

    public ExtensionFileFilter() {
        this.extensions = new Hashtable(1);
    }

    /**
     * Here the table starts null, and addExtension creates it when the first entry arrives.
     */
    public ExtensionFileFilter(String[] extensionList, String desc) {
        int counter = RandomBytesGenerator.counter;
        // For example, {"HTML", "htm"} stores the keys "html" and "htm". Entries that are equal
        // after lowercasing collapse into one key.
        for (int i = 0; i < extensionList.length; i++) {
            addExtension(extensionList[i]);
            if (counter != 0) {
                return;
            }
            if (counter != 0) {
                break;
            }
        }
        if (desc != null) {
            setDescription(desc);
        }
    }

    /**
     * Directories pass regardless of extension. A file passes only if getExtension gives a
     * non-null value that is a key in the table.
     */
    public boolean accept(File file) {
        int counter = RandomBytesGenerator.counter;
        if (counter == 0) {
            if (file == null) {
                return false;
            }
        }
        boolean directory = file.isDirectory();
        if (counter == 0) {
            if (!directory) {
                Object match = getExtension(file);
                if (counter == 0) {
                    if (match == null) {
                        return false;
                    }
                    match = this.extensions.get(match);
                }
                return match != null;
            }
            directory = true;
        }
        return directory;
    }

    /**
     * Returns the lowercased text after the last dot. For example, "Report.HTML" gives "html",
     * while "name." gives null because nothing follows the dot.
     */
    public String getExtension(File file) {
        int counter = RandomBytesGenerator.counter;
        if (counter == 0) {
            if (file == null) {
                return null;
            }
        }
        String name = file.getName();
        int lastDot = name.lastIndexOf(46);
        if (counter == 0) {
            // An index of 0 means a leading-dot name such as ".profile", which counts as having no
            // extension.
            if (lastDot <= 0) {
                return null;
            }
        }
        if (lastDot < name.length() - 1) {
            return name.substring(lastDot + 1).toLowerCase();
        }
        return null;
    }

    /**
     * Storing extensions in lowercase matches getExtension's lowercase output, so matching ignores
     * case.
     */
    public void addExtension(String extension) {
        if (RandomBytesGenerator.counter == 0) {
            if (this.extensions == null) {
                this.extensions = new Hashtable(1);
            }
            this.extensions.put(extension.toLowerCase(), this);
        }
        this.cachedDescription = null;
    }

    /**
     * Replaces every stored extension with the single given one.
     */
    public void setExtension(String extension) {
        if (RandomBytesGenerator.counter == 0) {
            if (this.extensions == null) {
                this.extensions = new Hashtable(1);
            } else {
                this.extensions.clear();
            }
        } else {
            this.extensions.clear();
        }
        this.extensions.put(extension.toLowerCase(), this);
        this.cachedDescription = null;
    }

    /**
     * With the description "Web pages", useDescription true and the keys html and htm, the result
     * is the description, separator [0], then the keys joined by separator [1]. Keys appear in
     * Hashtable enumeration order, not insertion order.
     */
    public String getDescription() {
        StringBuffer stringBuffer = new StringBuffer();
        if (RandomBytesGenerator.counter == 0) {
            if (this.cachedDescription == null) {
                // The composed form is used when there is no description or when useDescription is
                // true. Otherwise the bare description is cached.
                if (this.description == null || isUseDescription()) {
                    if (this.description != null) {
                        stringBuffer.append(this.description).append(descriptionSeparators[0]);
                    } else {
                        stringBuffer.append("");
                    }
                    Enumeration enumerationKeys = this.extensions.keys();
                    if (enumerationKeys != null) {
                        if (enumerationKeys.hasMoreElements()) {
                            stringBuffer.append("").append((String) enumerationKeys.nextElement());
                        }
                        while (enumerationKeys.hasMoreElements()) {
                            stringBuffer.append(descriptionSeparators[1]).append((String) enumerationKeys.nextElement());
                        }
                    }
                    this.cachedDescription = stringBuffer.append("").toString();
                } else {
                    this.cachedDescription = this.description;
                }
            }
            return this.cachedDescription;
        }
        return this.cachedDescription;
    }

    public final void setDescription(String desc) {
        this.description = desc;
        this.cachedDescription = null;
    }

    public final void setUseDescription(boolean useDescription) {
        this.useDescription = useDescription;
        this.cachedDescription = null;
    }

    public final boolean isUseDescription() {
        return this.useDescription;
    }

    // Strings of a single character get their first char masked here; longer ones are returned unchanged.
    private static char[] decodeChars(String str) {
        char[] chars = str.toCharArray();
        // Empty input returns early, so the masking below never reads chars[0] of an empty array.
        if (chars.length == 0) return chars;
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] = (char) (chars[0] ^ 14);
        return chars;
    }

    // XORs every char with a five-value repeating key.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        // Empty input skips the do-while loop, which would otherwise index chars[0] before testing
        // the length.
        if (length == 0) return new String(chars).intern();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        // intern() returns the pooled canonical instance of the resulting string.
        return new String(chars).intern();
    }
}
