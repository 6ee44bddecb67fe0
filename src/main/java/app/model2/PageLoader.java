/*
 * Base for visitors that load a page from either a Swing Document or a File through a Loader and
 * then run a batch of Items against themselves. loadDocument and loadFile create their matching
 * Loader when none is set, record it as the active loader together with the page and source, call
 * its load, and fire onLoaded after the first load of this instance. processTasks relies on that
 * active loader and page: it starts the loader, dispatches each Item to this visitor, then stops
 * it. reset releases the active loader and forgets the source and page.
 */
package app.model2;

import app.crypto.core.SafeBag;
import app.log.ChannelBase;
import app.log.ErrorLogger;
import sf.page.load.FileLoader;
import app.page.load.HtmlPageLoader;
import app.page.load.TextPage;

import java.io.File;
import java.util.Vector;

import javax.swing.text.Document;

public abstract class PageLoader implements PageVisitor {
    /**
     * Public, so a caller can install its own Loader before the first loadFile; when it is null, a
     * FileLoader is created and kept here.
     */
    public Loader fileLoader = null;
    public Loader documentLoader = null;
    protected Object source = null;
    protected PageItem page;
    protected ChannelBase settings;
    /**
     * Stays true until the first load call returns, so onLoaded runs once per instance.
     */
    private boolean pending = true;
    private Loader activeLoader = null;
    protected boolean enabled = true;
    public PageLoader(ChannelBase channelbase) {
        settings = channelbase;
    }

    public abstract void execute();

    /**
     * The vector is passed through to the loader unchanged.
     */
    public void loadDocument(Document document, PageItem pageitem, Vector vector) {
        boolean flag = SafeBag.flag;
        Loader loader = documentLoader;
        if (!flag) {
            if (loader == null) {
                documentLoader = new HtmlPageLoader();
            }
            activeLoader = documentLoader;
            page = pageitem;
            source = document;
            loader = activeLoader;
        }
        // If load throws, onLoaded is not called and pending stays true, so the next successful
        // load still fires it.
        loader.load(document, pageitem, vector);
        if (!flag) {
            if (!pending) {
                return;
            }
            onLoaded();
        }
        pending = false;
    }

    public void loadFile(File file, PageItem pageitem, Vector vector) {
        boolean flag = SafeBag.flag;
        Loader loader = fileLoader;
        if (!flag) {
            if (loader == null) {
                fileLoader = new FileLoader();
            }
            activeLoader = fileLoader;
            page = pageitem;
            source = file;
            loader = activeLoader;
        }
        loader.load(file, pageitem, vector);
        if (!flag) {
            if (!pending) {
                return;
            }
            onLoaded();
        }
        pending = false;
    }

    public Object getSource() {
        return source;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * After reset, getActiveLoader returns null, so startLoader and stopLoader throw
     * NullPointerException until another load; inside processTasks that exception is caught and
     * logged.
     */
    public void reset() {
        boolean flag = SafeBag.flag;
        Object obj = activeLoader;
        if (!flag) {
            if (obj != null) {
                activeLoader.release();
                activeLoader = null;
            }
            obj = source;
        }
        if (obj != null) {
            source = null;
        }
        if (!flag) {
            if (page == null) {
                return;
            }
        }
        page = null;
    }

    /**
     * Empty hook for subclasses, called after the first load.
     */
    public void onLoaded() {
    }

    public Loader getActiveLoader() {
        return activeLoader;
    }

    public abstract void visit(TextPage textpage);

    public abstract void visit(PageEvent pageevent);

    public void startLoader() {
        getActiveLoader().start();
    }

    public void stopLoader() {
        getActiveLoader().stop();
    }

    /**
     * A null array only stops the active loader. Otherwise updating is turned off while the items
     * run and turned back on after the loader stops; an exception is logged and skips that
     * restore, leaving updating off.
     */
    public void processTasks(Item items[]) {
        boolean flag = SafeBag.flag;
        try {
            if (items == null) {
                stopLoader();
                return;
            }
            Loader loader = getActiveLoader();

            loader.setUpdating(false);
            loader.start();
            for (int i = 0; i < items.length; i++) {
                Item item = items[i];
                System.out.flush();
                if (flag) {
                    return;
                }
                if (!flag) {
                    // If the page is already finished, the first item runs with enabled false, and
                    // enabled is set back to true right after it; later items see whatever enabled
                    // is at that point.
                    if (i == 0 && page.isFinished()) {
                        setEnabled(false);
                    }
                    // Setting this loader as the visitor before dispatch lets the item call back
                    // into visit(TextPage) or visit(PageEvent).
                    item.setVisitor(this);
                    item.dispatch();
                    item.complete();
                }
                if (i == 0) {
                    if (!flag) {
                        if (page.isFinished()) {
                            setEnabled(true);
                        }
                    } else {
                        setEnabled(true);
                    }
                }
            }

            loader.stop();
            loader.setUpdating(true);
            return;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
