package com.selnorio.common.swing;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Scrolls a scroll pane by a fixed number of pixels per wheel unit. It registers itself on the
 * pane and takes over the pane's own wheel scrolling. The horizontal bar is scrolled when the
 * vertical one is not shown or Shift is held.
 */
public class AtMouseWheelScrollListener implements MouseWheelListener {
    protected JScrollPane scrollPane;
    protected int unitIncrement;

    public AtMouseWheelScrollListener(JScrollPane scrollPane, int unitIncrement) {
        this.scrollPane = scrollPane;
        this.unitIncrement = unitIncrement;
        // Otherwise the pane would scroll once more by itself for each event.
        scrollPane.setWheelScrollingEnabled(false);
        scrollPane.addMouseWheelListener(this);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        if (e.isShiftDown() || bar == null || !bar.isVisible()) {
            bar = scrollPane.getHorizontalScrollBar();
        }
        if (bar == null || !bar.isVisible()) {
            return;
        }
        // One notch is usually 3 units, so an increment of 25 moves 75 pixels.
        bar.setValue(bar.getValue() + e.getUnitsToScroll() * unitIncrement);
    }
}
