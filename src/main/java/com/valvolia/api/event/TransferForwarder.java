/*
 * Adapter that hands each FtpEventListener callback, unchanged, to the single TransferListener
 * given at construction. Each of the nine callbacks makes one matching call on target with the
 * same notice, so the meaning of a notice is set by whoever fires it.
 */
package com.valvolia.api.event;

import com.valvolia.api.TransferListener;
import com.valvolia.api.TransferNotice;

/**
 * Hands the events of an FTP client on to a {@link TransferListener}.
 */
public class TransferForwarder extends FtpEventListener {

    private final TransferListener target;

    public TransferForwarder(TransferListener target) {
        // The target is fixed for the life of the forwarder, and getTarget returns that same
        // object.
        this.target = target;
    }

    public TransferListener getTarget() {
        return target;
    }

    public void onReply(TransferNotice notice) {
        target.onReply(notice);
    }

    public void onStart(TransferNotice notice) {
        target.onStart(notice);
    }

    public void onEnd(TransferNotice notice) {
        target.onEnd(notice);
    }

    public void onProgress(TransferNotice notice) {
        target.onProgress(notice);
    }

    public void onFileChanged(TransferNotice notice) {
        target.onFileChanged(notice);
    }

    public void onError(TransferNotice notice) {
        target.onError(notice);
    }

    public void onDirectory(TransferNotice notice) {
        target.onDirectory(notice);
    }

    public void onStatus(TransferNotice notice) {
        target.onStatus(notice);
    }

    public void onComplete(TransferNotice notice) {
        target.onComplete(notice);
    }
}
