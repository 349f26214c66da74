package com.selnorio.common.report;

import java.awt.Graphics;

/**
 * A page that paints its own page number.
 */
public interface PageNoPainter {

    /**
     * Draws the page number at the page's page number location.
     */
    public void drawPageNumber(Graphics g);
}
