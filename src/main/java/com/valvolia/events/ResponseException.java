/*
 * BaseFtpException subtype built from a message and an optional wrapped cause.
 */
package com.valvolia.events;

public class ResponseException extends BaseFtpException {

	public ResponseException(String message) {
		super(message);
	}

	public ResponseException(String message, Exception cause) {
		this(message);
		this.cause = cause;
	}
}
