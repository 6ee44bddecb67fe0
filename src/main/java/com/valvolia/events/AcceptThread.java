/*
 * Waits on a server socket in a background thread for one incoming data connection and stores it
 * in the client's dataSocket. Volatile flags let other threads see whether the wait has begun, is
 * still blocked, or failed.
 */
package com.valvolia.events;

import java.net.ServerSocket;

class AcceptThread extends Thread {
    private final FtpClient client;
    volatile boolean cancelled;

    public volatile boolean started;
    volatile boolean accepting;
    ServerSocket serverSocket;

    public AcceptThread(final FtpClient client, ServerSocket serverSocket) {
        this.client = client;
        this.started = this.accepting = false;
        cancelled = false;
        this.serverSocket = serverSocket;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Normally true only after run has begun and while accept is still blocking; with altMode set,
     * it reports only whether run has begun.
     */
    public boolean isAccepting() {
        boolean result = this.started;
        if (!BaseFtpException.altMode) {
            if (!result) {
                return false;
            }
            result = this.accepting;
        }
        return result;
    }

    public void run() {
        this.accepting = this.started = true;
        try {
            // The client's timeout bounds the accept wait. A failure here or in accept sets
            // cancelled instead of throwing out of the thread.
            serverSocket.setSoTimeout(client.timeout);
        } catch (Exception e) {
            cancelled = true;
        }
        try {
            client.dataSocket = serverSocket.accept();
        } catch (Exception e) {
            cancelled = true;
        } finally {
            // Cleared on every exit from accept, so isAccepting turns false whether or not a
            // connection arrived.
            this.accepting = false;
        }
    }
}
