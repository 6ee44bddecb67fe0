package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** A source of typed data that can be read and written as streams. */
public interface DataSource {
    String getContentType();

    String getFile();

    InputStream openStream() throws IOException;

    OutputStream openOutputStream() throws IOException;

    URL getUrl();
}
