package com.selnorio.common.report;

import java.awt.Paint;

/**
 * A horizontal bar printed in a line of a report. Alignment 1 centres it on the line, 2 puts it
 * at the top and 3 at the bottom.
 */
public class AtLineElement extends AtElement {

    protected int width;
    protected int thickness;
    protected Paint foreground;
    protected Paint background;
    protected boolean fitToWidth;

    /**
     * @param width the length of the line
     * @param thickness its height
     * @param foreground the paint of the line
     * @param background the paint behind it
     * @param fitToWidth whether the line runs to the right edge of the imageable area instead
     */
    public AtLineElement(int width, int thickness, Paint foreground, Paint background, boolean fitToWidth) {
        this.width = width;
        this.thickness = thickness;
        this.foreground = foreground;
        this.background = background;
        this.fitToWidth = fitToWidth;
    }

    public int getWidth() {
        return width;
    }

    public int getThickness() {
        return thickness;
    }

    public Paint getForeGround() {
        return foreground;
    }

    public Paint getBackground() {
        return background;
    }

    public boolean isFitToWidth() {
        return fitToWidth;
    }
}
