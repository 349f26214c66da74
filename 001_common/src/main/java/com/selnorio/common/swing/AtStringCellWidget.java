/*
 * Widget that draws one string centered in its bounds and sizes its preferred width from the text
 * width plus the widget margin. setText stores the new text, recomputes that size and repaints.
 */
package com.selnorio.common.swing;

import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class AtStringCellWidget extends AtWidget {
	protected String value;
	private boolean focusOnEmptyWidget = false;

	public AtStringCellWidget() {
		this("");
	}

	public AtStringCellWidget(String value) {
		this.value = value;
		// The action command is taken from the initial text only; setText does not change it.
		actionCmd = this.value;
		calculateWidgetSize();

		setMouseEnaled(false);
	}

	protected void calculateWidgetSize() {
		pSize.width = getWidgetWidth();
		pSize.height = getWidgetHeight();
	}

	public int getWidgetWidth() {
		return GraphicsUtil.stringWidth(getFont(), value) + getWidgetMargin();
	}

	public void setFocusOnEmptyWidget(boolean value) {
		this.focusOnEmptyWidget = value;
	}

	public boolean isFocusOnEmptyWidget() {
		return this.focusOnEmptyWidget;
	}

	public boolean isEmptyWidget() {
		return (value == null || value.equals(""));
	}

	protected void paintForeground(Graphics2D g2d) {
		Dimension dim = getSize();
		FontMetrics fm = getFontMetrics(getFont());
		int fontHeight = fm.getHeight();
		String displayValue =  "";

		if (value != null) {
		    displayValue = value;
		}

		int strWidth = GraphicsUtil.stringWidth(getFont(), displayValue);
		int textX = (dim.width / 2) - (strWidth / 2);
		// Example: width 100 and text width 40 give x 30; height 30 and font height 15 give
		// baseline y 15 + 5 = 20.
		int textY = (dim.height / 2) + (fontHeight / 3);

		if (isSelected()) {
			g2d.setPaint(getSelectedForeground());
		} else {
			g2d.setPaint(getForeground());
		}

		if (mousePressed) {
			// While the mouse is pressed, the text shifts one pixel right and down.
			g2d.drawString(displayValue, textX + 1, textY + 1);
		} else {
			g2d.drawString(displayValue, textX, textY);
		}
	}

	public void paintFocus(Graphics2D g2d) {
		// An empty, enabled widget draws no focus unless focusOnEmptyWidget is set; a disabled one
		// always falls through to the superclass.
		if (!isFocusOnEmptyWidget() && isEmptyWidget() && super.isEnabled()) {
			return;
		}

		super.paintFocus(g2d);
	}

	public void setText(String value) {
		this.value = value;
		calculateWidgetSize();
		repaint();
	}

	public String getText() {
		return this.value;
	}
}
