package app.crypto;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The stream that content readers are given in place of the connection's own. */
public class GuardedInputStream extends FilterInputStream {
    public GuardedInputStream(InputStream in) {
        super(in);
    }
}
