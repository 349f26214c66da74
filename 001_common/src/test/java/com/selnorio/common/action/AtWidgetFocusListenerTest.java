/*
 * Checks that a mouse-enabled string cell widget shows the pressed background only while the mouse
 * is over it with button 1 held, and goes back to its normal colour when the mouse leaves.
 */
package com.selnorio.common.action;

import static org.junit.Assert.assertEquals;

import com.selnorio.common.swing.AtStringCellWidget;
import com.selnorio.common.swing.AtWidget;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class AtWidgetFocusListenerTest {

	@Test
	public void pressedColourShowsOnlyWhileTheMouseIsOverTheWidget() {
		AtStringCellWidget widget = new AtStringCellWidget("OK");
		widget.setMouseEnaled(true);
		Color normal = widget.getBackground();

		// A press before any enter event must leave the background unchanged.
		widget.dispatchEvent(mouse(widget, MouseEvent.MOUSE_PRESSED));
		assertEquals(normal, widget.getBackground());

		// Entering with button 1 held, the mask every event from mouse carries, switches to the
		// pressed colour.
		widget.dispatchEvent(mouse(widget, MouseEvent.MOUSE_ENTERED));
		assertEquals(AtWidget.BUTTON_PRESS_BG, widget.getBackground());

		widget.dispatchEvent(mouse(widget, MouseEvent.MOUSE_EXITED));
		assertEquals(normal, widget.getBackground());
	}

	/**
	 * Each event sits at (1,1) with button 1 held, one click, no popup trigger and time zero.
	 */
	private static MouseEvent mouse(AtWidget w, int id) {
		return new MouseEvent(w, id, 0L, InputEvent.BUTTON1_MASK, 1, 1, 1, false);
	}
}
