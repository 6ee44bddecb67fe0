/*
 * Loader for Swing HTML documents: load keeps the HTMLDocument and page, and sets the document's
 * base URL from a fixed prefix followed by two system properties. loadBytes then parses HTML bytes
 * onto the end of that document with HTMLEditorKit. Inputs that are not an HTMLDocument are
 * ignored, leaving any earlier document in place, and release drops both references. The static
 * block fills a four-entry string table used for the URL prefix, the two property names and an
 * error message key.
 */
package app.page.load;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import app.config.Switches;
import app.i18n.Messages;
import app.log.ErrorLogger;
import app.model2.Loader;
import app.model2.PageItem;

public class HtmlPageLoader extends Loader {
    HTMLDocument document = null;
    PageItem page = null;
    private static String strings[];

    static {
        String as[] = new String[4];
        // each entry is XOR-obfuscated with a rolling five-value key
        String encoded[] = { "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            int len = ac.length;
            int i = 0;
            while (i < len) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 98;
                        break;
                }
                ac[i] = (char) (ac[i] ^ key);
                i++;
            }
            as[n] = (new String(ac)).intern();
        }
        // The table is assigned only after all four entries are built.
        strings = as;
    }

    /**
     * The vector is not used by this loader.
     */
    public void load(Object obj, PageItem pageitem, Vector vector) {
        if (obj instanceof HTMLDocument) {
            document = (HTMLDocument) obj;
            URL url = null;
            StringBuffer stringbuffer = new StringBuffer(strings[1]);
            // System.getProperty returns null for an unset property, and StringBuffer.append
            // writes that as the text null.
            stringbuffer.append(System.getProperty(strings[3]));
            stringbuffer.append(System.getProperty(strings[2]));
            try {
                url = new URL(String.valueOf(stringbuffer));
            } catch (MalformedURLException malformedurlexception) {
                // When the joined text is not a valid URL, the document keeps its existing base.
                url = null;
            }
            if (url != null) {
                document.setBase(url);
            }
            // The page is recorded only for an HTMLDocument; other objects leave both fields
            // unchanged.
            page = pageitem;
        }
    }

    /**
     * Once release has run, loadBytes fails on the missing document and logs the error message
     * until the next load.
     */
    public void release() {
        int i = Switches.mode;
        if (i == 0) {
            if (document != null) {
                document = null;
            }
        }
        if (i == 0) {
            if (page == null) {
                return;
            }
        }
        page = null;
    }

    public void loadBytes(byte bytes[]) {
        parseBytes(bytes);
    }

    private void parseBytes(byte bytes[]) {
        try {
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
            // Reading at the current length appends the parsed HTML after any existing content
            // rather than replacing it.
            int i = document.getLength();
            HTMLEditorKit htmleditorkit = new HTMLEditorKit();
            htmleditorkit.read(bytearrayinputstream, document, i);
        } catch (Exception exception) {
            ErrorLogger.logError(Messages.getInstance().getMessage(strings[0]));
        }
    }
}
