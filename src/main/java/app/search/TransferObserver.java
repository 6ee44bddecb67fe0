package app.search;

/** Hears how a search ends: its result, an error, or a stop before the end. */
public interface TransferObserver {
    void onError(SearchException e);

    void onDone();

    void onTransfer(TransferTask result);
}
