/*
 * Holds one shared ResourceBundle of messages, chosen by the language AppContext reports. The
 * single instance is built during class initialisation, which loads the bundle once for getString.
 */
package sf.f.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import app.log.AppContext;

public class LocalizedMessages {

	/**
	 * Declared before instance, so the names are set when the constructor calls loadBundle; the
	 * reverse order would leave bundleNames null there.
	 */
	private static String[] bundleNames = new String[]{unobfString0(),unobfString1()};
	private static LocalizedMessages instance = new LocalizedMessages();
	private ResourceBundle bundle;

	public static LocalizedMessages getInstance () {
		return instance;
	}

	public final String getString(String key) {
		// With debugMode 0 and no bundle loaded, the result is null.
		if (debugMode != 0 || bundle != null) {
			return bundle.getString(key);
		} else {
			return null;
		}
	}

	public LocalizedMessages () {
		loadBundle();
	}

	private void loadBundle() {
		try {
			String language = AppContext.getInstance().getLanguage();
			// A null language, or one equal to bundleNames[0] ignoring case, loads the
			// default-locale bundle; any other loads Locale.ITALIAN.
			if (language == null || language.toLowerCase().equals(bundleNames[0])) {
				bundle = ResourceBundle.getBundle(bundleNames[1]);
			} else {
				bundle = ResourceBundle.getBundle(bundleNames[1], Locale.ITALIAN);
			}
		} catch (MissingResourceException ex) {
			ex.printStackTrace();
		}
	}

	// XOR-decodes a stored literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 105;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static String unobfString0() {
		return decode("");
	}

	private static String unobfString1() {
		return decode("");
	}

	public static int debugMode =0;
}
