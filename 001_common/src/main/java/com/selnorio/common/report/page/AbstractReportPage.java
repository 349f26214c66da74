package com.selnorio.common.report.page;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtHeaderFooterElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;
import com.selnorio.common.report.PageNoPainter;
import com.selnorio.common.report.watermark.Watermark;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

/**
 * Class <code>AbstractReportPage</code> provides implementation for printable class.
 * This is a skeleton implementation where some methods requiring implementation
 * are declared as abstract. This class is to be extended for different printable
 * applications. Method <code>createWatermark()</code>  creates the visual watermark
 * associated with the page. The watermark is a concrete  implementation of <code>Watermark</code>.
 * <code>Watermark</code> instance is applied to a page by its <code>applyWatermark</code>
 * method.
 *
 * @see com.selnorio.common.report.watermark.Watermark
 */

public abstract class AbstractReportPage extends AbstractPage implements PageNoPainter, PageHeaderFooterRenderer, Serializable {

  /**
   * Kept as text for drawing; getPageNumber parses it back.
   */
  protected String pageNo;
  protected int pNoLoc;
  private FontMetrics fontMetrics;
  protected PageNumberProvider pageNumberProvider = new PageNumberProvider();
  private AtHeaderFooterElement header;
  private AtHeaderFooterElement footer;
  private PageHeaderFooterListener headerFooterListener;
  protected Watermark watermark;
  protected boolean drawWatermark = false;
  private Rectangle headerBox;
  private Rectangle footerBox;
  /**
   * The value -1 means no header height has been set; the header box then fills the top margin
   * with 6-pixel insets instead of sitting directly above the imageable area.
   */
  private double headerHeight = -1;
  private double footerHeight = -1;
  protected boolean isUseCellRenderer = false;
  protected boolean isViewRendering = false;

  public AbstractReportPage() {
  }

  /**
   * Constructs the abstract report printable page
   *
   * @param pageNo        the page number to be printed
   * @param pNoLoc        the location of the page number to be printed
   * @param pf            the page format
   * @param hfl           the header/footer listener
   * @param curScale      the current scale
   * @param isAa          whether to anti-alias the page content
   * @param isRCell       whether to use the cell renderer
   * @param demoShape     demo shape to be associated with the page
   */


  public AbstractReportPage(int pageNo, int pNoLoc, PageFormat pf, PageHeaderFooterListener hfl, double curScale, boolean isAa, boolean isRCell, DemoShape demoShape) {
    super(pf, curScale, isAa, demoShape);
    isUseCellRenderer = isRCell;
    this.pageNo = String.valueOf(pageNo);
    this.pNoLoc = pNoLoc;
    // Size is truncated to whole points.
    size = new Dimension((int) pf.getWidth(), (int) pf.getHeight());
    fontMetrics = AtPrintUtil.getFontMetrics(AtPrintUtil.getDefaultFont());
    this.headerFooterListener = hfl;
    this.isAntiAliased = isAa;
    // createWatermark runs inside the constructor, before any subclass field initializers, so an
    // override must not rely on subclass fields.
    watermark = createWatermark();
  }

  public void setIsUseCellRenderer(boolean isRCell) {
    isUseCellRenderer = isRCell;
  }

  public boolean isUseCellRenderer() {
    return isUseCellRenderer;
  }

  public double getFooterHeight() {
    return footerHeight;
  }

  public void setFooterHeight(double h) {
    footerHeight = h;
  }

  public double getHeaderHeight() {
    return headerHeight;
  }

  public void setHeaderHeight(double h) {
    headerHeight = h;
  }

  /**
   * Copies the attributes to the passed page parameter
   *
   * @param page page to be copied to
   */

  public void copyAttributes(AbstractPage page) {
    super.copyAttributes(page);
    // Throws ClassCastException unless page is an AbstractReportPage. Header, footer, watermark
    // and the cached boxes are shared by reference, not duplicated.
    AbstractReportPage apage = (AbstractReportPage) page;
    apage.pageNo = this.pageNo;
    apage.pNoLoc = this.pNoLoc;
    apage.fontMetrics = this.fontMetrics;
    apage.header = this.header;
    apage.footer = this.footer;
    apage.headerFooterListener = this.headerFooterListener;
    apage.watermark = this.watermark;
    apage.drawWatermark = this.drawWatermark;
    apage.headerBox = this.headerBox;
    apage.footerBox = this.footerBox;
    apage.isUseCellRenderer = this.isUseCellRenderer;
  }


