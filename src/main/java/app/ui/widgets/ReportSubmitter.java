/*
 * Runnable that writes a report string for a DetailDialog's target through PathUtils.serialize.
 * Outside legacy mode it joins the first two fields with AppContext.systemProperty, substituting
 * the class-wide defaultText for either field that is null.
 */
package app.ui.widgets;

import app.config.PathUtils;
import app.log.AppContext;
import security.digest.AppFlags;

class ReportSubmitter implements Runnable {
    private final DetailDialog dialog;
    private final String[] fields;
    private static String defaultText;

    ReportSubmitter(DetailDialog detailDialog, String[] stringArray) {
        this.dialog = detailDialog;
        this.fields = stringArray;
    }

    @Override
    public void run() {
        // The fields array is changed in place when nulls are replaced, and in legacy mode only
        // fields[0] is written. Any exception, including one from an array shorter than two, ends
        // the run silently.
        boolean bl = AppFlags.LEGACY_MODE;
        try {
            String string = this.fields[0];
            if (!bl) {
                if (string == null) {
                    this.fields[0] = defaultText;
                }
                if (this.fields[1] == null) {
                    this.fields[1] = defaultText;
                }
                string = this.fields[0] + AppContext.systemProperty + this.fields[1];
            }
            PathUtils.serialize(DetailDialog.targetOf(this.dialog), string);
        }
        catch (Exception ignored) {
            // failures are ignored
        }
    }

    static {
        // each character is XOR-ed with a five-value rotating key
        char[] cArray = "".toCharArray();
        int n = 0;
        // The guard keeps the do-while from touching index 0 of a zero-length array; defaultText
        // is set once when the class loads.
        if (cArray.length > 0)
        do {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 76;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 39;
                    break;
                }
                case 3: {
                    key = 118;
                    break;
                }
                default: {
                    key = 83;
                    break;
                }
            }
            cArray[n] = (char)(cArray[n] ^ key);
            ++n;
        } while (n < cArray.length);
        ReportSubmitter.defaultText = new String(cArray).intern();
    }
}
