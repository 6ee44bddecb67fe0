/*
 * Checked exception base that keeps an optional wrapped exception, returned by getNestedException.
 * It also holds the static altMode switch that the other classes read.
 */
package com.valvolia.events;

import com.valvolia.common.NestedError;

public class BaseFtpException extends Exception implements NestedError {
	protected Exception cause;

    /**
     * Switches the library to its alternate code paths.
     */
    public static boolean altMode;

    public BaseFtpException(String message) {
        super(message);
    }

    public BaseFtpException(String message, Exception cause) {
        this(message);
        this.cause = cause;
    }

    public Exception getNestedException() {
        return cause;
    }
}
