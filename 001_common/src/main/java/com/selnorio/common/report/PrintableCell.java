package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * A table that implements PrintableCell prints its own cells: the pages first ask it for an
 * element to print in the cell (getContent) and, when it returns null, let it draw the cell.
 * @see DefaultPrintableCell
 */
public interface PrintableCell {

    /**
     * Draws one cell of the table into area, scaled by zoom.
     */
    public void draw(Graphics g, JTable table, Object value, int row, int column, boolean isHeader, Rectangle area, double zoom);

    /**
     * Returns the height of the cell before zooming.
     */
    public int getCellHeight(JTable table, int row, int column, boolean isHeader);

    /**
     * Returns the width of the cell before zooming.
     */
    public int getCellWidth(JTable table, int row, int column, boolean isHeader);

    /**
     * Returns the element (for example an AtStringElement or AtIconElement) to print in the cell,
     * or null to have the cell drawn by draw().
     */
    public AtElement getContent(JTable table, int row, int column, boolean isHeader, Rectangle location, double zoom);
}
