package app.search;

import app.log.CompletionCallback;
import app.settings2.Settings;

/** Runs a search on the searcher's worker thread. */
class TransferStarter implements CompletionCallback {
    private final PageSearcher searcher;
    private final TransferObserver observer;
    private final Settings settings;

    TransferStarter(PageSearcher searcher, TransferObserver observer, Settings settings) {
        this.searcher = searcher;
        this.observer = observer;
        this.settings = settings;
    }

    public void run(Thread thread) {
        searcher.runSearch(observer, settings);
    }
}
