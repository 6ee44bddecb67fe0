package sf.prefs;

import app.i18n.LocalizedMessages;

/** The texts the controller logs, looked up in the program's messages. */
public class PreferenceStore {

    private static final PreferenceStore instance = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String get(String key) {
        return LocalizedMessages.getInstance().get(key);
    }
}
