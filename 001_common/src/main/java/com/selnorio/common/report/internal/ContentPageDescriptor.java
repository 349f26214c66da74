/*
 * A page holding a single line, marked as filled when it is built. draw places that line
 * vertically within its image area according to lineAlignment and then lets the line paint itself.
 */
package com.selnorio.common.report.internal;

import java.awt.Graphics;

public class ContentPageDescriptor extends PageDescriptor {
	public float lineAlignment = 0F;

	public ContentPageDescriptor(float pageWidth, float pageHeight,
			float leftBottomMargin, LineDescriptor line, float lineAlignment) {
		super(pageWidth, pageHeight, leftBottomMargin);
		this.lineAlignment = lineAlignment;
		super.addOnlyElement(line);
		super.setPageFilled(true);
	}

	public void draw(Graphics graphics) {

		ContentLineDescriptor line = null;

		if (this.lines.size() > 0) {
			line = (ContentLineDescriptor) this.lines.get(0);
		}

		if (line == null) {
			return;
		}

		float height = line.getMaxHeight();
		float offsetTop = line.getSpaceAbove();
		float offsetBottom = line.getSpaceBelow();
		float freeSpace = line.imageHeight - height;

		// lineAlignment is the share of free space above the line: imageStartY 0, imageHeight 500,
		// line height 100, offsetTop 10 and alignment 0.5 give y 210.
		float y = offsetTop + line.imageStartY + lineAlignment * freeSpace;

		// If the line would run past the area's bottom it is moved up so that it ends offsetBottom
		// above the bottom.
		if (y + height > line.imageStartY + line.imageHeight) {
			y = line.imageStartY + line.imageHeight - height - offsetBottom;
		}

		if (y < line.imageStartY) {
			y = line.imageStartY + offsetTop;
		}

		this.pageY = y;

		// The line takes this y as its top and adds its own height to find the baseline.
		line.previousLineY = this.pageY;
		line.draw(graphics);

		this.pageY += height;
	}
}
