package com.selnorio.common.page;

import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocListenerManager;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
* This class provides common page implementation. It should be used as
* a base for document pages.
*/
public abstract class AbstractPage implements Printable, Serializable {

  /** Margin of the page. */
  public static final int MARGIN = 6;

  /** Inset of the page. */
  public static final int INSET = MARGIN / 2;

  /**
   * Stays null unless set by the PageFormat constructor. There the width and height are truncated
   * to int, so 612.9 points becomes 612.
   */
  protected Dimension size = null;
  /**
   * -1 means the total page count has not been set.
   */
  protected int totalPageCount=-1;

  /**
   * The printer page format; takes precedence over pageFormat for the printable area.
   */
  protected PageFormat printerPageFormat;

  /**
   * The page format.
   */
  protected PageFormat pageFormat;

  private double zoom = 1.0;

  /** the scaling that was used to get this page */
  protected double scale = 1.0;

  /** Tells if the page should use anti-aliasing. */
  protected boolean isAntiAliased = true;

  /** Tells if the page is for an image conversion */
  protected boolean isImageConversion = false;

  protected int pageIndex;

  /**
   * The default reason is viewing. Callers set another value for other uses.
   */
  protected Object renderingReason = DocConstants.PAGE_RENDERING_REASON_VIEWING;
  protected Object source;
  protected Object docInfo;

  /** Private flag that is true if the page is used when printing.*/
  protected boolean printing = false;

  /** Stores the logical page index when printing. */
  protected int printPageIndex = -1;

  /** How to scale the page before printing.*/
  protected int pageScaling = 10;

  /** Auto rotate and center page. */
  protected boolean autoRotateAndCenter = true;

  /** Automatically select the media size. */
  protected boolean autoSelectMediaSize = false;

  /** The page rotation. */
  protected int pageRotation = 0;

  protected DocListenerManager docListenerManager;

  /** The demo shape. */
  protected DemoShape demoShape;

  public AbstractPage() {}

  /**
   * pageFormat must not be null, because its width and height are read here to build size.
   */
  public AbstractPage(PageFormat pageFormat, double zoom, boolean isAntiAliased, DemoShape demoShape) {
    this.demoShape = demoShape;
    this.pageFormat = pageFormat;
    this.zoom = zoom;
    size = new Dimension((int)pageFormat.getWidth(), (int)pageFormat.getHeight());
    this.isAntiAliased = isAntiAliased;
  }

  public abstract AbstractPage newInstance();

  /** This is the common draw method on AbstractPage, used to render the page.
    *
    * @param g the graphics context
    * @exception AtException
    */
  public abstract void draw(Graphics g) throws AtException;

  /**
    * Set the document listener.
    * @param docListenerManager The document listener manager.
    */
  public void setDocListenerManager(DocListenerManager docListenerManager)
  {
    this.docListenerManager = docListenerManager;
  }

  /**
    * Get the document listener manager.
    * @return The document listener manager.
    */
  public DocListenerManager getDocListenerManager()
  {
    return docListenerManager;
  }

  /**
    * Set the page scaling to use when printing.
    * @param pageScaling The page scaling to use.
    */
  public void setPageScaling(int pageScaling)
  {
    this.pageScaling = pageScaling;
  }

  /**
    * Get the page scaling to use when printing.
    * @return The page scaling to use.
    */
  public int getPageScaling()
  {
    return pageScaling;
  }

  /**
    * Set the anto rotate and center.
    * @param autoRotateAndCenter true if auto rotate and center, false otherwise.
    */
  public void setAutoRotateAndCenter(boolean autoRotateAndCenter)
  {
    this.autoRotateAndCenter = autoRotateAndCenter;
  }

  /**
    * Get the auto rotate and center.
    * @return true if auto rotate and center.
    */
  public boolean isAutoRotateAndCenter()
  {
    return autoRotateAndCenter;
  }

  /** Set the auto select media size state
    * @param autoSelectMediaSize True to auto select media size, false otherwise.
    */
  public void setAutoSelectMediaSize(boolean autoSelectMediaSize)
  {
    this.autoSelectMediaSize = autoSelectMediaSize;
  }

  /** Get the auto select media size state
    * @return True if set to auto select media size, false otherwise.
    */
  public boolean isAutoSelectMediaSize()
  {
    return autoSelectMediaSize;
  }

  /**
   * Set the scale used to get this page.
   * @param scale The scale to set.
   */
  public void setScale(double scale)
  {
    this.scale = scale;
  }

  /**
   * Get the scale used to get this page.
   * @return The scale used to get this page.
   */
  public double getScale()
  {
    return scale;
  }


