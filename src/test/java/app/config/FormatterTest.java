/*
 * Checks that Formatter turns a two-letter code into the English country name and passes a longer
 * domain through unchanged. The default locale is set to English for the test and restored
 * afterwards.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class FormatterTest {

    @Test
    public void namesTheCountryOfATwoLetterDomain() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            Formatter f = new Formatter();
            assertEquals("France", f.format("fr"));
            assertEquals("com", f.format("com"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
