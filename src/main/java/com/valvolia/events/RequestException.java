/*
 * BaseFtpException subtype built from a message and an optional wrapped cause.
 */
package com.valvolia.events;

public class RequestException extends BaseFtpException {

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Exception cause) {
		this(message);
		this.cause = cause;
	}
}