  /**
    * Resize the page format to the specified scale factor (keeping the same printable area).
    * @param page The abstarct page.
    * @param scale The scale factor to use. If a fitToPrintable is true, the scale factor will be forced to 1.0.
    * @param fitToPrintable If true, the page format will be sized to the printable area.
    */
  public void resizePageFormat(AbstractPage page, double scale, boolean fitToPrintable)
  {
    // The printable area is read before either format is replaced, so the new format is derived
    // from the current one.
    Rectangle2D printableArea = page.getPrintableArea();

    double factor = scale;

    // Fitting to the printable area keeps the page size unchanged.
    if (fitToPrintable)
      factor = 1.0;

    // A zero or negative factor falls back to 1.0 with a warning. For example, scale -2 gives
    // factor 1.0.
    if (factor <= 0)
    {
      AtDebug.debug(AtDebug.LEVEL_WARNING, "WARNING! resize factor \""+scale+"\" can not be less or equal 0 (using 1.0 instead)");
      factor = 1.0;
    }

    PageFormat newPageFormat = MediaUtil.getSelectedPageFormat(printableArea, factor);

    // Both formats get the same object, so getPrintableArea reflects the new size whichever format
    // it prefers.
    page.setPrinterPageFormat(newPageFormat);
    page.setPageFormat(newPageFormat);

    // Scale and zoom are set on the page passed in, not on this page, unless both are the same
    // object.
    page.scale = factor; // Set the scale.
    page.setZoom(factor); // Set the zoom as well (since we are changing the page size.)
  }

  /**
   * Copy the attributes of this page to a target page.
   * @param page The target page to copy.
   */
  public void copyAttributes(AbstractPage page)
  {
    // A null target is ignored. If this page has no size, the target keeps its own size.
    if (page == null) return;

    // The target gets its own Dimension, so resizing one page's size never changes the other's.
    if (null != size)
      page.size = new Dimension(size.width, size.height);
    page.totalPageCount = this.totalPageCount;

    page.pageFormat          = MediaUtil.getClonedPageFormat(pageFormat);
    page.printerPageFormat   = MediaUtil.getClonedPageFormat(printerPageFormat);

    page.zoom                = zoom;
    page.isAntiAliased       = isAntiAliased;

    page.printPageIndex      = printPageIndex;
    page.isImageConversion   = isImageConversion;
    page.pageScaling         = pageScaling;
    page.autoRotateAndCenter = autoRotateAndCenter;
    page.autoSelectMediaSize = autoSelectMediaSize;
    page.pageRotation        = pageRotation;
    page.scale               = scale;
    page.pageIndex           = pageIndex;
    page.renderingReason     = renderingReason;
    page.printing            = printing;
    page.printPageIndex      = printPageIndex;
    page.docInfo             = docInfo;
    page.source              = source;
    page.docListenerManager  = docListenerManager;
    page.demoShape           = demoShape;
  }

  /**
    * Return true if the page object is used for printing.
    *
    * @return true if the page is used for printing.
    */
  public boolean isPrinting() {
    return printing;
  }

  public void setPrinting(boolean printing) {
    this.printing = printing;
  }

  /**
   * Get the printable area of the page.
   * @return The printable area of the page.
   */
  public Rectangle2D getPrintableArea() {
    // The printer format wins when present. The result is null only when both formats are null.
    PageFormat pPageFormat = pageFormat;
    if (printerPageFormat != null)
      pPageFormat = printerPageFormat;

    Rectangle2D.Double rPageArea = null;
    if (pPageFormat != null)
      rPageArea = new Rectangle2D.Double(0.0, 0.0, pPageFormat.getWidth(), pPageFormat.getHeight());
    return rPageArea;
  }

  /**
   * Get the page rotation.
   * @return The page rotation.
   */
  public int getPageRotation() {
    return pageRotation;
  }

  /**
   * Set the source.
   * @param source The source object if any.
   */
  public void setSource(Object source) {
    this.source = source;
  }

  /**
   * Get the source.
   * @return The source object if any.
   */
  public Object getSource() {
    return source;
  }

  /**
    * Set a client docInfo for customer specific usage
    * @param docInfo the docInfo
    */
  public void setDocInfo(Object docInfo) {
    this.docInfo = docInfo;
  }

  /**
    * Get the docInfo
    * @return the object passed to the setDocInfo method
    */
  public Object getDocInfo() {
    return docInfo;
  }

  /**
   * Set the page rotation.
   * @param pageRotation The page rotation.
   */
  public void setPageRotation(int pageRotation) {
    this.pageRotation = pageRotation;
  }

  /**
    * Set the rendering reason.
    * @param renderingReason The rendering reason.
    */
  public void setRenderingReason(Object renderingReason)
  {
    this.renderingReason = renderingReason;
  }

  /**
    * Get the rendering reason.
    * @return The rendering reason.
    */
  public Object getRenderingReason()
  {
    return renderingReason;
  }


  /**
    * Get page index for the page.
    * @return the pageIndex of the page.
    */
  public int getPageIndex() {
    return pageIndex;
  }

  /**
    * Set page index for the page.
    */
  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  /**
    * Set Fit to printable area to the value of b.
    * @param b If true, turn on fit to printable area, if false turn it off.
    */
  public void setFitToPrintableArea(boolean b)
  {
    resetPageScaling(b);
  }

