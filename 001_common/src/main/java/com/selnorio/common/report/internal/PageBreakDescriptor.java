/*
 * Marks a page break as an element with no value and zero width and height, so it takes no space
 * in layout; newInstance copies the base fields into a fresh marker.
 */
package com.selnorio.common.report.internal;

import java.awt.Rectangle;

public class PageBreakDescriptor extends ElementDescriptor {
	public PageBreakDescriptor() {
	}

	public ElementDescriptor newInstance() {
		ElementDescriptor elem = new PageBreakDescriptor();

		elem.attrSet = this.attrSet;
		elem.bbox = (Rectangle) this.bbox.clone();
		elem.borderColor = this.borderColor;
		elem.elementType = this.elementType;
		elem.font = this.font;
		elem.fontMetrics = this.fontMetrics;
		elem.value = this.value;
		elem.isDrawCellBorder = this.isDrawCellBorder;

		return elem;
	}

	/**
	 * Any value passed in is ignored, so the value stays whatever was set earlier.
	 */
	public void setValue(Object value) {
	}

	public float getWidth() {
		return 0F;
	}

	public float getHeight() {
		return 0F;
	}
}