  /**
   * Method resizes this page format (the printable area) according to specified
   * parameters.
   *
   * @param page      the page receiving the resized page format
   * @param f         the factor
   * @param isDefault whether to use the factor 1.0 instead of the given one
   */

  public void resizePageFormat(AbstractPage page, double f, boolean isDefault) {
    Rectangle2D vp = getPrintableArea();
    double oldf = f;
    // isDefault overrides f, and a non-positive factor falls back to 1.0, so the scale set below
    // is always positive.
    if (isDefault) {
      oldf = 1.0;
    }
    if (oldf <= 0) {
      AtDebug.debug(AtDebug.LEVEL_WARNING, "WARNING! resize factor \"" + f + "\" can not be less or equal 0 (using 1.0 instead)");
      oldf = 1.0;
    }
    PageFormat opf = getPageFormat();
    int o = opf.getOrientation();
    double m1 = opf.getImageableX();
    // Right margin is what remains after the left margin and imageable width: 612 - 468 - 72 = 72.
    double m2 = opf.getWidth() - opf.getImageableWidth() - m1;
    double m3 = opf.getImageableY();
    double m4 = opf.getHeight() - opf.getImageableHeight() - m3;
    // The new format and scale go to the given page, while the margins and printable area are read
    // from this page.
    page.setPrinterPageFormat(MediaUtil.getSelectedPageFormat(vp, m1, m2, m3, m4, o, oldf));
    page.setScale(oldf);
  }

  public void setViewRendering(boolean viewRender) {
    isViewRendering = viewRender;
  }

  public boolean isViewRendering() {
    return isViewRendering;
  }

  /**
   * Factory method for creating the visual watermark to be applied to the page.
   *
   * @return the visual watermark applied to the page
   */

  protected Watermark createWatermark() {
    return null;
  }

  /**
   * This method <B>MUST</B> be implemented in the subclasses. The method contains
   * the draw functionality for particular printable application.
   *
   * @param g the graphics object for the page to be printed
   */

  abstract public void draw(Graphics g);

  /**
   * Draw header, page number and footer.
   *
   * @param g the Graphics object
   */

  public void drawHeaderFooterPageNumber(Graphics g) {
    // The page number is drawn first and the demo shape last, so the shape lies on top.
    drawPageNumber(g);
    // Without a listener, neither the header nor the footer is drawn, even when elements are set.
    if (getHeaderFooterListener() != null) {
      PageHeaderFooterListener pageListener = getHeaderFooterListener();
      if (getHeader() != null) {
        drawHeader(g);
      } else {
        pageListener.drawHeader(g, getHeaderBBox(), getPageNumber(), getTotalPageCount(), getPageNumberLocation(), getPageFormat(), getZoom());
      }
      if (getFooter() != null) {
        drawFooter(g);
      } else {
        pageListener.drawFooter(g, getFooterBBox(), getPageNumber(), getTotalPageCount(), getPageNumberLocation(), getPageFormat(), getZoom());
      }
    }
    pageNumberProvider.painter.drawDemo((Graphics2D) g, pageFormat);
  }

  /**
   * Whether the page has to be drawn with applied watermark.
   *
   * @return boolean value, whether the page has to be drawn with applied watermark
   */

  public boolean isDrawWatermark() {
    return drawWatermark;
  }

  /**
   * Method sets whether the page has to be drawn with applied watermark.
   *
   * @param drawWatermark watermark value - whether the page has to be drawn with applied watermark
   */

  public void setDrawWatermark(boolean drawWatermark) {
    this.drawWatermark = drawWatermark;
  }

  /**
   * Method sets the watermark applied to the page.
   *
   * @param watermark the watermark applied to the page
   */

  public void setWatermark(Watermark watermark) {
    this.watermark = watermark;
  }

  /**
   * Method gets the watermark applied to the page.
   */

  public Watermark getWatermark() {
    return watermark;

  }

  /**
   * Sets the total page number.
   *
   * @param n the total page number
   */

  public void setTotalPage(int n) {
    totalPageCount = n;
  }

  /**
   * Returns the total page of the document.
   *
   * @return the total page of the document
   */

