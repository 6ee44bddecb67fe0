package app.reflect;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Resolves classes and methods by name, falling back to a table of aliased
 * names when the requested name cannot be found.
 */
public class ReflectionLookup {

	/**
	 * Use a static map instance
	 */
	private static Hashtable aliases = new Hashtable();

	/**
	 * Initialize...
	 */
	static {

		// Each key and value is stored encoded and decoded with toXorChars
		// followed by xorDecode before it is put into the map.

		final String[] values = { "", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "" };

		final String[] destinations = { "", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "", "", "",
				"", "" };

		// Fill the map
		for (int ij = 0; ij < values.length; ij++) {
			aliases.put(ReflectionLookup.unscramble(xorDecode(toXorChars(values[ij]))),
					ReflectionLookup.unscramble(xorDecode(toXorChars(destinations[ij]))));
		}
	}

	/**
	 * Shifts every ASCII character above 0x0b by 11 positions, wrapping
	 * within the 7-bit range. Other characters are left unchanged.
	 * 
	 * @param s
	 *          string to transform
	 * @return String
	 */
	private static final String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = chars.length - 1; i >= 0; i--) {
			char c = chars[i];
			if (c > '\u000b' && (c | 0x7f) == 0x7f) {
				chars[i] = (char) ((c + 11) & 0x7f);
			}
		}
		return new String(chars);
	}

	/**
	 * Finds the method by its name <br>
	 * <br>
	 * If the method is not found, its signature is looked up in the alias
	 * table and the aliased method name is tried instead.
	 * 
	 * @param clazz
	 *          Class
	 * @param name
	 *          method name
	 * @param params
	 *          Class[]
	 * @return Method
	 * @throws java.lang.NoSuchMethodException
	 */
	public static Method findMethod(final Class clazz,
			final String name,
			final Class[] params)
			throws java.lang.NoSuchMethodException {
		try {
			return clazz.getMethod(name, params);
		} catch (NoSuchMethodException ex) {
			final StringBuffer str = new StringBuffer();
			str.append(clazz.getName());
			str.append('/');
			str.append(name);
			str.append('(');
			for (int i = 0; params != null && i < params.length; ++i) {
				if (params[i] != null) {
					str.append('L');
					str.append(params[i].getName().replace('.', '/'));
					str.append(';');
				}
			}
			str.append(')');
			String ret = null;
			if ((ret = (String) aliases.get(unscramble(str.toString()))) != null) {
				return clazz.getMethod(ret, params);
			}
			throw ex;
		}
	}

	/**
	 * Finds the class by its name <br>
	 * <br>
	 * If the class is not found, the name is looked up in the alias table and
	 * the aliased class name is tried instead.
	 * 
	 * @param name
	 *          class name
	 * @return Class The class found
	 */
	public static Class findClass(final String name)
			throws ClassNotFoundException {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			String ret = null;
			if ((ret = (String) aliases.get(unscramble(name))) != null) {
				return Class.forName(ret);
			}
			throw ex;
		}

	}

	/**
	 * Converts the string to a char array, XOR-ing the first character with
	 * 0x57 when the string is shorter than two characters.
	 * @param decode
	 *          String
	 */
	private static char[] toXorChars(final String decode) {
		char[] xorChars = decode.toCharArray();
		// strings of two or more characters are returned unchanged
		if (xorChars.length >= 2) {
			return xorChars;
		}
		// a single character is XOR-ed with 0x57; an empty array stays empty
		if (xorChars.length != 0) {
			xorChars[0] ^= (char) 0x57;
		}
		return xorChars;
	}

	/**
	 * XOR-decodes the characters with a repeating five-value key and returns
	 * the interned result.
	 * 
	 * @param chars
	 *          char[] used instead of a String
	 * @return String
	 */
	private static String xorDecode(final char[] chars) {
		char[] array = chars;
		int length = array.length;
		for (int x = 0; x < length; x++) {
			switch (x % 5) {
				case 0:
					array[x] ^= 0x1c;
					break;
				case 1:
					array[x] ^= 0x38;
					break;
				case 2:
					array[x] ^= 0x7f;
					break;
				case 3:
					array[x] ^= 0x2b;
					break;
				case 4:
				default:
					array[x] ^= 0x57;
					break;

			}
		}
		return new String(array).intern();
	}

}
