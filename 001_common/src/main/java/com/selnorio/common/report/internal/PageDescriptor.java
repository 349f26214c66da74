/*
 * Stacks LineDescriptors down a page region that starts at imageY and is imageableHeight tall. add
 * and forceAdd charge each line the larger of space-above and line spacing plus its max height
 * against usedImageHeight, and stamp the line's elements with the slot's top y. add refuses a line
 * that does not fit, while forceAdd keeps it. draw repaints the lines in order and recomputes
 * pageY, which getImageEnd then reports.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtPrintUtil;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Vector;

public class PageDescriptor implements Serializable {

  protected float imageX = 0;
  protected float imageY = 0;

  public float imageableHeight = 0;
  public boolean pageFilled = false;
  public float usedImageHeight = 0;
  Vector lines = new Vector();

  private PageDescriptor() {
  }

  public PageDescriptor(float imageX, float imageY, float imageableHeight) {
    this.imageX = imageX;
    this.imageY = imageY;
    this.imageableHeight = imageableHeight;

  }

  public PageDescriptor newInstance() {
    PageDescriptor pd = new PageDescriptor();
    pd.imageX = this.imageX;
    pd.imageY = this.imageY;
    pd.imageableHeight = this.imageableHeight;
    pd.pageFilled = this.pageFilled;
    pd.usedImageHeight = this.usedImageHeight;
    if(pd.lines != null) {
      pd.lines = (Vector)lines.clone();
    }
    pd.pageY = this.pageY;
    return pd;
  }

  public Vector getLines() {
    return lines;
  }

  public int getLineCount() {
    if(lines == null) {
      return 0;
    }
    return lines.size();
  }

  public void setPageFilled(boolean boo) {
    this.pageFilled = boo;
  }

  public boolean isPageFilled() {
    return pageFilled;
  }

  /**
   * Marks the whole imageable height as used, so while usedImageHeight stays unchanged, any later
   * add of a line that needs positive height is refused.
   */
  public boolean addOnlyElement(LineDescriptor ld) {
    lines.add(ld);
    this.usedImageHeight = this.imageableHeight;
    return true;
  }

  public boolean add(LineDescriptor ld) {
    boolean done = true;
    float y0 = imageY + usedImageHeight;
    float availableHeight = imageableHeight - usedImageHeight;
    float mx = ld.getMaxHeight();
    float sa = ld.getSpaceAbove();
    float lineSpace = ld.getLineSpacing();
    float usedHeight = ((sa > lineSpace) ? sa : lineSpace) + mx;

    // Example: imageableHeight 100 with 90 used leaves 10; a line with max height 8, space above 3
    // and spacing 2 needs 11, so it is refused and the page is marked filled.
    if(usedHeight > availableHeight) {
      this.pageFilled = true;
      return false;
    }
    lines.add(ld);
    placeElements(ld, y0);

    usedImageHeight += usedHeight;

    return done;
  }

  public boolean forceAdd(LineDescriptor ld) {
    boolean done = true;
    float y0 = imageY + usedImageHeight;
    float availableHeight = imageableHeight - usedImageHeight;
    float mx = ld.getMaxHeight();
    float sa = ld.getSpaceAbove();
    float lineSpace = ld.getLineSpacing();
    float usedHeight = ((sa > lineSpace) ? sa : lineSpace) + mx;

    // Unlike add, the line is still stored and placed, so usedImageHeight can exceed
    // imageableHeight; the false return only signals the overflow.
    if(usedHeight > availableHeight) {
      this.pageFilled = true;
      done = false;
    }
    lines.add(ld);
    placeElements(ld, y0);
    usedImageHeight += usedHeight;

    return done;
  }

  private void placeElements(LineDescriptor ld, float y0) {
    if(ld == null) {
      return;
    }
    ElementDescriptor[] dess = ld.getElements();
    for(int i = 0; dess != null && i < dess.length; i++) {
      ElementDescriptor des = dess[i];
      if (des == null)continue;
      des.setY(y0);
    }
  }

  //check whether line is taller than the remaining page height
  public boolean isBiggerThanAvailableHeight(LineDescriptor ld) {

    float availableHeight = imageableHeight - usedImageHeight;
    if(ld.getMaxHeight() > availableHeight) {
      return true;
    }
    else {
      return false;
    }
  }

  public float getImageableHeight() {
    return imageableHeight;
  }

  /**
   * pageY is only current after draw, so a full draw onto AtPrintUtil's default graphics is run
   * just to measure where content ends.
   */
  public int getImageEnd() {
    Graphics g = AtPrintUtil.getDefaultGraphics();
    draw(g);
    return (int)pageY;
  }

  float pageY = 0;

  /**
   * Returns the zoom of the first element of the first line that has elements, or 1.0 when no line
   * has any.
   */
  public double getZoom() {
    if(lines != null) {
      int sz = lines.size();
      for(int i = 0; i < sz; i++) {
        LineDescriptor line = (LineDescriptor) lines.elementAt(i);
        if(line != null && line.getElementCount() > 0) {
          ElementDescriptor ed = line.getElement(0);
          if(ed != null) {
            return ed.getZoom();
          }
        }
      }
    }
    return 1.0;
  }

  public void draw(Graphics g) {

    LineDescriptor last = null;
    // Example: imageY 72 and one line with space above 4, gap 2, max height 12 and space below 3
    // give previousLineY 76 and a final pageY of 91.
    pageY = imageY;
    for(int k = 0; k < lines.size(); k++) {
      LineDescriptor tmpLD = (LineDescriptor) lines.elementAt(k);
      last = tmpLD;

      float sa = tmpLD.getSpaceAbove();
      float lineSpace = tmpLD.getLineGap();
      float currentLineSpace = (sa > lineSpace) ? sa : lineSpace;
      pageY += currentLineSpace;
      tmpLD.previousLineY = pageY;
      tmpLD.draw(g);
      pageY += tmpLD.getMaxHeight();
    }
    if(last != null) {
      pageY += last.getSpaceBelow();
    }
 }

}
