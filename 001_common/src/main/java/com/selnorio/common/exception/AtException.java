package com.selnorio.common.exception;

/**
 * Checked exception of the library. Errors of other kinds are passed in as the cause.
 */
public class AtException extends Exception {

	public AtException(String message) {
		super(message);
	}

	public AtException(Throwable cause) {
		super(cause);
	}
}
