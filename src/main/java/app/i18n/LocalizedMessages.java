package app.i18n;

/** The program's messages under the name the sound classes use; they come from Messages. */
public class LocalizedMessages {

    private static final LocalizedMessages instance = new LocalizedMessages();

    public static LocalizedMessages getInstance() {
        return instance;
    }

    public String get(String key) {
        return Messages.getInstance().getMessage(key);
    }

    /** The same as get: the main window's callers use all three names. */
    public String getText(String key) {
        return get(key);
    }

    public String translate(String key) {
        return get(key);
    }
}
