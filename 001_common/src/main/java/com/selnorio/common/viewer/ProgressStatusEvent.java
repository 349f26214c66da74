package com.selnorio.common.viewer;

import java.util.EventObject;

/**
 * Reports what became of a progress window: 1 done, 2 cancelled, 3 closed.
 */
public class ProgressStatusEvent extends EventObject {
	private final int status;

	public ProgressStatusEvent(Object source, int status) {
		super(source);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
