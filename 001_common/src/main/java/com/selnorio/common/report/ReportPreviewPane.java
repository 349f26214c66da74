/*
 * Shows report pages in a Swing panel: one rendered page at a time in a scrollable view that can
 * be dragged to pan, with an optional thumbnail strip and a toolbar for paging, zoom, watermarks,
 * help, printing and PDF, PNG or JPEG export. Every toolbar button forwards its event through
 * PreviewActionPanel to one dispatcher in addActionListeners, which first lets registered
 * AtViewerActionListeners veto the action and then calls the matching handler. The zoom and
 * page-setup handlers ask the AbstractReportPrinter for a fresh Pageable and replace the pages
 * array, then refresh the page view, thumbnails and page labels from that array. currPageIndex and
 * lastViewedPage hold the shared position state. The last PDF directory is kept in a properties
 * file in the user's home directory between sessions.
 */
package com.selnorio.common.report;

import com.selnorio.common.action.AtViewerActionListener;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.dialog.AtPrinterSelectionFrame;
import com.selnorio.common.print.dialog.PageSelectionDialog;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.report.watermark.Watermark;
import com.selnorio.common.report.watermark.WatermarkProducer;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.AtIntegerTypeDocument;
import com.selnorio.common.swing.AtMouseWheelScrollListener;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.FileChooserUtil;
import com.selnorio.common.viewer.ThumbnailData;
import com.selnorio.common.viewer.ThumbnailView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;

/**
 * The constructor builds every control, so each control field below is non-null once construction
 * returns; pages may be null, and then the view stays empty and show does nothing.
 */
public class ReportPreviewPane extends JPanel {

  /**
   * Most command strings are localized resource texts, so the same string is the button's action
   * command, the key in the buttons table and the value compared in addActionListeners; only
   * WATERMARK_CMD and THUMBNAIL_SELECTION_CMD are fixed literals.
   */
  public static final String THUMBNAILS_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("THUMBNAILS_CMD");
  public static final String WATERMARK_CMD = "WATER_MARK";
  public static final String PAGE_SETUP_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("PageSetup");
  public static final String NEXT_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Next");
  public static final String PREVIOUS_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Previous");
  public static final String GO_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Go");
  public static final String ZOOMIN_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Zoomin");
  public static final String ZOOMOUT_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Zoomout");
  public static final String HUNDREAD_PERCENT_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("HUNDREAD_PERCENT");
  public static final String PRINT_SETUP_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_AND_PAGE_SETUP_CMD");
  public static final String PRINT_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("Print");
  public static final String PDF_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("PDF");
  public static final String PNG_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PNG");
  public static final String JPEG_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_JPEG");
  public static final String HELP_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("HELP");
  public static final String CLOSE_CMD = AtCommonResource.MESSAGE_RESOURCE.getText("CLOSE");
  /**
   * Action command of the event that ThumbnailsPanel sends to report action listeners when a
   * thumbnail is clicked; the event source is the clicked ThumbnailData.
   */
  public static final String THUMBNAIL_SELECTION_CMD = "thumbnailSelection";

  /**
   * The *_BUTTON names alias the command strings, so callers can pass them to
   * setViewerControlVisible and the other lookup methods.
   */
  public static final String THUMBNAILS_BUTTON = THUMBNAILS_CMD;
  public static final String NEXT_BUTTON = NEXT_CMD;
  public static final String PREVIOUS_BUTTON = PREVIOUS_CMD;
  public static final String GO_BUTTON = GO_CMD;
  public static final String PRINT_BUTTON = PRINT_CMD;
  public static final String PDF_BUTTON = PDF_CMD;
  public static final String PNG_BUTTON = PNG_CMD;
  public static final String JPEG_BUTTON = JPEG_CMD;
  public static final String ZOOMIN_BUTTON = ZOOMIN_CMD;
  public static final String ZOOMOUT_BUTTON = ZOOMOUT_CMD;
  public static final String ZOOM_NORMAL_BUTTON = HUNDREAD_PERCENT_CMD;
  public static final String HELP_BUTTON = HELP_CMD;

  /**
   * Shared PDF option set that pdfPages passes to the converter; savePdf builds a fresh instance
   * instead.
   */
  protected final PdfProperties pdfProperties = new PdfProperties();

  /**
   * dirToOpen is the start directory for the PDF file chooser, read from the preferences file;
   * lastOpenedDirectory is recorded by the PDF saves and is what saveUserPreferences writes back.
   */
  protected String dirToOpen;
  protected String lastOpenedDirectory;

  /**
   * Toolbar controls assigned by the PreviewActionPanel constructor, which runs inside initialize,
   * so the visibility setters below work any time after the pane is constructed.
   */
  protected JComponent thumbnails;
  protected JComponent watermarkButton;
  protected JComponent pageSetupButton;
  protected JComponent next;
  protected JComponent previous;
  protected JComponent zoomin;
  protected JComponent zoomout;
  protected JComponent go;
  protected JComponent fullScreen;
  protected JComponent print;
  protected JComponent pdf;
  protected JComponent png;
  protected JComponent jpeg;
  protected JComponent help;
  protected JComponent close;

  /**
   * pageField holds the 1-based page number used by Go; printField holds the page range text, such
   * as 1-3,5, used by printing and export.
   */
  protected JTextField pageField;
  protected JTextField printField;

  protected AtInsetsPanel toolbarPane;
  protected AtInsetsPanel pageNumberPane;
  protected JToolBar browseBar;
  protected JToolBar thumbnailsBar;
  protected JToolBar zoomBar;
  protected JToolBar pageBar;
  protected JToolBar printBar;
  protected JLabel pageNo;
  protected JLabel totalPages;
  protected JComboBox percentCombo;
  /**
   * Zoom choices in descending order from 500 to 25; findPercentIndex and updateZoomButtons rely
   * on index 0 being the largest zoom and the last index the smallest.
   */
  protected KeyValueObject[] percentValues = createPercentZoomComboValues();

  /**
   * Thumbnail layout settings in pixels, read and written in this class only through the accessors
   * below.
   */
  protected int thumbnailX = 10;
  protected int thumbnailY = 10;
  protected int thumbnailMargin = 5;
  protected int thumbnailWidth = 60;
  protected int thumbnailHeight = 70;
  protected Font thumbnailPageNoFont = new Font("Helvetica", Font.PLAIN, 10);
  protected FontMetrics thumbnailPageNoFm = getFontMetrics(thumbnailPageNoFont);
  protected Color thumbnailSelectionBackground = new Color(0x99, 0x99, 0xff);

  /**
   * Page array shown by the view and the thumbnails; resetPreviewControls replaces the whole array
   * when zoom or page setup changes, so a reference held elsewhere keeps the old pages.
   */
  protected AbstractReportPage[] pages;
  /**
   * currPageIndex is the 0-based index of the displayed page and only show changes it;
   * lastViewedPage is copied from it before pages are regenerated, so resetPreviewControls can
   * return to the same page.
   */
  protected int currPageIndex = 0;
  protected int lastViewedPage; //save the last viewd page number

  protected JScrollPane pageScroller;

  protected AbstractReportPrinter printerClass;
  protected ThumbnailsPanel thumbnailsView;
  /**
   * Divider position saved when the thumbnail toggle hides the strip and reused when the toggle
   * shows it again; setThumbnailsVisible uses splitLocation instead.
   */
  private int savedDividerLocation = 120;
  protected JSplitPane splitPane;
  protected JScrollPane thumbnailsScroller;
  protected int splitLocation = 110;
  protected Dimension size = new Dimension(790, 500);
  /**
   * Maps each command string to its toolbar control; filled in the PreviewActionPanel constructor
   * and read by the setViewerControl methods and setPreviewButtonImage.
   */
  protected Hashtable buttons = new Hashtable();
  protected ActionListener percentComboListener;
  protected PageView pageView;
  protected Container container;
  protected PreviewActionPanel previewActionComponent;
  /**
   * Holds the export, print, range-parsing and go-to-page helpers as an inner instance that reads
   * this pane's fields.
   */
  private ExportHolder exporter = new ExportHolder();
  /**
   * Read by thumbnailsActionPerformed to decide whether the toggle hides or shows the strip.
   */
  private boolean thumbnailsVisible = true;

  /**
   * The producer is the editing component placed in the watermark dialog; watermark and
   * watermarkEnabled hold its last accepted result, which goes onto the chosen pages and onto
   * every page of a regenerated set.
   */
  private WatermarkProducer watermarkProducer = new WatermarkProducer();
  private Watermark watermark;
  private boolean watermarkEnabled = false;

  private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  /**
   * Grab-hand cursors shown while the pointer is over the page view; the mouse listener in
   * initialize switches between them.
   */
  private Cursor handClosedCursor = createCustomCursor(AtImageList.IMAGE_LIST.HAND_CLOSED_ICON);
  private Cursor handOpenCursor = createCustomCursor(AtImageList.IMAGE_LIST.HAND_OPEN_ICON);

  protected static final String LAST_OPENED_DIRECTORY = "LastOpenedDirectory";

  /**
   * File name, relative to the user's home directory, that loadUserPreferences reads and
   * saveUserPreferences writes; subclasses can change it by overriding
   * getUserPreferencePropertiesName.
   */
  public static String DEFAULT_USER_PREF = ".report_preview.pref";
  /**
   * entryPrefix begins the comment line written into the preferences file; oldPrefs keeps every
   * key read at load time, so a save keeps entries this class does not manage.
   */
  protected String entryPrefix = "Rpt";
  protected Properties oldPrefs;
  /**
   * Listeners that may veto toolbar commands, zoom combo choices and thumbnail clicks before they
   * run.
   */
  protected Vector reportActionListeners = new Vector();
  protected Dimension watermarkFrameSize = new Dimension(700, 600);
  /**
   * Lets inner and anonymous classes refer to the outer pane, where this would mean the inner
   * instance.
   */
  private ReportPreviewPane self = this;

/** Method that is used to set the size of the watermark dialog  */
  public void setWatermarkFrameSize(Dimension watermarkFrameSize) {
    this.watermarkFrameSize = watermarkFrameSize;
  }

/** Method that is used to return the size of the watermark dialog  */
  public Dimension getWatermarkWindowSize() {
    return watermarkFrameSize;
  }

/** Method that is used to check if the watermark is enabled */
  public boolean isWatermarkEnabled() {
    return watermarkEnabled;
  }

/** Method that is used to set the boolean watermark is enabled  */
  public void setWatermarkEnabled(boolean watermarkEnabled) {
    this.watermarkEnabled = watermarkEnabled;
  }

/** Method that is used to set the watermarks text  */
  public void setTextWatermark(String text) {
    watermarkProducer.setText(text);
  }

/** Method that is used to returns the watermarks text  */
  public String getTextWatermark() {
    return watermarkProducer.getText();
  }


  /**
   * Each visibility setter below toggles one control or bar and invalidates it, so the next layout
   * pass reflows the toolbar around it.
   */
  public void setThumbnailsButtonVisible(boolean b) {
    thumbnails.setVisible(b);
    thumbnails.invalidate();
  }

  public void setWatermarkButtonVisible(boolean b) {
    watermarkButton.setVisible(b);
    watermarkButton.invalidate();
  }

  public void setPageSetupButtonVisible(boolean b) {
    pageSetupButton.setVisible(b);
    pageSetupButton.invalidate();
  }

  public void setNextButtonVisible(boolean b) {
    next.setVisible(b);
    next.invalidate();
  }

  public void setPreviousButtonVisible(boolean b) {
    previous.setVisible(b);
    previous.invalidate();
  }

  public void setZoominButtonVisible(boolean b) {
    zoomin.setVisible(b);
    zoomin.invalidate();
  }

  public void setZoomoutButtonVisible(boolean b) {
    zoomout.setVisible(b);
    zoomout.invalidate();
  }

  public void setGotoPageButtonVisible(boolean b) {
    go.setVisible(b);
    go.invalidate();
  }

  public void setZoomToNormalButtonVisible(boolean b) {
    fullScreen.setVisible(b);
    fullScreen.invalidate();
  }

  public void setPrintButtonVisible(boolean b) {
    print.setVisible(b);
    print.invalidate();
  }

  public void setPdfButtonVisible(boolean b) {
    pdf.setVisible(b);
    pdf.invalidate();
  }

  public void setPngButtonVisible(boolean b) {
    png.setVisible(b);
    png.invalidate();
  }

  public void setJpegButtonVisible(boolean b) {
    jpeg.setVisible(b);
    jpeg.invalidate();
  }

  public void setHelpButtonVisible(boolean b) {
    help.setVisible(b);
    help.invalidate();
  }

  public void setGotoPageNumberEntryFieldVisible(boolean b) {
    pageField.setVisible(b);
    pageField.invalidate();
  }

  public void setPrintPageNumbersEntryFieldVisible(boolean b) {
    printField.setVisible(b);
    printField.invalidate();
  }

