package sf.core.locator;

import app.i18n.Messages;

/**
 * Looks up a message text by its key in the application's messages.
 */
public class Locator {

    private static final Locator instance = new Locator();

    public static Locator getInstance() {
        return instance;
    }

    public String lookup(String key) {
        return Messages.getInstance().getMessage(key);
    }
}
