package com.selnorio.common.action;

import java.awt.event.MouseEvent;

/**
 * A component that opens a popup for a mouse event.
 */
public interface AtPopup {

	void popup(MouseEvent e);
}
