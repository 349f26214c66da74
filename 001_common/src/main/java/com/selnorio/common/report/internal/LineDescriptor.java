/*
 * Lays out printable elements (strings, icons, Swing components, shapes and table cells) along one
 * horizontal line of a printed page, and draws them. addElement hands each element to the inner
 * Renderer, which compares it with the imageable width taken from the PageFormat. An accepted
 * element is stored with its x offset in two parallel vectors, and the running width grows by the
 * element width plus the horizontal gap. When an element does not fit, the line is marked filled
 * and the part meant for the next line comes back in a SplittedElement. draw later walks the same
 * vectors and places each element on a baseline built from previousLineY, the tallest element and
 * the line spacing.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtLineElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtShapeElement;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.StyleConstants;

/**
 *  a line descriptor contains elements that should be on the same line
 */
public class LineDescriptor implements Serializable
{
  /**
   * user defined page format
   */
  protected PageFormat pageFormat;

  /**
   * image area start X (first horizontal coordinate).
   */
  protected float imageStartX = 0;

  /**
   * image area start Y (first vertical coordinate).
   */
  protected float imageStartY = 0;

  /**
   * image area width
   */
  protected float imageWidth = 0;

  /**
   * image area height
   */
  protected float imageHeight = 0;

  /**
   * horizontal gap between elements on the line.
   */
  protected int horizontalGap = 0;

  /**
   * line filled or not
   */
  public boolean lineFilled = false;

  /**
   * width of the line (relative to the imageStartX)
   */
  public float width = 0;

  /**
   * y coordinate of previous line
   */
  public float previousLineY = 0;

  /**
   * use Cellrenderer or Printablecell
   */
  protected boolean isUseCellRenderer = false;

  /**
   * Elements in the order they were added; index i here pairs with index i of positionElements.
   * Entries are read as possibly null: drawing skips them, and getLineGap, getSpaceAbove and
   * getSpaceBelow return 0 when they meet one.
   */
  Vector elements = new Vector();
  /**
   * Float x offsets relative to imageStartX. Each offset is the line width at the moment its
   * element was added, so it already includes the earlier elements' widths and gaps.
   */
  Vector positionElements = new Vector();
  
  /**
   * Each line builds its own provider and renderer here, so a copy made by newInstance never
   * shares the renderer's scratch buffers with the line it was copied from.
   */
  ElementProvider provider = new ElementProvider();
  

  /**
   * Constructor.
   */
  public LineDescriptor(PageFormat pageFormat, boolean isUseCellRenderer)
  {
    this.isUseCellRenderer = isUseCellRenderer;
    this.pageFormat = pageFormat;
    // The start and size come from the page format's imageable area; the setters below can later
    // move the start while keeping the far edge in place.
    imageStartX = (float)pageFormat.getImageableX();
    imageStartY = (float)pageFormat.getImageableY();
    imageWidth = (float)pageFormat.getImageableWidth();
    imageHeight = (float)pageFormat.getImageableHeight();
  }


  /**
   * Returns true if we have to use the cell renderer to print
   */
  public boolean isUseCellRenderer()
  {
    return isUseCellRenderer;
  }

  /**
   * set the boolean isUseCellRenderer of this.
   */
  public void setIsUseCellRenderer(boolean isUseCellRenderer)
  {
    this.isUseCellRenderer = isUseCellRenderer;
  }

  /**
   * Get image area's start X-coordinate (first horizontal coordinate).
   */
  public float getImageStartX()
  {
    return imageStartX;
  }


  /**
   * Set image area's start X-coordinate (first horizontal coordinate).
   */
  public void setImageStartX(float imageStartX)
  {
    if(imageStartX < 0)
    {
      throw new RuntimeException("Value less than 0 not allowed.");
    }
    // Shrinks the width by the amount the start moves, which keeps the right edge fixed. Example:
    // start 72 and width 468 (right edge 540); setting 100 gives diff 28 and width 440, so the
    // edge stays at 540. A smaller start widens the area.
    float diff = imageStartX - this.imageStartX;
    this.imageStartX = imageStartX;
    imageWidth -= diff;
  }


  /**
   * Get image area's start Y-coordinate (first vertical coordinate).
   */
  public float getImageStartY()
  {
    return imageStartY;
  }


  /**
   * Set image area's start Y-coordinate (first vertical coordinate).
   */
  public void setImageStartY(float imageStartY)
  {
   if(imageStartY < 0)
    {
      throw new RuntimeException("Value less than 0 not allowed.");
    }
    // Same rule vertically: the bottom edge stays fixed, so moving the start down by 10 reduces
    // imageHeight by 10.
    float diff = imageStartY - this.imageStartY;
    this.imageStartY = imageStartY;
    imageHeight -= diff;
  }

