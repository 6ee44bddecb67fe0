/*
 * Callbacks for transfer notices; FtpEventListener maps each incoming event type onto one of them,
 * subject to its per-kind enable switches.
 */
package com.valvolia.api;

public interface TransferListener {

    void onStart(TransferNotice notice);

    void onEnd(TransferNotice notice);

    void onProgress(TransferNotice notice);

    void onFileChanged(TransferNotice notice);

    void onError(TransferNotice notice);

    void onDirectory(TransferNotice notice);

    void onStatus(TransferNotice notice);

    void onComplete(TransferNotice notice);

    void onReply(TransferNotice notice);
}
