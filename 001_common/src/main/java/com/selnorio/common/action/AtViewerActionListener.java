package com.selnorio.common.action;

import com.selnorio.common.exception.AtUserActionVetoException;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told about a viewer or preview action before it runs.
 */
public interface AtViewerActionListener extends EventListener {

	/**
	 * Throw AtUserActionVetoException to stop the action.
	 */
	void viewerActionPerformed(ActionEvent e) throws AtUserActionVetoException;
}
