/*
 * Opens a URL connection's output stream on its own thread, so the caller can poll isOpened or
 * isFailed and then take either the stream or the recorded exception, without blocking while the
 * connection connects.
 */
package com.b.c.hmac;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

class OutputStreamOpener extends Thread {

    private volatile OutputStream stream = null;
    private IOException error = null;
    private URLConnection connection = null;

    public OutputStreamOpener(URLConnection connection) {
        super();
        this.connection = connection;
    }

    public void run() {
        try {
            // This call may block while connecting; the field is volatile, so a polling thread
            // sees the stream once it has been assigned.
            stream = connection.getOutputStream();
        } catch (IOException exception) {
            error = exception;
        }
    }

    public boolean isOpened() {
        return stream != null;
    }

    public boolean isFailed() {
        return error != null;
    }

    public OutputStream getStream() {
        return stream;
    }

    public IOException getException() {
        return error;
    }
}
