/*
 * Inserts text into the frame's editor for the entry picked in its address box. When run, it
 * builds a path from the server host name, a system property, the selection and a fixed suffix. It
 * then asks MainFrame.buildContent for the text at that path and reads that text through the
 * editor kit into the document at the caret. A failure in any step is logged and reported in a
 * dialog over the given component. A static initializer fills the three-entry string table that
 * run reads for the property name, the path suffix and the error message key.
 */
package app.ui;

import java.awt.Component;
import java.io.ByteArrayInputStream;

import app.config.Config;
import app.config.Dialogs;
import app.config.PathUtils;
import app.config.ServerConfig;
import app.log.ErrorLogger;
import desk.server.ServerRegistry;

class ContentLoader implements Runnable {
    public void run() {
        // Every block guarded by n == 0 below runs only when Config.mode is 0.
        int n = Config.mode;
        try {
            String selected = (String) frame.addressBox.getSelectedItem();
            String property = System.getProperty(decodedStrings[1]);
            ServerConfig config = ServerRegistry.instance().config();
            String path = selected;
            if(n == 0) {
                // A null or empty selection ends the run with nothing inserted and no dialog
                // shown.
                if(path == null) {
                    return;
                }
                path = selected;
            }
            if(n == 0) {
                if(path.equals("")) {
                    return;
                }
                // The pieces are joined with no separators added, host name first, and the joined
                // string is passed through PathUtils.normalize.
                path = PathUtils.normalize((new StringBuilder()).append(config.getHostName()).append(property).append(selected).append(decodedStrings[2]).toString());
            }
            String content = MainFrame.buildContent(frame, path);
            // getBytes with no argument encodes in the platform default charset, and the editor
            // kit then reads those bytes back.
            ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
            // i first holds a focus flag: focus is requested only when the editor lacks it, and
            // then i is replaced by the caret position.
            int i = frame.getEditor().hasFocus() ? 1 : 0;
            if(n == 0) {
                if(i == 0) {
                    frame.getEditor().requestFocus();
                }
                i = frame.getEditor().getCaretPosition();
            }
            int j = i;
            if(n == 0) {
                // The offset is kept between 0 and the document length: a caret of 120 in a
                // 100-character document becomes 100, and a negative caret also maps to the end.
                if(i >= 0) {
                    j = i;
                    if(n == 0 && i > frame.getEditor().getDocument().getLength()) {
                        i = frame.getEditor().getDocument().getLength();
                    }
                } else {
                    i = frame.getEditor().getDocument().getLength();
                }
                j = i;
            }
            // read inserts the parsed text at offset j and keeps the text already in the document.
            frame.getEditor().getEditorKit().read(stream, frame.getEditor().getDocument(), j);
        }
        catch(Exception exception) {
            // Any exception, including a null result from buildContent failing at getBytes, is
            // logged first and then shown as the message keyed by table entry 0.
            ErrorLogger.log(exception);
            Dialogs.showMessage(component, frame.messages.get(decodedStrings[0]));
        }
    }

    /**
     * Keeps the frame whose widgets run reads and writes, and the component the error dialog is
     * placed over.
     */
    ContentLoader(MainFrame mainframe, Component component) {
        super();
        frame = mainframe;
        this.component = component;
    }

    private final Component component;
    private final MainFrame frame;
    /**
     * Entries 0, 1 and 2 are the error message key, the system property name and the path suffix
     * used by run.
     */
    private static String decodedStrings[];
    // Decodes the XOR-obfuscated string table
    static {
        // Each entry is built the same way: every char of a literal is XORed with one of five keys
        // chosen by its index modulo 5, and the resulting string is interned.
        String strings[] = new String[3];
        char chars[] = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if(length > 0) do {
            char c = chars[index];
            // For example, index 7 gives 7 % 5 = 2 and is XORed with 0x1a, while indexes 4, 9 and
            // 14 fall to the default key.
            switch(index % 5) {
            default:
                c = (char)(c ^ 0x6d);
                break;

            case 0:
                c = (char)(c ^ 0x4c);
                break;

            case 1:
                c = (char)(c ^ 0x37);
                break;

            case 2:
                c = (char)(c ^ 0x1a);
                break;

            case 3:
                c = (char)(c ^ 0x49);
                break;
            }
            chars[index] = c;
            index++;
        } while(length > index);

        strings[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if(length > 0) do {
            char c = chars[index];
            switch(index % 5) {
            default:
                c = (char)(c ^ 0x6d);
                break;

            case 0:
                c = (char)(c ^ 0x4c);
                break;

            case 1:
                c = (char)(c ^ 0x37);
                break;

            case 2:
                c = (char)(c ^ 0x1a);
                break;

            case 3:
                c = (char)(c ^ 0x49);
                break;
            }
            chars[index] = c;
            index++;
        } while(length > index);

        strings[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        index = 0;
        if(length > 0) do {
            char c = chars[index];
            switch(index % 5) {
            default:
                c = (char)(c ^ 0x6d);
                break;

            case 0:
                c = (char)(c ^ 0x4c);
                break;

            case 1:
                c = (char)(c ^ 0x37);
                break;

            case 2:
                c = (char)(c ^ 0x1a);
                break;

            case 3:
                c = (char)(c ^ 0x49);
                break;
            }
            chars[index] = c;
            index++;
        } while(length > index);

        strings[2] = (new String(chars)).intern();
        // The table is assigned to the static field only after all three entries are set.
        decodedStrings = strings;
    }
}
