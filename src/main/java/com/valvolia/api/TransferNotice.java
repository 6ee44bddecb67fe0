package com.valvolia.api;

/**
 * What a {@link TransferListener} is told about an FTP event.
 */
public interface TransferNotice {

    String getMessage();

    long getCount();
}