  /**
   * Returns a new instance of this object.
   */
  public LineDescriptor newInstance()
  {
    // The constructor reads the geometry from the page format again, so the fields are then
    // overwritten from this line to keep any values changed through the setters.
    LineDescriptor line = new LineDescriptor(this.pageFormat, this.isUseCellRenderer);
    line.pageFormat = this.pageFormat;
    line.imageStartX = this.imageStartX;
    line.imageStartY = this.imageStartY;
    line.imageWidth = this.imageWidth;
    line.imageHeight = this.imageHeight;
    line.lineFilled = this.lineFilled;
    line.width = this.width;
    line.previousLineY = this.previousLineY;
    line.horizontalGap = this.horizontalGap;

    // Deep copy: each element is cloned through its own newInstance, and null entries are carried
    // over as null so that indexes stay aligned with positionElements.
    for(int i=0; elements != null && i< elements.size(); i++)
    {
      ElementDescriptor act = (ElementDescriptor) elements.get(i);
      if(act == null)
      {
        line.elements.add(act);
      }
      else
      {
        ElementDescriptor newDesc = act.newInstance();
        line.elements.add(newDesc);
      }
    }
    // Offsets are copied into new Float objects in the same order, which keeps the pairing with
    // the copied elements.
    for(int i=0; positionElements != null && i< positionElements.size(); i++)
    {
      Float oldX = (Float) positionElements.get(i);
      Float f = new Float(oldX.floatValue());
      line.positionElements.add(f);
    }
    return line;
  }

  /**
   * add the element to the line. If an element is splitted, the second part
   * of the element is returned so it can be added to a new line.
   */
  public SplittedElement addElement(ElementDescriptor elementToAdd)
  {
    // Checks the remaining width and may split a string; see addElementWithSplit for what stays on
    // this line and what is returned.
    return provider.renderer.addElementWithSplit(elementToAdd);
  }

  /**
   * add the element to the line without checking whether it fits.
   */
  public SplittedElement addElementWithoutCheck(ElementDescriptor elementToAdd)
  {
    // Adds the element even if it overflows the line; appendElement always returns null, so
    // nothing is carried to a next line.
    return provider.renderer.appendElement(elementToAdd);
  }

  public ElementDescriptor getElement(int index)
  {
    // The index must be in range, otherwise the Vector throws ArrayIndexOutOfBoundsException.
    return (ElementDescriptor)elements.get(index);
  }

  /**
   * Return the number of elements.
   */
  public int getElementCount()
  {
    return (elements.size());
  }

  /**
   * Returns all elements descriptor of the line.
   * @return array of ElementDescriptor
   */
  public ElementDescriptor[] getElements()
  {
    ElementDescriptor[] desc = new ElementDescriptor[elements.size()];
    for (int i = 0; i < elements.size(); i++)
    {
      desc[i] = (ElementDescriptor) elements.get(i);
    }
    return desc;
  }


  /**
   * Returns the max height of elements.
   */
  public float getMaxHeight()
  {
    ElementDescriptor[] desc;
    float maxHeight = 0;

    desc = getElements();
    for (int i = 0; i < desc.length; i++)
    {
      float newHeight = desc[i].getHeight();
      if (maxHeight < newHeight)
      {
        maxHeight = newHeight;
      }
    }
    // A line without elements still gets the height of the default font, so an empty line advances
    // the page like a line of text.
    if(desc.length == 0)
    {
      FontMetrics f = AtElement.getFontMetrics(AtElement.DEFAULT_FONT);
      maxHeight = f.getHeight();
    }
    return maxHeight;
  }

  /**
   * set the horizontal gap between elements on the line.
   */
  public void setHorizontalGap(int horizontalGap)
  {
    this.horizontalGap = horizontalGap;
  }

  /**
   * get the horizontal gap between elements on the line.
   */
  public int getHorizontalGap()
  {
    return horizontalGap;
  }

  /**
   * Return line spacing. The line spacing is equal to the maximum lineSpacing
   * of all elements.
   */
  public float getLineSpacing()
  {
    // Line spacing and line gap are the same value here: the largest StyleConstants line spacing
    // on the line.
    return (getLineGap());
  }


  /**
   * Return line gap. The line gap is equal to the maximum line gap
   * of all elements.
   */
  public float getLineGap()
  {
    // Elements without an attribute set count as 0. The result is never below 0, because maxGap
    // starts at 0.
    float maxGap = 0;
    for(int i=0; i < elements.size(); i++ )
    {
      ElementDescriptor desc = (ElementDescriptor)elements.get(i);
      if(desc == null)
      {
        // A null entry ends the scan and makes the whole line report 0, even if earlier elements
        // had a larger gap.
        return 0;
      }
      float newGap = 0;
      if(desc.getAttributeSet() != null)
      {
        newGap = StyleConstants.getLineSpacing(desc.getAttributeSet());
      }
      if(newGap > maxGap)
      {
        maxGap = newGap;
      }
    }
    return maxGap;
  }


  /**
   * Return space above line. The spaceAbove is equal to the maximum spaceAbove
   * of all elements.
   */
  public float getSpaceAbove()
  {
    // Same scan as getLineGap but over StyleConstants.getSpaceAbove; a null entry likewise returns
    // 0.
    float maxSpace = 0;
    for(int i=0; i < elements.size(); i++ )
    {
      ElementDescriptor desc = (ElementDescriptor)elements.get(i);
      if(desc == null)
      {
        return 0;
      }
      float newSpace = 0;
      if(desc.getAttributeSet() != null)
      {
        newSpace = StyleConstants.getSpaceAbove(desc.getAttributeSet());
      }
      if(newSpace > maxSpace)
      {
        maxSpace = newSpace;
      }
    }
    return maxSpace;
  }


