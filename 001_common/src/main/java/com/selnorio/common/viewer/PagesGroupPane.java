package com.selnorio.common.viewer;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Holds up to 512 page views, and page offsets are located from it.
 */
public class PagesGroupPane extends JPanel {


	/**
	 * Default constructor with layout-manager.
	 *
	 * @param layout layout manager used by the panel
	 */
	public PagesGroupPane(LayoutManager layout) {
		super(layout);
	}
}
