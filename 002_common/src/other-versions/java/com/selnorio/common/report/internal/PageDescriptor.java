package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtPrintUtil;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Vector;

/**
 * Represents a report page.
 *
 */
public class PageDescriptor implements Serializable {
	protected float imageX 		   = 0f;
	protected float imageY 		   = 0f;

	public float imageableHeight   = 0f;
	public boolean pageFilled 	   = false;
	public float usedImageHeight   = 0f;

	// Vector containing LineDescriptors
	Vector lines = new Vector();
	
	/**
	 * Bottom of the last drawn line. It is valid only after draw() has run.
	 */
	float pageY = 0f;
	
	/**
	 * Used only by newInstance, which sets every field itself.
	 */
	private PageDescriptor() { }

	public PageDescriptor(float imageX, float imageY, float imageableHeight) {
		this.imageX = imageX;
		this.imageY = imageY;

		this.imageableHeight = imageableHeight;
	}

	public PageDescriptor newInstance() {
		PageDescriptor pd 		= new PageDescriptor();
		pd.imageX 				= this.imageX;
		pd.imageY 				= this.imageY;
		pd.imageableHeight 		= this.imageableHeight;
		pd.pageFilled			= this.pageFilled;
		pd.usedImageHeight 		= this.usedImageHeight;
		
		// The new instance's Vector is always non-null, so the list is always copied. The copy
		// shares the same LineDescriptor objects.
		if (pd.lines != null) 
			pd.lines = (Vector)this.lines.clone();
		
		pd.pageY 				= this.pageY;

		return pd;
	}
	
	/**
	 * Returns the Vector of line descriptors.
	 */
	public Vector getLines() {
		return lines;
	}

	/**
	 * Returns the size of the Vector of the line descriptors.
	 */
	public int getLineCount() {
		if (lines == null) return 0;
		
		return lines.size();
	}

	/**
	 * Sets whether the page is filled.
	 */
	public void setPageFilled(boolean filled) {
		pageFilled = filled;
	}

	/**
	 * Returns whether the page is filled.
	 */
	public boolean isPageFilled() {
		return pageFilled;
	}

	/**
	 * Adds the passed LineDescriptor to the Vector of line descriptors.
	 */
	public boolean addOnlyElement(LineDescriptor ld) {
		lines.add(ld);
		// Marks the page as fully used, so any later add() of a line with positive height fails.
		usedImageHeight = imageableHeight;
		return true;
	}

	/**
	 * Adds the passed LineDescriptor to the Vector of line descriptors.
	 * If the spaceAbove and/or the maxHeight is bigger than the available 
	 * area, this line will not be added and the method returns false.
	 */
	public boolean add(LineDescriptor ld) {
		// A line uses its max height plus the larger of space-above and line spacing. For example,
		// height 12, space above 2 and spacing 4 use 16.
		float currentImageY = imageY + usedImageHeight;
		float maxHeight = imageableHeight-usedImageHeight;

		float lineMaxHeight = ld.getMaxHeight();
		
		float sa = ld.getSpaceAbove();
		float lsL = ld.getLineSpacing();
		
		float lineUsedHeight = lineMaxHeight + (sa > lsL ? sa : lsL);
		
		if ( lineUsedHeight > maxHeight ) {
			pageFilled = true;
			return false;
		}
		
		lines.add(ld);
		
		positionElements(ld, currentImageY);
		
		usedImageHeight += lineUsedHeight;
		
		return true;
	}
	
	/**
	 * Like add, but it always appends and advances. It returns false when the line overflowed,
	 * which leaves usedImageHeight above imageableHeight.
	 */
	public boolean forceAdd(LineDescriptor ld) {
		float currentImageY = imageY + usedImageHeight;
		float maxHeight = imageableHeight-usedImageHeight;
		
		float lineMaxHeight = ld.getMaxHeight();
		
		float sa = ld.getSpaceAbove();
		float lsL = ld.getLineSpacing();
		
		float lineUsedHeight = lineMaxHeight + (sa > lsL ? sa : lsL);
		
		boolean addResult = true;
		if ( lineUsedHeight > maxHeight ) {
			pageFilled = true;
			addResult = false;
		}
		
		lines.add(ld);
		
		positionElements(ld, currentImageY);
		
		usedImageHeight += lineUsedHeight;
		
		return addResult;
	}
	
	/**
	 * Places every element at the top of the line's slot, before its spacing.
	 */
	private void positionElements(LineDescriptor ld, float currentImageY) {
		if (ld == null) return;
		
		ElementDescriptor ed[] = ld.getElements();
		
		for (int i=0; ed!=null && i<ed.length; i++) {
			if (ed[i] != null) ed[i].setY(currentImageY); 
		}
	}
	
	/**
	 * Checks only the line's max height, not its spacing, so it can return false where add() would
	 * still refuse the line.
	 */
	public boolean isBiggerThanAvailableHeight(LineDescriptor ld) {
		float maxHeight = imageableHeight-usedImageHeight;

		if ( ld.getMaxHeight() > maxHeight ) return true;
		
		return false;
	}
	
	public float getImageableHeight() {
		return imageableHeight;
	}
	
	/**
	 * Returns the bottom Y
	 *
	 */
	public int getImageEnd() {
		// Draws to a scratch graphics only to compute pageY. This also resets each line's
		// previousLineY.
		draw(AtPrintUtil.getDefaultGraphics());
		return (int) pageY;
	}

	/**
	 * Returns the zoom.
	 *
	 */
	public double getZoom() {
			
		// Zoom of the first element of the first non-empty line, or 1.0 when there is none.
		if (lines != null) {
			LineDescriptor ld = null;
			ElementDescriptor ed = null;
			int size = lines.size();
			for (int i=0; i<size; i++) {
				ld = (LineDescriptor)lines.elementAt(i);
				if (ld == null || ld.getElementCount() <= 0) continue;
				ed = ld.getElement(0);
				if (ed != null) return ed.getZoom();
			}
			
			return 1.0;
		}
		
		return 1.0;
	}
	
	
	public void draw(Graphics g) {
		LineDescriptor ld = null;

		pageY = imageY;
		
		for (int i=0; i<lines.size(); i++) {
			ld = (LineDescriptor)lines.elementAt(i);
			
			float spA = ld.getSpaceAbove();
			float lsL = ld.getLineGap();
			// Advances by the larger of space-above and line gap, not the line spacing that add()
			// reserves.
			pageY = pageY + (spA > lsL ? spA : lsL);
			ld.previousLineY = pageY;
			
			ld.draw(g);
			pageY = pageY + ld.getMaxHeight();
		}
		
		// With no lines, pageY stays at imageY. Otherwise the last line's space below is added.
		if (ld != null) pageY += ld.getSpaceBelow();
	}
}