  /**
   * Return space below line. The space below the line is equal to the maximum
   * spaceBelow of all elements.
   */
  public float getSpaceBelow()
  {
    // Same scan over StyleConstants.getSpaceBelow, with the same null rule.
    float maxSpace = 0;
    for(int i=0; i < elements.size(); i++ )
    {
      ElementDescriptor desc = (ElementDescriptor)elements.get(i);
      if(desc == null)
      {
        return 0;
      }
      float newSpace = 0;
      if(desc.getAttributeSet() != null)
      {
        newSpace = StyleConstants.getSpaceBelow(desc.getAttributeSet());
      }
      if(newSpace > maxSpace)
      {
        maxSpace = newSpace;
      }
    }
    return maxSpace;
  }

  /**
   * Draw this line.
   */
  public void draw(Graphics g)
  {
    // Drawing reads previousLineY as the top of the line, so the caller must set it before
    // drawing.
    provider.renderer.drawElements(g);
  }


  /**
   * Groups the renderer that does the adding, splitting and drawing; LineDescriptor only delegates
   * to it.
   */
  class ElementProvider implements Serializable
  {
    Renderer renderer = new Renderer();

    /**
     * Works directly on the enclosing line's fields through LineDescriptor.this. textBuffer and
     * cellBounds are scratch objects reused across calls, and the code clears or refills them each
     * time.
     */
    class Renderer implements Serializable
    {
      StringBuffer textBuffer = new StringBuffer();
      Rectangle cellBounds = new Rectangle();

      void drawElements(Graphics g)
      {

        Graphics2D g2 = (Graphics2D)g;

        // Line height and spacing are computed once and used for every element, so all elements
        // share one baseline and one background height.
        float fontHight = LineDescriptor.this.getMaxHeight();
        float lineX = -1;
        float lineGap = LineDescriptor.this.getLineSpacing();
        for (int i = 0; i < LineDescriptor.this.elements.size(); i++)
        {

          Color oldColor = g.getColor();
          Font oldFont = g.getFont();

          ElementDescriptor element = (ElementDescriptor)LineDescriptor.this.elements.get(i);
          if(element == null)
          {
            AtDebug.debug("Got a null ElementDescriptor at index: " + i +" in the LineDescriptor. Continue...");
            continue;
          }
          Float myPos = (Float)LineDescriptor.this.positionElements.get(i);
          float x = LineDescriptor.this.imageStartX + myPos.floatValue();
          // Baseline of the line. Example: previousLineY 100, tallest element 14 and spacing 2
          // give y 112.
          float y = LineDescriptor.this.previousLineY + fontHight - lineGap;
          float elementWidth = element.getWidth();
          // The cell of this element: its top is at previousLineY, its height is the line height
          // and its width is the element's own width. Background, alignment and border all use it.
          Rectangle2D.Double bounds = new Rectangle2D.Double(x,LineDescriptor.this.previousLineY,elementWidth
                                                             ,fontHight);

          //fill the background
          Color bgColor = (Color)element.getStyle("BackgroundColor");
          // Background is painted before the content so the content sits on top of it.
          fillBackground(g2, bgColor, bounds);

          // Types 1 to 4 are drawn below. Any other type, such as the type 5 used for newlines in
          // addElementWithSplit, gets only its background and border.
          int valueType = element.getValueType();
          //handle string element
          if (valueType == 1)
          {
            drawStringElement(g2, (StringElementDescriptor)element, x, y, bounds);
          }
          //icon element
          else if (valueType == 2)
          {
            drawIconElement(g2, (IconElementDescriptor)element, x, y, fontHight, bounds);
          }
          //component element
          else if (valueType == 3)
          {
            // The element's own cell-renderer flag is passed on; the line's isUseCellRenderer
            // field is not consulted when drawing.
            boolean isTableElement = ((ComponentElementDescriptor)element).isUseCellRenderer();
            drawComponentElement(g2, (ComponentElementDescriptor)element, x, y, fontHight, bounds, isTableElement);
          }
          //shape element
          else if(valueType == 4)
          {
            drawShapeElement(g2, (AtShapeElement)element, x, y, bounds);
          }

          // The border is stroked after the content, around the same bounds used for the
          // background.
          if(element.isDrawBorder())
          {
            g2.setColor(element.getBorderColor());
            g2.draw(bounds);
          }

          // Restores the colour and font saved at the top of the loop so that one element's styles
          // do not leak into the next.
          g.setColor(oldColor);
          g.setFont(oldFont);

        } // for each element on the line draw the element

      }

