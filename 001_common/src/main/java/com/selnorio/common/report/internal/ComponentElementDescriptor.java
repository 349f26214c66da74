/*
 * Describes a report element whose value is an AWT Component, with its size read from the
 * component's current size. newInstance builds a new descriptor from this one's fields so the copy
 * can be placed independently.
 */
package com.selnorio.common.report.internal;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.text.AttributeSet;

/**
 * Holds the descriptor of a component
 */

public class ComponentElementDescriptor extends ElementDescriptor {
	protected boolean isUseCellRenderer = false;

	public ComponentElementDescriptor(Object value, int elementType, Font font, FontMetrics fontMetrics,
			AttributeSet attrSet, boolean isUseCellRenderer) {
		super(elementType, value, font, fontMetrics, attrSet);
		this.isUseCellRenderer = isUseCellRenderer;
	}

	public ElementDescriptor newInstance() {
		Object value = this.value;
		int elementType = this.elementType;
		Font font = this.font;
		FontMetrics fontMetrics = this.fontMetrics;
		AttributeSet attrSet = this.attrSet;

		ElementDescriptor elem = new ComponentElementDescriptor(value, elementType, font, fontMetrics, attrSet,
				isUseCellRenderer);

		elem.attrSet = this.attrSet;
		// The bounding box is cloned so that moving or resizing the copy leaves the original's
		// bounds unchanged; value, font, metrics and attributes stay shared references.
		elem.bbox = (Rectangle) this.bbox.clone();
		elem.borderColor = this.borderColor;
		elem.elementType = this.elementType;
		elem.font = font;
		elem.fontMetrics = this.fontMetrics;
		elem.value = value;
		elem.isDrawCellBorder = this.isDrawCellBorder;

		return elem;
	}

	public void setValue(Object value) {
		// Any value that is not a Component is rejected, null included because instanceof is false
		// for null, so the casts in getWidth and getHeight hold for values set here.
		if (!(value instanceof java.awt.Component)) {
			throw new RuntimeException(getClass().getName() + ": value is not a Form.");
		}

		this.value = value;
	}

	public float getWidth() {
		Component comp = (Component) this.getValue();

		// Only the width includes the left indent: indent 10 with a component 200 wide gives 210,
		// while the height is the component's height alone.
		return getLeftIndent() + comp.getSize().width;
	}

	public float getHeight() {
		Component comp = (Component) this.getValue();

		return comp.getSize().height;
	}

	public boolean isUseCellRenderer() {
		return this.isUseCellRenderer;
	}

	public void setUseCellRenderer(boolean useCellRenderer) {
		this.isUseCellRenderer = useCellRenderer;
	}
}
