/*
 * Adapts a search request to a CompletionCallback. When a worker runs it, it calls the searcher's
 * runSearch with the stored observer and settings on that worker's thread.
 */
package app.search;

import app.log.CompletionCallback;
import app.settings2.Settings;

/** Runs a search on the searcher's worker thread. */
class SearchStarter implements CompletionCallback {
    private final PageSearcher searcher;
    private final SearchObserver observer;
    private final Settings settings;

    SearchStarter(PageSearcher searcher, SearchObserver observer, Settings settings) {
        this.searcher = searcher;
        this.observer = observer;
        this.settings = settings;
    }

    public void run(Thread thread) {
        searcher.runSearch(observer, settings);
    }
}