  public void setToolbarPaneVisible(boolean b) {
    toolbarPane.setVisible(b);
    toolbarPane.invalidate();
  }

  public JComponent getToolBarPane() {
    return toolbarPane;
  }

  public void setPageNumberDisplayPaneVisible(boolean b) {
    pageNumberPane.setVisible(b);
    pageNumberPane.invalidate();
  }

  public JToolBar getBrowsePagesToolbar() {
    return browseBar;
  }

  public void setThumbnailsToolbarVisible(boolean b) {
    thumbnailsBar.setVisible(b);
    thumbnailsBar.invalidate();
  }

  public void setBrowsePagesToolbarVisible(boolean b) {
    browseBar.setVisible(b);
    browseBar.invalidate();
  }

  public JToolBar getZoomToolbar() {
    return zoomBar;
  }

  public void setZoomToolbarVisible(boolean b) {
    zoomBar.setVisible(b);
    zoomBar.invalidate();
  }

  public JToolBar getGotoPageNumberToolbar() {
    return pageBar;
  }

  public void setGotoPageNumberToolbarVisible(boolean b) {
    pageBar.setVisible(b);
    pageBar.invalidate();
  }

  public JToolBar getPrintToolbar() {
    return printBar;
  }

  public void setPrintToolbarVisible(boolean b) {
    printBar.setVisible(b);
    printBar.invalidate();
  }

  public JLabel getPageNumberDisplayLabel() {
    return pageNo;
  }

  public void setPageNumberDisplayLabelVisible(boolean b) {
    pageNo.setVisible(b);
    pageNo.invalidate();
  }

  public JLabel getTotalPagesDisplayLabel() {
    return totalPages;
  }

  public void setTotalPageDisplayLabelVisible(boolean b) {
    totalPages.setVisible(b);
    totalPages.invalidate();
  }

  public void setZoomPErcentComboVisible(boolean b) {
    percentCombo.setVisible(b);
    percentCombo.invalidate();
  }

