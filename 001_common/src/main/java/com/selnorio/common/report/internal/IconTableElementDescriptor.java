/*
 * Describes an image placed in a table cell, keeping the owning JTable and its own zoom value.
 * Width and height come from the bounding box rather than from the image, so the box has to be
 * sized before layout uses it.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.text.AttributeSet;

public class IconTableElementDescriptor extends IconElementDescriptor {
	private JTable table;
	/**
	 * This field backs the overriding getZoom and setZoom, so it starts at 0.0 until setZoom is
	 * called, rather than the base class's 1.0.
	 */
	private double zoom;

	public IconTableElementDescriptor(Object value, int elementType, Font font,
			FontMetrics fontMetrics, AttributeSet attrSet) {
		// The cast means the value must be an Image or null; an ImageIcon throws
		// ClassCastException.
		super((Image) value, elementType, font, fontMetrics, attrSet, true);
	}

	public ElementDescriptor newInstance() {
		Object value = this.value;
		int elementType = this.elementType;
		Font font = this.font;
		FontMetrics fontMetrics = this.fontMetrics;
		AttributeSet attrSet = this.attrSet;

		ElementDescriptor elem = new IconTableElementDescriptor(value,
				elementType, font, fontMetrics, attrSet);

		elem.attrSet = this.attrSet;
		elem.bbox = (Rectangle) this.bbox.clone();
		elem.borderColor = this.borderColor;
		elem.elementType = this.elementType;
		elem.font = font;
		elem.fontMetrics = this.fontMetrics;
		elem.value = value;
		elem.isDrawCellBorder = this.isDrawCellBorder;
		((IconTableElementDescriptor) elem).table = this.table;
		((IconTableElementDescriptor) elem).zoom = this.zoom;

		return elem;
	}

	/**
	 * The box holds ints, so the returned size is always whole.
	 */
	public float getWidth() {
		return this.bbox.width;
	}

	public float getHeight() {
		return this.bbox.height;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}
}
