package app.ftp;

import app.search.SearchException;

/** A folder or page of the saved-version store that cannot be listed or read; a search reports it. */
public class FtpException extends SearchException {
    public FtpException(String message) {
        super(message);
    }
}
