package app.search;

/** A search that cannot be carried out. */
public class SearchException extends Exception {
    public SearchException(String message) {
        super(message);
    }
}
