package app.filelist;

import app.log.ErrorLogger;
import sf.ui.node.ArrayNode;

class ShowStatusTask implements Runnable {

    private final MessageHandler panel;

    private final ArrayNode list;

    /** Message key of the status text, XOR-decoded at class load. */
    private static String statusKey;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        statusKey = new String(chars).intern();
    }

    /**
     * Constructs new <code>ShowStatusTask</code> to update the current status
     * in the <code>MessageHandler</code> label and start loading the
     * currently selected <code>ArrayNode</code>.
     * @param panel the <code>MessageHandler</code>
     * @param list the currently selected <code>ArrayNode</code> instance
     */
    ShowStatusTask(MessageHandler panel, ArrayNode list) {
        this.panel = panel;
        this.list = list;
    }

    /**
     * Runs this <code>ShowStatusTask</code>.
     */
    public void run() {
        try {
            panel.statusLabel.setText(panel.messages.getString(statusKey));
            panel.contentPanel.setBorder(panel.loadingBorder);
            MessageHandler.loadList(panel, list);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
