/*
 * Loads classes by name and falls back to an alternate name from a static table when the given
 * name cannot be found. The static initializer builds the table once, passing each key and value
 * string through toChars, xorDecode and rotateDecode in that order. loadClass tries Class.forName
 * on the name first. Only on ClassNotFoundException does it look up the rotated name and load the
 * mapped class, and it rethrows the first exception when there is no entry.
 */
package org.w3c.lookup;

import java.util.Hashtable;

public class ClassResolver {
  /**
   * Filled only by the static initializer and only read afterwards.
   */
  private static Hashtable lookup;

  // Fallback class names for classes that cannot be loaded under their own name.
  static  {
    Hashtable table = new Hashtable();
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))), rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    table.put(rotateDecode(xorDecode(toChars(""))),
        rotateDecode(xorDecode(toChars(""))));
    // Assigned after all puts, so lookup refers only to the completed table.
    lookup = table;
  }

  private static final String rotateDecode(String value)
  {
    char[] chars = value.toCharArray();
    for (int i = chars.length - 1; i >= 0; i--) {
      char c = chars[i];
      // (c | 0x7F) == 127 holds only for c <= 127. Such characters above 11 move up by 11 modulo
      // 128, so 'a' (97) becomes 'l' (108) and 'z' (122) wraps to 5, while characters 0 to 11 and
      // non-ASCII characters stay unchanged.
      if ((c > 11) && ((c | 0x7F) == 127)) {
        chars[i] = (char)(c + 11 & 127);
      }
    }
    return new String(chars);
  }

  public static Class loadClass(String name) throws ClassNotFoundException {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // The requested name gets only the rotate step, which is the last step applied to the table
      // keys.
      String fallback = (String)lookup.get(rotateDecode(name));
      if (fallback != null) {
        // If the fallback name also fails, its own ClassNotFoundException propagates instead of e.
        return Class.forName(fallback);
      }
      // Rethrowing the original exception reports the failure under the name the caller asked for.
      throw e;
    }
  }

  // A single-character string gets its only character masked.
  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    int length;
    if (chars.length == 0) return chars;
    do {
      length = chars.length;
      // Strings of two or more characters pass through unchanged.
      if (length >= 2) {
        return chars;
      }
    } while (length == 0);
    chars[0] = (char)(chars[0] ^ 0x57);
    return chars;
  }

  private static String xorDecode(char[] chars) {
    int j = 0;
    // An empty input returns at once, because the do-while below would index chars[0].
    if (chars.length == 0) return new String(chars);
    do {
      int key;
      // The key cycles through five values by position, so index 7 uses key 8 (7 % 5 = 2).
      switch (j % 5) {
      case 0:
        key = 82;
        break;
      case 1:
        key = 122;
        break;
      case 2:
        key = 8;
        break;
      case 3:
        key = 91;
        break;
      case 4:
      default:
        key = 87;
      }
      chars[j] = (char)(chars[j] ^ key);
      j++;
    } while (j < chars.length);
    // Interned so equal results share one String instance.
    return new String(chars).intern();
  }
}
