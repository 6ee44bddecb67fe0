package app.search;

import app.settings2.Settings;

/** A search that runs in the background and reports to an observer. */
public interface SearchJob {
    /** Releases what the job holds; it cannot run again afterwards. */
    void release();

    void execute(SearchObserver observer, Settings settings);

    /** Asks a running search to stop. */
    void finish();
}
