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
}
