/*
 * Abstract storage backend that keeps one static directory path shared by every subclass and
 * declares the store, load, list, filter and remove operations that subclasses implement. The
 * constructor builds a default path from system properties and fixed strings, then passes it to
 * setDirectoryPath, which creates the directory and logs a localized message. The strings are
 * built at class load by the two private char helpers, and Dialogs.flag turns off both creation
 * and logging.
 */
package app.config;

import java.io.File;
import java.util.Vector;

import app.log.ErrorLogger;
import app.i18n.Messages;

public abstract class StorageBase {
    /**
     * Null until a constructor or setDirectoryPath assigns it.
     */
    protected static String directoryPath;
    public static String defaultName;
    public static int sequence;

    // Strings decoded once at class load
    private static String[] encodedStrings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    static {
        directoryPath = null;
        defaultName = decodeString(toXorChars(""));
    }

    /**
     * When Dialogs.flag is false and a path is already set, this returns without changing it, so
     * only the first instance builds the default path.
     */
    public StorageBase() {
        String path = StorageBase.directoryPath;
        if (!Dialogs.flag) {
            if (path != null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The path is assembled as property 1, property 2, fixed string 0, property 2 again,
            // then fixed string 3.
            sb.append(System.getProperty(encodedStrings[1]));
            sb.append(System.getProperty(encodedStrings[2]));
            sb.append(encodedStrings[0]);
            sb.append(System.getProperty(encodedStrings[2]));
            sb.append(encodedStrings[3]);
            path = sb.toString();
        }
        // When Dialogs.flag is true, the current path goes to the setter unchanged.
        StorageBase.setDirectoryPath(path);
    }

    public static String getDirectoryPath() {
        return directoryPath;
    }

    public static void setDirectoryPath(String path) {
        boolean flag = Dialogs.flag;
        // The path is stored before any check, so it stays set even if mkdirs fails.
        StorageBase.directoryPath = path;
        File dir = new File(directoryPath);
        
        try {
            boolean success = dir.isDirectory();
            if (!flag) {
                // an existing directory needs no creation and no message
                if (success) {
                    return;
                }
                // The mkdirs result selects the message key: index 4 when it succeeds, index 5
                // when it fails.
                success = dir.mkdirs();
            }
            
            Messages messages = Messages.getInstance();
            
            if (!flag) {
                if (success) {
                    String prefString = messages.getMessage(encodedStrings[4]);
                    ErrorLogger.log(prefString);
                } else {
                    String messageString = messages.getMessage(encodedStrings[5]);
                    ErrorLogger.log(messageString);
                }
            }
        } catch (Exception e) {
            // Exceptions from the directory calls or the message lookup are logged here rather
            // than thrown.
            ErrorLogger.logException(e);
        }
    }

    public abstract void reset();

    public abstract void store(ControlFlags cf);

    public abstract ControlFlags load(String name);

    public abstract Vector filter(Vector conditions);

    public abstract Vector listKeys();

    public abstract Vector listValues();

    public abstract void removeAll(Vector items);

    public abstract void remove(String name);

    public abstract Vector getAll();

    public abstract Vector getPending();

    public abstract void saveAll(Vector items);

    /**
     * Arrays that are empty or have two or more characters are returned unchanged, and the loop
     * runs at most once. A single character is XORed with 0x7b here and again with 0x40 in
     * decodeString, so 0x41 becomes 0x3a and then 0x7a.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        if (chars.length == 0) return chars;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        
        // single-character strings get an extra XOR
        chars[0] ^= 0x7b;
        return chars;
    }

    private static String decodeString(char[] chars) {
        // temp is the same array as chars, so the input is overwritten in place.
        char[] temp = chars;
        int len = chars.length;
        int i = 0;
        if (len == 0) return new String(chars);
        // XOR each character with a key that cycles every five positions
        do {
            int keyIndex = i % 5;
            int key;
            switch (keyIndex) {
                case 0: key = 0x40; break;
                case 1: key = 0x34; break; 
                case 2: key = 0x23; break;
                case 3: key = 0x0F; break;
                default: key = 0x7B; break;
            }
            
            temp[i] = (char)(chars[i] ^ key);
            i++;
        } while (i < len);
        
        // Interning makes equal decoded strings share one instance; the empty case returns before
        // interning.
        return new String(temp).intern();
    }
}