      float drawStringElement(Graphics2D g2,
                              StringElementDescriptor element,
                              float x,
                              float y,
                              Rectangle2D bounds)
      {
        Color oldColor = g2.getColor();
        Font oldFont = g2.getFont();

        Font newFont = (Font)element.getStyle("Font");
        Color fg = (Color)element.getStyle("ForegroundColor");
        // Table strings ignore x, y and bounds: they are drawn at the cell position stored in the
        // descriptor and return 0.
        if (element instanceof StringTableElementDescriptor)
        {
          StringTableElementDescriptor tableElement = (StringTableElementDescriptor)element;
          String aValue = (String)tableElement.getValue();
          int width = (int)tableElement.getWidth();
          int height = (int)tableElement.getHeight();
          Font f = (Font)tableElement.getStyle("Font");
          // Without a Font style, the descriptor's own font is used.
          if(f == null)
          {
            f = tableElement.getFont();
          }
          drawTableString(aValue, g2, width, height, f, tableElement.getTable(),
                                  (int)tableElement.getX(), (int)tableElement.getY(),
                                  tableElement.getCellAlignment());
          g2.setColor(oldColor);
          g2.setFont(oldFont);
          return 0;
        }
        else
        {
          // The shared buffer is emptied before each use so text from the previous element does
          // not remain.
          textBuffer.delete(0, textBuffer.length());

          //a newline descriptor draws nothing
          if(element  instanceof NewlineElementDescriptor)
          {
            // A return value of -1 means nothing was drawn.
            return -1;
          }

          Object underline = element.getStyle("Underline");
          Boolean strikeThrough = (Boolean)element.getStyle("StrikeThrough");

          String text = (String)element.getValue();
          if(text == null || text.length() == 0)
          {
            return -1;
          }
          //fill the StringBuffer with the text, newlines replaced by blanks
          int x_offset = 32;
          // Each newline is appended as a blank, so a multi-line value is drawn as one run on a
          // single baseline.
          for(int i = 0 ; i< text.length() ; i++)
          {
            char c = text.charAt(i);
            if( c == '\n')
            {
              c = (char)x_offset;
              textBuffer.append(c);
            }
            else
            {
              textBuffer.append(c);
            }
          }

          String sText = textBuffer.toString();
          g2.setFont(newFont);
          FontMetrics newFontMetrics = g2.getFontMetrics(newFont);
          // Width used for the underline and strike line: the element width minus its left indent,
          // cut to an int.
          int newWidth = (int)((int)element.getWidth() - element.getLeftIndent());
          double height = element.getHeight();

          double newX = x;
          double newY = y;
          // bounds is never null when called from drawElements, so the position always comes from
          // AtPrintUtil's alignment helpers.
          if(bounds != null)
          {
            newX = AtPrintUtil.getHorizontalAlignedX(bounds, element);
            newY = AtPrintUtil.getVerticalAlignedY(bounds, element);
          }
          // The left indent is applied after alignment, so it shifts the text even when it is
          // centred or right aligned.
          newX = newX + element.getLeftIndent();

          // The underline is drawn after this call without a colour change, so it uses the
          // foreground colour.
          g2.setPaint(fg);
          g2.drawString(sText, (float)newX, (float)newY);

          if(underline != null)
          {
            // Any non-null Underline style turns this on; the line sits one pixel below the
            // baseline and is as wide as the text width computed above.
            g2.drawLine( (int)newX, (int)newY + 1, (int)(newX + newWidth), (int)newY + 1);
          }

          // Only the presence of the style is checked, not its Boolean value.
          if(strikeThrough != null)
          {
            Color strikeThroughColor = (Color)element.getStyle("StrikeThroughColor");
            if(strikeThroughColor == null)
            {
              strikeThroughColor = SystemColor.blue.darker().darker();
            }
            g2.setColor(strikeThroughColor);
            // The strike line is a quarter of the element height above the baseline. Example:
            // baseline 112 and height 12 give 109.
            float strikeY = (float)(newY - height / 4);
            g2.drawLine((int)newX, (int)strikeY, (int)(newX + newWidth), (int)strikeY);
          }

          g2.setFont(oldFont);
          g2.setColor(oldColor);
          // The result is built from the unaligned x plus the width; drawElements does not use it.
          return x + newWidth;
        }
      }

      float drawIconElement(Graphics2D g2, IconElementDescriptor element, float x, float y, float fontHight, Rectangle2D bounds)
      {
        // Table icons are drawn centred in their stored cell, not on the line baseline, and return
        // 0.
        if(element instanceof IconTableElementDescriptor)
        {
          IconTableElementDescriptor tableIcon = (IconTableElementDescriptor)element;
          drawTableImage((Image)tableIcon.getValue(), g2, (int)tableIcon.getHeight(), (int)tableIcon.getWidth(),
                tableIcon.getTable(),(int)tableIcon.getX(),(int)tableIcon.getY(),
                tableIcon.getZoom());
              return 0;
        }
        else
        {
          double zoom = element.getZoom();
          Image testIcon = (Image)element.getValue();
          // Zoom scales both sides. Example: a 20 by 10 icon with zoom 1.5 is drawn 30 by 15.
          double iconHeight = element.getHeight() * zoom;
          double iconWidth = element.getWidth() * zoom;
          double newY = y - iconHeight;

          if(iconHeight < fontHight)
          {
            // A short icon is lifted so it is centred in the line. Example: top 100, line height
            // 14 and spacing 0 give baseline 114; a 10 high icon first gets top 104, then 102, so
            // it spans 102 to 112 inside 100 to 114.
            newY = newY - ( (fontHight - iconHeight) / 2);
          }

          // No image observer is passed, so the image is drawn in whatever state it is in at this
          // moment.
          g2.drawImage(testIcon, (int)x, (int)newY, (int)iconWidth, (int)iconHeight, null);
          return (float)(x + iconWidth);
        }
      }


