/*
 * Draws a line that shows one element: the first element decides the alignment, font metrics and
 * value type, and the matching draw method of the provider's renderer paints it. Before draw is
 * called, previousLineY must be set to the line's top, as the single-line page does.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtShapeElement;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public class ContentLineDescriptor extends LineDescriptor {

	public ContentLineDescriptor(PageFormat pageFormat, boolean onlyLine) {
		super(pageFormat, onlyLine);
	}

	public void draw(Graphics graphics) {
		Graphics2D g2d = (Graphics2D) graphics;

		float height = getMaxHeight();
		ElementDescriptor elem = null;

		if (this.elements.size() > 0) {
			elem = (ElementDescriptor) this.elements.get(0);
		}
		int hAlignment = elem.getHorizontalAlignment();

		FontMetrics fM = elem.getFontMetrics();
		float charHeight = fM.getHeight();

		int type = elem.getValueType();

		// The baseline sits one maximum height below the line's top, e.g. top 100 with height 40
		// gives y 140.
		float y = previousLineY + height;
		float x = this.imageStartX;

		// With imageStartX 50, imageWidth 400 and an element 100 wide, CENTER gives x 200 and
		// TRAILING gives x 350; LEADING keeps 50.
		if (hAlignment == ElementDescriptor.CENTER) {
			x = this.imageStartX + (this.imageWidth - elem.getWidth()) / 2;
		} else if (hAlignment == ElementDescriptor.TRAILING) {
			x = this.imageStartX + this.imageWidth - elem.getWidth();
		}

		// An element wider than the image area would get an x left of the area's start, so it is
		// pinned to the left edge instead.
		if (x < this.imageStartX) {
			x = this.imageStartX;
		}

		if (type == ElementDescriptor.STRING_ELEMENT) {
			// lift the text baseline by a quarter of the character height
			y -= charHeight / 4;

			StringElementDescriptor stringElem = (StringElementDescriptor) elem;
			provider.renderer.drawStringElement(g2d, stringElem, x, y, null);

		} else if (type == ElementDescriptor.ICON_ELEMENT) {

			IconElementDescriptor iconElem = (IconElementDescriptor) elem;
			provider.renderer.drawIconElement(g2d, iconElem, x, y, height, null);

		} else if (type == ElementDescriptor.COMPONENT_ELEMENT) {
			ComponentElementDescriptor compElem = (ComponentElementDescriptor) elem;
			provider.renderer.drawComponentElement(g2d, compElem, x, y, height, null, this.isUseCellRenderer());
		} else if (type == ElementDescriptor.SHAPE_ELEMENT) {
			provider.renderer.drawShapeElement(g2d, (AtShapeElement) elem, x, y, null);
		}

		// The border is drawn after the content so it lies on top, and it uses the element's
		// stored bounds, not the x and y worked out above.
		if (elem.isDrawBorder()) {
			g2d.setColor(elem.getBorderColor());
			g2d.draw(elem.getBounds());
		}
	}
}
