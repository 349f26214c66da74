package com.selnorio.common.exception;

/**
 * Thrown by a viewer action listener to stop the action that it was told about.
 */
public class AtUserActionVetoException extends AtException {

	public AtUserActionVetoException(String message) {
		super(message);
	}
}