      void drawTableString(String text, Graphics2D g2, int cellWidth, int cellHeight,
                         Font font, JTable table, int xPosition, int yPosition, int alignment)
     {

       // Metrics come from the table component, so the text is measured the same way the table
       // measures it.
       FontMetrics f = table.getFontMetrics(font);
       int height = f.getHeight();
       float myWidth = GraphicsUtil.stringWidth(font, text);
       // By default the text starts 3 points inside the left edge. Example: cell x 50, width 100,
       // text width 40: left gives 53, 11 gives 80 and 12 gives 107.
       float newXPos = xPosition + 3;
       //11: centered, 12: right aligned
       if(alignment == 11)
       {
         newXPos = (xPosition + ((cellWidth - myWidth) / 2));
       }
       else if (alignment == 12)
       {
         newXPos= xPosition + cellWidth - 3 - myWidth;
       }

       //position the text vertical centered
       int leading = f.getLeading();
       int ascent = f.getAscent();

       // The baseline starts one descent above the cell bottom and is raised by half the spare
       // height. Example: cell y 200, height 20, font height 14, descent 3: 217, then 214.
       float newYPos = (yPosition + cellHeight ) - f.getDescent();
       if(height < cellHeight)
       {
         newYPos = newYPos - ((float)(cellHeight - height) / 2);
       }

       // The text colour is the table's foreground colour, not the element's ForegroundColor
       // style.
       g2.setColor(table.getForeground());
       g2.setFont(font);
       g2.drawString(text,newXPos,newYPos);
     }

     void drawTableImage(Image img, Graphics2D g2, int height, int width,
         JTable table, int xPosition, int yPosition, double zoomFactor)
     {

       int savedImageWidth = img.getWidth(null);
       int savedImageHeight = img.getHeight(null);
       // Despite their names, these two values are the zoomed image width and height that are
       // drawn.
       int savedImageXPosition = (int)(savedImageWidth * zoomFactor);
       int savedImageYPosition = (int)(savedImageHeight * zoomFactor);

       //position the image horizontal centered
       int drawPositionX = xPosition + ((width / 2) - (savedImageXPosition / 2));
       int drawPositionY = yPosition + ((height / 2) - (savedImageYPosition / 2));

       // Only the far side is clamped, to the cell's last pixel; an image larger than the cell
       // starts before its left or top edge.
       if(drawPositionY >= yPosition + height)
       {
         drawPositionY = yPosition + height - 1;
       }
       if(drawPositionX >= xPosition + width)
       {
         drawPositionX = xPosition + width -1;
       }
       g2.drawImage(img, drawPositionX, drawPositionY, savedImageXPosition,
                    savedImageYPosition , table);
     }

     float drawComponentElement(Graphics2D g2, ComponentElementDescriptor element,
         float x, float y, float fontHight, Rectangle2D bounds, boolean isTableElement)
     {
       Color oldColor = g2.getColor();
       Font oldFont = g2.getFont();

       // Table cells are drawn through drawTableCell at their stored cell position and return 0.
       if(element instanceof ComponentTableElementDescriptor)
       {
         ComponentTableElementDescriptor tableElement = (ComponentTableElementDescriptor)element;
         JTable table = tableElement.getTable();
         Object cellValue = tableElement.getValue();
         int width = (int)tableElement.getWidth();
         drawTableCell(cellValue, g2, (int)tableElement.getHeight(), width,
                                       tableElement.getRow(), tableElement.getColumn(), tableElement.isHeaderCell(), table,
                                       tableElement.getZoom(), (int)tableElement.getX(), (int)tableElement.getY(),
                                       isTableElement);
       g2.setFont(oldFont);
       g2.setColor(oldColor);
       return 0;
     }
     else
     {
       Component c = (Component)element.getValue();
       int scaledComponentWidth = c.getWidth();

       // The component is painted into an offscreen image of its current size, which is then drawn
       // like an icon.
       Image form = c.createImage(scaledComponentWidth,c.getHeight());
       c.paintAll(form.getGraphics());

       float rowHeight = form.getHeight(null);
       float scaledComponentWidth2 = (float)form.getWidth(null);
       // Vertical placement is the same as for icons: the bottom sits on the baseline, and a
       // shorter image is centred in the line height.
       float newY = y - rowHeight;
       if(rowHeight < fontHight)
       {
         newY = newY - ((fontHight - rowHeight) / 2);
       }

       g2.drawImage(form,(int)x,(int)newY,(int)scaledComponentWidth2, (int)rowHeight, null);
       AtDebug.debug("\t\t1. form=["+form+"] at("+x+","+newY+")");

       g2.setFont(oldFont);
       g2.setColor(oldColor);
       // Returns x plus the component's width, read before painting.
       return x +scaledComponentWidth;
     }
   }


