package com.selnorio.common.viewer;

import com.selnorio.common.action.AtViewerActionListener;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.MediaUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public abstract class AbstractDocumentViewer
    extends JPanel
    implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

  protected final Vector unselectableCommandList = new Vector();

  public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
  public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;

  protected AbstractPrinter docPrinter;
  protected AbstractPage[] pages;

  protected int currPageIndex = 0;
  protected JScrollPane pageScroller;
  protected AbstractThumbnailsView thumbnailsView;
  protected MultiPageView pageView;

  protected JScrollPane thumbnailsScroller;
  protected int splitLocation = 110;
  protected StatusBarControl statusBar;
  protected boolean restoreUserPreferences = true;

  /**
  * The user configurable properties
  */
  protected double zoom = 1.0;
  protected Vector zoomToolBars = new Vector();

  protected AtImageCellWidget goToFirstPage;
  protected AtImageCellWidget next;
  protected AtImageCellWidget previous;
  protected AtImageCellWidget goToLastPage;
  protected AtImageCellWidget close;

  protected JMenuBar menuBar;
  protected JMenuItem nextMenuItem;
  protected JMenuItem previousMenuItem;
  protected JMenuItem goToFirstPageMenuItem;
  protected JMenuItem goToLastPageMenuItem;

  protected JToolBar locationBar;
  protected JToolBar fileToolBar;
  protected JToolBar thumbnailsBar;
  protected JToolBar browseBar;
  protected JToolBar pageLayoutBar;
  protected JToolBar zoomBar;
  protected JToolBar printBar;
  protected JToolBar rotateBar;

  protected PrintDialog printDialog;
  protected Object dataSource;

  protected void addPageViewMouseWheelListener() {
    pageScroller.addMouseWheelListener(
        new MouseWheelListener() {
          public void mouseWheelMoved(MouseWheelEvent e) {
            // Deferred so updateControls runs after the scroll pane has applied the wheel scroll.
            SwingUtilities.invokeLater(
                new Runnable() {
                  public void run() {
                    pageView.updateControls();
                  }
                }
                );
          }
          ;
        }
        );

  }

  protected void addThumbnailsViewDragListener(AbstractThumbnailsView view) {
    view.addMouseMotionListener(
        new MouseMotionListener() {
          final Point lastPoint = new Point();
          public void mouseDragged(MouseEvent e) {
            if (lastPoint == null || thumbnailsScroller == null) {
              return;
            }

            JScrollBar verticalSB = thumbnailsScroller.getVerticalScrollBar();
            JScrollBar horizontalSB = thumbnailsScroller.getHorizontalScrollBar();
            // The drag point is converted to viewport coordinates by removing the scroll offsets.
            // Otherwise the point would shift as the content scrolls under the cursor, and the
            // drag would feed back on itself.
            Point xy = new Point( (int) e.getPoint().getX() - horizontalSB.getValue(),
                                 (int) e.getPoint().getY() -
                                 verticalSB.getValue());
            // The content follows the pointer. If the pointer moves 10 pixels right of lastPoint,
            // the horizontal scroll value drops by 10.
            int scrollX = (int) (horizontalSB.getValue() - (xy.getX() - lastPoint.getX()));
            int scrollY = (int) (verticalSB.getValue() - (xy.getY() - lastPoint.getY()));

            horizontalSB.setValue(scrollX);
            verticalSB.setValue(scrollY);
            lastPoint.setLocation(xy);
            // Tells mouseReleased that a drag happened, so the thumbnails are refreshed only after
            // real scrolling.
            tnViewMouseDragged = true;
          }

          public void mouseMoved(MouseEvent e) {
            if (thumbnailsScroller == null) {
              return;
            }
            JScrollBar verticalSB = thumbnailsScroller.getVerticalScrollBar();
            JScrollBar horizontalSB = thumbnailsScroller.getHorizontalScrollBar();
            // Seeds the reference point on plain moves, so the first drag step measures from where
            // the pointer was before the button went down.
            lastPoint.setLocation(e.getPoint().getX() - horizontalSB.getValue(),
                                  e.getPoint().getY() - verticalSB.getValue());
          }

        }
        );
  }

  /**
   * @param tnPane the thumnails pane
   */
  protected void addThumbnailsViewMouseListener(AbstractThumbnailsView tnPane) {
    final AbstractThumbnailsView thumbnailsPane = tnPane;
    tnPane.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        thumbnailsPane.grabFocus();
      }

      public void mousePressed(MouseEvent e) {
        tnViewMouseDragged = false;
        // Page loading is held off while the thumbnails are being dragged and resumed in
        // mouseReleased.
        thumbnailsPane.setPageLoadingEnabled(false);
        CursorUtil.setCursorToAllPanes(thumbnailsPane, HAND_CLOSED_CURSOR);
      }

      public void mouseReleased(MouseEvent e) {
        thumbnailsPane.setPageLoadingEnabled(true);
        CursorUtil.setCursorToAllPanes(thumbnailsPane, DEFAULT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            if (tnViewMouseDragged) {
              thumbnailsPane.updateControls();
            }
          }
        });
      }

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }
    });
  }

  protected void addThumbnailViewMouseWheelListener() {
    if (thumbnailsScroller == null) {
      return;
    }

    thumbnailsScroller.addMouseWheelListener(
        new MouseWheelListener() {
          public void mouseWheelMoved(MouseWheelEvent e) {
            SwingUtilities.invokeLater(
                new Runnable() {
                  public void run() {
                    thumbnailsView.updateControls();
                  }
                }
                );
          }
          ;
        }
        );
  }

  protected void performToggleButtonSelection(ActionEvent e) {
    if ( (pages == null) || (pages.length == 0)) {
      return;
    }

    if (isZoomChangeControlAction(e)) {
      unselectAllControls();
    }
  }

  protected boolean isZoomChangeControlAction(ActionEvent e) {
    String command = e.getActionCommand();
    for (int i = 0; i < unselectableCommandList.size(); i++) {
      // Every entry must be a non-null String, or the cast or equals call throws.
      if (( (String) unselectableCommandList.get(i)).equals(command)) {
        return true;
      }
    }
    return false;
  }

  /**
   * @param i split pane locator
   */
  public void setSplitLocation(int i) {
    splitLocation = i;
  }

  /**
   * @return the locator
   */
  public int getSplitLocation() {
    return splitLocation;
  }

  public void finalize() {
    pages = null;
    dataSource = null;
    if (zoomToolBars != null) {
      zoomToolBars.clear();
    }
  }

  protected Vector actionListeners = new Vector();

  public boolean addViewerControlActionListener(AtViewerActionListener l) {
    // Adding the same listener twice leaves a single entry.
    if (!actionListeners.contains(l)) {
      actionListeners.add(l);
    }
    return false;
  }

  public boolean removeViewerControlActionListener(AtViewerActionListener l) {
    return actionListeners.remove(l);
  }

  public void removeAllViewerControlActionListeners() {
    actionListeners.removeAllElements();
  }

  protected void notifyViewerControlActionListeners(ActionEvent event) throws
      AtUserActionVetoException {
    for (int i = 0; actionListeners != null && i < actionListeners.size(); i++) {
      // A listener vetoes by throwing AtUserActionVetoException. This ends the loop, so listeners
      // later in the list are not called for that event.
      AtViewerActionListener l = (AtViewerActionListener) actionListeners.get(i);
      l.viewerActionPerformed(event);
    }
  }

  protected boolean firstTimeLoadingADocument = true;

  protected Timer gcTimer;
  protected TimerTask task;
  protected boolean tnViewMouseDragged = false;

  // true while the current loading is being stopped
  private boolean stopping = false;

  protected JComponent toolBarPane;
  protected JComponent locationPane;
  protected AbstractDocumentViewer viewPane = this;

  boolean isStopping() {
    return stopping;
  }

  public void stopCurrentLoading() {
    // The flag stays set only while the view and printer are being reset. The close action runs
    // after it is cleared again.
    stopping = true;
    zoom = 1.0;
    zoom(4);
    pageView.clean();
    // A failure while closing the printer is only logged, so the document is still closed
    // afterwards.
    try {
      docPrinter.close();
    }
    catch (Throwable t) {
      AtDebug.debug(9, t);
    }
    stopping = false;
    closeActionPerformed(new ActionEvent(close, ActionEvent.ACTION_PERFORMED, "CLOSE_DOCUMENT_CMD"));
  }

  public void setStatusBarMessage(final String message) {
    Runnable r = new Runnable() {
      public void run() {
        statusBar.setMessage(message);
      }
    };
    // Each message starts its own thread and returns at once. Messages sent in quick succession
    // are not guaranteed to show in call order.
    new Thread(r).start();
  }

  public void setStatusBarIcon(final ImageIcon icon) {
    Runnable r = new Runnable() {
      public void run() {
        statusBar.setStatusIcon(icon);
      }
    };
    new Thread(r).start();
  }

  public void destroy() {
    // Preferences are saved and the GC timer stopped only when restoreUserPreferences is set.
    // clean() runs in every case.
    if (restoreUserPreferences) {
      saveUserPreferences();
      if (gcTimer != null) {
        setGCTimerEnabled(false);
        gcTimer = null;
        task = null;
      }
    }
    clean();
  }

  public AbstractPage[] getPages() {
    return pages;
  }

  public JScrollPane getPagesScroller() {
    return pageScroller;
  }

  public void setPages(AbstractPage[] pgs) {
    pages = pgs;
  }

  public Image getPageAsImage() {
    return pageView.getPageImage();
  }

  protected void show(int pageIndex) {
    // Negative indexes are ignored. An index at or past pages.length throws when the page is
    // fetched.
    if (pageIndex < 0) {
      return;
    }
    Dimension pageSize = null;

    // With no pages, the view is cleared, the label gets -1 and the print range reads "0-0".
    if ( (pages == null) || (pages.length == 0)) {
      pageView.setPageImage(null);

      setCurrentPageLabel( -1);
      setPrintFieldValue(0 + "-" + 0);
      setPageFieldValue(0);
      pageView.validate();
      pageView.repaint();
      return;
    }

    // Evaluated before setPage, so the comparison is made against the page displayed before this
    // call.
    boolean isSizeChanged = isPageSizeChanged(getDisplayedPageIndex(), pageIndex);

    AbstractPage currPage = pages[pageIndex];

    double zoom = getCurrentUserSelectedZoom();
    currPage.setZoom(zoom);
    this.pageView.setZoom(zoom);

    // The second setPage argument is true except while loading, where only the first page of a
    // newly loaded document gets it.
    if (!isOnLoad()) {
      pageView.setPage(currPage, true);
    }
    else {
      if (firstTimeLoadingADocument) {
        pageView.setPage(currPage, true);
        firstTimeLoadingADocument = false;
      }
      else {
        pageView.setPage(currPage, false);
      }
    }

    pageSelectionChanged(pageIndex);
    if (isOnLoad()) {
      applyOnLoadProperties();
    }

    if (isSizeChanged) {
      viewResized();
    }

    // reapply page layout properities
    selectPageLayoutControls();

  }

  protected void selectPageLayoutControls() {
    // Both choices are cleared first so exactly one layout control ends up selected.
    selectControl("SINGLE_PAGE_LAYOUT_CMD", false);
    selectControl("CONTINOUS_PAGE_LAYOUT_CMD", false);

    if (isSinglePageMode()) {
      selectControl("SINGLE_PAGE_LAYOUT_CMD", true);
    }
    else {
      selectControl("CONTINOUS_PAGE_LAYOUT_CMD", true);
    }
  }

  protected void pageSelectionChanged(int pageIndex) {
    enableDisableBrowseControls(pageIndex);

    currPageIndex = pageIndex;

    // set the pageIndex label
    setCurrentPageLabel(pageIndex);

    // set the pageIndex field
    getPageField().setText(String.valueOf(pageIndex + 1));
  }

  protected void enableDisableBrowseControls(int pageIndex) {
    if (pageIndex == 0) {
      previous.setEnabled(false);
      previousMenuItem.setEnabled(false);
      goToFirstPage.setEnabled(false);
      goToFirstPageMenuItem.setEnabled(false);
    }
    else {
      previous.setEnabled(true);
      previousMenuItem.setEnabled(true);
      goToFirstPage.setEnabled(true);
      goToFirstPageMenuItem.setEnabled(true);
    }

    // For a single-page document, index 0 is both first and last, so all four browse directions
    // are disabled.
    if (pageIndex == (pages.length - 1)) {
      next.setEnabled(false);
      nextMenuItem.setEnabled(false);
      goToLastPage.setEnabled(false);
      goToLastPageMenuItem.setEnabled(false);
    }
    else {
      next.setEnabled(true);
      nextMenuItem.setEnabled(true);
      goToLastPage.setEnabled(true);
      goToLastPageMenuItem.setEnabled(true);
    }
  }

  /**
   * Printing method for a pageable document
   * @param printService PrintService
   * @param pageFormat PageFormat
   * @param pageIndex int, index of the page to print
   * @param copies int, number of copies
   * @param preferTray boolean
   */
  public void printPageIndex(PrintService printService, PageFormat pageFormat,
                             int pageIndex, int copies, boolean preferTray) {

    PrinterJob printerJob = PrinterJob.getPrinterJob();

    try {
      printerJob.setPrintService(printService);
      Book handler = new DocPageable();

      //==============create non-interactive page==================
      PageFormat printPageFormat = AbstractPrinter.getPrinterValidatedPageFormat(printerJob, pageFormat,
          preferTray);
      AbstractPage printingPage = getPageAt(pageIndex);
      // A fresh page instance is printed, so the 1:1 zoom and the printer page format set below do
      // not touch the page on screen.
      printingPage = printingPage.newInstance();

      printingPage.setZoom(1.0); // 1:1

      //do this to avoid races on page format of the
      //rendering and printing pages here.
      PageFormat pf = MediaUtil.getClonedPageFormat(printPageFormat);
      printingPage.setRenderingReason("PageRenderingReasonPrinting");
      printingPage.setPrinterPageFormat(pf);
      printingPage.setFitToPrintableArea(true);
      handler.append(printingPage, pf, copies);
      printerJob.setPageable(handler);
      String jobName = getDocumentName();
      if (jobName == null) {
        jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
      }

      printerJob.setJobName(jobName);

      MediaUtil.setRenderingReasonforPages(handler, "PageRenderingReasonPrinting");

      int numPages = handler.getNumberOfPages();
      DocEvent docEvent = new DocEvent(
          null, 21, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      HashPrintRequestAttributeSet psa = new HashPrintRequestAttributeSet();
      psa.add(PrintQuality.HIGH);
      printerJob.print(psa);
      docEvent = new DocEvent(null, 22, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      AtDebug.debug("printPageIndex() printed to: " + printService.getName());
    }
    catch (Throwable t) {
      AtDebug.debug(9, t);
    }
  }

  /**
  * Prints pages directly to printer
  * @param pages pages array
  */
  public void printPages(AbstractPage[] pages) {
    printPages(pages, 1);
  }

  public void printPages(AbstractPage[] pages, int copies) {
    printPages(pages, getDefaultPrinterPageFormat(), copies);
  }

  public void printPages(AbstractPage[] pages, PageFormat pageFormat, int copies) {
    printPages(pages, PrintServiceLookup.lookupDefaultPrintService(), pageFormat, copies);
  }

  /**
   * @param pages AbstractPage[]
   * @param printService PrintService
   * @param pageFormat PageFormat
   */
  public void printPages(AbstractPage[] pages, PrintService printService, PageFormat pageFormat,
                         int copies) {
    printPages(pages, printService, pageFormat, copies, true);
  }

  /**
  * Printing method for a pageable document
  * @param pages AbstractPage[]
  * @param printService PrintService
  * @param pageFormat PageFormat
  * @param copies int, printing copies
  * @param preferTray boolean
  */
  public void printPages(AbstractPage[] pages, PrintService printService, PageFormat pageFormat,
                         int copies, boolean preferTray) {
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    try {
      printerJob.setPrintService(printService);
      Book handler = new DocPageable();

      PageFormat printPageFormat = AbstractPrinter.getPrinterValidatedPageFormat(printerJob, pageFormat,
          preferTray);

      // A null array yields an empty book, which is still handed to the printer.
      for (int i = 0; (pages != null) && (i < pages.length); i++) {

        AbstractPage printingPage = pages[i].newInstance();
        printingPage.setZoom(1.0); // 1:1
        // Each page gets its own copy of the format, so pages never share one PageFormat object.
        PageFormat pf = MediaUtil.getClonedPageFormat(printPageFormat);
        printingPage.setPrinterPageFormat(pf);
        printingPage.setFitToPrintableArea(true);
        handler.append(printingPage, pf, copies);
      }

      String jobName = getDocumentName();
      if (jobName == null) {
        jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
      }

      printerJob.setJobName(jobName);
      printerJob.setPageable(handler);

      MediaUtil.setRenderingReasonforPages(handler, "PageRenderingReasonPrinting");

      int numPages = handler.getNumberOfPages();
      DocEvent docEvent = new DocEvent(
          null, 21, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);

      HashPrintRequestAttributeSet psa = new HashPrintRequestAttributeSet();
      psa.add(PrintQuality.HIGH);
      printerJob.print(psa);

      //stop timing printing for this document
      docEvent = new DocEvent(null, 22, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      AtDebug.debug("printPageIndex() printed to: " + printService.getName());
    }
    catch (Throwable t) {
      AtDebug.debug(9, t);
    }
  }

  /**
   * @return PageFormat
   */
  public PageFormat getDefaultPrinterPageFormat() {
    PageFormat pf = new PageFormat();
    Paper p = new Paper();
    //paper format set to letter size paper
    p.setSize(612, 792);
    // The imageable area is the whole sheet, with no margins.
    p.setImageableArea(0, 0, p.getWidth(), p.getHeight());

    pf.setPaper(p);
    return pf;
  }

  protected boolean showPrintDialog() {
    printDialog = createPrintDialog();

    Window wnd = AtComponentUtil.getWindowForComponent(viewPane);
    AtPrintDialog dlg = null;
    String pgRangeStr = null;

    if (printDialog instanceof AtPrintDialog) {
      dlg = (AtPrintDialog) printDialog;
      dlg.getRangeSelectionPane().getRangeOfPageString();
    }

    if (pgRangeStr == null || pgRangeStr.equals("")) {
      printDialog.setTotalPageCount(getPageCount());
    }
    AtComponentUtil.centerOnContainer(wnd, dlg);
    boolean result = printDialog.showPrintDialog(true, false);

    return result;
  }

  private JComponent buildContentPanel() {

    // lay the tool bars out in a flowing row
    toolBarPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    toolBarPane.add(fileToolBar);
    toolBarPane.add(thumbnailsBar);
    toolBarPane.add(browseBar);
    toolBarPane.add(printBar);
    toolBarPane.add(rotateBar);
    
    toolBarPane.add(zoomBar);
    toolBarPane.add(pageLayoutBar);

    toolBarPane.setName("toolBarPane");
    toolBarPane.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        resizeMyComponent(e);
      }
    });

    locationPane = new JPanel(new GridBagLayout());
    locationPane.add(locationBar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 0, 0, 0), 0, 0));

    // add all bars: menu, toolBar and addressBar to panel
    JPanel p = new JPanel(new BorderLayout(0, 0));
    // The menu goes on top, the tool bars in the middle and the location bar at the bottom.
    p.add(menuBar, BorderLayout.NORTH);
    p.add(toolBarPane, BorderLayout.CENTER);
    p.add(locationPane, BorderLayout.SOUTH);

    return p;
  }

  /**
   * Resize container based on the dimension of its children
   */
  protected void resizeMyComponent(ComponentEvent e) {
    // The tool bars sit in a wrapping FlowLayout, whose own preferred size assumes a single row.
    // This recomputes the preferred height from where the children actually landed. For example,
    // with 25-pixel bars, a bar centred at y = 37.5 lies below 1 × 25, so rows becomes 2 and the
    // height becomes 2 × 25 + 3 = 53.
    JComponent comp = (JComponent) e.getComponent();
    Component[] children = comp.getComponents();
    int rows = 1;
    int height = 0;
    for (int i = 0; children != null && i < children.length; i++) {
      JComponent child = (JComponent) children[i];
      // The height of the last child is the one used, so all bars are taken to be equally tall.
      height = child.getHeight();
      double cy = child.getBounds().getCenterY();
      // Each child can add at most one row, and only when its centre is below the rows counted so
      // far.
      if (cy > rows * child.getHeight()) {
        rows++;
      }
    }

    Dimension d = new Dimension();
    d.width = comp.getSize().width;
    d.height = rows * height;
    // A few pixels of slack below the last row.
    d.height += 3;

    comp.setPreferredSize(d);
  }
}