  /**
   * Maps the fit-to-printable flag to the pageScaling code: true gives 11 and false gives 10.
   */
  public static final int toPageScale(boolean b)
  {
    return (b) ? 11 : 10;
  }

  protected void resetPageScaling( boolean b )
  {
    if ( b )
    {
      // Then make sure it is ON.
      setPageScaling( 11 ); // ON
    }
    else
    {
      // Fit to printable has been set OFF.
      setPageScaling( 10 ); // OFF
    }
  }

  /**
    * Return the status of "fit to printable area"
    * @return true if "fit to printable area" is turned ON.
    */
  public boolean isFitToPrintableArea()
  {
    // Only the value 11 counts as on. Any other pageScaling value reads as off.
    if (getPageScaling() == 11)
      return true;
    return false;
  }

  /**
    * Get isImageConversion.
    * @return isImageConversion.
    */
  public boolean isImageConversion() {
    return isImageConversion;
  }

  /**
    * Set is image conversion mode.
    * @param isImageConversion The new value of isImageConversion.
    */
  public void setIsImageConversion(boolean isImageConversion) {
    this.isImageConversion = isImageConversion;
  }

  /**
    * Sets the zoom factor for this page.
    * @param zoom The wanted zoom factor for this page. 1.00 = no zoom.
    */
  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  /**
    * Returns the zoom factor of this page.
    * @return The zoom factor of this page. 1.00 = no zoom.
    */
  public double getZoom() {
    return zoom;
  }

  /**
    * Returns the anti-aliasing mode of this page.
    * @return true if anti-aliasing is used when drawing the image.
    */
  public boolean isAntiAliased() {
    return isAntiAliased;
  }

  /**
    * Sets the anti-aliasing mode for this page.
    * @param isAntiAliased Set this property to true for enabling anti-aliasing mode, false otherwise.
    */
  public void setAntiAliased(boolean isAntiAliased) {
    this.isAntiAliased = isAntiAliased;
  }

  /**
    * Set the totalpage of the page.
    * @param totalPageCount The total page for the document.
    */
  public void setTotalPage(int totalPageCount) {
    this.totalPageCount = totalPageCount;
  }

  /**
    * Get the totalpage.
    * @return The total page of the document.
    */
  public int getTotalPageCount() {
    return totalPageCount;
  }

  /**
   * Get the printer page format.
   * @return The printer page format.
   */
  public PageFormat getPrinterPageFormat() {
    return printerPageFormat;
  }

  /**
   * Set the printer page format.
   * @param printerPageFormat The new printer page format. Set to null for no printer page format.
   */
  public void setPrinterPageFormat(PageFormat printerPageFormat) {
    this.printerPageFormat = printerPageFormat;
  }

  /**
   * Get the page format.
   * @return The page format.
   */
  public PageFormat getPageFormat() {
    return pageFormat;
  }

  /**
   * Set the page format.
   * @param pageFormat The new page format.
   */
  public void setPageFormat(PageFormat pageFormat) {
    this.pageFormat = pageFormat;
  }

  /** Get the actual size of the page
    * @return Size of page
    */
  public Dimension getSize() {
    return size;
  }

  /** Get the color for the page background.
    * @return Color used for the background.
    */
  public Color getBackground() {
    return SystemColor.white;
  }

  /**
    * Print method that implements the java.awt.print.Printable method by calling draw().
    * @param g Graphic context.
    * @param format The page format.
    * @param pageIndex The page index to print.
    */
  public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
    try {
      // When anti-aliasing is on, g must be a Graphics2D or the cast fails and is reported as a
      // PrinterException.
      if (isAntiAliased()) {
          ((Graphics2D)g).setRenderingHints(GraphicsUtil.getRenderingHints());
      }

      // These are set before draw so that draw can see isPrinting() and the index being printed.
      printPageIndex = pageIndex;
      printing = true;

      // This is where the actual drawing of the document is done.
      try {
	    draw(g);
      } finally {
	    printPageIndex = -1;
      printing = false;
      }
      // PAGE_EXISTS is returned for every index. Stopping at the last page depends on whoever
      // supplies the indexes.
      return Printable.PAGE_EXISTS;

    } catch (Throwable e) {
      String strStackTrace = getStackTrace(e);
      throw new PrinterException(strStackTrace);
    }
  }

  /**
    * Returns Stacktrace of exception.
    * @param throwable The exception.
    * @return The trimmed stack trace text.
    */
  public static String getStackTrace(final Throwable throwable)
	{
		// The throwable must not be null. The full trace goes into memory and is trimmed, which
		// removes the final line separator.
		String strStackTrace = null;
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);

		throwable.printStackTrace(pw);
		pw.flush();

		strStackTrace = sw.getBuffer().toString();
		if (strStackTrace != null) strStackTrace = strStackTrace.trim();

		return strStackTrace;
	}

}
