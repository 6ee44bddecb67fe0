package sf.prefs;

import app.i18n.LocalizedMessages;

/** The texts the controller logs: the program's messages under this name. */
public class PreferenceStore extends LocalizedMessages {
}
