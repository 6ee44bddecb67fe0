package app.config;

import java.util.Locale;

/** Turns a host's top-level domain into the name of its country. */
public class Formatter {

    /** The country name of a two-letter domain, else the domain itself. */
    public String format(String tld) {
        if (tld.length() == 2) {
            Locale locale = new Locale("", tld.toUpperCase(Locale.ROOT));
            String name = locale.getDisplayCountry();
            if (name.length() > 0 && !name.equalsIgnoreCase(tld)) {
                return name;
            }
        }
        return tld;
    }
}
