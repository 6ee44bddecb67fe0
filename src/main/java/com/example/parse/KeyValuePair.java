/*
 * Holds a key and value pair whose toString joins them with two label strings. The static
 * initializer XORs each label in place once, at class load, with a five-value mask. toString then
 * passes each label through xorDecode's second five-value mask on every call and builds label 1,
 * key, label 0, value.
 */
package com.example.parse;

public class KeyValuePair {
  private String key;
  private String value;
  /**
   * Both entries are rewritten by the static initializer; index 1 goes before the key and index 0
   * between key and value.
   */
  private static String labels[]
    = {
        "",
        "",
      };
  
  static {
    char[] chars = labels[0].toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // The mask index is i mod 5, so characters 0 and 5 are XORed with 6 and characters 1 and 6
      // with 76; applying the same mask twice restores the input.
      switch (i % 5) {
        case 0: chars[i] ^= 6;
          break;
        case 1: chars[i] ^= 76;
          break;
        case 2: chars[i] ^= 127;
          break;
        case 3: chars[i] ^= 94;
          break;
        default: chars[i] ^= 120;
          break;
      }
    }
    labels[0] = new String(chars).intern();
    chars = labels[1].toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 5) {
        case 0: chars[i] ^= 6;
          break;
        case 1: chars[i] ^= 76;
          break;
        case 2: chars[i] ^= 127;
          break;
        case 3: chars[i] ^= 94;
          break;
        default: chars[i] ^= 120;
          break;
      }
    }
    labels[1] = new String(chars).intern();
  }

  /**
   * A null key or value makes the String copy constructor throw NullPointerException.
   */
  public KeyValuePair(String key, String value) {
    this.key = new String(key);
    this.value = new String(value);
  }

  
  public String getKey() {
    return key;
  }

  
  public String getValue() {
    return value;
  }

  
  public String toString() {
    return new String(new StringBuffer(xorDecode(labels[1])).append(
           key).append(xorDecode(labels[0])).append(value).toString());
  }

  private static String xorDecode(String input) {
    char[] chars = input.toCharArray();
    char[] key = {
                 (char) 18,
                 (char) 47,
                 (char) 27,
                 (char) 120,
                 (char) 122
               };
    int j = 0;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[j]);
      // j wraps to 0 after the fifth key value, so the key repeats every five characters;
      // character 7, for example, uses key[2], which is 27.
      if (++j >= key.length) {
        j = 0;
      }
    }
    return new String(chars);
  }

}