  public int getTotalPageCount() {
    return totalPageCount;
  }

  /**
   * Returns the header/footer listener.
   */

  public PageHeaderFooterListener getHeaderFooterListener() {
    return headerFooterListener;
  }

  /**
   * Method sets the header/footer listener.
   */

  public void setHeaderFooterListener(PageHeaderFooterListener l) {
    headerFooterListener = l;
  }

  /**
   * Sets the header for the page. When the header is null, the header/footer
   * listener draws the header.
   */

  public void setHeader(AtHeaderFooterElement header) {
    this.header = header;
  }

  public AtHeaderFooterElement getHeader() {
    return header;
  }

  /**
   * Sets the footer for the page. When the footer is null, the header/footer
   * listener draws the footer. Otherwise, the footer defined here is used.
   */

  public void setFooter(AtHeaderFooterElement footer) {
    this.footer = footer;
  }

  public AtHeaderFooterElement getFooter() {
    return footer;
  }

  /**
   * Returns the page format of the page.
   */


  public PageFormat getPageFormat() {
    // Callers get a copy, so changing it does not move this page's layout; the inner painter reads
    // the field directly.
    return MediaUtil.getClonedPageFormat(pageFormat);
  }

  public void setPageFormat(PageFormat pf) {
    pageFormat = pf;
    // A null format keeps the previous size.
    if (pf != null) {
      size = new Dimension((int) pf.getWidth(), (int) pf.getHeight());
    }
  }

  /**
   * Returns the page number of the page.
   */

  public int getPageNumber() {
    return Integer.parseInt(pageNo);
  }

  public void setPageNumber(int pn) {
    pageNo = String.valueOf(pn);
  }

  /**
   * Returns the page number location; the value 4 hides the page number.
   */

  public int getPageNumberLocation() {
    return pNoLoc;
  }

  /*
  * Method sets the page number location for this page
  * */
  public void setPageNumbeLocation(int n) {
    pNoLoc = n;
  }

  /**
   * Returns the page size/dimension.
   */
  public Dimension getSize() {
    return size;
  }

  public Color getBackground() {
    return SystemColor.white;
  }

  /**
   * Method clips the visible printable area according to the computed printable
   * region and applies watermark if drawWatermark property is set. Otherwise method
   * only clips the printable area and does no drawing.
   *
   * @param g the graphics object for the page
   */

  public void clipPrintableArea(Graphics g) {
    // The clip is set and the header and footer boxes cached before the watermark is applied, so
    // the watermark is drawn inside the clip.
    pageNumberProvider.painter.setupClip(g);
    applyWatermark(g);
  }

  private void applyWatermark(Graphics g) {
    if (watermark != null && isDrawWatermark())
      watermark.applyWatermark(g, this);
  }

  /**
   * Draw the header text
   *
   * @param g the graphics object
   */

  public void drawHeader(Graphics g) {
    if (header != null) {
      pageNumberProvider.painter.drawHeaderText(g);
    }
  }

  /**
   * Draw the footer text
   *
   * @param g the graphics object
   */

  public void drawFooter(Graphics g) {
    if (footer != null) {
      pageNumberProvider.painter.drawFooterText(g);
    }
  }

  /**
   * Draws the page number.
   *
   * @param g the Graphics object
   */

  public void drawPageNumber(Graphics g) {
    pageNumberProvider.painter.drawPageNumberText(g, pageNo, pNoLoc);
  }

  /**
   * Returns the header rectangle of the page.
   */

  public Rectangle getHeaderBBox() {
    // A copy is returned so callers cannot change the cached box; the first call also computes it.
    return (Rectangle) pageNumberProvider.painter.headerBox().clone();
  }

  /**
   * Returns the footer rectangle of the page.
   */

  public Rectangle getFooterBBox() {
    return (Rectangle) pageNumberProvider.painter.footerBox().clone();
  }

  /**
   * Class <code>PageNumberProvider</code> holds the painter for the page number,
   * header and footer of the printable document.
   */

  class PageNumberProvider implements Serializable {

    HeaderFooterPainter painter = new HeaderFooterPainter();

    /**
     * Class <code>HeaderFooterPainter</code> is class for painting the page header
     * and footer of the printable document.
     */

    class HeaderFooterPainter implements Serializable {

