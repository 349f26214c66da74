package com.selnorio.common.action;

import com.selnorio.common.swing.AtWidget;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Tracks whether a widget has the focus. The widget gains it when it gets the keyboard focus or
 * the mouse enters it, and loses it when the focus leaves or the mouse exits; each change repaints
 * the widget. The listener registers itself as the widget's focus listener; the widget adds it as
 * a mouse listener.
 */
public class AtWidgetFocusListener implements FocusListener, MouseListener {
	private final AtWidget widget;
	private boolean focusGained = false;

	public AtWidgetFocusListener(AtWidget widget) {
		this.widget = widget;
		widget.addFocusListener(this);
	}

	public boolean isFocusGained() {
		return focusGained;
	}

	private void setFocusGained(boolean flag) {
		focusGained = flag;
		widget.repaint();
	}

	public void focusGained(FocusEvent e) {
		setFocusGained(true);
	}

	public void focusLost(FocusEvent e) {
		setFocusGained(false);
	}

	public void mouseEntered(MouseEvent e) {
		setFocusGained(true);
	}

	public void mouseExited(MouseEvent e) {
		setFocusGained(false);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
