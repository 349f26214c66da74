package com.selnorio.common.report;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Draws the border of a printed table cell in place of the plain grid-coloured rectangle.
 */
public interface AtBorderRenderer {

    /**
     * Draws the border of the cell at row and column around bounds.
     */
    public void drawBorder(JTable table, Object value, int row, int column, boolean isHeader, Graphics2D g, Rectangle bounds);
}