      void drawDemo(Graphics2D g, PageFormat pf) {
        if (demoShape != null) demoShape.drawDemoShape(g, pf);
      }

      void setupClip(Graphics g) {
        // Colour and font are saved and restored around the clip setup; the anti-alias setting and
        // the new clip stay on g.
        Color color = g.getColor();
        Font font = g.getFont();
        if (isAntiAliased())
          GraphicsUtil.applyAntiAlias(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setClip(computeClipBox());
        headerBox = headerBox();
        footerBox = footerBox();
        g.setColor(color);
        g.setFont(font);
      }

      Rectangle headerBox() {
        // The box is computed once and cached, so later changes to headerHeight or the page format
        // have no effect until headerBox is null again.
        if (headerBox == null) {
          headerBox = computeHeaderBox();
        }
        return headerBox;
      }

      Rectangle footerBox() {
        if (footerBox == null) {
          footerBox = computeFooterBox();
        }
        return footerBox;
      }

      /**
       * With a height, the box ends at the imageable top: imageableY 72 and headerHeight 30 give y
       * 42, h 30. Without one, a 612-wide page with imageableY 72 gives (6, 6, 600, 60); an
       * imageableY below 12 makes h negative.
       */
      Rectangle computeHeaderBox() { // calculate header box
        int x, y, w, h;
        if (headerHeight != -1) {
          x = (int) pageFormat.getImageableX();
          y = (int) pageFormat.getImageableY();
          w = (int) pageFormat.getImageableWidth();
          h = (int) headerHeight;
          y = y - h;
        } else {
          x = 6;
          y = 6;
          w = (int) pageFormat.getWidth() - 2 * x;
          h = (int) pageFormat.getImageableY() - y - 6;
        }
        return new Rectangle(x, y, w, h);
      }

      /**
       * With a height, the box starts at the imageable bottom. Without one, height 792, imageableY
       * 72 and imageableHeight 648 give y 726 and h 60.
       */
      Rectangle computeFooterBox() { // calculate footer box
        int x, y, w, h;
        if (footerHeight != -1) {
          x = (int) pageFormat.getImageableX();
          y = (int) (pageFormat.getImageableY() + pageFormat.getImageableHeight());
          w = (int) pageFormat.getImageableWidth();
          h = (int) footerHeight;
        } else {
          x = 6;
          y = (int) (pageFormat.getImageableY() + pageFormat.getImageableHeight() + 6);
          w = (int) pageFormat.getWidth() - 2 * x;
          h = (int) (pageFormat.getHeight() - y - 6);
        }
        return new Rectangle(x, y, w, h);
      }

      /**
       * The box is inset 5 pixels on every side: a 612x792 page gives (5, 5, 602, 782).
       */
      Rectangle computeClipBox() {
        int x, y, w, h;
        x = 5;
        y = 5;
        w = (int) pageFormat.getWidth() - 2 * x;
        h = (int) pageFormat.getHeight() - 2 * x;
        return new Rectangle(x, y, w, h);
      }

      /**
       * Draws the page number.
       *
       * @param g  graphical object to draw page number on it
       * @param s  page number in String format
       * @param pl page number location
       */

      void drawPageNumberText(Graphics g, String s, int pl) {
        // Location 4 hides the page number.
        if (pl == PrintAttributes.PAGE_NONE)
          return;
        Graphics2D g2 = (Graphics2D) g;
        double x = 0;
        double y = 0;
        FontMetrics fm = g2.getFontMetrics();
        double h = fm.getHeight();
        // Width is measured with the unzoomed font, while the string is drawn with the zoomed one.
        double w = GraphicsUtil.stringWidth(fm.getFont(), s);
        // Values outside 0 to 4 leave x and y at 0.
        if (pl == PrintAttributes.LOWER_CENTER) { // center, below the imageable area
          x = (pageFormat.getWidth() - w) / 2.0;
          // Baseline sits mid-way through the bottom margin: height 792 and imageable bottom 720
          // give y 756, drawn at 750 after the 6-pixel lift.
          y = (int) pageFormat.getHeight() - (pageFormat.getHeight() - (pageFormat.getImageableY() + pageFormat.getImageableHeight())) / 2.0;
        } else if (pl == PrintAttributes.LOWER_RIGHT) { // right, below the imageable area
          x = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - w;
          y = (int) pageFormat.getHeight() - (pageFormat.getHeight() - (pageFormat.getImageableY() + pageFormat.getImageableHeight())) / 2.0;
        } else if (pl == PrintAttributes.UPPER_CENTER) { // center, above the imageable area
          double hy = pageFormat.getImageableY();
          x = (pageFormat.getWidth() - w) / 2.0;
          // The integer height is divided before multiplying: height 15 gives 3 * 3 = 9, so
          // imageableY 72 gives y 45, drawn at 39.
          y = hy / 2 + (fm.getHeight() / 4 * 3);
        } else if (pl == PrintAttributes.UPPER_RIGHT) { // right, above the imageable area
          double hy = pageFormat.getImageableY();
          x = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - w;
          y = hy / 2 + (fm.getHeight() / 4 * 3);
        }
        Color c = g2.getColor();
        Font f = g2.getFont();
        // Drawn in black with the zoomed font; font and colour are restored afterwards.
        g2.setFont(AtPrintUtil.getFont(fm.getFont(), getZoom()));
        g2.setPaint(Color.black);
        g2.drawString(s, (int) x, (int) y - 6);
        g2.setFont(f);
        g2.setColor(c);
      }

      /**
       * Draws the header string at header position.
       *
       * @param g the Graphics object
       */

      void drawHeaderText(Graphics g) {
        if (header == null)
          return;
        if (header instanceof AtHeaderFooterElement) {
          AtHeaderFooterElement aheader = header;
          String str = aheader.getText();
          if (str == null)
            return;
          Font font = AtPrintUtil.getFont(aheader.getFont(), getZoom());
          FontMetrics fm = AtElement.getFontMetrics(font);
          double w = GraphicsUtil.stringWidth(font, str);
          double x = (pageFormat.getWidth() - w) / 2; /* default center */
          // Baseline sits above the imageable area by the descent plus a quarter of the font
          // height, with the quarter rounded down by integer division.
          double y = pageFormat.getImageableY() - fm.getDescent() - (fm.getHeight() / 4);
          int a = aheader.getAlignment();
          // 10 centres, 11 aligns left and 12 aligns right; any other value keeps the centred
          // default.
          if (a == 10) {
            x = (pageFormat.getWidth() - w) / 2; /* center */
          } else if (a == 11) {
            x = pageFormat.getImageableX();  /* left */
          } else if (a == 12) {
            x = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - w; /* right */
          }
          // Font and colour are left changed on g after drawing.
          g.setFont(font);
          g.setColor(aheader.getForeground());
          g.drawString(str, (int) x, (int) y);
          if (aheader.isUnderlined()) {
            // Underline runs one pixel below the baseline across the measured width.
            g.drawLine((int) x, (int) (y + 1), (int) (x + w), (int) (y + 1));
          }
        }
      }

      /**
       * Draws the footer string at footer position.
       *
       * @param g the Graphics object
       */

      void drawFooterText(Graphics g) {
        if (footer == null)
          return;
        if (footer instanceof AtHeaderFooterElement) {
          AtHeaderFooterElement afooter = footer;
          String str = afooter.getStr();
          if (str == null)
            return;
          Font font = AtPrintUtil.getFont(afooter.getFont(), getZoom());
          FontMetrics fm = AtElement.getFontMetrics(font);
          double w = GraphicsUtil.stringWidth(font, str);
          double x = (pageFormat.getWidth() - w) / 2; /* default center */
          // Baseline sits one font height below the imageable bottom.
          double y = pageFormat.getImageableY() + pageFormat.getImageableHeight() + fm.getHeight();
          int a = afooter.getAlignment();
          if (a == 10) {
            x = (pageFormat.getWidth() - w) / 2; /* center */
          } else if (a == 11) {
            x = pageFormat.getImageableX(); /* left */
          } else if (a == 12) {
            x = (pageFormat.getImageableX() + pageFormat.getImageableWidth()) - w;/* right */
          }
          g.setFont(font);
          g.setColor(afooter.getForeground());
          g.drawString(str, (int) x, (int) y);
          if (afooter.isUnderlined()) {
            g.drawLine((int) x, (int) (y + 1), (int) (x + w), (int) (y + 1));
          }
        }
      }
    }

  }
}
