/*
 * Describes a component placed in a table cell, adding its row, column, header flag and owning
 * JTable to the component descriptor. Unlike the parent, the width and height come from the
 * bounding box, so setWidth, setHeight or setBounds must be called before layout reads the size.
 * newInstance copies the cell position, table reference and zoom on top of the base fields.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.text.AttributeSet;

public class ComponentTableElementDescriptor extends ComponentElementDescriptor {
	private int row;
	private int column;
	private boolean headerCell;
	private JTable table;

	public ComponentTableElementDescriptor(Object value, int elementType, Font font, FontMetrics fontMetrics,
			AttributeSet attrSet, boolean isUseCellRenderer) {
		super(value, elementType, font, fontMetrics, attrSet, isUseCellRenderer);
	}

	public ElementDescriptor newInstance() {
		Object value = this.value;
		int elementType = this.elementType;
		Font font = this.font;
		FontMetrics fontMetrics = this.fontMetrics;
		AttributeSet attrSet = this.attrSet;

		ElementDescriptor elem = new ComponentTableElementDescriptor(value, elementType, font, fontMetrics, attrSet,
				isUseCellRenderer());

		elem.attrSet = this.attrSet;
		// Cloning keeps the copy's bounds, which also serve as its size here, separate from the
		// original's.
		elem.bbox = (Rectangle) this.bbox.clone();
		elem.borderColor = this.borderColor;
		elem.elementType = this.elementType;
		elem.font = font;
		elem.fontMetrics = this.fontMetrics;
		elem.value = value;
		elem.isDrawCellBorder = this.isDrawCellBorder;
		((ComponentTableElementDescriptor) elem).row = this.row;
		((ComponentTableElementDescriptor) elem).column = this.column;
		((ComponentTableElementDescriptor) elem).headerCell = this.headerCell;
		((ComponentTableElementDescriptor) elem).table = this.table;
		// Zoom is private in the base class, so it is carried over through the setter rather than
		// by field access.
		elem.setZoom(this.getZoom());

		return elem;
	}

	public float getWidth() {
		// The box stores ints, so the size is always a whole number: setWidth(12.7f) stores 12 and
		// this returns 12.0.
		return this.bbox.width;
	}

	public float getHeight() {
		return this.bbox.height;
	}

	public int getRow() {
		return this.row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return this.column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public boolean isHeaderCell() {
		return this.headerCell;
	}

	public void setIsHeaderCell(boolean headerCell) {
		this.headerCell = headerCell;
	}

	public JTable getTable() {
		return this.table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
}
