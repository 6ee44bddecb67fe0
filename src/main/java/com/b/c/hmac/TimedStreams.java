/*
 * Opens a URLConnection's output or input stream under a time limit by starting an opener thread
 * and polling it every 100 ms from the caller. The caller gets the opened stream, the opener's own
 * IOException, or an InterruptedIOException naming the connection's URL once the summed sleep time
 * passes the timeout. The message prefix is masked once at class load and decoded each time it is
 * thrown.
 */
package com.b.c.hmac;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URLConnection;

public class TimedStreams {
    private static final int pollInterval = 100;
    private static String messagePrefix;

    // XOR masks for the encoded message string
    private static final char[] INIT_MASK = {5, 118, 123, 85, 32};
    private static final char[] DECODE_MASK = {63, 18, 84, 126, 92};

    public static OutputStream openOutputStream(URLConnection connection, int timeout) throws IOException {
        OutputStreamOpener outputStreamOpener = new OutputStreamOpener(connection);
        outputStreamOpener.start();
        int elapsed = 0;
        // Poll the opener thread until the stream is open, opening fails or the timeout elapses
        while (!outputStreamOpener.isOpened()) {
            // A failure is checked before sleeping, so an immediate failure is reported without
            // waiting a full interval.
            if (outputStreamOpener.isFailed()) {
                throw outputStreamOpener.getException();
            }
            try {
                Thread.sleep(pollInterval);
            } catch (InterruptedException ex) {}
            elapsed += pollInterval;
            // With timeout 250 the check passes at 100 and 200 and throws at 300; zero or less
            // waits until the opener opens or fails.
            if (timeout > 0 && elapsed > timeout) {
                throw new InterruptedIOException(TimedStreams.decode(TimedStreams.messagePrefix) + connection.getURL());
            }
        }
        return outputStreamOpener.getStream();
    }

    public static InputStream openInputStream(URLConnection connection, int timeout) throws InterruptedIOException, IOException {
        final InputStreamOpener inputStreamOpener = new InputStreamOpener(connection);
        inputStreamOpener.start();
        int elapsed = 0;
        // Poll the opener thread until the stream is open, opening fails or the timeout elapses
        while (!inputStreamOpener.isOpened()) {
            if (inputStreamOpener.isFailed()) {
                throw inputStreamOpener.getException();
            }
            try {
                Thread.sleep(pollInterval);
            } catch (InterruptedException ex) {}
            elapsed += pollInterval;
            if (timeout > 0 && elapsed > timeout) {
                // Message is the decoded prefix followed by the connection's URL.
                throw new InterruptedIOException(TimedStreams.decode(TimedStreams.messagePrefix) + connection.getURL());
            }
        }
        return inputStreamOpener.getStream();
    }

    /**
     * Same five-entry cycling XOR as in TimedSocket, but with this class's DECODE_MASK.
     */
    private static String decode(final String str) {
        final char[] ca = str.toCharArray();
        for (int i = 0, len = ca.length; i < len; i++)
            ca[i] = (char)(ca[i] ^ DECODE_MASK[i % 5]);
        return new String(ca);
    }

    static {
        // The prefix is XORed with INIT_MASK once here; decode applies the second mask when the
        // message is built.
        final char[] ca = ("".toCharArray());
        for (int i = 0, len = ca.length; i < len; i++)
            ca[i] = (char)(ca[i] ^ INIT_MASK[i % 5]);
        TimedStreams.messagePrefix = new String(ca).intern();
    }
}