   float drawShapeElement(Graphics2D g2, AtShapeElement element,
                               float x, float y, Rectangle2D bounds)
   {
     // The shape's value holds the element to draw; without one nothing is drawn and -1 is
     // returned.
     AtElement child = (AtElement)element.getValue();
     if(child == null)
     {
       return -1;
     }

     boolean fitToPage = element.isFitShapeToWidth();
     float newX = -1;
     // Only line shapes are drawn; any other child returns -1 without drawing.
     if(child instanceof AtLineElement)
     {
       AtLineElement line = (AtLineElement)child;
       int width = line.getWidth();
       int height = line.getThickness();
       if(fitToPage)
       {
         // Stretches the line to the right edge of the imageable area. Example: start 72, width
         // 468 and x 100 give width 440.
         width = (int)(imageStartX + imageWidth - x);
       }
       int newY = (int)y;
       // Vertical placement depends on the alignment value. Example: element height 10, thickness
       // 2 and baseline 112: value 1 gives 112 - (5 - 1) = 108, value 3 gives 109 and value 2
       // gives 103; other values keep 112.
       if(line.getAlignment() == 1)
       {
         newY = (int)(y -(element.getHeight() / 2 - (height / 2)));
       }
       else if(line.getAlignment() == 3)
       {
         newY = newY - (height + 1);
       }
       else if(line.getAlignment() == 2)
       {
         newY = (int)(newY - (element.getHeight() - 1));
       }
       Rectangle rect = new Rectangle((int)x, newY, width, height);
       g2.setPaint(line.getForeGround());
       // The line is a filled rectangle as thick as getThickness, painted in the line's foreground
       // colour.
       g2.fill(rect);
       newX = x + width;
     }
     return newX;
   }

   void drawTableCell(Object value, Graphics2D g2, int rowHeight, int width,
                            int rowIndex, int columnIndex, boolean isHeaderCell,
                            JTable table, double zoomFactor, int x, int y, boolean isUseCellRenderer)
   {
     Color oldColor = g2.getColor();
     Font oldFont = g2.getFont();

     int scaledRowHeight = rowHeight;
     Component cellRendererComponent = AtPrintUtil.getCellRendererComponent(table,
           rowIndex, columnIndex, isHeaderCell);
    // The scaled height comes from the header rectangle for header cells and from the cell
    // rectangle otherwise, times zoom. Example: a 16 high row with zoom 1.25 gives 20.
    if (isHeaderCell)
    {
      scaledRowHeight = (int) ( (int) (table.getTableHeader().getHeaderRect(columnIndex).getHeight())*zoomFactor);
     }
    else
    {
      scaledRowHeight = (int) ( (int) (table.getCellRect(rowIndex, columnIndex, false).getHeight())*zoomFactor);
     }
    // Without a renderer component the cell is left empty; only a debug message is written.
    if(cellRendererComponent == null)
    {
      AtDebug.debug("ERROR: no cell renderer is found for the table cell.");
      return;
    }
     // width is passed twice, both as the component width and as the cell width; rowHeight stays
     // unscaled for centring.
     drawCellComponent(g2, cellRendererComponent, width, scaledRowHeight, rowHeight,
        width, isHeaderCell, table, x, y, zoomFactor, rowIndex, columnIndex, isUseCellRenderer);


    g2.setColor(oldColor);
    g2.setFont(oldFont);
  }



  void drawCellComponent(Graphics2D g2, Component c, int scaledComponentWidth,
                         int scaledRowHeight, int rowHeight, int width,
                         boolean isHeaderCell,
                         JTable table, int x, int y, double zoomFactor, int rowIndex, int columnIndex, boolean isUseCellRenderer)
  {


    // The shared cellBounds is filled and then cloned, so each content call gets its own rectangle
    // instead of the renderer's field.
    this.cellBounds.x = x;
    this.cellBounds.y = y;
    this.cellBounds.width = width;
    this.cellBounds.height = rowHeight;
    Rectangle tmpRect = (Rectangle)this.cellBounds.clone();

    Object newValue = AtPrintUtil.getCellValue(table, rowIndex, columnIndex);

    // When the flag is set, content comes from AtPrintUtil's default printable cell, with its own
    // draw as the fallback for content that is neither a string nor an icon.
    if(isUseCellRenderer)
    {
      AtElement aElement = AtPrintUtil.defaultPrintableCell.getContent(table, rowIndex, columnIndex, isHeaderCell, tmpRect,
          zoomFactor);
      if(aElement instanceof AtStringElement)
      {
        AtPrintUtil.drawStringElement((AtStringElement)aElement, g2, width, rowHeight, x, y, zoomFactor);
      }
      else if (aElement instanceof AtIconElement)
      {
        AtPrintUtil.drawIconElement(g2, (AtIconElement)aElement, tmpRect, zoomFactor);
      }
      else
      {
        AtPrintUtil.defaultPrintableCell.draw(g2, table, newValue, rowIndex, columnIndex, isHeaderCell, tmpRect, zoomFactor);
      }

    }
    else
    {
      // A table that implements PrintableCell is asked for its content; getContent is called
      // twice, and content that is neither a string nor an icon draws nothing.
      if(table instanceof PrintableCell &&
         ((PrintableCell)table).getContent(table, rowIndex, columnIndex, isHeaderCell, tmpRect, zoomFactor) != null)
      {
        AtElement aElement = ((PrintableCell)table).getContent(table, rowIndex, columnIndex, isHeaderCell, tmpRect, zoomFactor);
        if(aElement instanceof AtStringElement)
        {
          AtPrintUtil.drawStringElement((AtStringElement)aElement, g2, width, rowHeight, x, y, zoomFactor);
        }
        else if (aElement instanceof AtIconElement)
        {
          AtPrintUtil.drawIconElement(g2, (AtIconElement)aElement, tmpRect, zoomFactor);
        }

      }
      else if(table instanceof PrintableCell)
      {
        ((PrintableCell)table).draw(g2, table, newValue, rowIndex, columnIndex, isHeaderCell, tmpRect, zoomFactor);
      }
      else if(c instanceof Component)
      {
        // For a plain table, the renderer component is sized to the cell, painted into an RGB
        // image one pixel narrower, and drawn one pixel to the right.
        JComponent jc = (JComponent)c;
        int savedComponentWidth = scaledComponentWidth;
        int scaledSavedComponentHeight = scaledRowHeight;
        jc.setSize(savedComponentWidth, scaledSavedComponentHeight);
        BufferedImage img = new BufferedImage(savedComponentWidth-1, scaledSavedComponentHeight,BufferedImage.TYPE_INT_RGB);
        jc.paint(img.getGraphics());

        // Centres the scaled height in the unscaled row. Example: row 20 and scaled 16 give an
        // offset of 10 - 8 = 2.
        g2.drawImage(img, x+1, y + (rowHeight / 2 - scaledRowHeight / 2), table);
      }
    }
  }


