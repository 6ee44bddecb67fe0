package app.bundle;

/** Content that was read but cannot be taken as the type it was read as. */
public class ContentException extends Exception {
    private final String details;

    public ContentException(String details) {
        super(details);
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
