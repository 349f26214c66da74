/*
 * A 300 by 300 dialog whose getters return fixed values: 100 percent zoom, a default PageFormat
 * and page-number location 1.
 */
package com.selnorio.common.report.dialog;

import java.awt.Dimension;
import java.awt.print.PageFormat;

import javax.swing.JDialog;

class AtPageDialog extends JDialog {
	public AtPageDialog() {
		super();
		this.setSize(new Dimension(300, 300));
	}
	
	public double getZoomPercent() {
		return 100D;
	}
	
	public PageFormat getPageFormat() {
		return new PageFormat();
	}
	
	public int getPageNumberLocation() {
		return 1;
	}
}