  private boolean fitsOnLine(ElementDescriptor element)
  {
    // The running width includes the gap after the last element, so an element fits only if its
    // width is no more than the width left after that gap.
    float widthLeft = LineDescriptor.this.imageWidth - LineDescriptor.this.width;
    if(element.getWidth() > widthLeft)
    {
      return false;
    }
    return true;
  }

  SplittedElement appendElement(ElementDescriptor element)
  {
    if (element == null)
    {
      // A null element adds nothing to the line.
      return null;
    }
    // The offset is the width before this element; after it the width grows by element width plus
    // gap. Example: width 0, element 50, gap 4 give offset 0 and width 54, so the next element
    // starts at 54.
    LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
    LineDescriptor.this.elements.add(element);
    int horizontalGap = LineDescriptor.this.getHorizontalGap();
    LineDescriptor.this.width = LineDescriptor.this.width + element.getWidth() + horizontalGap;

    return null;
  }

  SplittedElement addElementWithSplit(ElementDescriptor elementToAdd)
  {
    //if you add a null element we do nothing
    if (elementToAdd == null)
    {
      return null;
    }

    // When the element fits, or its type is not one of 1 to 5, it falls through to the normal
    // append at the end.
    if(this.fitsOnLine(elementToAdd) == false)
    {
      // Set for every overflowing element, so the caller knows this line can take no more.
      LineDescriptor.this.lineFilled = true;
      int type = elementToAdd.getValueType();
      //icon element
      if(type == 2)
      {
        // Icons, components, shapes and newlines are not split. They are still added to this line
        // at the current offset without growing the width, and are also returned as element1 with
        // elmType set.
        SplittedElement splitted = new SplittedElement(elementToAdd, null, false);
        splitted.elmType = 2;
        LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
        LineDescriptor.this.elements.add(elementToAdd);
        return splitted;
      }
      //component element
      else if(type == 3)
      {
        SplittedElement splitted = new SplittedElement(elementToAdd, null, false);
        splitted.elmType = 3;
        LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
        LineDescriptor.this.elements.add(elementToAdd);
        return splitted;
      }
      //shape element
      else if(type == 4)
      {
        SplittedElement splitted = new SplittedElement(elementToAdd, null, false);
        splitted.elmType = 4;
        LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
        LineDescriptor.this.elements.add(elementToAdd);
        return splitted;
      }
      //string element
      else if(type == 1)
      {
        // Strings are handed to the splitter; if it returns null, the whole string is returned as
        // element2 and nothing is added here.
        SplittedElement splitted = splitStringElement(elementToAdd);
        if(splitted == null)
        {
          splitted = new SplittedElement(null, elementToAdd, false);
        }
        splitted.elmType = 1;
        // Only a real split puts the first part on this line, again without growing the width;
        // otherwise nothing is added and the returned element2 is the part for the next line.
        if(splitted.splitted)
        {
          LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
          LineDescriptor.this.elements.add(splitted.element1);
          return splitted;
        }
        else
        {
          return splitted;
        }
      }
      //newline element
      else if(type == 5)
      {
        SplittedElement splitted = new SplittedElement(elementToAdd, null, false);
        splitted.elmType = 5;
        LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
        LineDescriptor.this.elements.add(elementToAdd);
        return splitted;
      }
    }
    // Normal append: the same offset and width bookkeeping as appendElement, returning null so the
    // caller has nothing to carry over.
    LineDescriptor.this.positionElements.add(new Float(LineDescriptor.this.width));
    LineDescriptor.this.elements.add(elementToAdd);
    int horizontalGap = LineDescriptor.this.getHorizontalGap();
    LineDescriptor.this.width = LineDescriptor.this.width + elementToAdd.getWidth() + horizontalGap;
    return null;
  }



