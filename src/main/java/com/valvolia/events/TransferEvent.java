/*
 * Event object with a file name and transferred and total counts, delivered through
 * ConnectionListener.onTransfer. It has the same fields as ProgressEvent but its own callback.
 */
package com.valvolia.events;

import java.util.EventObject;

/**
 * A wrapper containing transfer information.
 */
public class TransferEvent extends EventObject {
    private String file;
    private long transferred;
    private long total;
    
    public TransferEvent(Object source, String file, long transferred, long total) {
		super(source);
		this.file = file;
		this.transferred = transferred;
		this.total = total;
    }

    public String getFile() {
		return file;
    }

    public long getTransferred() {
		return transferred;
    }

    public long getTotal() {
		return total;
    }
}