  /** Create object array of values to be put into percent combo   */
  protected KeyValueObject[] createPercentZoomComboValues() {
    int idx = 0;
    // Exactly 20 entries; each label is looked up in the message resource, and the number stored
    // with it is the zoom percent.
    KeyValueObject[] percentValues = new KeyValueObject[20];
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("500%"), 500.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("475%"), 475.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("450%"), 450.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("425%"), 425.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("400%"), 400.0);

    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("375%"), 375.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("350%"), 350.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("325%"), 325.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("300%"), 300.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("275%"), 275.0);

    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("250%"), 250.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("225%"), 225.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("200%"), 200.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("175%"), 175.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("150%"), 150.0);

    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("125%"), 125.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("100%"), 100.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("75%"),  75.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("50%"),  50.0);
    percentValues[idx++] = new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("25%"),  25.0);

    return percentValues;
  }

  public void setThumbnailsX(int x) {
    this.thumbnailX = x;
  }

  public int getThumbnailsX() {
    return this.thumbnailX;
  }

  public void setThumbnailsY(int y) {
    this.thumbnailY = y;
  }

  public int getThumbnailsY() {
    return this.thumbnailY;
  }

  public void setThumbnailsMargin(int margin) {
    this.thumbnailMargin = margin;
  }

  public int getThumbnailsMargin() {
    return this.thumbnailMargin;
  }

  public void setThumbnailWidth(int width) {
    this.thumbnailWidth = width;
  }

  public int getThumbnailWidth() {
    return this.thumbnailWidth;
  }

  public void setThumbnailHeight(int height) {
    this.thumbnailHeight = height;
  }

  public int getThumbnailHeight() {
    return this.thumbnailHeight;
  }

  public void setThumbnailPageNumberFont(Font font) {
    this.thumbnailPageNoFont = font;
  }

  public Font getThumbnailPageNumberFont() {
    return this.thumbnailPageNoFont;
  }

  public void setThumbnailSelectionBackground(Color color) {
    this.thumbnailSelectionBackground = color;
  }

  public Color getThumbnailSelectionBackground() {
    return this.thumbnailSelectionBackground;
  }

  /**
   * Replaces the array without refreshing the view, thumbnails or labels; a later show or
   * resetPreviewControls call picks the new pages up.
   */
  public void setPages(AbstractReportPage[] pages) {
    this.pages = pages;
  }

  public JScrollPane getPageScrollPane() {
    return this.pageScroller;
  }

  public void setPrinterClass(AbstractReportPrinter printerClass) {
    this.printerClass = printerClass;
  }

  /** Has no effect. */
  public void setThumbnailsPaneVisible(boolean b) {
  }

  public JSplitPane getSplitPane() {
    return this.splitPane;
  }

  public JScrollPane getThumbnailsScroller() {
    return this.thumbnailsScroller;
  }

  public void setSplitLocation(int location) {
    this.splitLocation = location;
  }

  public int getSplitLocation() {
    return this.splitLocation;
  }

  public Dimension getDefaultViewSize() {
    return size;
  }

  public void setToolbarVisible(boolean b) {
    previewActionComponent.setVisible(b);
    previewActionComponent.invalidate();
  }

  public JComponent getToolBar() {
    return this.previewActionComponent;
  }

  /** Constructor */
  public ReportPreviewPane(AbstractReportPage[] pages, AbstractReportPrinter printerClass) {
    super();
    this.pages = pages;
    this.printerClass = printerClass;
    // Preferences are read before initialize, so dirToOpen is set before any file chooser can
    // open.
    loadUserPreferences();
    initialize();
  }

  protected String getUserPreferencePropertiesName() {
    return DEFAULT_USER_PREF;
  }

  /**
   * Read a previous set of preferences from the saved prefence file.
   */
  protected void loadUserPreferences() {
    // Reads the properties file from the user's home directory; a missing or unreadable file
    // leaves dirToOpen and oldPrefs null and raises no error.
    AtDebug.debug("loadUserPreferences()");
    String entryFile = getUserPreferencePropertiesName();
    FileInputStream entryFileStream = null;
    try {
      String userDir = System.getProperty("user.home");
      if (userDir != null) {
	String path = userDir + System.getProperty("file.separator") + entryFile;
	entryFileStream = new FileInputStream(path);
      }
    } catch (Throwable t) {
    }

    if (entryFileStream != null) {
      try {
        Properties props = new Properties();
        props.load(entryFileStream);

	// Keys and values are trimmed, and only LastOpenedDirectory, matched without regard to case,
	// is used; it becomes the chooser's start directory.
	Enumeration k = props.keys();
	while (k != null && k.hasMoreElements()) {
	  String pname = (String)k.nextElement();
	  pname = pname.trim();
	  String value = props.getProperty(pname).trim();

	  // additional options as needed
          if (pname != null && pname.equalsIgnoreCase(LAST_OPENED_DIRECTORY)) {
            dirToOpen = value;
            continue;
	  }
	}
	// The whole property set is kept so that saveUserPreferences can write back keys it does not
	// manage.
	oldPrefs = props;
      } catch (Throwable t) {
      } finally {
	try {
	  entryFileStream.close();
	} catch (Throwable t) {
	}
      }
    }
  }

  /**
   * Save user preferences when the component is closed.
   */
  public void saveUserPreferences() {
    String entryFile = getUserPreferencePropertiesName();
    // Nothing is written unless a PDF save has set lastOpenedDirectory; then the file is rewritten
    // with the old keys plus the new entry, which wins on a clash.
    LinkedHashMap entries = new LinkedHashMap();

    // add an entry at a time
    if (lastOpenedDirectory != null)
      entries.put(LAST_OPENED_DIRECTORY, lastOpenedDirectory);

    FileOutputStream entryFileStream = null;
    try {
      if (entries.size() > 0) {
	String userDir = System.getProperty("user.home");
	if (userDir != null) {
	  String path = userDir + System.getProperty("file.separator") + entryFile;
	  entryFileStream = new FileOutputStream(path);
	}
      }
    } catch (Throwable t) {
      // A failure to open the file is only logged, and the preferences are then not saved.
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }

    if (entryFileStream != null) {
      try {
        Properties props = new Properties();
	if (oldPrefs != null && oldPrefs.size() > 0) {
	  props.putAll(oldPrefs);
	}
	props.putAll(entries);
        props.store(entryFileStream, entryPrefix + " - User preferences");
      } catch (Throwable t) {
	AtDebug.debug(AtDebug.LEVEL_ERROR, t);
      } finally {
	try {
	  entryFileStream.close();
	} catch (Throwable t) {
	}
      }
    }
  }

  /** Build the Panel */
  private void initialize() {
    // Steps run in a fixed order: page view and its mouse handling, then the toolbar, thumbnails,
    // split pane, listeners and the first page, because resetPreviewControls and show use the
    // toolbar fields.
    int totalPages = 0;
    if (pages != null)
      totalPages = pages.length;

    setSize(size);

    setFocusable(true);

    AbstractReportPage page = null;
    if (pages != null && pages.length > 0)
      page = pages[0];
    // The view starts on the first page, or on none when the array is null or empty.
    pageView = new PageView(page);
    pageView.setFocusable(true);
    pageView.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
	pageView.grabFocus();
      }
    });
    // This second listener switches between the open and closed hand while the button is held and
    // restores the default cursor when the pointer leaves.
    pageView.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
	pageView.grabFocus();
      }

      public void mousePressed(MouseEvent me){
	pageView.setCursor(handClosedCursor);
      }

      public void mouseReleased(MouseEvent me){
	pageView.setCursor(handOpenCursor);
      }

      public void mouseExited(MouseEvent e){
	pageView.setCursor(defaultCursor);
      }

      public void mouseEntered(MouseEvent e){
	pageView.setCursor(handOpenCursor);
      }
    });
    // Drag-to-pan keeps pointer positions relative to the viewport by subtracting the scroll
    // values, and moves the scroll bars by the opposite of the pointer movement so the page
    // follows the mouse.
    pageView.addMouseMotionListener(new MouseMotionListener(){
	Point lastPoint = new Point();
	public void mouseDragged(MouseEvent me){
	  if(lastPoint==null) return;
	  JScrollBar verticalSB = pageScroller.getVerticalScrollBar();
	  JScrollBar horizontalSB = pageScroller.getHorizontalScrollBar();
	  // For example, with scroll values (50, 0), a drag from viewport point (100, 100) to (110,
	  // 100) gives newX = 50 - 10 = 40, so the page moves 10 pixels right with the pointer.
	  Point currentPoint = new Point((int)me.getPoint().getX()-horizontalSB.getValue(),(int)me.getPoint().getY()-verticalSB.getValue());
	  int newX = (int)(horizontalSB.getValue() - (currentPoint.getX() - lastPoint.getX()));
	  int newY = (int)(verticalSB.getValue() - (currentPoint.getY() - lastPoint.getY()));
	  horizontalSB.setValue(newX);
	  verticalSB.setValue(newY);
	  lastPoint.setLocation(currentPoint);
	}
	// Tracks the pointer while no button is held, so the first drag step is measured from where
	// the press happened.
	public void mouseMoved(MouseEvent me){
	  JScrollBar verticalSB = pageScroller.getVerticalScrollBar();
	  JScrollBar horizontalSB = pageScroller.getHorizontalScrollBar();
	  lastPoint.setLocation(me.getPoint().getX()-horizontalSB.getValue(),me.getPoint().getY()-verticalSB.getValue());
	}
    });


    // The toolbar is set to the printer's zoom without regenerating pages, since the pages were
    // passed in already built.
    previewActionComponent = new PreviewActionPanel(totalPages);
    double zoom = 100.0;
    if (printerClass != null)
      zoom = printerClass.getZoomPercent();
    previewActionComponent.resetPreviewControls(zoom, false);

    // create the thumbnailnail panel
    thumbnailsView = new ThumbnailsPanel(this);
    // Both scroll panes get a mouse wheel step of 25.
    thumbnailsScroller = new JScrollPane(thumbnailsView);
    new AtMouseWheelScrollListener(thumbnailsScroller, 25);
    thumbnailsView.refresh();

    // create the page scroller
    pageScroller = new JScrollPane(pageView);
    pageView.setAutoscrolls(true);
    pageScroller.setWheelScrollingEnabled(true);
    new AtMouseWheelScrollListener(pageScroller, 25);

    container = this;
    container.setLayout(new BorderLayout(5, 5));
    container.add(previewActionComponent, BorderLayout.NORTH);

    // create the split pane for thumbnails and page view
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, thumbnailsScroller, pageScroller);
    splitPane.setDividerSize(0);  // thumbnails are invisible first
    thumbnailsScroller.setVisible(false);

    splitPane.setDividerLocation(0);
    setViewerControlVisible(ReportPreviewPane.THUMBNAILS_CMD,  false);
    thumbnailsVisible = true;
    container.add(splitPane, BorderLayout.CENTER);

    addActionListeners();
    // Shows the first page and sets the page field, labels and navigation buttons to match.
    show(0);
  }

  /**
   * The hot spot sits at (12, 12) from the image's top-left corner.
   */
  public Cursor createCustomCursor(ImageIcon img) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Point hotSpot = new Point(12, 12);
    return toolkit.createCustomCursor(img.getImage(), hotSpot, "");
  }

  /**
   * Duplicates are refused; returns true only when the listener was newly added.
   */
  public boolean addReportActionListener(AtViewerActionListener listener) {
    if (!reportActionListeners.contains(listener))
      return reportActionListeners.add(listener);
    return false;
  }

  public boolean removeReportActionListener(AtViewerActionListener listener) {
    return reportActionListeners.remove(listener);
  }

  public void removeAllReportActionListeners() {
    reportActionListeners.removeAllElements();
  }

  /**
   * Listeners run in registration order; the first one to throw AtUserActionVetoException stops
   * the rest, and callers then drop the action.
   */
  void notifyReportActionListeners(ActionEvent e) throws AtUserActionVetoException {
    for (int i = 0; reportActionListeners != null && i < reportActionListeners.size(); i++) {
      AtViewerActionListener listener = (AtViewerActionListener)reportActionListeners.get(i);
      listener.viewerActionPerformed(e);
    }
  }

  /** Get the array of pages */
  AbstractReportPage[] getPages() {
    return this.pages;
  }

  /** Show the given page number */
  public void show(int i) {
    // An out-of-range index throws ArrayIndexOutOfBoundsException; a null or empty page array
    // leaves everything unchanged.
    AbstractReportPage pageToShow = null;
    if (pages != null && pages.length != 0)
      pageToShow = pages[i];
    else
      return;

    pageView.setPage(pageToShow);
    pageView.repaint();

    // Previous is disabled on the first page and Next on the last; showNext and showPrevious do no
    // bounds checks and rely on these buttons.
    if (i == 0)
      previewActionComponent.getPreviousButton().setEnabled(false);
    else
      previewActionComponent.getPreviousButton().setEnabled(true);
    if (i == pages.length - 1)
      previewActionComponent.getNextButton().setEnabled(false);
    else
      previewActionComponent.getNextButton().setEnabled(true);
    // The page field shows the 1-based number, for example 4 for index 3.
    currPageIndex = i;
    previewActionComponent.setPageNumber(i);
    previewActionComponent.getPageField().setText(String.valueOf(i + 1));
  }

  /** Show the next page */
  public void showNext() {
    show(currPageIndex + 1);
  }

  /** Show the previous page */
  public void showPrevious() {
    show(currPageIndex - 1);
  }

  /** Show the last page */
  public void showLast() {
    show(pages.length - 1);
  }

  /** Show the first page */
  public void showFirst() {
    show(0);
  }

  /**
   * Displays the page at the given page index.
   * Equivalent to show(pageIndex)
   */
  public void showPageIndex(int pageIndex) {
    show(pageIndex);
  }

  /**
   * Get the index of the currently displayed page.
   *
   * @return the index of the display page.
   */
  public int getDisplayedPageIndex() {
    return currPageIndex;
  }

  /**
   * Get the currently displayed page.
   *
   * @return the page that is displayed.
   */
  public AbstractReportPage getDisplayedPage() {
    return pages[currPageIndex];
  }

  /**
   * Get the page at the given index.
   * Note that pages are indexed from 0(zero).
   *
   * @return the page at the given index.
   */
  public AbstractReportPage getPageAt(int pageNumber) {
    return pages[pageNumber];
  }

  /**
   * Get the total number of pages.
   *
   * @return the page count.
   */
  public int getPageCount() {
    // A null array counts as zero pages.
    if (pages == null)
      return 0;
    return pages.length;
  }


  /** Destroy the component
    */
  public void destroy() {
    // save preferences
    saveUserPreferences();
    // Resets the printer's copy count and zoom so the next preview through the same printer starts
    // from defaults; the window is not closed here.
    if (printerClass != null) {
      printerClass.setCopies(1);
      printerClass.setZoomPercent(100.0);
    }
  }

  /** Dispatch the toolbar commands to their handlers. */
  protected void addActionListeners() {
    previewActionComponent.addListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        // Each toolbar command goes to the report action listeners first; a veto is logged and the
        // command does not run.
        try {
	  // notify viewer action listeners
	  notifyReportActionListeners(evt);
	} catch (AtUserActionVetoException ex) {
	  AtDebug.debug(AtDebug.LEVEL_ERROR, "User action is vetowed by: " + ex.getClass().getName());
	  return;
	}

	// The wait cursor goes on the owning window, or on the pane when it has no window, and the
	// finally block restores it even if a handler throws.
	Component win = AtComponentUtil.getWindowForComponent(self);
	if (win == null)
	  win = self;
	win.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
        // Commands are matched by string equality with the localized texts, so if two resource
        // texts are equal the first matching branch wins.
        String c = evt.getActionCommand();
        if (c.equals(PAGE_SETUP_CMD))
          pageSetupActionPerformed(evt);
        else if (c.equals(NEXT_CMD))
          nextActionPerformed(evt);
        else if (c.equals(THUMBNAILS_CMD))
          thumbnailsActionPerformed(evt);
        else if (c.equals(WATERMARK_CMD))
          watermarkAction(evt);
        else if (c.equals(PREVIOUS_CMD))
          previousActionPerformed(evt);
        else if (c.equals(GO_CMD))
          goActionPerformed(evt);
        else if (c.equals(HUNDREAD_PERCENT_CMD))
          fullScreenActionPerformed(evt);
        else if (c.equals(ZOOMIN_CMD))
          zoominActionPerformed(evt);
        else if (c.equals(ZOOMOUT_CMD))
          zoomoutActionPerformed(evt);
	else if (c.equals(PRINT_SETUP_CMD))
	  showPrinterAndPageSetupDialog();
        else if (c.equals(PRINT_CMD))
          printActionPerformed(evt);
        else if (c.equals(PDF_CMD))
          exporter.actions.savePdf(evt, win);
        else if (c.equals(PNG_CMD))
          exporter.actions.savePng();
        else if (c.equals(JPEG_CMD))
          exporter.actions.saveJpeg();
	else if (c.equals(HELP_CMD))
	  helpActionPerformed(evt);
	else if (c.equals(CLOSE_CMD))
	  destroy();
        } finally {
	win.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
    });
  }

  /**
   * Hiding saves the divider position and removes the thumbnail scroller from the split pane;
   * showing puts it back and restores the saved position.
   */
  protected void thumbnailsActionPerformed(ActionEvent evt) {
    if (thumbnailsVisible) {
      savedDividerLocation = splitPane.getDividerLocation();
      splitPane.setLeftComponent(null);
      thumbnailsVisible = false;
    } else {
      splitPane.setLeftComponent(thumbnailsScroller);
      thumbnailsScroller.setVisible(true);
      splitPane.setDividerLocation(savedDividerLocation);
      thumbnailsVisible = true;
    }

    splitPane.revalidate();
  }

  /**
   * Watermark Image button action performed
   */
  protected void watermarkAction(ActionEvent e){
    // The dialog's owner follows the pane's window: a Dialog or a Frame, otherwise none. The other
    // dialogs in this class choose their owner the same way.
    Window win = AtComponentUtil.getWindowForComponent(self);
    String mgsTitle = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ADD_WATERMARK_TITLE");
    JDialog watermarkDlg = null;
    if (win instanceof Dialog)
      watermarkDlg = new JDialog((Dialog)win, mgsTitle, true);
    else if (win instanceof Frame)
      watermarkDlg = new JDialog((Frame)win, mgsTitle, true);
    else
      watermarkDlg = new JDialog((Dialog)null, mgsTitle, true);

    // Adding the producer to the new dialog's content pane removes it from any earlier dialog, so
    // the same editor and its settings carry over between calls.
    watermarkDlg.getContentPane().add(watermarkProducer, BorderLayout.CENTER);
    if (watermarkFrameSize == null)
      watermarkFrameSize = new Dimension(700, 600);

    watermarkDlg.setSize(watermarkFrameSize);
    final JDialog dlg = watermarkDlg;
    watermarkDlg.addWindowListener(new WindowAdapter(){
	public void windowClosing(WindowEvent e){
	  dlg.setVisible(false);
	  dlg.dispose();
	}
    });
    AtComponentUtil.centerOnContainer(win, watermarkDlg);
    watermarkDlg.setVisible(true);

    // setVisible on the modal dialog blocks until it closes; the producer then reports whether the
    // user confirmed.
    if (!watermarkProducer.isOkPressed())
      return;

    // Now show page selection dialog
    String selectPageMsg = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_WATERMARK_SELECT_PAGES_TITLE");
    // One list entry per page, labelled with its 1-based number; the dialog returns 0-based
    // indexes.
    Vector items = new Vector();
    for (int i = 0; pages != null && i < pages.length; i++) {
      String pageMsg = AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_MSG");
      items.add(pageMsg + " " + (i + 1));
    }

    PageSelectionDialog selectDlg = null;
    if (win instanceof Dialog)
      selectDlg = new PageSelectionDialog((Dialog)win, selectPageMsg, true, items);
    else if (win instanceof Frame)
      selectDlg = new PageSelectionDialog((Frame)win, selectPageMsg, true, items);
    else
      selectDlg = new PageSelectionDialog((Dialog)null, selectPageMsg, true, items);

    // Fixed 400 by 300 size, centred on the pane's window.
    selectDlg.setSize(new Dimension(400, 300));
    AtComponentUtil.centerOnContainer(win, selectDlg);
    selectDlg.setVisible(true);

    if (!selectDlg.isOkPressed())
      return;

    // proccess the selected pages
    int[] selectedIndexes = selectDlg.getSelectedIndexes();
    // set the watermark
    watermark = watermarkProducer.getWatermark();
    // The watermark and its enabled flag are stored on the pane as well as on the chosen pages, so
    // resetPreviewControls can put them on every regenerated page.
    watermarkEnabled = watermarkProducer.isWatermarkEnabled();
    // Only the selected pages get the watermark; the others keep what they had.
    for (int i = 0; selectedIndexes != null && i < selectedIndexes.length; i++) {
      int idx = selectedIndexes[i];
      pages[idx].setWatermark(watermark);
      pages[idx].setDrawWatermark(isWatermarkEnabled());
    }
    selectDlg.dispose();

    // now display current page again so that watermarks can be shown
    showPageIndex(getDisplayedPageIndex());
  }

  /** Show the page setup dialog */
  protected void pageSetupActionPerformed(ActionEvent evt) {
    // A false result from showPrintSetup leaves everything unchanged; otherwise the pages are
    // regenerated at the printer's current zoom and the current page is kept.
    PageFormat originalPageFormat = printerClass.getPageFormat();
    PrintRequestAttributeSet attSet = printerClass.getPrintRequestAttributeSet();
    boolean displayed = printerClass.showPrintSetup(attSet, originalPageFormat, false, true, false);
    if (displayed == false)
      return;

    // need to regenerate the pages when zoom is changed
    lastViewedPage = currPageIndex;

    AtDebug.debug("Page setup action performed.");
    double zoom = 100.0;
    if (printerClass != null) 
      zoom = printerClass.getZoomPercent();
    previewActionComponent.resetPreviewControls(zoom, true);
  }

  /** Show the next page */
  protected void nextActionPerformed(ActionEvent evt) {
    showNext();
    // Keeps the thumbnail strip's selection and scroll position in step with the page view.
    thumbnailsView.scrollToThumbnail(getDisplayedPageIndex());
  }

  /** Show the previous page */
  protected void previousActionPerformed(ActionEvent evt) {
    showPrevious();
    thumbnailsView.scrollToThumbnail(getDisplayedPageIndex());
  }

  /** Show the page entered in the page field */
  protected void goActionPerformed(ActionEvent evt) {
    exporter.actions.goToPage(evt);
  }

  /** Use 100 percent zoom so that can see the full scren  */
  protected void fullScreenActionPerformed(ActionEvent evt) {
    // need to regenerate the pages when zoom is changed
    lastViewedPage = currPageIndex;

    // Sets the printer zoom to exactly 100 and regenerates the pages; with no printer only the
    // combo and zoom buttons are reset.
    AtDebug.debug("100% action performed.");
    double zoom = 100.0;
    if (printerClass != null) {
      printerClass.setZoomPercent(zoom);
    }

    previewActionComponent.resetPreviewControls(zoom, true);
  }

  /** Enlarge the size */
  protected void zoominActionPerformed(ActionEvent evt) {
    // need to regenerate the pages when zoom is changed
    lastViewedPage = currPageIndex;

    // Regeneration can throw a RuntimeException from resetPreviewControls when the printer reports
    // an error, and it propagates out through the toolbar dispatcher.
    AtDebug.debug("zoomin action performed...");
    double zoom = 100.0;
    if (printerClass != null) {
      // The zoom is read after zoomIn changes it, and that new value is what
      // resetPreviewControls uses to pick the combo entry.
      printerClass.zoomIn();
      zoom = printerClass.getZoomPercent();
    }

    previewActionComponent.resetPreviewControls(zoom, true);
  }

  /** Reduce the size */
  protected void zoomoutActionPerformed(ActionEvent evt) {
    // need to regenerate the pages when zoom is changed
    lastViewedPage = currPageIndex;

    AtDebug.debug("zoomout action.");
    double zoom = 100.0;
    if (printerClass != null) {
      // The zoom is read after zoomOut changes it, and that new value is what
      // resetPreviewControls uses to pick the combo entry.
      printerClass.zoomOut();
      zoom = printerClass.getZoomPercent();
    }

    previewActionComponent.resetPreviewControls(zoom, true);
  }

  /** Show a dialog to introduce how to use the preview class  */
  protected void helpActionPerformed(ActionEvent evt) {
    // HelpFrame is a separate top-level frame; the owner window is used to centre it and, when it
    // is a Frame, to supply the frame's icon.
    AtDebug.debug("Help...need to show a help dialog.");
    Window win = AtComponentUtil.getWindowForComponent(self);
    HelpFrame helpFrame = null;
    if (win instanceof Dialog)
      helpFrame = new HelpFrame((Dialog)win, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_HELP_WINDOW_TITLE"));
    else if (win instanceof Frame)
      helpFrame = new HelpFrame((Frame)win, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_HELP_WINDOW_TITLE"));
    else
      helpFrame = new HelpFrame((Frame)null, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_HELP_WINDOW_TITLE"));

    AtComponentUtil.centerOnContainer(win, helpFrame);
    helpFrame.setVisible(true);
  }

  /** Get the page numbers entered in the print range field */
  public final Vector getSelectedPages() {
    // Returns the parsed and bounds-filtered 1-based page numbers from the print range field, or
    // null after an error message when the field contains a letter.
    return exporter.actions.getSelectedPageNumbers();
  }

  /** The toolbar panel with the preview controls */
  protected class PreviewActionPanel extends AtInsetsPanel {
    /**
     * Listeners that receive every toolbar button event; ReportPreviewPane adds the single
     * dispatcher from addActionListeners.
     */
    private Vector listeners = new Vector();

    /** Build the toolbar controls */
    public PreviewActionPanel(int totalPages) {
      super();
      // All buttons share this listener, which only forwards the event to the registered
      // listeners.
      ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          fireActionPerformed(evt);
        }
      };

      // Fixed 22 by 22 size for the page number field.
      Dimension pageFieldSize = new Dimension(22, 22);
      setInsets(new Insets(0, 3, 0, 3));

      thumbnails = createFlatButton(ReportPreviewPane.THUMBNAILS_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("THUMBNAILS_BUTTON_TOOLTIP"), AtImageList.IMAGE_LIST.THUMBNAILS, listener);
      watermarkButton = createFlatButton(ReportPreviewPane.WATERMARK_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ADD_TEXT_WATERMARK"), AtImageList.IMAGE_LIST.WATERMARK, listener);
      pageSetupButton = createFlatButton(ReportPreviewPane.PAGE_SETUP_CMD, AtCommonResource.MESSAGE_RESOURCE.getTooltip("PageSetup"), AtImageList.IMAGE_LIST.NEW_16, listener);
      next = createFlatButton(ReportPreviewPane.NEXT_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_NEXT_BUTTON_TOOLTIP"), AtImageList.IMAGE_LIST.NEXT, listener);
      previous = createFlatButton(ReportPreviewPane.PREVIOUS_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_PREVIOUS_BUTTON_TOOLTIP"), AtImageList.IMAGE_LIST.PREVIOUS, listener);
      zoomin = createFlatButton(ReportPreviewPane.ZOOMIN_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("ZOOM_IN_TOOLTIP"), AtImageList.IMAGE_LIST.ZOOMIN, listener);
      zoomout = createFlatButton(ReportPreviewPane.ZOOMOUT_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("ZOOM_OUT_TOOLTIP"), AtImageList.IMAGE_LIST.ZOOMOUT, listener);
      go = createFlatButton(ReportPreviewPane.GO_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_GO_BUTTON_TOOLTIP"), AtImageList.IMAGE_LIST.GO, listener);
      fullScreen = createFlatButton(ReportPreviewPane.HUNDREAD_PERCENT_CMD,  AtCommonResource.MESSAGE_RESOURCE.getTooltip("HUNDREAD_PERCENT"), AtImageList.IMAGE_LIST.HUNDREAD_PERCENT, listener);
      print = createFlatButton(ReportPreviewPane.PRINT_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_PRINT_BUTTON_TOOLTIP"), AtImageList.IMAGE_LIST.PRINT, listener);
      pdf = createFlatButton(ReportPreviewPane.PDF_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("SAVE_AS_PDF_CMD"), AtImageList.IMAGE_LIST.PDF, listener);
      png = createFlatButton(ReportPreviewPane.PNG_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SAVE_PAGE_AS_PNG"), AtImageList.IMAGE_LIST.PNG, listener);
      jpeg = createFlatButton(ReportPreviewPane.JPEG_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SAVE_PAGE_AS_JPEG"), AtImageList.IMAGE_LIST.JPEG, listener);
      help = createFlatButton(ReportPreviewPane.HELP_CMD, AtCommonResource.MESSAGE_RESOURCE.getText("HELP_TOOLTIP"), AtImageList.IMAGE_LIST.HELP, listener);
      close = createFlatButton(ReportPreviewPane.CLOSE_CMD, AtCommonResource.MESSAGE_RESOURCE.getTooltip("CLOSE"), AtImageList.IMAGE_LIST.CLOSE_X, listener);

      // The combo lists percentValues; its listener regenerates the pages on each user choice.
      percentCombo = new JComboBox(percentValues);
      percentCombo.setPreferredSize(new Dimension(70, 16));
      percentComboListener = new PercentComboListener();
      percentCombo.addActionListener(percentComboListener);


      // Each created button is stored under its command string; the labels and text fields are
      // not.
      buttons.put(PAGE_SETUP_CMD, pageSetupButton);
      buttons.put(NEXT_CMD, next);
      buttons.put(PREVIOUS_CMD, previous);
      buttons.put(ZOOMIN_CMD, zoomin);
      buttons.put(ZOOMOUT_CMD, zoomout);
      buttons.put(GO_CMD, go);
      buttons.put(HUNDREAD_PERCENT_CMD, fullScreen);
      buttons.put(PRINT_CMD, print);
      buttons.put(PDF_CMD, pdf);
      buttons.put(PNG_CMD, png);
      buttons.put(JPEG_CMD, jpeg);
      buttons.put(HELP_CMD, help);
      buttons.put(CLOSE_CMD, close);
      buttons.put(THUMBNAILS_CMD, thumbnails);
      buttons.put(WATERMARK_CMD, watermarkButton);

      pageNo = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ONE"), JLabel.TRAILING);
      // The constructor parameter totalPages shadows the label field, so the outer label is
      // reached through the qualified name.
      ReportPreviewPane.this.totalPages = new JLabel(String.valueOf(totalPages), JLabel.TRAILING);
      pageField = new JTextField(3);
      // The document type governs what can be typed, and pressing Enter in the field acts like the
      // Go button.
      pageField.setDocument(new AtIntegerTypeDocument());
      pageField.setPreferredSize(pageFieldSize);
      pageField.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          goActionPerformed(e);
        }
      });

      printField = new JTextField(6);
      // The default range covers all pages, for example the localized prefix followed by 12 when
      // there are 12 pages.
      printField.setText(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ONE_DASH") + totalPages);

      thumbnailsBar = new JToolBar(AtCommonResource.MESSAGE_RESOURCE.getText("THUMBNAILS_CMD"));
      thumbnailsBar.setFloatable(false);
      thumbnailsBar.add(thumbnails);
      thumbnailsBar.add(watermarkButton);

      browseBar = new JToolBar(AtCommonResource.MESSAGE_RESOURCE.getText("Browse"));
      browseBar.setFloatable(false);
      browseBar.add(pageSetupButton);
      browseBar.add(previous);
      browseBar.add(next);

      pageBar = new JToolBar(AtCommonResource.MESSAGE_RESOURCE.getText("Page"));
      pageBar.setFloatable(false);
      // Matte borders draw a one-pixel divider on both sides of the page and print bars, and on
      // the right of the zoom bar.
      pageBar.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, SystemColor.control.darker()));
      pageBar.add(pageField);
      pageBar.add(go);

      printBar = new JToolBar(AtCommonResource.MESSAGE_RESOURCE.getText("Print"));
      printBar.setFloatable(false);
      printBar.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, SystemColor.control.darker()));
      printBar.add(printField);
      printBar.add(print);
      printBar.add(pdf);
      printBar.add(png);
      printBar.add(jpeg);

      zoomBar = new JToolBar(AtCommonResource.MESSAGE_RESOURCE.getText("Zoom"));
      zoomBar.setFloatable(false);
      zoomBar.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, SystemColor.control.darker()));
      zoomBar.add(zoomout);
      zoomBar.add(zoomin);
      zoomBar.add(percentCombo);
      zoomBar.add(fullScreen);

      // Two rows flow left to right: the toolbars pane, then the page display that reads like 3 of
      // 12.
      setLayout(new FlowLayout(FlowLayout.LEADING, 2, 0));

      toolbarPane = new AtInsetsPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      toolbarPane.setInsets(new Insets(5, 3, 0, 3));
      toolbarPane.add(browseBar);
      toolbarPane.add(pageBar);
      toolbarPane.add(printBar);
      toolbarPane.add(zoomBar);
      toolbarPane.add(thumbnailsBar);
      toolbarPane.add(help);

      add(toolbarPane);

      pageNumberPane = new AtInsetsPanel(new FlowLayout(FlowLayout.LEADING, 3, 0));
      pageNumberPane.setInsets(new Insets(3, 3, 0, 3));
      pageNumberPane.add(pageNo);
      pageNumberPane.add(new JLabel(" " + AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF") + " ", JLabel.TRAILING));
      pageNumberPane.add(ReportPreviewPane.this.totalPages);

      add(pageNumberPane);
    }

    /**
     * Syncs the zoom combo and zoom buttons with zoom, optionally regenerates the pages through
     * the printer, then redisplays the remembered page and updates the labels, default range and
     * thumbnails.
     */
    void resetPreviewControls(double zoom, boolean refreshPages) {
      AtDebug.debug("resetPreviewControls() zoom=" + zoom);
      // The combo listener is detached while the selection is set, since it would otherwise fire
      // and call this method again recursively.
      percentCombo.removeActionListener(percentComboListener);
      int lastSelectedIndex = -1;
      try {
	// zoom is cut to an int; an exception here leaves lastSelectedIndex at -1, which enables both
	// zoom buttons.
	lastSelectedIndex = findPercentIndex((int)zoom);
	percentCombo.setSelectedIndex(lastSelectedIndex);
      } catch (Throwable t) {
        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
      }

      percentCombo.addActionListener(percentComboListener);
      updateZoomButtons(lastSelectedIndex);

      if (refreshPages && printerClass != null) {
	// Fit-to-page-width is switched off while the pageable is built and switched back afterwards,
	// so the new pages follow the zoom percent.
	boolean scaleToWidth = false;
	if (printerClass != null) {
	  scaleToWidth = printerClass.isFitToPageWidth();
	  printerClass.setFitToPageWidth(false);
	}
	Pageable pageable = printerClass.getPageable(printerClass.getPrintObject(),
				    printerClass.getPageNumberLocation());
	// No pages, an empty pageable or a printer error ends the call with a RuntimeException
	// carrying the printer's message, and the pages array stays as it was.
	if (pages == null || pageable.getNumberOfPages() == 0 || printerClass.hasError()) {
	  String msg = printerClass.getErrorMessage();
	  throw new RuntimeException(msg);
	}

	if (printerClass != null) {
	  printerClass.setFitToPageWidth(scaleToWidth);
	}

	// Each printable is cast to AbstractReportPage and gets the pane's watermark and enabled flag.
	AbstractReportPage[] newPages = new AbstractReportPage[pageable.getNumberOfPages()];
	for (int i = 0; i < pageable.getNumberOfPages(); i++) {
	  newPages[i] = (AbstractReportPage)pageable.getPrintable(i);
	  newPages[i].setWatermark(watermark);
	  newPages[i].setDrawWatermark(isWatermarkEnabled());
	}
	pages = newPages;
      }

      // Returns to the page viewed before regeneration when it still exists, for example index 7
      // of 10 pages; with fewer pages it falls back to the first page.
      if (pages != null && pages.length >= lastViewedPage + 1)
	showPageIndex(lastViewedPage);
      else
	showFirst();

      // The labels and default range are rewritten from the possibly new page count, which
      // replaces any range the user had typed.
      pageNo.setText(String.valueOf(currPageIndex + 1));
      totalPages.setText(String.valueOf(getPageCount()));
      printField.setText(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ONE_DASH") + getPageCount());

      // thumbnailsView is still null during the call made from initialize, so initialize fills
      // the thumbnails itself once the panel exists.
      if (thumbnailsView != null) {
	thumbnailsView.refresh();
	thumbnailsView.scrollToThumbnail(getDisplayedPageIndex());
      }
    }

    /**
     * Picks the combo index whose value is nearest to percent by walking neighbouring pairs and
     * comparing with their midpoint. For 110, the pair 125 and 100 has midpoint 112.5, and 110
     * lies between 112.5 and 100, so index 16 (100%) is returned; 113 would give index 15 (125%).
     */
    int findPercentIndex(int percent) {
      int lastIdx = -1;
      if (percentValues != null)
      lastIdx = percentValues.length - 1;
      for (int i = 0; percentValues != null && i < percentValues.length; i++) {
	double k = percentValues[i].getValue();
	// For the last entry the neighbour is -1.0, so values from 25 down to -1 still map to the last
	// index; a value that matches no pair falls through to the last index as well.
	double kPlus1 = -1.0;
	if (i + 1 <= percentValues.length - 1)
	  kPlus1 = percentValues[i+1].getValue();

	if (kPlus1 > k) {
	  if (percent >= k && percent < k + ((kPlus1 - k) / 2.0)) {
	    if (i > lastIdx)
	      return lastIdx;
	    return i;
	  } else if (percent >= k + ((kPlus1 - k) / 2.0) && percent <= kPlus1) {
	    if (i + 1 > lastIdx)
	      return lastIdx;
	    return i + 1;
	  }
	} else if (kPlus1 < k) {
	  if (percent <= k && percent > k - ((k - kPlus1) / 2.0)) {
	    if (i > lastIdx)
	      return lastIdx;
	    return i;
	  } else if (percent <= k - ((k - kPlus1) / 2.0) && percent >= kPlus1) {
	    if (i + 1 > lastIdx)
	      return lastIdx;
	    return i + 1;
	  }
	}
      }

      int idx = percentValues.length - 1;
      if (idx < 0)
	idx = 0;
      return idx;
    }

    /**
     * Index 0 (500%) disables zoom-in and the last index (25%) disables zoom-out; any other value,
     * including -1, enables both.
     */
    private void updateZoomButtons(int pIndex) {
      if (pIndex == percentValues.length - 1) {
	zoomin.setEnabled(true);
        zoomout.setEnabled(false);
      } else if (pIndex == 0) {
	zoomin.setEnabled(false);
	zoomout.setEnabled(true);
      } else {
        zoomin.setEnabled(true);
        zoomout.setEnabled(true);
      }
    }

    /** Add a listener to the list */
    void addListener(ActionListener l) {
      // Duplicates are ignored.
      if (!listeners.contains(l))
        listeners.add(l);
    }

    /** Remove a listener from the list */
    void removeListener(ActionListener l) {
      listeners.remove(l);
    }

    /** Notify all listeners that have registered interest for
     * notification on this event type. */
    protected void fireActionPerformed(ActionEvent evt) {
      // Listeners are called in order of addition on the calling thread.
      for (int i = 0; i < listeners.size(); i++)
        ((ActionListener)listeners.get(i)).actionPerformed(evt);
    }

    /** Set the label with the correct page number */
    void setPageNumber(int i) {
      // The label shows the 1-based number for the 0-based index i.
      pageNo.setText(String.valueOf(i + 1));
    }

    /** Set the label with the correct total pages number */
    void setTotalPages(int i) {
      totalPages.setText(String.valueOf(i));
    }

    /** Show the correct print range numbers */
    void setPrintRange(String msg) {
      printField.setText(msg);
    }

    /** Get the correct print range numbers */
    String getPrintRange() {
      return printField.getText();
    }

    /** Get the value from the page number field */
    int getPageFieldValue() {
      // Empty text makes Integer.parseInt throw NumberFormatException, which goToPage does not
      // catch.
      return Integer.parseInt(pageField.getText());
    }

    /** Set the number that will show the current number */
    void setPageFieldValue(int i) {
      pageField.setText(String.valueOf(i));
    }

    /** Get the next button instance */
    JComponent getNextButton() {
      return next;
    }

    /** Get the previous button instance */
    JComponent getPreviousButton() {
      return previous;
    }

    /** Get the go button instance */
    JComponent getGoButton() {
      return go;
    }

    /** Get the page field instance */
    JTextField getPageField() {
      return pageField;
    }

    /**
     * Runs when the user picks a zoom: it can be vetoed like a toolbar command, then sets the
     * printer zoom to the chosen value and regenerates the pages with the zoom the printer reports
     * back.
     */
    class PercentComboListener implements ActionListener {
      int lastSelectedIndex = -1;
      public void actionPerformed(ActionEvent evt) {
        try {
	  // notify viewer action listeners
	  notifyReportActionListeners(evt);
	} catch (AtUserActionVetoException ex) {
	  AtDebug.debug(AtDebug.LEVEL_ERROR, "User action is vetowed by: " + ex.getClass().getName());
	  return;
	}

	Component win = AtComponentUtil.getWindowForComponent(self);
	if (win == null)
	  win = self;
	win.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        int comboIndex = percentCombo.getSelectedIndex();
        // need to regenerate the pages when zoom is changed
        lastViewedPage = currPageIndex;
        // lastViewedPage was saved just before, so regeneration returns to the page being read.
        this.lastSelectedIndex = comboIndex;

        // With no printer the choice is accepted but nothing is regenerated.
        KeyValueObject item = percentValues[lastSelectedIndex];
        if (printerClass != null) {
	  printerClass.setZoomPercent(item.getValue());
	  resetPreviewControls(printerClass.getZoomPercent(), true);
        }

	win.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }


/** The JComponent to view the page  */
  private class PageView extends JPanel{
    /**
     * The preferred size is the page size plus 20 pixels, which leaves room around the page for
     * the drop shadow.
     */
    public static final int PAGE_MARGIN = 20;
    protected AbstractReportPage page;
    protected BufferedImage pageImage;
    protected Dimension preferredSize = new Dimension();
    protected double scale = 1.0;

    /** Construct the component with the given page */
    public PageView(AbstractReportPage page) {
      super();
      this.page = page;
      updateSize(page);
    }

    /** Get the preferred size */
    public Dimension getPreferredSize() {
      return preferredSize;
    }

    /** Return current page */
    public AbstractReportPage getPage() {
      return page;
    }

    /** Set the page to be shwn */
    public void setPage(AbstractReportPage page) {
      // The page is rendered into pageImage once per change, so repainting only copies the image
      // and does not redraw the page.
      this.page = page;
      updateSize(page);
      pageImage = renderPage(page);
      repaint();
    }

    /** Update the size of the component based on the page being shown */
    public void updateSize(AbstractReportPage page) {
      // A null page keeps the previous size.
      if (page != null) {
	preferredSize.width = page.getSize().width + PAGE_MARGIN;
	preferredSize.height = page.getSize().height + PAGE_MARGIN;
	setSize(preferredSize);
        setPreferredSize(preferredSize);
      }
    }

    private BufferedImage renderPage(AbstractReportPage page) {
      if (page == null)
	return null;
      Dimension pageSize = page.getSize();
      // The buffer has exactly the page's pixel size and is filled white before the page draws on
      // it, so unpainted areas stay white.
      BufferedImage buf = new BufferedImage(pageSize.width, pageSize.height, BufferedImage.TYPE_INT_ARGB);
      Graphics g = buf.getGraphics();
      Color saved = g.getColor();
      g.setColor(SystemColor.white);
      g.fillRect(0, 0, buf.getWidth(), buf.getHeight());
      g.setColor(saved);
      try {
        // Double buffering is switched off on the repaint manager around page drawing and switched
        // back on afterwards.
        RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);
      } catch (Throwable t) {
      }

      try {
	// Drawing errors are logged and the partly drawn buffer is still used.
	page.draw(g);
      } catch (Throwable t) {
        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
      }

      try {
        RepaintManager.currentManager(null).setDoubleBufferingEnabled(true);
      } catch (Throwable t) {
      }

      return buf;
    }

    /** Paint the component. */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Nothing but the background is drawn until a page has been set.
      if (pageImage == null)
        return;
      Graphics2D g2 = (Graphics2D)g;

      Dimension size = getSize();
      Color saved = g2.getColor();
      g2.setColor(SystemColor.white);
      g2.fillRect(0, 0, size.width, size.height);

      // Centres the page using integer division; for a 640 by 840 view and a 600 by 800 page the
      // page starts at (20, 20).
      double centerX = size.width / 2 - page.getSize().width / 2;
      double centerY = size.height / 2 - page.getSize().height / 2;
      Rectangle pagebounds = new Rectangle((int)centerX, (int)centerY, page.getSize().width, page.getSize().height);

      // add a shadow to the edge
      g2.setColor(SystemColor.controlShadow.darker());
      // The shadow is offset 5 pixels down and right, then the white page area and outline are
      // drawn; the outline is drawn again after the image so the image cannot cover it.
      g2.fillRect(pagebounds.x + 5, pagebounds.y + 5, pagebounds.width, pagebounds.height);
      g2.setColor(SystemColor.white);
      g2.fillRect(pagebounds.x, pagebounds.y, pagebounds.width, pagebounds.height);
      g2.setColor(SystemColor.darkGray);
      g2.drawRect(pagebounds.x, pagebounds.y, pagebounds.width, pagebounds.height);

      // Since pageImage is 1 to 1, we can use drawImage()
      g2.drawImage(pageImage, (int)centerX, (int)centerY, this);
      g2.drawRect(pagebounds.x, pagebounds.y, pagebounds.width, pagebounds.height);

      g2.setColor(saved);
    }
  }

  /**
   * Create a flat button.
   *
   * @param title the command name for identity
   * @param tooltip  the hint of the button
   * @param img  the icon image for the button
   * @return the flat button
   */
  protected JComponent createFlatButton(String title, String tooltip, ImageIcon img, ActionListener listener) {
    // The title becomes the action command that ties the button to the dispatcher and the buttons
    // table, so it has to equal one of the *_CMD strings.
    AtImageCellWidget c = new AtImageCellWidget(img);
    c.setActionCommand(title);
    if (tooltip != null)
      c.setToolTipText(tooltip);
    c.setFocusEnabled(true);
    c.setFont(getFont());

    c.addActionListener(listener);
    return c;
  }

  /**
   * Groups the export and printing helpers; they read the outer pages, printerClass and toolbar
   * fields directly.
   */
  class ExportHolder implements Serializable {
    ExportActions actions = new ExportActions();

    class ExportActions implements Serializable {
      /**
       * Format codes that choose the writer in exportPages.
       */
      private static final int FORMAT_PNG  = 1;
      private static final int FORMAT_JPEG = 2;

      /** Save pages as PNG files. */
      void savePng() {
	String title = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_CREATE_PNG_OUTPUT");
	String defaultExt = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PNG_EXTENSION");
        String extDesc = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PNG_FILES");

	ImageOutputSetupDialog dlg = null;
	Window win = AtComponentUtil.getWindowForComponent(self);
	// Only a dialog with an owner window is created modal; without an owner the dialog is created
	// non-modal.
	if (win instanceof Dialog)
	  dlg = new ImageOutputSetupDialog((Dialog)win, title, defaultExt, extDesc, true);
	else if (win instanceof Frame)
	  dlg = new ImageOutputSetupDialog((Frame)win, title, defaultExt, extDesc, true);
	else
	  dlg = new ImageOutputSetupDialog((Dialog)null, title, defaultExt, extDesc, false);

	dlg.pack();
	AtComponentUtil.centerOnContainer(win, dlg);
	dlg.setVisible(true);
	if (!dlg.isOkPressed()) {
	  dlg.dispose();
	  return;
	}

	String fileName = dlg.getFileName();
	double resizeFactor = dlg.getResizeFactor();
	boolean antiAliased = false;

	// Three output modes: the displayed page written to the exact file name, or the pages in the
	// print range, or all pages, the last two written as numbered files.
	int outputMode = dlg.getOuputMode();
        if (outputMode == ImageOutputSetupDialog.CURRENT_PAGE) { // displayed page
	  try {
	    // A failure for the single page is only logged.
	    ConversionFactory.saveAsPNG(getDisplayedPage(), fileName, resizeFactor, antiAliased);
	  } catch (Throwable t) {
	    AtDebug.debug(AtDebug.LEVEL_ERROR, t);
	  }
	} else if (outputMode == ImageOutputSetupDialog.SELECTED_PAGES) { // pages in the print range
	  // validate the range value
	  Vector sd = getSelectedPageNumbers();
	  // A null result means the range contained a letter and an error was already shown.
	  if (sd == null)
	    return;

	  Vector pages = new Vector();
	  for (int i = 0; i < sd.size(); i++) {
	    int val = ((Integer)sd.get(i)).intValue();
	    // Numbers outside 1 to the page count are skipped; getSelectedPageNumbers already removes
	    // them.
	    if (val <= ReportPreviewPane.this.pages.length && val > 0)
	      pages.add(ReportPreviewPane.this.pages[val-1]);
	  }

	  String dir = getDirectory(fileName);
	  String prefix = getFileBaseName(fileName);
	  String ext = getFileExtension(fileName);

	  if (ext == null)
	    ext = defaultExt;

	  // For example, out.png in /tmp with pages 3 and 5 selected writes /tmp/out1.png and
	  // /tmp/out2.png, numbered by position in the list rather than by page number.
	  exportPages(pages, dir, prefix, ext, FORMAT_PNG, resizeFactor, antiAliased);
	} else if (outputMode == ImageOutputSetupDialog.ALL_PAGES) { // all pages
	  // All pages are exported in order, whatever the range field says.
	  Vector allPages = new Vector();
	  for (int i = 0; ReportPreviewPane.this.pages != null && i < ReportPreviewPane.this.pages.length; i++) {
	    allPages.add(ReportPreviewPane.this.pages[i]);
	  }

	  String dir = getDirectory(fileName);
	  String prefix = getFileBaseName(fileName);
	  String ext = getFileExtension(fileName);

	  if (ext == null)
	    ext = defaultExt;

	  exportPages(allPages, dir, prefix, ext, FORMAT_PNG, resizeFactor, antiAliased);
	}
      }

      /** Save pages as JPEG files. */
      void saveJpeg() {
	String title = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_CREATE_JPEG_OUTPUT");
	String defaultExt = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_JPEG_EXTENSION");
	String extDesc = AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_JPEG_FILES");

	ImageOutputSetupDialog dlg = null;
	// A missing window falls back to the pane here, for centring only; the dialog is still created
	// without an owner.
	Container win = AtComponentUtil.getWindowForComponent(self);
	if (win == null)
	  win = self;
	if (win instanceof Dialog)
	  dlg = new ImageOutputSetupDialog((Dialog)win, title, defaultExt, extDesc, true);
	else if (win instanceof Frame)
	  dlg = new ImageOutputSetupDialog((Frame)win, title, defaultExt, extDesc, true);
	else
	  dlg = new ImageOutputSetupDialog((Dialog)null, title, defaultExt, extDesc, false);

	dlg.pack();
	AtComponentUtil.centerOnContainer(win, dlg);
	dlg.setVisible(true);
	if (!dlg.isOkPressed()) {
	  dlg.dispose();
	  return;
	}

	String fileName = dlg.getFileName();
	double resizeFactor = dlg.getResizeFactor();
	boolean antiAliased = false;

	int outputMode = dlg.getOuputMode();
        if (outputMode == ImageOutputSetupDialog.CURRENT_PAGE) { // displayed page
	  try {
	    // JPEG quality is fixed at 1.0.
	    ConversionFactory.saveAsJPEG(getDisplayedPage(), fileName, 1.0f, resizeFactor, antiAliased);
	  } catch (Throwable t) {
	    AtDebug.debug(AtDebug.LEVEL_ERROR, t);
	  }
	} else if (outputMode == ImageOutputSetupDialog.SELECTED_PAGES) { // pages in the print range
	  // validate the range value
	  Vector sd = getSelectedPageNumbers();
	  if (sd == null)
	    return;
	  Vector pages = new Vector();
	  for (int i = 0; i < sd.size(); i++) {
	    int val = ((Integer)sd.get(i)).intValue();
	    if (val <= ReportPreviewPane.this.pages.length && val > 0)
	      pages.add(ReportPreviewPane.this.pages[val-1]);
	  }

	  String dir = getDirectory(fileName);
	  String prefix = getFileBaseName(fileName);
	  String ext = getFileExtension(fileName);

	  if (ext == null)
	    ext = defaultExt;

	  exportPages(pages, dir, prefix, ext, FORMAT_JPEG, resizeFactor, antiAliased);
	} else if (outputMode == ImageOutputSetupDialog.ALL_PAGES) { // all pages
	  Vector allPages = new Vector();
	  for (int i = 0; ReportPreviewPane.this.pages != null && i < ReportPreviewPane.this.pages.length; i++) {
	    allPages.add(ReportPreviewPane.this.pages[i]);
	  }

	  String dir = getDirectory(fileName);
	  String prefix = getFileBaseName(fileName);
	  String ext = getFileExtension(fileName);

	  if (ext == null)
	    ext = defaultExt;

	  exportPages(allPages, dir, prefix, ext, FORMAT_JPEG, resizeFactor, antiAliased);
	}
      }

      /**
       * Takes the text between the last separator and the last dot, for example out from
       * /tmp/out.png. A name without a dot, or whose last dot comes before the last separator,
       * throws inside the try and yields a fixed fallback name.
       */
      String getFileBaseName(String fileName) {
	String base = fileName;
	try {
	  String fs = System.getProperty("file.separator");
	  int extIndex = fileName.lastIndexOf('.');
	  base = fileName.substring(fileName.lastIndexOf(fs) + 1, extIndex);
	} catch (Throwable t) {
	  base = "smartjreport";
	}
	return base;
      }

      String getFileExtension(String fileName) {
	String ext = null;
	try {
	  // A name without a dot comes back whole, since lastIndexOf gives -1; null is returned only
	  // when fileName is null.
	  ext = fileName.substring(fileName.lastIndexOf('.') + 1);
	} catch (Throwable t) {
	  ext = null;
	}
	return ext;
      }

      String getDirectory(String fileName) {
	String dir = "";
	try {
	  // Everything before the last separator, for example /tmp from /tmp/out.png; with no
	  // separator the substring call throws and the empty string is returned.
	  dir = fileName.substring(0, fileName.lastIndexOf(System.getProperty("file.separator")));
	} catch (Throwable t) {
	  dir = "";
	}
	return dir;
      }

      void exportPages(Vector sd, String dir, String prefix, String ext,
	int format, double resizeFactor, boolean antiAliased) {
	// Copies the vector into an array, then writes each page to dir, separator, prefix, its
	// 1-based position, a dot and the extension.
	AbstractReportPage[] pages = new AbstractReportPage[sd.size()];
	for (int i = 0; sd != null && i < sd.size(); i++) {
	  pages[i] = (AbstractReportPage)sd.get(i);
	}

	String fs = System.getProperty("file.separator");

	try {
	  for (int i = 0; pages != null && i < pages.length; i++) {
	    String out = dir + fs + prefix + (i+1) + "." + ext;
	    if (format == FORMAT_JPEG)
	      ConversionFactory.saveAsJPEG(pages[i], out, 1.0f, resizeFactor, antiAliased);
	    else if (format == FORMAT_PNG)
	      ConversionFactory.saveAsPNG(pages[i], out, resizeFactor, antiAliased);
	  }
	} catch (Throwable t) {
	  // The first failure ends the loop and shows its message; files already written stay.
	  String errMsg = t.getMessage();
	  JOptionPane.showMessageDialog(self, "\"" + errMsg + "\"",
	    AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
	}
      }

      /** Save PDF file. */
      void savePdf(ActionEvent evt, Component win) {
        AtDebug.debug("Save As PDF file...");
	// The chooser helper returns the chosen File as key and an opened OutputStream as value, or
	// null when cancelled.
	KeyValue kv = FileChooserUtil.getOutputStream(win,
	  AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PDF"),
          AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PDF_FILES"),
          JFileChooser.FILES_AND_DIRECTORIES, dirToOpen);
	OutputStream out = null;
	if (kv != null) {
	  out = (OutputStream)kv.value;
	  File f = (File)kv.key;
	  String fileName = f.getPath();
	  // A chosen directory is remembered as is; for a file its parent path is remembered, and
	  // saveUserPreferences stores it later.
	  if (f.isDirectory()) {
            lastOpenedDirectory = fileName;
	  } else {
	    int lastIndex = fileName.lastIndexOf(File.separatorChar);
	    if (lastIndex >= 0) {
	      lastOpenedDirectory = fileName.substring(0, lastIndex);
	    }
 	  }
	}
        // Nothing happens when the chooser was cancelled.
        if (out == null)
	  return;

        Vector sd = getSelectedPageNumbers();
        // An invalid range closes the stream opened by the chooser before returning.
        if (sd == null) {
	  try {
	    out.close();
	  } catch (Throwable t) {
	  }
	  return;
	}

        if (sd != null && sd.size() >= 1) {
          for (int i = 0; i < sd.size(); i++)
            AtDebug.debug("will print page: " + sd.get(i));

	  // Selected pages are appended in range order, each with its own page format; a repeated
	  // number adds the page again.
	  Book book = new Book();

	  for (int i = 0; i < sd.size(); i++) {
	    int val = ((Integer)sd.get(i)).intValue();
	    if (val <= pages.length && val > 0) {
	      AbstractReportPage page = pages[val-1];
	      book.append(page, page.getPageFormat());
	    }
	  }

	  try {
	    // Font substitution and prepress options follow the printer's settings; conversion errors
	    // are only logged.
	    PdfProperties pdfProps = new PdfProperties();
	    pdfProps.setAutoCorrectFontName(printerClass.isSubstituteFont());
	    pdfProps.setApplyPrepress(printerClass.isAntialiased());
	    ConversionFactory.saveAsPdf(out, book, pdfProps);
	  } catch (Throwable t) {
	    AtDebug.debug(AtDebug.LEVEL_ERROR, t);
	  }
	  AtDebug.debug("PDF document is produced for viewing.");
	} else {
	  // An empty selection, such as a range naming no existing page, closes the stream and shows
	  // the range format error.
	  try {
	    out.close();
	  } catch (Throwable t) {
	  }
	  JOptionPane.showMessageDialog(self,
            AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG"),
            AtCommonResource.MESSAGE_RESOURCE.getText("Error"),
            JOptionPane.ERROR_MESSAGE);
	}
      }

      /** Move the paper view to the location of the given page number */
      void goToPage( ActionEvent evt ) {
	// The 1-based field value becomes an index clamped to the page range; show then rewrites the
	// field with the 1-based number.
	int pageIndex = previewActionComponent.getPageFieldValue() - 1;
	AtDebug.debug("page index to show: " + pageIndex + ", pages.length=" + pages.length);
        if (pageIndex >= pages.length) {
	  pageIndex = pages.length - 1;
	  previewActionComponent.setPageFieldValue(pageIndex);
	} else if (pageIndex < 0) {
	  pageIndex = 0;
	}

        showPageIndex(pageIndex);
	thumbnailsView.scrollToThumbnail(getDisplayedPageIndex());
      }

      /**
       * A letter anywhere shows an error and returns null; otherwise spaces are removed, the text
       * is split on commas and each token is a number or a range. Only numbers from 1 to the page
       * count are kept, in the order given: 1-3, 5, 9 with six pages gives 1, 2, 3, 5.
       */
      Vector getSelectedPageNumbers() {
	String range = previewActionComponent.getPrintRange();
	if (containsLetter(range)) {
          JOptionPane.showMessageDialog(self, AtCommonResource.MESSAGE_RESOURCE.getText("STRING_HAS_ILLEGAL_CHARS"),
            AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
	  return null;
	}
	range = getPrintRangeText();
        StringTokenizer tokenizer = new StringTokenizer(range, ",");
	Vector sd = new Vector();
	while (tokenizer.hasMoreTokens()) {
          String nextNumber = tokenizer.nextToken();
	  if (isRangeToken(nextNumber)) {
            Vector r = expandRange(nextNumber);
            sd.addAll(r);
	  } else {
            // A token that is neither a number nor a range, for example one with punctuation,
            // makes parseInt throw NumberFormatException to the caller.
            int val = Integer.parseInt(nextNumber);
	    sd.add(new Integer(val));
	  }
	}

	Vector parsedNumbers = sd;
        int startPage = 1;
        int endPage = pages.length;
        sd = new Vector();
	for (int i = 0; i < parsedNumbers.size(); i++) {
          Integer page = (Integer)parsedNumbers.get(i);
	  if (page.intValue() >= startPage && page.intValue() <= endPage) {
	    sd.add(page);
	  }
	}

	return sd;
      }

      void print(ActionEvent evt) {
	// Only printing checks for doubled commas or dashes; the export paths parse the range without
	// this check.
	if (!isRangeValid())
	  return;
	Vector sd = getSelectedPageNumbers();
        if (sd == null)
	  return;

        if (sd != null && sd.size() >= 1) {
          for (int i = 0; i < sd.size(); i++)
            AtDebug.debug("will print page: " + sd.get(i));

	  Book book = new Book();

	  // Pages are appended in the range's order; the numbers are 1-based.
	  for (int i = 0; i < sd.size(); i++) {
	    int val = ((Integer)sd.get(i)).intValue();
	    if (val <= pages.length && val > 0) {
	      AbstractReportPage page = pages[val-1];
	      book.append(page, page.getPageFormat());
	    }
	  }

	  // Only services that accept a Printable and the printer's request attributes are offered;
	  // with none, an information message is shown instead.
	  DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
	  if (printerClass != null) {
	    pdfProperties.setAutoCorrectFontName(printerClass.isSubstituteFont());
	    pdfProperties.setApplyPrepress(printerClass.isAntialiased());
	  }

	  // When a printer class is set, its attribute set replaces the empty default.
	  PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();
	  if (printerClass != null)
	    printRequestAttributeSet = printerClass.getPrintRequestAttributeSet();
	  PrintService[] printServices =
	  PrintServiceLookup.lookupPrintServices(flavor, printRequestAttributeSet);
	  if (printServices != null && printServices.length > 0)
	    ReportPreviewPane.this.print(printServices, book);
	  else
	    JOptionPane.showMessageDialog(self, AtCommonResource.MESSAGE_RESOURCE.getText("NO_SERVICE_MSG"),
	      AtCommonResource.MESSAGE_RESOURCE.getText("Information"),
	      JOptionPane.INFORMATION_MESSAGE);
	} else {
	  JOptionPane.showMessageDialog(self, AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG"),
            AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
	}
      }
    }
  }

  /**
   * Any Unicode letter counts, so text such as 1-a is rejected before parsing.
   */
  private boolean containsLetter(String range) {
    for (int i = 0; i < range.length(); i++) {
      if (Character.isLetter(range.charAt(i)))
        return true;
    }
    return false;
  }

  /**
   * Only the plain space character is removed; tabs and other whitespace stay.
   */
  private String getPrintRangeText() {
    String range = previewActionComponent.getPrintRange();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < range.length(); i++) {
      char ch = range.charAt(i);
      if (ch == ' ')
        continue;
      else
        sb.append(ch);
    }

    return sb.toString();
  }

  /**
   * Rejects ",," or "--" anywhere in the space-free range text and shows an error.
   */
  private boolean isRangeValid() {
    String range = getPrintRangeText();
    int idx1 = range.indexOf(",,");
    int idx2 = range.indexOf("--");
    if (idx1 < 0 && idx2 < 0)
      return true;

    JOptionPane.showMessageDialog(this, AtCommonResource.MESSAGE_RESOURCE.getText("RANGE_FORMAT_ERROR_MSG"),
      AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * A token counts as a range when splitting on dashes gives two or more parts, so 2-5 and 1-2-3
   * qualify but -3 and 3- do not.
   */
  private boolean isRangeToken(String numberToken) {
    // see if it contains dash
    StringTokenizer st = new StringTokenizer(numberToken, "-");
    if (st.countTokens() >= 2)
      return true;

    return false;
  }

  /**
   * Expands the first two dash-separated parts inclusively: 2-5 gives 2, 3, 4, 5, 1-2-3 gives 1,
   * 2, and 5-3 gives nothing.
   */
  private Vector expandRange(String rangeString) {
    StringTokenizer st = new StringTokenizer(rangeString, "-");
    String lowerNumberString = st.nextToken();
    String upperNumberString = st.nextToken();
    int lower = Integer.parseInt(lowerNumberString);
    int upper = Integer.parseInt(upperNumberString);
    Vector range = new Vector();
    for (int i = lower; i <= upper; i++) {
      range.add(new Integer(i));
    }
    return range;
  }

  /** Print the result */
  protected void printActionPerformed(ActionEvent evt) {
    exporter.actions.print(evt);
  }

  private void showPrinterAndPageSetupDialog() {
    AtDebug.debug("showPrinterAndPageSetupDialog()..create one and show");
  }

  /** print to the service */
  protected void print(PrintService[] printServices, Pageable book) {
    // Offers the found services with the printer's job name and copy count as defaults, and
    // preselects the printer's service or else the system default.
    Window win = AtComponentUtil.getWindowForComponent(this);
    AtPrinterSelectionFrame frame = null;
    String title = AtCommonResource.MESSAGE_RESOURCE.getText("DISCOVERED_PRINTERS");
    String jobName = getJobName();
    // Defaults used when there is no printer class.
    int copies = 1;
    if (printerClass != null) {
      jobName = printerClass.getJobName();
      copies = printerClass.getCopies();
    }
    if (win instanceof Dialog)
      frame = new AtPrinterSelectionFrame((Dialog)win, title, jobName, copies);
    else if (win instanceof Frame)
      frame = new AtPrinterSelectionFrame((Frame)win, title, jobName, copies);
    else
      frame = new AtPrinterSelectionFrame((Dialog)null, title, jobName, copies);

    AtDebug.debug("showing print service");
    PrintService defaultService = null;
    if (printerClass != null)
      defaultService = printerClass.getPrintService();
    if (defaultService == null)
      defaultService = PrintServiceLookup.lookupDefaultPrintService();
    AtComponentUtil.centerOnContainer(win, frame);
    // A false result means the user cancelled the selection dialog.
    if (!frame.showPrintServicesDialog(printServices, defaultService)) {
      // cancelled
      frame.dispose();
      return;
    }

    // The dialog's choices go to the job and back to the printer class, so they become the next
    // defaults; the dialog is disposed before printing starts.
    PrinterJob pj = PrinterJob.getPrinterJob();
    try {
      pj.setPageable(book);
      pj.setCopies(frame.getCopies());
      pj.setJobName(frame.getJobName());
      pj.setPrintService(frame.getSelectedService());
      if (printerClass != null) {
	printerClass.setCopies(frame.getCopies());
	printerClass.setJobName(frame.getJobName());
      }
    } catch (Throwable t) {
      String errMsg = t.getMessage();
      JOptionPane.showMessageDialog(this, "\"" + errMsg + "\"",
	AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    } finally {
      frame.dispose();
    }
    try {
      AtDebug.debug("Printing...pages in book: " + book.getNumberOfPages());
      // Print errors show their message in a dialog.
      pj.print();
    } catch (Throwable t) {
      String errMsg = t.getMessage();
      JOptionPane.showMessageDialog(this, "\"" + errMsg + "\"",
	AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * This method sets the command's visibility.
   * @param cmd the text name for the button
   * @param visible true if to be visible, otherwise false
   */
  public void setViewerControlVisible(String cmd, boolean visible) {
    // Unknown commands are ignored; the toolbar is revalidated so the flow layout closes or opens
    // the gap.
    JComponent b = (JComponent)buttons.get(cmd);
    if (b != null) {
      b.setVisible(visible);
      previewActionComponent.revalidate();
    }
  }

  /**
   * This method sets the command's enabled state.
   * @param cmd the text name for the button
   * @param enable true if to be enabled, otherwise false
   */
  public void setViewerControlEnabled(String cmd, boolean enable) {
    JComponent b = (JComponent)buttons.get(cmd);
    if (b != null) {
      b.setEnabled(enable);
      previewActionComponent.revalidate();
    }
  }

  /**
   * This method sets the command's tooltip.
   * @param cmd the text name for the button
   * @param tooltip the button's tooltip text
   */
  public void setViewerControlTooltipText(String cmd, String tooltip) {
    JComponent b = (JComponent)buttons.get(cmd);
    if (b != null) {
      b.setToolTipText(tooltip);
    }
  }

  /**
   * This method resets the button's image.
   * @param cmd the text name for the button
   * @param icon the image object
   */
  public void setPreviewButtonImage(String cmd, ImageIcon icon) {
    setButtonImage((JComponent)buttons.get(cmd), icon);
  }

  /**
   * This method resets the buttons image.
   * @param button the button to set the icon image on
   * @param icon the image object
   */
  protected void setButtonImage(JComponent button, ImageIcon icon) {
    // AtImageCellWidget is checked before AbstractButton; other component types are only
    // repainted.
    if (button != null && button instanceof AtImageCellWidget) {
      ((AtImageCellWidget)button).setIcon(icon);
    } else if (button instanceof AbstractButton) {
      ((AbstractButton)button).setIcon(icon);
    }
    if (button != null)
      button.repaint();
  }

  /** Set the thumbnails visible true or false    */
  public void setThumbnailsVisible(boolean b) {
    // Shows the strip at splitLocation or removes it; either way the divider size becomes 3
    // afterwards.
    if (b) {
      splitPane.setLeftComponent(thumbnailsScroller);
      thumbnailsScroller.setVisible(true);
      splitPane.setDividerLocation(splitLocation);
      thumbnailsVisible = true;
    } else {
      splitPane.setLeftComponent(null);
      splitPane.setDividerLocation(0);
      thumbnailsVisible = false;
    }

    splitPane.updateUI();
    splitPane.setDividerSize(3);
  }

  /**
   * Get the thumbnails displayed in this preview.
   *
   * @return the thumbnails displayed in this preview.
   */
  public ThumbnailData[] getThumbnails() {
    // Returns the data of the views made by the last thumbnail refresh.
    return thumbnailsView.getThumbnailData();
  }

  /**
   * Prints the displayed page.
   */
  public void printCurrentPage(boolean interactive) {
    printPageIndex(interactive, getDisplayedPageIndex(), 1);
  }

  /**
   * Prints the page at the given page index.
   */
  public void printPageIndex(boolean interactive, int pageIndex, int copies) {
    // The interactive branch prints the displayed page through the system print dialog; the other
    // branch prints pageIndex on the default service.
    if (interactive) {
      // print displayed page number
      AbstractReportPage page = getDisplayedPage();
      AbstractReportPage[] pages = {page};
      printPages(pages, false, copies);
    } else {
      // print page using the default print service
      printPageIndex(pageIndex, copies);
    }
  }

  /**
   * Prints the pages in the given pages array.
   */
  public void printPages(AbstractReportPage[] pagesToPrint, boolean interactive, int copies) {
    // The system print dialog comes first; cancelling returns without printing.
    PrinterJob pj = PrinterJob.getPrinterJob();

    if (!pj.printDialog())
      return;

    Book book = new Book();
    for (int i = 0; pagesToPrint != null && i < pagesToPrint.length; i++) {
      AbstractReportPage page = pagesToPrint[i];
      // Book.append with a count adds the page that many times, which is how copies are produced
      // here.
      book.append(page, page.getPageFormat(), copies);
    }

    try {
      pj.setPageable(book);
    } catch (Throwable t) {
      String errMsg = t.getMessage();
      JOptionPane.showMessageDialog(this, "\"" + errMsg + "\"",
	AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      pj.setJobName(getJobName());
      pj.print();
    } catch (Throwable t) {
      String errMsg = t.getMessage();
      JOptionPane.showMessageDialog(this, "\"" + errMsg + "\"",
	AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Prints the displayed page.
   */
  public void printCurrentPage() {
    // One copy of the displayed page on the default service.
    printCurrentPage(1);
  }

  /**
   * Prints the displayed page with the given number of copies.
   *
   * @param copies print the page for a number of copies. Specify
   * 2 or higher to print at least 2 copies of the page.
   */
  public void printCurrentPage(int copies) {
    printPageIndex(getDisplayedPageIndex(), copies);
  }

  /**
   * Prints the page at the given page index.
   */
  public void printPageIndex(int pageIndex, int copies) {
    // Uses the system default print service.
    printPageIndex(PrintServiceLookup.lookupDefaultPrintService(), pageIndex, copies);
  }

  /**
   * Prints the page at the given page index.
   */
  public void printPageIndex(PrintService printService, int pageIndex, int copies) {
    // Any failure, including a bad index, is only logged.
    PrinterJob pj = PrinterJob.getPrinterJob();

    try {
      Book book = new Book();
      AbstractReportPage page = getPageAt(pageIndex);
      book.append(page, page.getPageFormat(), copies);
      pj.setPrintService(printService);
      pj.setPageable(book);
      pj.setJobName(getJobName());
      pj.print();
      AtDebug.debug("printPageIndex() printed to: " + printService.getName());
    } catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }
  }

  /**
   * Prints the pages in the given pages array.
   */
  public void printPages(AbstractReportPage[] pagesToPrint) {
    printPages(pagesToPrint, 1);
  }

  /**
   * Prints the pages in the given pages array with the given number of copies.
   *
   * @param copies print the page for a number of copies. Specify
   * 2 or higher to print at least 2 copies of the page.
   */
  public void printPages(AbstractReportPage[] pagesToPrint, int copies) {
    printPages(pagesToPrint, PrintServiceLookup.lookupDefaultPrintService(), copies);
  }

  /**
   * Prints the pages in the given pages array for copies.
   *
   * @param copies print the page for a number of copies. Specify
   * 2 or higher to print at least 2 copies of the page.
   */
  public void printPages(AbstractReportPage[] pagesToPrint, PrintService printService, int copies) {
    // Each page is appended copies times in order, so two copies of pages A and B print A, A, B,
    // B; failures are only logged.
    PrinterJob pj = PrinterJob.getPrinterJob();

    try {
      Book book = new Book();
      for (int i = 0; pagesToPrint != null && i < pagesToPrint.length; i++) {
	AbstractReportPage page = pagesToPrint[i];
	book.append(page, page.getPageFormat(), copies);
      }

      pj.setPrintService(printService);
      pj.setJobName(getJobName());
      pj.setPageable(book);
      pj.print();
      AtDebug.debug("pages printed to: " + printService.getName());
    } catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }
  }

  /**
   * Exports the currently displayed page to PDF format.
   */
  public void pdfDisplayedPage() {
    AbstractReportPage[] pagesToPrint = {getDisplayedPage()};
    pdfPages(pagesToPrint);
  }

  /**
   * Exports the page at the given index to PDF format.
   */
  public void pdfPage(int pageIndex) {
    AbstractReportPage page = getPageAt(pageIndex);
    AbstractReportPage[] pagesToPrint = {page};
    pdfPages(pagesToPrint);
  }

  /**
   * Exports the pages in the given pages array to PDF format.
   */
  public void pdfPages(AbstractReportPage[] pagesToPrint) {
    // Uses the same chooser as savePdf and stores the chosen path, file or directory, as
    // lastOpenedDirectory.
    Container win = AtComponentUtil.getWindowForComponent(self);
    if (win == null)
      win = self;
    KeyValue kv = FileChooserUtil.getOutputStream(win,
	AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PDF"),
        AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PDF_FILES"),
        JFileChooser.FILES_AND_DIRECTORIES, dirToOpen);
    OutputStream out = null;
    if (kv != null) {
      out = (OutputStream)kv.value;
      lastOpenedDirectory = ((File)kv.key).getPath();
    }
    if (out == null)
      return;

    Book book = new Book();

    for (int i = 0; i < pagesToPrint.length; i++) {
      AbstractReportPage page = pagesToPrint[i];
      book.append(page, page.getPageFormat());
    }

    try {
      pdfProperties.setAutoCorrectFontName(printerClass.isSubstituteFont());
      // Prepress follows the first page's anti-aliasing setting; conversion errors are only
      // logged.
      pdfProperties.setApplyPrepress(pagesToPrint != null? pagesToPrint[0].isAntiAliased() : true);
      ConversionFactory.saveAsPdf(out, book, pdfProperties);
    } catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }
    AtDebug.debug("PDF document is produced for viewing.");
  }

    /** The method used for getting the job name */
  public String getJobName(){
    // Fixed job name used by the direct print methods and as the default when there is no printer
    // class.
    return "SmartJReport Report Pages";
  }

  /**
   * Top-level window showing help text assembled from resource texts and shown as HTML; closing it
   * hides and disposes it.
   */
  private class HelpFrame extends JFrame implements Serializable {
    private String helpText;

    public HelpFrame(Dialog owner, String title) {
      super(title);
      this.setSize(550, 600);
      loadHelpText();
      buildContent();
      addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent e){
	  HelpFrame.this.setVisible(false);
	  HelpFrame.this.dispose();
        }
      });
    }

    public HelpFrame(Frame owner, String title) {
      super(title);
      this.setSize(550, 600);
      loadHelpText();
      buildContent();
      addWindowListener(new WindowAdapter(){
	public void windowClosing(WindowEvent e){
	  HelpFrame.this.setVisible(false);
	  HelpFrame.this.dispose();
        }
      });

      // Only this constructor copies the owner's icon.
      if (owner != null)
	setIconImage(owner.getIconImage());
    }

    /**
     * The editor is read-only and the caret set to 0, so the text opens at the top.
     */
    private void buildContent() {
      AtInsetsPanel p = new AtInsetsPanel(new BorderLayout());
      p.setBackground(SystemColor.white);
      p.setInsets(new Insets(1, 1, 1, 1));
      p.setLayout(new BorderLayout(0,0));
      JEditorPane editor = new JEditorPane("text/html", helpText);
      editor.setEditable(false);
      editor.setCaretPosition(0);
      JScrollPane sp = new JScrollPane(editor);

      p.add(sp, BorderLayout.CENTER);
      Container cp = getContentPane();
      cp.setLayout(new BorderLayout(0,0));
      cp.add(p, BorderLayout.CENTER);
    }

    private void loadHelpText() {
      // Header, sections and tail are concatenated in a fixed order, and the result is shown by an
      // HTML editor pane.
      helpText = AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_HELP_HEADER"); // header
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("THUMBNAILS_HELP"); // thumbnails help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("BROWSE_HELP"); // browse pages help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("GOTO_PAGE_HELP"); // goto page help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_HELP"); // print help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("PDF_HELP"); // pdf help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("ZOOM_HELP"); // zoom help
      helpText += AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_HELP_TAILER"); // tailer
    }
  }

  /**
   * Vertical list of ThumbnailView components, one per page, rebuilt by refresh; selection is a
   * flag in each view's ThumbnailData, and clicks are hit-tested against view bounds.
   */
  class ThumbnailsPanel extends JPanel {
    protected ReportPreviewPane owner;
    protected final Vector thumbnailViews = new Vector();

    public ThumbnailsPanel(ReportPreviewPane owner) {
      super();
      this.owner = owner;

      addMouseListener(new MouseAdapter(){
	public void mouseClicked(MouseEvent e){
          // Selection happens through this panel-level listener, which hit-tests the click in
          // selectThumbnail; the owner shows a wait cursor meanwhile.
          owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  selectThumbnail(e);
          owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      });

      setLayout(new BorderLayout(0, 0));
    }

    /** Update all thumbnails and overall view */
    void refresh() {
      // Rebuilds from the owner's current pages, so it has to run after the page array changes;
      // the displayed page is marked and scrolled into view.
      removeAll();
      loadThumbnails();
      layoutThumbnails();
      revalidate();
      scrollToThumbnail(owner.getDisplayedPageIndex());
    }

    /** Get all existing ThumbnailData in array */
    ThumbnailData[] getThumbnailData() {
      // Index i of the result belongs to page i, since views are created in page order.
      ThumbnailData[] ts = new ThumbnailData[thumbnailViews.size()];
      for (int i = 0; i < thumbnailViews.size(); i++) {
	ThumbnailView tv = (ThumbnailView)thumbnailViews.get(i);
	ts[i] = tv.getData();
      }
      return ts;
    }

    /** Load thumbnails, creating each thumbnail view */
    private void loadThumbnails() {
      // release the previous thumbnail views
      for (int i = 0; i < thumbnailViews.size(); i++) {
	// Old views are cleaned before they are dropped.
	ThumbnailView tv = (ThumbnailView)thumbnailViews.get(i);
	tv.clean();
      }
      thumbnailViews.clear();

      try {
	AbstractReportPage[] pages = owner.getPages();
	for (int i = 0; pages != null && i < pages.length; i++) {
	  AbstractPage page = pages[i];
	  // Each page is flagged as rendering for thumbnails before its view is made; an error ends
	  // the loop silently and keeps the views made so far.
	  page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_THUMBNAIL_LOADING);
	  ThumbnailData td = new ThumbnailData(page, i);
	  if (i == owner.getDisplayedPageIndex())
	    td.selected = true;
	  ThumbnailView tv = new ThumbnailView(td, owner);
	  thumbnailViews.add(tv);
	}
      } catch (Throwable t) {
      }
    }

    /** Layout the thumbnails  */
    void layoutThumbnails() {
      // create a main panel using vertical grid bag layout
      JPanel gridBagContainer = new JPanel(new GridBagLayout());
      // Views are stacked in grids of at most 512 rows placed one below another; 1100 pages give
      // grids of 512, 512 and 76.
      ThumbnailGrid grid = new ThumbnailGrid(new GridBagLayout());
      int count = 0;
      int gridIndex = 0;
      for (int i = 0; thumbnailViews != null && i < thumbnailViews.size(); i++) {
	Component c = (Component)thumbnailViews.get(i);

	count++;
	grid.add(c, new GridBagConstraints(0, count - 1, 1, 1, 0, 0,
	  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // limit the grid to 512
        if (count >= 512) {
	  gridBagContainer.add(grid, new GridBagConstraints(
	    0, gridIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
	    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	  gridIndex++;
	  grid = new ThumbnailGrid(new GridBagLayout());
	  count = 0;
	}
      }

      // Adds the final partial grid; at an exact multiple of 512 the last full grid was already
      // added and count is 0.
      if (count > 0 && count < 512) {
	gridBagContainer.add(grid, new GridBagConstraints(
	  0, gridIndex, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
	  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      }

      add(gridBagContainer, BorderLayout.NORTH);
    }

    /**
     * Scroll to the thumbnail for the given page and select it to show.
     * @param idx the index to show
     */
    public void scrollToThumbnail(int idx) {
      // Out-of-range indexes only repaint. A thumbnail not fully visible is aligned to the top
      // edge if above, or the bottom edge if below: with a 300-pixel view at y 0 and a 70-pixel
      // thumbnail at y 400, the view moves to y 170.
      if (idx >= 0 && idx < thumbnailViews.size()) {
	clearSelection();
	ThumbnailView pt = (ThumbnailView)thumbnailViews.get(idx);
	pt.getData().selected = true;

	// scroll to page view first
	Rectangle pr = getThumbnailBounds(idx);
	JScrollPane pgPane = owner.getThumbnailsScroller();
	Rectangle visRect = pgPane.getViewport().getViewRect();
	if (visRect.contains(pr) == false) {
	  Point p2 = null;
	  if (pr.y < visRect.y)
	    p2 = new Point(pr.x, pr.y);
	  else if (pr.y + pr.height > visRect.y + visRect.height)
	    p2 = new Point(pr.x, pr.y + pr.height - visRect.height);
	  else
	    p2 = new Point(pr.x, pr.y);
	  pgPane.getViewport().setViewPosition(p2);
	}
      }
      revalidate();
      repaint();
    }

    /** Use the mouse location to select the thumbnail.
	@param evt mouse location
    */
    void selectThumbnail(MouseEvent evt) {
      // Finds the first view containing the click, lets the report action listeners veto with a
      // THUMBNAIL_SELECTION_CMD event whose source is the ThumbnailData, then marks it and shows
      // its page. A click between thumbnails changes nothing but repaints.
      int lastSelectedIndex = -1;

      if (thumbnailViews == null)
	return;

      ThumbnailView selectedTv = null;
      Point p = evt.getPoint();
      for (int i = 0; thumbnailViews != null && i < thumbnailViews.size(); i++) {
	ThumbnailView tv = (ThumbnailView)thumbnailViews.get(i);
	Rectangle tr = getThumbnailBounds(i);
	if (tr.contains(p)) {
          lastSelectedIndex = i;
	  selectedTv = tv;
	  break;
	}

      }

      if (selectedTv != null) {
	try {
	  ThumbnailData td = selectedTv.getData();
	  ActionEvent aEvt = new ActionEvent(td, ActionEvent.ACTION_PERFORMED, THUMBNAIL_SELECTION_CMD);
	  owner.notifyReportActionListeners(aEvt);
	} catch (AtUserActionVetoException ex) {
	  AtDebug.debug(AtDebug.LEVEL_ERROR, "User action is vetowed by: " + ex.getClass().getName());
	  return;
	}
      }

      if (lastSelectedIndex >= 0) {
	clearSelection();
	AtDebug.debug("selecting " + lastSelectedIndex);
	ThumbnailView pt = (ThumbnailView)thumbnailViews.get(lastSelectedIndex);
	pt.getData().selected = true;
	owner.showPageIndex(lastSelectedIndex);
      }
      revalidate();
      repaint();
    }

    /**
     * Clears every flag without repainting; callers repaint afterwards.
     */
    public void clearSelection() {
      for (int i = 0; thumbnailViews != null && i < thumbnailViews.size(); i++) {
        ThumbnailView pt = (ThumbnailView)thumbnailViews.get(i);
        pt.getData().selected = false;
      }
    }

    /** Get the bounds of the thumbnail at index.
	@return the bounds of the thumbnail at index
    */
    public Rectangle getThumbnailBounds(int idx) {
      // A view inside a ThumbnailGrid has bounds relative to the grid, so the grid's offset is
      // added to reach the coordinates used for hit-testing and scrolling.
      ThumbnailView pt = (ThumbnailView)thumbnailViews.get(idx);
      Component c = pt.getParent();
      if (c instanceof ThumbnailGrid) {
	Rectangle pr = c.getBounds();
	Rectangle r = pt.getBounds();
	r.x = pr.x + r.x;
	r.y = pr.y + r.y;
        return r;
      } else {
        return pt.getBounds();
      }
    }

    /**
     * Panel type that lets getThumbnailBounds recognise a view's grid parent.
     */
    private class ThumbnailGrid extends JPanel {
      public ThumbnailGrid(LayoutManager manager) {
        super(manager);
      }
    }
  }
}