  SplittedElement splitStringElement(ElementDescriptor elementToAdd)
  {
    // Non-string elements are returned whole as element1 and are not split.
    if(elementToAdd.getValueType() != 1)
    {
      return new SplittedElement(elementToAdd, null, false);
    }

    float imageWidth = LineDescriptor.this.imageWidth;
    float sumWidth = elementToAdd.getWidth();


    StringElementDescriptor sElement = (StringElementDescriptor)elementToAdd;
    char[] sElements = sElement.getCharElements();
    // next starts at where the line would end with the whole string and shrinks one character at a
    // time from the end.
    float next = LineDescriptor.this.width + sumWidth;
    int index = -1;
    int lastIndex = -1;
    // After subtracting character i, next is the line width plus the width of characters 0 to i-1,
    // so the first i that fits marks how many characters fit.
    for(int i= sElements.length-1 ;i >= 0 ;i--)
    {
      next = next - sElement.getCharWidth(sElements[i]);
      if(next <= imageWidth)
      {
        //we found the point where to split
        lastIndex = i;
        //find the last blank space before the lastIndex
        int indexsave = -1;
        // The backward search for a blank runs only when the split character is not itself a
        // blank. When it is a blank, the split is made at that blank.
        if(sElements[i] != ' ')
        {
          indexsave = i;
          for(int k= indexsave-1 ;k>=0 ;k--)
          {
            if(sElements[k] == ' ')
            {
              //k is the blank
              index = k;
              break;
            }
          }
        }
        else
        {
          index = i;
        }
        // With no blank before the fitting point, index becomes 0, which leads to a move or to a
        // hard cut below.
        if(index == -1)
        {
          index = 0;
        }
        break;
      }
    }
    // If no prefix ever fits, index stays -1 and null is returned, which addElementWithSplit
    // treats as moving the whole string.
    SplittedElement splitted = null;
    // On a line that already has content, the whole string moves to the next line instead of being
    // cut mid-word.
    if(index == 0 && LineDescriptor.this.width > 0)
    {
      splitted = new SplittedElement(null, elementToAdd, false);
      return splitted;
    }
    else if(index == 0 && LineDescriptor.this.width == 0)
    {
      // On an empty line, moving the text to a new line would not help, so it is cut at lastIndex
      // without regard to words. The left part keeps the characters before lastIndex, at least one.
      String text = (String)elementToAdd.getValue();
      // Example: empty line, imageWidth 25 and "abcdef" with 10 wide characters: the first fit is
      // at i 2 with no blank before it, so left is "ab" and the next line gets "cdef".
      String left= text.substring(0,Math.max(lastIndex, 1));
      String newText = text.substring(Math.max(lastIndex, 1));
      StringElementDescriptor newElement1 = new StringElementDescriptor(left,
          elementToAdd.getValueType(), elementToAdd.getFont(), elementToAdd.getFontMetrics(),
          elementToAdd.getAttributeSet());
      newElement1.setStyles(sElement.getStyles());
      StringElementDescriptor newElement2 = new StringElementDescriptor(newText,
          elementToAdd.getValueType(), elementToAdd.getFont(), elementToAdd.getFontMetrics(),
          elementToAdd.getAttributeSet());
      newElement2.setStyles(sElement.getStyles());
      splitted = new SplittedElement(newElement1, newElement2, true);
      return splitted;
    }
    else if(index > 0)
    {
      String text = (String)elementToAdd.getValue();
      // The blank stays at the end of the left part. Example: line width 60, imageWidth 100 and
      // "ab cd" with 10 wide characters: the fit is at 'd', the blank is at 2, so left is "ab "
      // (ending at 90) and the rest is "cd".
      String left= text.substring(0,index + 1);
      String newText = text.substring(index + 1);
      StringElementDescriptor newElement1 = new StringElementDescriptor(left,
          elementToAdd.getValueType(), elementToAdd.getFont(), elementToAdd.getFontMetrics(),
          elementToAdd.getAttributeSet());
      // Both parts take the original's font, metrics and attribute set, plus its styles, so they
      // draw the same as the unsplit string.
      newElement1.setStyles(sElement.getStyles());
      StringElementDescriptor newElement2 = new StringElementDescriptor(newText,
          elementToAdd.getValueType(), elementToAdd.getFont(), elementToAdd.getFontMetrics(),
          elementToAdd.getAttributeSet());
      newElement2.setStyles(sElement.getStyles());
      splitted = new SplittedElement(newElement1,newElement2, true);
      return splitted;
    }
    return splitted;

  }

  /**
   * Fill the background of the rectangle.
   */
  void fillBackground(Graphics2D g2, Color bgColor, Rectangle2D bounds)
  {
    // No colour means no background, and pure white (red, green and blue all 255, alpha not
    // checked) is skipped too; the previous colour is restored after filling.
    if(bgColor == null)
    {
      return;
    }
    if(bgColor.getRed() == 255 && bgColor.getGreen() == 255 && bgColor.getBlue() == 255)
    {
      return;
    }

    Color oldColor = g2.getColor();
    g2.setColor(bgColor);
    g2.fill(bounds);
    g2.setColor(oldColor);
  }


}
}
}
