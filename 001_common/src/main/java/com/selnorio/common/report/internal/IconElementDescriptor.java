/*
 * Describes an image element whose size is either fixed through the width and height fields or
 * read from the image, then scaled by the zoom. Left indent is added only to the width.
 * newInstance copies the settings, alignment and bounds into a new descriptor, unwrapping an
 * ImageIcon value to its Image.
 */
package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;

/**
 * Holds the descriptor of an image.
 */

public class IconElementDescriptor extends ElementDescriptor {
	/**
	 * -1 means no fixed size was given, so getWidth and getHeight fall back to the image's own
	 * dimensions.
	 */
	protected int width = -1;
	protected int height = -1;
	/**
	 * Stored and exposed through isResizeToFit; nothing in this class reads it.
	 */
	protected boolean resizeToFit = true;

	public IconElementDescriptor(Image icon, int elementType, Font font,
			FontMetrics fontMetrics, AttributeSet attrSet, boolean resizeToFit) {
		super(elementType, icon, font, fontMetrics, attrSet);
		this.resizeToFit = resizeToFit;
	}

	public IconElementDescriptor(Image icon, int elementType, Font font,
			FontMetrics fontMetrics, AttributeSet attrSet, int width,
			int height, boolean resizeToFit) {
		super(elementType, icon, font, fontMetrics, attrSet);
		this.resizeToFit = resizeToFit;
		this.width = width;
		this.height = height;
	}

	public IconElementDescriptor(Image icon, int elementType, Font font,
			FontMetrics fontMetrics, AttributeSet attrSet, int width,
			int height, int hAlignment, int vAlignment, boolean resizeToFit) {
		super(elementType, icon, font, fontMetrics, attrSet);
		this.hAlignment = hAlignment;
		this.vAlignment = vAlignment;
		this.resizeToFit = resizeToFit;
		this.width = width;
		this.height = height;
	}

	public ElementDescriptor newInstance() {
		// The constructors take an Image, so an ImageIcon value is unwrapped, and the copy's value
		// is then the bare Image rather than the icon.
		Image value = this.value instanceof ImageIcon ? ((ImageIcon) this.value)
				.getImage() : (Image) this.value;
		int elementType = this.elementType;
		Font font = this.font;
		FontMetrics fontMetrics = this.fontMetrics;
		AttributeSet attrSet = this.attrSet;

		ElementDescriptor elem = new IconElementDescriptor(value, elementType,
				font, fontMetrics, attrSet, this.width, this.height,
				this.hAlignment, this.vAlignment, this.resizeToFit);

		elem.attrSet = this.attrSet;
		elem.bbox = (Rectangle) this.bbox.clone();
		elem.borderColor = this.borderColor;
		elem.elementType = this.elementType;
		elem.font = font;
		elem.fontMetrics = this.fontMetrics;
		elem.value = value;
		((IconElementDescriptor) elem).width = this.width;
		((IconElementDescriptor) elem).height = this.height;
		elem.isDrawCellBorder = this.isDrawCellBorder;

		return elem;
	}

	public void setValue(Object value) {
		// Both ImageIcon and Image are accepted because getWidth and getHeight can size either;
		// anything else, null included, throws.
		if (!(value instanceof javax.swing.ImageIcon) && !(value instanceof Image)) {
			throw new RuntimeException(getClass().getName()
					+ ": value is not an ImageIcon or Image.");
		}

		this.value = value;
	}

	public float getWidth() {
		// If the value is neither an Icon nor an Image and no width was fixed, the width stays -1
		// and is still scaled by the zoom.
		double width = -1F;
		Object value = this.getValue();

		if (this.width != -1) {
			width = this.width;
		} else if (value instanceof Icon) {
			Icon icon = (Icon) value;
			width = icon.getIconWidth();
		} else if (value instanceof Image) {
			Image img = (Image) value;
			width = img.getWidth(null);
		}

		// Indent and width are both scaled: indent 5, width 100 and zoom 1.5 give 7.5 + 150 =
		// 157.5.
		return (float) ((float) (getLeftIndent() * this.getZoom()) + width
				* this.getZoom());
	}

	public float getHeight() {
		double height = -1F;
		Object value = this.getValue();

		if (this.height != -1) {
			height = this.height;

		} else if (value instanceof Icon) {
			Icon icon = (Icon) value;
			height = icon.getIconHeight();
		} else if (value instanceof Image) {
			Image img = (Image) value;
			height = img.getHeight(null);
		}

		// Height has no indent: a fixed height 80 at zoom 1.5 gives 120.
		return (float) (height * this.getZoom());
	}

	public boolean isResizeToFit() {
		return this.resizeToFit;
	}

	public void setResizeToFit(boolean resizeToFit) {
		this.resizeToFit = resizeToFit;
	}
}
