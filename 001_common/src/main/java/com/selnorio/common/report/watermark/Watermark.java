package com.selnorio.common.report.watermark;

import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * A mark painted on a report page before its content.
 * @see AbstractReportPage#setWatermark(Watermark)
 */
public interface Watermark extends Serializable {

    /**
     * Paints the watermark on the page, in the page's coordinates.
     */
    public void applyWatermark(Graphics g, AbstractReportPage page);
}
