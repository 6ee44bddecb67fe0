package app.ui4.text;

import app.i18n.LocalizedMessages;

/** Looks up the texts of app.ui4 in the program's messages. */
public class Strings {

    private static final Strings instance = new Strings();

    public static Strings getInstance() {
        return instance;
    }

    /** The text under the key, from the program's message bundle. */
    public String get(String key) {
        return LocalizedMessages.getInstance().get(key);
    }
}
