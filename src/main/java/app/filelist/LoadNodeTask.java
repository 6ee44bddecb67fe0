package app.filelist;

import java.io.ByteArrayInputStream;

import sf.cache.file.CacheFile;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.TreeItemNode;

/**
 * Runnable to load the cached file of a tree node into the title field
 * and the editor.
 * @see sf.cache.file.CacheFile
 * @see app.ui.widgets.TreeItemNode
 */
class LoadNodeTask implements Runnable {

    private final MessageHandler panel;

    private final TreeItemNode node;

    /** Message key used when no cached file is found, XOR-decoded at class load. */
    private static String notFoundKey;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        notFoundKey = new String(chars).intern();
    }

    /**
     * Constructs an instance of LoadNodeTask with given context and
     * <code>TreeItemNode</code> to load.
     * @param panel the <code>MessageHandler</code> context for the run
     * @param node the <code>TreeItemNode</code> to load
     */
    LoadNodeTask(MessageHandler panel, TreeItemNode node) {
        this.panel = panel;
        this.node = node;
    }

    /**
     * Runs this <code>LoadNodeTask</code>.
     */
    public void run() {
        try {
            FileEntry fe = (FileEntry)node.getUserObject();

            CacheFile cf = panel.getCache().find(fe.getFolder(), fe.getName());
            if (cf == null) {
                ErrorLogger.warn(
                            panel.errorMessages.getString(notFoundKey) + " "
                            + fe.getName());
                return;
            }
            MessageHandler.reset(panel);
            panel.currentFile = cf;
            panel.currentNode = node;
            panel.titleField.setText(cf.getTitle());
            String data = cf.getContent();
            if (data == null) {
                data = "";
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
            panel.editor.getEditorKit().read(bais, panel.editor.getDocument(), 0);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
