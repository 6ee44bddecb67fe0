package app.search;

/** Hears how a search ends: its result, an error, or a stop before the end. */
public interface SearchObserver {
    void onError(SearchException e);

    void onDone();

    void onResult(SearchResult result);
}
