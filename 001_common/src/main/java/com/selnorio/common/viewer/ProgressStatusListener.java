package com.selnorio.common.viewer;

import java.io.Serializable;

/**
 * An event listener to listen to progress status changes. Fired when progress
 * update occurs
 */

interface ProgressStatusListener extends Serializable {

	/**
	 * Notification of progress.
	 * 
	 * @param pe
	 *            event object describing the event
	 */
	public void progressReported(ProgressStatusEvent pe);

}
