package app.filelist;

import sf.cache.file.CacheFile;
import app.log.ErrorLogger;
import sf.ui.node.ArrayNode;

/**
 * Task to run for loading the new lists of files.
 */
class LoadListTask implements Runnable {

    private final MessageHandler panel;

    private final ArrayNode list;

    /**
     * Constructs new <code>LoadListTask</code> to load the given
     * <code>ArrayNode</code> with the given <code>MessageHandler</code>
     * context.
     * @param panel the <code>MessageHandler</code> to load the pages into
     * as they are retrieved from cache
     * @param list the <code>ArrayNode</code> object holding the list of
     * names to load
     */
    LoadListTask(MessageHandler panel, ArrayNode list) {
        this.panel = panel;
        this.list = list;
    }

    /**
     * Runs this <code>LoadListTask</code>.
     */
    public void run() {
        try {
            panel.getCache().releasePages();
            String[] values = list.getValues();
            for (int i = 0; i < values.length; i++) {
                CacheFile cf = panel.getCache().loadPage(values[i], i);
                panel.pageList.setPage(cf, i);
            }
            MessageHandler.showPages(panel, panel.pageList.getPages());
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
