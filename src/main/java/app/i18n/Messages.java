/*
 * Lazily builds one shared holder of a ResourceBundle and serves localized strings from it,
 * choosing either the base bundle or its Italian variant from the application's language setting.
 * getInstance creates the holder while locked on a class loaded by name, and the constructor loads
 * the bundle; reset drops the holder so the next getInstance call builds a new one and reloads.
 * Creating the holder and loading the bundle both happen only when BuildFlags2.mode is 0.
 */
package app.i18n;

import app.bundle.BuildFlags2;
import app.log.AppContext;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static Messages instance = null;

	private static String[] keys = {decode(""), decode(""), decode("")};
	private ResourceBundle bundle = null;

	static Class lockClass;

	// Strings are stored XOR-masked and unmasked when the class loads
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 62;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 69;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static Messages getInstance() {
		int mode = BuildFlags2.mode;
		Messages current = instance;
		if (mode == 0) {
			if (current == null) {
				Class lock = lockClass;
				if (lock == null) {
					lock = loadClass(keys[2]);
					lockClass = lock;
				}
				synchronized (lock) {
					if (instance == null) {
						instance = new Messages();
					}
				}
			}
			current = instance;
		}
		return current;
	}

	/**
	 * The old holder's bundle is cleared too, so a caller still holding that holder gets null from
	 * getMessage when mode is 0.
	 */
	public static void reset() {
		if (instance != null) { instance.clearBundle(); }
		instance = null;
	}

	public final String getMessage(String pKey) {
		if (BuildFlags2.mode == 0) {
			if (bundle == null) { return null; }
		}
		return bundle.getString(pKey);
	}

	public Messages() {
		loadBundle();
	}

	public void clearBundle() {
		bundle = null;
	}

	private void loadBundle() {
		int mode = BuildFlags2.mode;
		try {
			String language = AppContext.getInstance().getLanguage();
			if (mode == 0) {
				String defaultLanguage = keys[1];
				// A null language, or one whose lowercase form equals keys[1], uses the base
				// bundle; any other language forces Locale.ITALIAN.
				if (language == null || language.toLowerCase().equals(defaultLanguage)) {
					bundle = ResourceBundle.getBundle(keys[0]);
				}
				else {
					bundle = ResourceBundle.getBundle(keys[0], Locale.ITALIAN);
				}
			}
		}
		catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
