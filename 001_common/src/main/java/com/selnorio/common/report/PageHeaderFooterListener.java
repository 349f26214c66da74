package com.selnorio.common.report;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * The interface for listener that will be notified to draw page header and footer
 * Generally the implementation classes will implement this interface and register itself
 * to report page.
 * */
public interface PageHeaderFooterListener extends Serializable {
	
	/**
	 * This method will be notified to draw header of specific page with the underlying graphics context
	 * and the header's position and other parameters.
	 * */
	public void drawHeader(Graphics g, Rectangle area, int pageNumber, int totalPageCount,
		    int pageNumberLocation, PageFormat pageFormat, double zoom);
	
	/**
	 * This method will be notified to draw footer of specific page with the underlying graphics context
	 * and the footer's position and other parameters.
	 * */
	public void drawFooter(Graphics g, Rectangle area, int pageNumber, int totalPageCount,
			int pageNumberLocation, PageFormat pageFormat, double zoom);
	
	/**
	 * This passes in the renderer that exposes the header and footer elements, the page number,
	 * the total page count, the page number location and the page format.
	 */
	public void setPageHeaderAndFooter(PageHeaderFooterRenderer globalHeaderFooterRenderer);
}
