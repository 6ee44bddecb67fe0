package app.search;

/** The saved versions could not be read for a search. */
public class TransferFailedException extends SearchException {
    public TransferFailedException(String message) {
        super(message);
    }
}
