package com.selnorio.common.viewer;
import com.selnorio.common.action.AtViewerActionListener;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.ActionTextField;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtIntegerTypeDocument;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.AtURLEditDialog;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.swing.ProxyDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.web.BasicWebDoc;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.JTextComponent;

/**
 * Abstract Swing viewer panel with a thumbnail split pane, page view, location history and toolbar
 * commands. Subclasses supply the license key, help, about, PDF saving, the file chooser, the
 * thumbnail and page views, and the periodic timer task.
 *
 * Base panel for a paged document viewer. It combines a multi-page view, an optional thumbnail
 * pane in a left tab, a toolbar whose controls are tracked in cmdMap, and the open, print, save
 * and proxy actions.
 *
 * Abstract panel that builds the viewer's menus and toolbars. Every control sends its command
 * through controlActionListener.
 *
 * Base Swing panel for a paged document viewer: tools pane on top, status bar at the bottom, split
 * pane in the center. Navigation requested before pages exist is queued in onLoadProperties.
 *
 * An abstract base class for viewer implementations, holding the common controls and features.
 * 
 * AbstractDocumentViewer IS-A JPanel IS-A Container IS-A Component
 *
 * Base class for document viewers.
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes, PrintAttributes
                                                                     ,ViewerControlCommands {
	
	/**
	 * True only between loadSource marking a document as loaded and the first show that applies
	 * the queued onLoadProperties; show reads it to choose how setPage is called and whether
	 * applyOnLoadProperties runs.
	 */
	protected boolean onLoad = false;
	/**
	 * Created by createPasswordProvider in the constructor and handed to docPrinter; loadSource
	 * points it at the current document source when it is a DocPasswordProviderDialog, and the
	 * proxy dialog pushes host and port into it.
	 */
	protected PasswordProvider passwordProvider;              
	
	/**
	 * Keys of the user preferences file written by saveUserPreferences; loadUserPreferences
	 * recognises keys that contain these same words.
	 */
	protected static final String WINDOW_BOUNDS = "WindowBounds";
	protected static final String THUMBNAILS_VISIBLE = "ThumbnailsVisible";
	protected static final String LAST_OPENED_DIRECTORY = "LastOpenedDirectory";
	
	/**
	 * Rotation directions passed to pageView.rotate. They reuse the values 1 and 2 of the zoom
	 * direction codes below, so the two sets must not be passed to the wrong method.
	 */
	public static final int CLOCKWISE = 1;
	public static final int ANTICLOCKWISE = 2;
	/**
	 * Direction codes for zoom(int): ZOOMIN and ZOOMOUT step by zoomPercentChange, ZOOM_TO_NORMAL
	 * sets 1, and ZOOM_FROM_COMBO and ZOOM_EXTERNAL keep the zoom field as it is and only clear
	 * the limit message and resync the percent combo.
	 */
	public static final int ZOOMIN = 1;
	public static final int ZOOMOUT = 2;
	public static final int ZOOM_TO_NORMAL = 3;
	public static final int ZOOM_FROM_COMBO = 4;
	public static final int ZOOM_EXTERNAL = 5;
	/**
	 * Limit codes for showZoomLimitErrorMessage; LIMIT_NORMAL means no bound was crossed and
	 * clears any earlier message.
	 */
	public static final int LIMIT_MAXIMUM = 1;
	public static final int LIMIT_MINIMUM = 2;
	public static final int LIMIT_NORMAL = 5;
	
	/**
	 * Commands that, while a document is loaded, clear every toggle selection except the page
	 * layout pair before their handler runs; filled by postInit and read by
	 * isZoomChangeControlAction.
	 */
	protected final Vector unselectableCommandList = new Vector();
	
	/**
	 * Queue of OnLoadProperty requests. Navigation calls made while pages is null add entries
	 * here; getOnLoadPageToDisplay picks the start page from the first navigation entry and
	 * applyOnLoadProperties applies the fit and rotation entries. Nothing here removes entries
	 * after use, so they apply again on every later load until removed.
	 */
	protected final Vector onLoadProperties = new Vector();
	
	/**
	 * Preferences file name under user.home and the key prefix of the location history entries;
	 * initUserPreferenceProperties is expected to set both before loadUserPreferences runs in the
	 * constructor.
	 */
	protected String userPrefPropertiesName = null;
	protected String entryPrefix = null;
	
	
	
	/**
	 * Markers compared by property name only. The fit markers act only when their Boolean value is
	 * true. Queued page requests under the show-page-index name must carry an Integer value,
	 * because getOnLoadPageToDisplay casts it; showNext, showPrevious and showPageIndex build such
	 * objects themselves.
	 */
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_FIRST_PAGE = new OnLoadProperty("OnLoad_ShowFirstPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_LAST_PAGE = new OnLoadProperty("OnLoad_ShowLastPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_PAGE_INDEX = new OnLoadProperty("OnLoad_ShowPageIndex",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WIDTH = new OnLoadProperty("OnLoad_FitToWidth",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_HEIGHT = new OnLoadProperty("OnLoad_FitToHeight",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WINDOW = new OnLoadProperty("OnLoad_FitToWindow",new Boolean(true));
	/**
	 * The clockwise marker rotates by its non-negative Integer value; the anticlockwise marker's
	 * value is turned into a negative angle of the same size.
	 */
	public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_CLOCKWISE = new OnLoadProperty("OnLoad_RotationClockwise",new Integer(90));
	public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_ANTI_CLOCKWISE = new OnLoadProperty("OnLoad_RotationAntiClockwise",new Integer(-90));
	
	/**
	 * Aliases of the CursorUtil cursors: the dispatcher shows WAIT_CURSOR while a command runs,
	 * and the page and thumbnail views switch between the hand cursors while dragging.
	 */
	public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
	public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;
	public static final Cursor HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;
	public static final Cursor WAIT_CURSOR = CursorUtil.WAIT_CURSOR;
	public static final Cursor URL_CURSOR = CursorUtil.URL_CURSOR;	

    /**
     * Turns a data source into a Pageable for loadSource, holds the DocListeners and receives the
     * print start and finish events; it is closed on each load, on close and in clean.
     */
    protected AbstractPrinter docPrinter;

    /**
     * Pages of the loaded document, or null when none is loaded; most commands return early on
     * null or empty. currPageIndex is the index last passed to show, stored by
     * pageSelectionChanged.
     */
    protected AbstractPage[] pages;
    protected int currPageIndex = 0;
	/**
	 * Set to this panel by the first createTopLevel call; being non-null stops later calls from
	 * rebuilding the layout.
	 */
	protected Container container;

    protected JLabel pageNo;

    /**
     * Whether the left pane is shown. thumbnailsActionPerformed flips it, addWindowListeners sets
     * it once from the saved preference, and lastDividerLocation keeps the divider position while
     * the pane is hidden.
     */
    protected boolean thumbnailsVisible = true;
	protected int lastDividerLocation = -1;
    protected JScrollPane pageScroller;
    
    protected AbstractThumbnailsView thumbnailsView;
    
	protected MultiPageView pageView;
    protected JSplitPane splitPane;
    protected JScrollPane thumbnailsScroller;
	/**
	 * Initial divider position in pixels, the divider width used while the left pane is shown, and
	 * the scroll bars' unit increment used for mouse wheel scrolling.
	 */
	protected int splitLocation = 110;
	protected int dividerThickness = 3; 
	protected int mouseWheelScrollAmount = 25;
	/**
	 * Default panel size; a listener added in addWindowListeners keeps it equal to the panel's
	 * current size after each resize.
	 */
	protected Dimension size = new Dimension(780, 500);
		
	/**
	 * Editable location box backed by locationComboModel, so history read by loadUserPreferences
	 * in the constructor is already there when the combo is created.
	 */
	protected AutoInputCombo locationCombo;
	protected StatusBarControl statusBar;
	
	/**
	 * Left side of the split pane; populateLeftTabbedPane fills it and setPagesPaneVisible removes
	 * or adds the pages tab.
	 */
	protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);
	 
    /**
     * Text placed between the page number and the page count in the status bar, with one space on
     * each side.
     */
    protected String pageOf = new StringBuffer().append(" ").append(AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF")).append(" ").toString();

    /**
     * Constructor argument; when true, preferences are loaded during construction and saved by
     * destroy.
     */
    protected boolean restoreUserPreferences = true;
    
    /**
     * Zoom factors where 1 means 100 percent: the allowed range is 0.2 to 5, zoom is the current
     * factor, and each zoom in or out step adds or subtracts 0.1.
     */
    protected double minZoom = 0.2;
	protected double maxZoom = 5;
	protected double zoom = 1;	
	protected double zoomPercentChange = 0.1;
	
	protected Vector zoomToolBars = new Vector();
	
	/**
	 * False means continuous layout; passed to pageView.refreshUI and read by
	 * selectPageLayoutControls.
	 */
	protected boolean singlePageMode = false;
		
   	/**
   	 * Toolbar widgets created once by createMenusAndButtons; each shares its command with one of
   	 * the menu items below, and cacheGroupControls files the pair under that command in cmdMap.
   	 */
   	protected AtImageCellWidget locationButton;
   	protected AtImageCellWidget editUrlListButton;
   	protected AtImageCellWidget fileOpen;
   	protected AtImageCellWidget thumbnails;
   	protected AtImageCellWidget goToFirstPage;
   	protected AtImageCellWidget next;
   	protected AtImageCellWidget previous;
   	protected AtImageCellWidget goToLastPage;
   	protected AtImageCellWidget zoomin;
   	protected AtImageCellWidget zoomout;
   	protected AtImageCellWidget hundreadPercentView;
   	protected AtImageCellWidget singlePageLayout;
   	protected AtImageCellWidget continousPageLayout;
   	protected AtImageCellWidget print;
	protected AtImageCellWidget pdf;
	
	protected AtImageCellWidget png;
	protected AtImageCellWidget jpeg;
	protected AtImageCellWidget bmp;
	
	
	
   	protected AtImageCellWidget help;
   	protected AtImageCellWidget close;
	
	protected AtImageCellWidget rotateClockwiseButton;
	protected AtImageCellWidget rotateAntiClockwiseButton;
	protected AtImageCellWidget fitToWidthButton;
	protected AtImageCellWidget fitToHeightButton;
	protected AtImageCellWidget fitToPageButton;
	
	
	

    /**
     * Menu bar and items created by createMenusAndButtons; the fit, thumbnail, 100 percent and
     * layout items are check box items so their selection can mirror the toolbar toggles.
     */
    protected JMenuBar menuBar;
   
    protected JMenu fileMenu;
    protected JMenu viewMenu;
	protected JMenu helpMenu;
	
	protected JMenuItem fitToWidthMenu;
	protected JMenuItem fitToHeightMenu;
	protected JMenuItem fitToPageMenu;
	protected JMenuItem rotateClockwiseMenu;
	protected JMenuItem rotateAnticlockwiseMenu;
	protected JMenuItem locationMenuItem;
	
    protected JMenuItem fileOpenMenuItem;
	
    protected JMenuItem thumbnailsMenuItem;
	
    protected JMenuItem nextMenuItem;  
    protected JMenuItem previousMenuItem; 
    protected JMenuItem goToFirstPageMenuItem;
    protected JMenuItem goToLastPageMenuItem;
    protected JMenuItem zoominMenuItem; 
    protected JMenuItem zoomoutMenuItem;
    protected JMenuItem goToPageMenuItem;
	
    protected JMenuItem hundreadPercentViewMenuItem;
    protected JMenuItem singlePageLayoutMi; 
    protected JMenuItem continousPageLayoutMi;
	
    protected JMenuItem printMenuItem;
    protected JMenuItem pdfMenuItem;
	
	protected JMenuItem pngMenuItem;
	protected JMenuItem jpegMenuItem;
	protected JMenuItem bmpMenuItem;
	protected JMenuItem helpMenuItem;
	protected JMenuItem aboutMenuItem;
	protected JMenuItem proxyMenuItem;
    protected JMenuItem closeMenuItem;
	
	protected JMenuItem editUrlListMenuItem;
     
	/**
	 * Page range text for printing and image export, such as 1-3,5; parsed by
	 * getSelectedPageNumbers.
	 */
	protected JTextField printField;
	
	/**
	 * Tool bars arranged by buildContentPanel: locationBar alone in the bottom row, the others in
	 * the wrapping toolBarPane row.
	 */
	protected JToolBar locationBar;
    protected JToolBar fileToolBar;
	protected JToolBar thumbnailsBar;	
	protected JToolBar browseBar;
    protected JToolBar pageLayoutBar;
    protected JToolBar zoomBar;
    protected JToolBar printBar;
	protected JToolBar rotateBar;
    
	/**
	 * Editable zoom combo listing percentValues; typed text is parsed by ZoomComboListener, and
	 * zoom(int) writes the current factor back into it as a percent item.
	 */
	protected JComboBox percentCombo;
	protected KeyValueObject[] percentValues;
		
	/**
	 * controlsMap maps public names such as FIT_TO_WIDTH_BUTTON to single components for the
	 * visibility, enable, tooltip and icon methods; cmdMap maps each command to the list of
	 * components that issue it, so selection can be set on a button and its menu item together.
	 */
	protected final Hashtable controlsMap = new Hashtable();
	protected final Hashtable cmdMap = new Hashtable();
	
	/**
	 * Built by createComponentResizeListener; setResizeListenerEnabled adds it to this panel and
	 * wires the split pane divider to call it.
	 */
	protected ComponentListener resizeListener;
	
	/**
	 * The dialog last made by createPrintDialog in showPrintDialog or runPrintJob;
	 * printWithPrintDialog reads its settings after showPrintDialog returns.
	 */
	protected PrintDialog printDialog;
	/**
	 * Constructor argument; when false createPageViewPane makes no thumbnail view and
	 * thumbnailsView stays null, which is why every use of thumbnailsView checks for null.
	 */
	protected boolean enableThumbnailsLoading = false;
	
	private Vector entries = new Vector();
	/**
	 * Guards addWindowListeners so its work happens only once.
	 */
	protected boolean isAlreadyAdded = false;
	protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();
	/**
	 * Called by urlOpenActionPerformed with the text of the location editor.
	 */
	public abstract void showDocument(Object dataSource);
    
	/**
	 * Holds the attributes read and written through setAttribute and getAttribute.
	 */
	final BasicWebDoc webDoc = new BasicWebDoc();
	
	public void setAttribute(String key, Object value) {
		webDoc.setAttribute(key,value);
	}
	
	public Object getAttribute(String key) {
		return webDoc.getAttribute(key);
	}
	
	public Map getDefaultAttributes() {
		return null;
	}
	
	
	/**
	 * Releases what the viewer holds: viewer listeners, both control maps, the page view, the
	 * status bar reference and the printer. One try covers every step, so the first failure is
	 * logged and the steps after it are skipped. Fields set to null here, such as actionListeners,
	 * pageView and zoomToolBars, are not created again by this class.
	 */
	public void clean() {
	    try {
			webDoc.clean();
			
			// Clears the owner reference that createPasswordProvider gave the dialog.
			if (passwordProvider instanceof DocPasswordProviderDialog) {
				((DocPasswordProviderDialog)passwordProvider).setOwner(null);
			}
			if (actionListeners != null) {
				actionListeners.clear(); actionListeners = null;
			}
			if (cmdMap != null) {
				cmdMap.clear();
			}
			printDialog = null;
			if (controlsMap != null) {
				controlsMap.clear();
			}
			if (entries != null) { 
				entries.clear();
			}
			if (pageView != null) {
				pageView.clean();
				pageView = null;
			}
			if (printDialog != null) {
				printDialog = null;
			}
			if (webDoc != null) {
				webDoc.clean();
			}
			viewPane = null;
			statusBar = null;
			if (zoomToolBars != null) {
				zoomToolBars.clear(); zoomToolBars = null;
			}
			// docPrinter is set in the constructor, so it is closed as the last step unless an
			// earlier step threw.
			docPrinter.close();
		} catch (Throwable exp) {
			AtDebug.debug(AtDebug.LEVEL_ERROR,exp);
		}
	}
	
    /**
     * Order matters: the preference names, the password provider and the printer must exist before
     * preferences are loaded and the UI is built. The abstract factory methods called here run
     * before any subclass field initializers, so their overrides can only rely on state set inside
     * the call itself or on static data.
     */
    public AbstractDocumentViewer(boolean restoreUserPreferences,boolean enableThumbnailsLoading) {
		initUserPreferenceProperties();
        passwordProvider = createPasswordProvider();
        docPrinter = createDocumentPrinter();
        docPrinter.setPasswordProvider(passwordProvider);
        
		this.restoreUserPreferences = restoreUserPreferences;
		this.enableThumbnailsLoading = enableThumbnailsLoading;
		// The zoom combo values must exist before setupContentPane builds the combo.
		percentValues = createZoomComboValueList();
		
		// History entries go into locationComboModel, and windowBounds, thumbnailsFromProperties
		// and directoryToOpen are set for later use by getUserPreferredViewSize,
		// addWindowListeners and openFile.
		if (restoreUserPreferences == true) {
			loadUserPreferences();
		}

		resizeListener = createComponentResizeListener();
		// Builds the whole UI with no pages: page view, tool bars, menus, split pane and status
		// bar, and shows the empty state.
		setupContentPane(null);
		// postInit runs after the UI exists and fills unselectableCommandList; until then no
		// command counts as a zoom change.
		postInit();
		// Needs splitPane from setupContentPane, because the divider also gets a listener.
		setResizeListenerEnabled(true);
	}
	
	public AbstractPrinter getDocPrinter() {
		return docPrinter;
	}

	/**
	 * Reapplies the active fit mode after a resize, rotation, page width change or thumbnail
	 * toggle. The mode is read from the selection of the toolbar toggles in controlsMap, checked
	 * in the order width, height, window, 100 percent; with none selected nothing happens. The
	 * window case reselects its own control because fitToPage selects the width or height control
	 * instead.
	 */
	protected void viewResized() {
		if (isFitPageToWidthOnViewResize() == true) {
			fitPageToViewWidth();
		} else if (isFitPageToHeightOnViewResize() == true) {
			fitPageToViewHeight();
		} else if (isFitPageToWindowOnViewResize() == true) {
			fitToPage();
			unselectAllControls();
			selectControl("FIT_TO_WINDOW_CMD", true);
		} else if (isHundredPercentView() == true) {
			hundreadPercentViewActionPerformed();
		}
	}
	
	/**
	 * Must set userPrefPropertiesName and entryPrefix; it is the first call in the constructor.
	 */
	protected abstract void initUserPreferenceProperties();
	
	/**
	 * Called once in the constructor; the printer is never replaced afterwards.
	 */
	protected abstract AbstractPrinter createDocumentPrinter();

	/**
	 * The listed commands change the zoom or the fit; performToggleButtonSelection clears all
	 * toggle selections before any of them runs so its handler can select only its own control.
	 */
	protected void postInit() {
		unselectableCommandList.clear();
		unselectableCommandList.add("FIT_TO_WIDTH_CMD");
		unselectableCommandList.add("FIT_TO_HEIGHT_CMD");
		unselectableCommandList.add("FIT_TO_WINDOW_CMD");
		unselectableCommandList.add("HUNDREAD_PERCENT_CMD");
		unselectableCommandList.add("ZOOM_CHANGE_CMD");
		unselectableCommandList.add("ZOOMIN_CMD");
		unselectableCommandList.add("ZOOMOUT_CMD");
		pageNo=new JLabel("0", SwingConstants.LEADING);
	}	

	/**
	 * Called for each use: showPrintDialog, runPrintJob and getSelectedPagesForPrint each make a
	 * fresh dialog, and the last two cast it to AtPrintDialog.
	 */
	protected abstract PrintDialog createPrintDialog();
	
	/**
	 * Called once in createPageViewPane after the split pane is built; populateLeftTabbedPane runs
	 * earlier, once the thumbnail scroller exists.
	 */
	protected abstract void addTabSelectionChangeListener(JTabbedPane tabs);
	protected abstract void populateLeftTabbedPane(JTabbedPane tabs);

	/**
	 * Tells show whether the page about to be shown differs in width from the one shown now,
	 * comparing only the widths of getPrintableArea, so a portrait page of width 612 followed by a
	 * landscape page of width 792 gives true and a height change alone gives false.
	 * currentPageIndex is only checked for being negative; the page compared is getDisplayedPage.
	 * Any exception, such as currPageIndex lying past the end of a newly loaded shorter array,
	 * gives false.
	 */
	protected boolean isPageSizeChanged(int currentPageIndex,
			final int nextPageIndex) {
		if (currentPageIndex < 0 || nextPageIndex < 0) {
			return false;
		}
		try {
			AbstractPage currentPage = getDisplayedPage();
			AbstractPage nextPage = pages[nextPageIndex];
			Rectangle2D rCurrentPage = currentPage.getPrintableArea();
			Rectangle2D rNextPage = nextPage.getPrintableArea();
			if (rCurrentPage.getWidth() == rNextPage.getWidth()) {
				return false;
			}
			return true;
		} catch (Throwable th) {
			return false;
		}
	}
	

	
	/**
	 * Clears onLoad first because the fits below reach show through the zoom combo's listener, and
	 * show would otherwise apply this queue again. Entries run in queue order; navigation entries
	 * are passed over here since getOnLoadPageToDisplay already used them.
	 */
	protected void applyOnLoadProperties() {
		setOnLoad(false);
		for (int i=0; onLoadProperties != null && i<onLoadProperties.size(); i++) {
			OnLoadProperty onLoadProperty = (OnLoadProperty)onLoadProperties.get(i);
			if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_WIDTH.getProperty())) {
				onLoadFitToWidth(onLoadProperty);
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_HEIGHT.getProperty())) {
				onLoadFitToHeight(onLoadProperty);
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_FIT_TO_WINDOW.getProperty())) {
				onLoadFitToWindow(onLoadProperty);
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_ROTATION_CLOCKWISE.getProperty())) {
				onLoadRotateClockwise(onLoadProperty);
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_ROTATION_ANTI_CLOCKWISE.getProperty())) {
				onLoadRotateAntiClockwise(onLoadProperty);
			}
		}
	}
	
	/**
	 * Scans the queue in order and returns on the first navigation entry: 0 for show-first, the
	 * last index for show-last, or the queued index clamped to the page range, so a queued 7 with
	 * 5 pages gives 4 and -2 gives 0. With pages null a show-last entry is passed over and
	 * scanning goes on; with no navigation entry the result is 0.
	 */
	protected int getOnLoadPageToDisplay(AbstractPage[] pages) {
		for (int i=0; onLoadProperties != null && i<onLoadProperties.size(); i++) {
			OnLoadProperty onLoadProperty = (OnLoadProperty)onLoadProperties.get(i);
			if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE.getProperty())) {
				return 0;
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_LAST_PAGE.getProperty())) {		
				if (pages != null) {
					// An empty array gives -1 here, which is raised to 0.
					int pageToDisplay = pages.length-1;
					if (pageToDisplay < 0) {
						pageToDisplay = 0;
					}
					return pageToDisplay;
				}
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty())) {
				int pageToDisplay = ((Integer)onLoadProperty.getPropertyValue()).intValue();
				if (pageToDisplay < 0) {
					pageToDisplay = 0;
				} else if (pages != null && pageToDisplay > (pages.length-1)) {
					pageToDisplay = pages.length-1;
				}
				return pageToDisplay;
			}
		}
		return 0;
	}
	
	protected void onLoadRotateAntiClockwise(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return ;
		}
		Integer value = (Integer)onLoadProperty.getPropertyValue();
		// Null or zero values do nothing. rotate(..,false) sets the angle itself and ignores the
		// direction, so the size of the value is applied as a negative (anticlockwise) angle.
		if (
				value != null && 
				value.intValue() != 0
		) {
			if (pages == null || pages.length == 0) {
				return ;
			}
			// A value of 90 or of -90 both give -90.
			int degrees = -Math.abs(value.intValue());
			pageView.rotate(ANTICLOCKWISE,degrees,false);
		}
	}
	
	protected void onLoadRotateClockwise(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return ;
		}
		Integer value = (Integer)onLoadProperty.getPropertyValue();
		// Only a non-null, non-negative value rotates, and only when pages are loaded.
		if (
				value != null && 
				value.intValue() >= 0
		) {
			if (pages == null || pages.length == 0) {
				return ;
			}
			// A value of 0 passes the check above and is passed on as an angle of 0.
			int degrees = value.intValue();
			pageView.rotate(CLOCKWISE,degrees,false);
		}		
	}
	
	/**
	 * Fit to window chooses width or height fitting through fitToPage; a null or false value does
	 * nothing, as in the two fit handlers below.
	 */
	protected void onLoadFitToWindow(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return;
		}
		Boolean value = (Boolean)onLoadProperty.getPropertyValue();
		if (value != null && value.booleanValue()) {
			fitToPage();
		}
	}
	
	protected void onLoadFitToHeight(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return;
		}
		Boolean value = (Boolean)onLoadProperty.getPropertyValue();
		if (value != null && value.booleanValue()) {
			fitPageToViewHeight();
		}
	}
	
	protected void onLoadFitToWidth(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return;
		}
		Boolean value = (Boolean)onLoadProperty.getPropertyValue();
		if (value != null && value.booleanValue()) {
			fitPageToViewWidth();
		}
	}
	
	protected boolean isEnabledDiabledButtons = false;
	
    /**
     * Writes the location history, window bounds, thumbnail visibility and last directory to
     * userPrefPropertiesName under user.home, replacing the file. History keys are entryPrefix
     * followed by the combo index, such as prefix0 and prefix1. It reads locationCombo, so it can
     * only run once the UI is built; if the file cannot be opened the error is logged and nothing
     * is written.
     */
    public void saveUserPreferences() {
		LinkedHashMap prefs = new LinkedHashMap();
		
		DefaultComboBoxModel comboModel = (DefaultComboBoxModel)locationCombo.getModel();
		for (int i=0; i<comboModel.getSize(); i++) {
			prefs.put(entryPrefix+i,comboModel.getElementAt(i));
		}
		
		// Bounds of the enclosing window when there is one, otherwise of this panel, stored as x y
		// width height, for example 100 50 780 500.
		Rectangle b = getBounds();
		Window w = AtComponentUtil.getWindowForComponent(this);
		if (w != null) {
			b = w.getBounds();
		}
		String bString = b.x+" "+b.y+" "+b.width+" "+b.height;
		prefs.put(WINDOW_BOUNDS,bString);
		
		AtDebug.debug(new StringBuffer().append("saveUserPreferences()...saved windowBounds=").append(bString).toString());
		String thumbString = "true";
		if (thumbnailsVisible == false) {
			thumbString = "false"; 
		}
		prefs.put(THUMBNAILS_VISIBLE,thumbString);
		
		// A directory that was never chosen is saved as the current directory.
		String directoryString = ".";
		if (directoryToOpen != null) {
			directoryString = directoryToOpen;
		}
		prefs.put(LAST_OPENED_DIRECTORY,directoryString);
		
		FileOutputStream outputStream = null;
		try {
			String homePath = System.getProperty("user.home");
			if (homePath != null) {
				String pathName = new StringBuffer().append(homePath).append(System.getProperty("file.separator")).append(userPrefPropertiesName).toString();
				outputStream = new FileOutputStream(pathName);
			}
		} catch (Throwable th) {
			AtDebug.debug(AtDebug.LEVEL_ERROR,th);
		}
		if (outputStream == null) {
			return ;
		}
		// Properties.store writes the comment line and then the entries; the stream is closed in
		// every case.
		try {
			Properties props = new Properties();
			props.putAll(prefs);
			props.store(outputStream,new StringBuffer().append(entryPrefix).append(" - User preferences").toString());
		} catch (Throwable th) {
			AtDebug.debug(AtDebug.LEVEL_ERROR,th);
		} finally {
			try {
				outputStream.close();
			} catch (Throwable th) {
				AtDebug.debug(AtDebug.LEVEL_ERROR,th);
			}
		}
    }
    
    /**
     * Filled by loadUserPreferences: windowBounds for getUserPreferredViewSize,
     * thumbnailsFromProperties for addWindowListeners, and directoryToOpen as the start directory
     * of the file chooser, which openFile updates after each choice.
     */
    protected Rectangle windowBounds = null;
    protected Boolean thumbnailsFromProperties = null;
	protected String directoryToOpen;
	
	/**
	 * Source of the current document, read by getDocumentSource and getDocumentName.
	 */
	protected Object dataSource;
   
	/**
	 * Output format keys for saveNumberedImages, which writes PNG, JPEG and BMP.
	 */
	protected static final int PNG=1;
	protected static final int JPEG=2;
	protected static final int JPG=3;
	protected static final int BMP=4;
	protected static final int GIF=5;
	
	/**
	 * True until the first on-load show of this viewer; that show passes true to setPage and every
	 * later on-load show passes false.
	 */
	protected boolean firstTimeLoadingADocument = true;
    
	/**
	 * Set once addActionListeners has registered the dispatcher, so later content pane setups do
	 * not register it again.
	 */
	protected boolean isActionListenerAdded = false;
	/**
	 * AtViewerActionListeners that may veto a command by throwing AtUserActionVetoException before
	 * it runs.
	 */
	protected Vector actionListeners = new Vector();
	
	/**
	 * Given to every toolbar widget, the menu actions, the page and print fields and the location
	 * combo; it forwards each event to every listener in controlActionListeners, the dispatcher
	 * from addActionListeners among them.
	 */
	ActionListener controlActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			notifyControlActionClients(evt);
		}	
	};
	
	/**
	 * Created on first use by openFile and reused after that.
	 */
	protected AtFileChooser chooser;
	/**
	 * Holds the Commands object used for printing, image export and page-field navigation.
	 */
	protected CommandProvider provider = new CommandProvider();
	/**
	 * One-time guards: toolbarCreated for createButtonPane, thumbnailsCreated for the first
	 * thumbnail refresh.
	 */
	protected boolean toolbarCreated = false;
	protected boolean thumbnailsCreated = false;
	
	/**
	 * Proxy values from the proxy dialog; they reach the password provider only when host and port
	 * are both set.
	 */
	protected String proxyHost;
	protected String proxyPort;
	protected String proxySet="true";
	
	/**
	 * Timer started in createPageViewPane that runs doTask every delay milliseconds, first after
	 * one delay, until setGCTimerEnabled(false) stops it.
	 */
	protected Timer gcTimer;
	protected TimerTask task;
	protected int delay = 10000;
	
	/**
	 * Makes createPageViewPane build the views only once.
	 */
	protected boolean pageViewCreated = false;	
	/**
	 * Added to docPrinter as a DocListener for the length of each print started by
	 * printWithPrintDialog and removed again when it ends or fails.
	 */
	protected final UIDocListener progressIndicator = new UIDocListener();
	
	/**
	 * Text of the location editor when a file or location open last started.
	 */
	protected String lastUrl=null;
	/**
	 * Set by a drag in the page view or thumbnail view and cleared on press, so the release
	 * handler refreshes controls only after a real drag.
	 */
	protected boolean pageViewMouseDragged = false;
	protected boolean tnViewMouseDragged = false;
	private boolean intFlag=false;
	
	protected JComponent toolBarPane;
	protected JComponent locationPane;
	protected JComponent toolsPane;
	
	private boolean doFlag=false;
	
	/**
	 * This panel, used as dialog owner and cursor target by handlers and inner classes; clean sets
	 * it to null.
	 */
	protected AbstractDocumentViewer viewPane = this;
	/**
	 * Save dialogs made on first use by saveAsPng, saveAsJpeg and saveAsBmp and reused after that,
	 * so each keeps its last choices.
	 */
	protected ImageOutputSetupDialog pngFileDialog = null;
	protected ImageOutputSetupDialog jpgFileDialog = null;
	protected ImageOutputSetupDialog bmpFileDialog = null;
	
	/**
	 * Shows the page count, such as /12, after the page field. getFont is overridden to return a
	 * plain-style variant of whatever font is set, so the label never renders bold or italic.
	 */
	protected javax.swing.JLabel totalPageLabel =
	 new javax.swing.JLabel("/0   "){
		public java.awt.Font getFont(){
			java.awt.Font retVal=super.getFont();
			if(retVal!=null){
				retVal=retVal.deriveFont(java.awt.Font.PLAIN);
			}
			return retVal;
		}
	};
    
	/**
	 * Label before the location combo, created in createMenusAndButtons.
	 */
	protected javax.swing.JLabel urlAddressLabel;
	/**
	 * Page number entry, 1-based: GO_TO_A_PAGE_CMD reads it through getPageFieldValue, and
	 * pageSelectionChanged writes the shown page back into it.
	 */
	protected javax.swing.JTextField pageField;
  
    /**
       <LI>Returns true if the document is loaded. Otherwise false.
    */
    protected boolean loadSource(Object sourceObject, AbstractPrinter printer) {     
        // ensure printer is closed(cleared)
        printer.close();
    
        // set the document for password provider, if any
        if (passwordProvider instanceof DocPasswordProviderDialog) {
            ((DocPasswordProviderDialog)passwordProvider).setDocument(getDocumentSource());
        } 

    
        // set the working status
        startAnimation(sourceObject);
        // The printer was closed first so nothing of an earlier document is left in it, and the
        // password dialog was pointed at getDocumentSource before the printer might ask for a
        // password. Any exception from setLicenseKey or getPageable is swallowed; success is then
        // judged only by pageable, its page count and printer.hasError.
        Pageable pageable = null;
    
        try {
            setLicenseKey(); 
            pageable = printer.getPageable(sourceObject);       
        } catch (Throwable t) {
        }
             
        // check for error
        if (pageable == null || pageable.getNumberOfPages() == 0 ||
            printer.hasError()) { 
            // A null or empty Pageable or a printer error shows the printer's message, stops the
            // animation with the error icon and leaves the pages array as it was.
            JOptionPane.showMessageDialog(this, 
                                          printer.getErrorMessage(), 
                                          AtCommonResource.MESSAGE_RESOURCE.getText("Error"), 
                                          JOptionPane.ERROR_MESSAGE);
            stopAnimation(printer);                
            return false;
        } else {
            statusBar.setMessage(AtCommonResource.MESSAGE_RESOURCE.getText("RECEIVED_DOCUMENT_INFORMATION"));
        }
                          
        // Each Printable must be an AbstractPage; anything else makes the cast throw
        // ClassCastException out of this method.
        AbstractPage pages []  = new AbstractPage[pageable.getNumberOfPages()];
        for (int i=0; i<pages.length; i++) {
            pages[i] = (AbstractPage)pageable.getPrintable(i);
        }
       
        this.pages = pages;
        // For example 7 pages show as /7 followed by two spaces, see getTotalPageLabel.
        totalPageLabel.setText(getTotalPageLabel(this.pages.length));
    
        statusBar.setMessage(AtCommonResource.MESSAGE_RESOURCE.getText("FINISHED_READING_DOCUMENT"));
  
        // mark the document as loaded
        setOnLoad(true);
    
        // now setup the content panel
        setupContentPane(this.pages);
    
        // suspend thumbnail loading while the location is updated
        setThumbnailsLoadingStatus(false);
    
        // The location box shows a decoded URL, for example %20 becomes a space, a file's absolute
        // path or the string as given; other source types leave it empty.
        String location = "";
        if (sourceObject instanceof URL) {
            location = URLDecoder.decode(sourceObject.toString());
        } else if (sourceObject instanceof File) {
            location = ((File)sourceObject).getAbsolutePath();
        } else if (sourceObject instanceof String) {
            location = (String)sourceObject;
        }
        locationCombo.setSelectedItem(location);
    
        stopAnimation(printer);
    
        // Thumbnail loading was paused across the location update; resuming in a later event lets
        // the events queued by the rebuild run first.
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    // resume thumbnail loading
                    setThumbnailsLoadingStatus(true);            
                }                
            });

        return true;
    }
  
    /**
       <LI>Show animation in the status bar according to the source object.
    */
    protected void startAnimation(Object sourceObject) {
        // File, URL and byte array sources share the loading icon and differ only in the message;
        // any other source type starts the animation with a null icon and message.
        ImageIcon animationIcon = null;
        String statusMessage = null;
        if (sourceObject instanceof File) {
            animationIcon = AtImageList.IMAGE_LIST.WEB_LOADING;
            statusMessage = AtCommonResource.MESSAGE_RESOURCE.getText("FILE_LOADING");
        } else if (sourceObject instanceof URL) {
            animationIcon = AtImageList.IMAGE_LIST.WEB_LOADING;        
            statusMessage = AtCommonResource.MESSAGE_RESOURCE.getText("WEB_LOADING");
        } else if (sourceObject instanceof byte[]) {
            animationIcon = AtImageList.IMAGE_LIST.WEB_LOADING;        
            statusMessage = AtCommonResource.MESSAGE_RESOURCE.getText("BYTE_LOADING");
        }
        statusBar.startAnimation(animationIcon, statusMessage);
    }  
  
    /**
       <LI>Stop animation in the status bar.
    */
    protected void stopAnimation(AbstractPrinter printer) {
        // The icon and message depend on printer.hasError, so this is meant to be called once
        // loading has finished or failed.
        ImageIcon waitIcon = null;
        ImageIcon statusIcon = null;
        String statusMessage = null;
        
        if (printer.hasError()) {
            waitIcon = AtImageList.IMAGE_LIST.WEB_LOADING;         
            statusIcon = AtImageList.IMAGE_LIST.ERROR_STATUS;
            statusMessage = printer.getErrorMessage();
        } else {
            waitIcon = AtImageList.IMAGE_LIST.WEB_LOADING;
            statusIcon = AtImageList.IMAGE_LIST.DOC_LOAD;
            statusMessage = AtCommonResource.MESSAGE_RESOURCE.getText("DONE");
        }
    
        // first set the message icon and then stop the animation        
        statusBar.getMessageCell().setIcon(statusIcon);
        statusBar.stopAnimation(waitIcon, statusMessage); 
    }

    /**
     * Called just before the printer reads the source in loadSource; exceptions from it are
     * swallowed there.
     */
    protected abstract void setLicenseKey();
     
    /**
       <LI>This is callback to show help.
    */
    protected abstract void helpActionPerformed(ActionEvent ae);
  
    /**
       <LI>This is callback to show about box.
    */
    protected abstract void aboutActionPerformed(ActionEvent ae);
  
    /**
       <LI>This is callback to save as PDF.
    */
    protected abstract void saveAsPdfActionPerformed(ActionEvent ae);
  
    /**
       <LI>Creates the file chooser for the given directory.
    */
    protected abstract AtFileChooser createFileChooser(File currentDir);
  
  
    //this is for creating vertical with thumbnails also
    protected abstract AbstractThumbnailsView createThumbnailsViewPane();
  
    //this is for creating vertical scroller with only pages
    protected abstract MultiPageView createPageView();
    
    
    /*
      Task run periodically by the GC timer.
    */
    protected abstract void doTask();
  
    /**
     * Enabling first disables, so at most one timer exists. The timer thread is not a daemon and
     * keeps the JVM running until this is called with false, and doTask runs on that thread rather
     * than on the Swing event thread.
     */
    public void setGCTimerEnabled(boolean isEnabled) {
        if (isEnabled) {
            // disable timer if already running
            setGCTimerEnabled(false);          
      
            // 1. Create an instance of TimerTask
            task = new TimerTask () {
                    public void run() {
                        doTask();
                    }
                };
      
            // 2. Start TimerTask after every "delay" interval.
            // daemon = false
            gcTimer = new Timer(false);          
            // First run after delay milliseconds, then every delay milliseconds; with delay 10000
            // that is every ten seconds.
            gcTimer.schedule(task, delay, delay);
        } else {
            if (gcTimer != null) {
                gcTimer.cancel();
            }
            if (task != null) {
                task.cancel();
            }
            task = null;
            gcTimer = null;
        }
    }
  
    /**
     * Every resize of this panel, and every release of the split divider, re-runs viewResized,
     * which reapplies the selected fit mode.
     */
    protected ComponentListener createComponentResizeListener() {
        return new ComponentAdapter() {
                public void componentResized(ComponentEvent ce) {
                    viewResized();
                }
            };
    }
    
    /**
     * Reads the file written by saveUserPreferences. A missing file or unset user.home leaves
     * every field and the history untouched, and any exception while reading ends the loop
     * silently, keeping what was set before it.
     */
    protected void loadUserPreferences() {
        AtDebug.debug("loadUserPreferences()");
    
        FileInputStream fis = null;
        try {
            String userDir = System.getProperty("user.home");
            if (userDir != null) {
                String prefFileName = userDir + System.getProperty("file.separator")+ userPrefPropertiesName;
                fis = new FileInputStream(prefFileName);
            }
        } catch(Throwable t) {
        }
    
        if (fis != null) {
            try {
                ArrayList histKeys = new ArrayList();
                ArrayList histVals = new ArrayList();
                Properties prop = new Properties();
                prop.load(fis);
                for (Enumeration e = prop.keys(); e!= null && e.hasMoreElements(); ) {
                    String key = (String)e.nextElement();
                    String val = prop.getProperty(key);
          
                    if (key==null) {
                        continue;
                    }
	 
                    // History keys are matched first, by containing entryPrefix anywhere in the
                    // key.
                    if (key.indexOf(entryPrefix)>=0) {
                        histKeys.add(key);
                        histVals.add(val);
                    } else if (key.indexOf("WindowBounds")>=0) {
                        // The value format is x y width height. A missing token throws before
                        // windowBounds is replaced, so it keeps its earlier value.
                        StringTokenizer stk = new StringTokenizer(val, " ");
                        try {
                            String x = stk.nextToken();
                            String y = stk.nextToken();
                            String w = stk.nextToken();
                            String h = stk.nextToken();                  
                            windowBounds = new Rectangle();
                            windowBounds.x = Integer.parseInt(x);
                            windowBounds.y = Integer.parseInt(y);
                            windowBounds.width = Integer.parseInt(w);
                            windowBounds.height = Integer.parseInt(h);
                        } catch (Throwable t) {
                        }
                    } else if (key.indexOf("ThumbnailsVisible")>=0) {
                        // Any value other than exactly false means visible.
                        boolean b = true;
                        if (val.equals("false")) {
                            b = false;
                        }
                        thumbnailsFromProperties = new Boolean(b);
                    } else if (key.indexOf("LastOpenedDirectory")>=0) {
                        directoryToOpen = val;
                    }
                }
        
                // add history entries in reverse order
                for (int i=histVals.size()-1; i>=0 ; i--) {
                
                    // The entries go into locationComboModel, which the location combo uses once
                    // it is created.
                    String obj = (String)histVals.get(i);
                    locationComboModel.addElement(obj);
                }
            } catch (Throwable t) {          
                //ignore here, as it is does not enforce to any action
                // or add values to model.
            } finally {
                try {
                    fis.close();
                } catch (Throwable t) {
                    AtDebug.debug(AtDebug.LEVEL_ERROR, t);
                }
            }
        }
    
        AtDebug.debug("found windowBounds="+windowBounds);    
    }    
  
    /**
     * Shared by the constructor and closeActionPerformed, both with null, and by loadSource. The
     * page view, tool bars, top-level layout, control cache, listeners and window setup are made
     * only on the first call; later calls reuse them and only refresh the page view, print range,
     * zoom and shown page. The steps build on each other: createTopLevel needs the split pane,
     * tools pane and status bar, cacheControls needs every control, and addWindowListeners needs
     * the location combo.
     */
    protected void setupContentPane(AbstractPage[] pages) {
        this.pages = pages;
    
        int totalPages = 0;
        if (this.pages != null) {
            totalPages = this.pages.length;
        }
    
        // create the page view pane        
        createPageViewPane();
        // Refreshes the page view's contents for the current layout mode on every call.
        pageView.refreshUI(isSinglePageMode());
    
        // create the button pane
        createButtonPane(totalPages);
    
        // once again create the top level pane        
        createTopLevel();
        
        // enable/disable buttons divider        
        enableDisableButtons();
    
        // cache the frequently used component of viewer
        cacheControls();
    
        // add action listeners
        addActionListeners();
    
        // add window listeners        
        addWindowListeners();
    
        // Collapses the split pane when thumbnails are hidden, for example by the saved preference
        // that addWindowListeners applied just before on the first call.
        if (!thumbnailsVisible) {
            splitPane.setDividerLocation(0);
            splitPane.setDividerSize(0);
        }
    
        validate(); // to let viewport view know its size
    
        // Every setup starts at 100 percent, before the on-load page and properties are applied by
        // show.
        if (pageView != null) {
            // zoom to the hundread percent
            zoom(ZOOM_TO_NORMAL);            
        }        
        
        // show the page to display on load
        show(getOnLoadPageToDisplay(pages));        
    
        // create thumbnails
        if (thumbnailsView != null && thumbnailsVisible &&
            this.pages != null && this.pages.length > 0) {
            // Thumbnails are built here only when the view exists, is visible and there are pages;
            // otherwise thumbnailsActionPerformed builds them later.
            reloadThumbnails();
        }
    }
    
    /**
     * Deferred to a later event so the refresh happens after the current layout changes; marks the
     * thumbnails as created.
     */
    protected void reloadThumbnails() {
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    thumbnailsCreated = true;
                    if (thumbnailsView != null) {
                        thumbnailsView.refreshUI();
                    }
                }
            }); 
    }
  
    /**
     * Registers, once, the dispatcher that maps each command string to its handler. It works in
     * three steps: viewer listeners may veto, zoom-type commands clear the toggle selections, and
     * the handler runs under the wait cursor. An unknown command only sets and resets the cursor.
     */
    protected void addActionListeners() {
        if (isActionListenerAdded) {
            return;
        }
  
        ActionListener listener =  new ActionListener() {
                public void  actionPerformed(ActionEvent ae) {
                    try {
                        // A veto stops here, so neither the toggle clearing, the handler nor the
                        // cursor change happen.
                        notifyViewerControlActionListeners(ae);
                    } catch (AtUserActionVetoException eve) {
                        AtDebug.debug(AtDebug.LEVEL_DEBUG, "User action is vetowed by: " + eve.getClass().getName());
                        return;
                    }
                    
                    // perform selection of toggle buttons                    
                    performToggleButtonSelection(ae);
                    
                    // Wait cursor for the duration of the handler on the calling thread, reset
                    // afterwards; an exception from a handler leaves this method before the reset.
                    CursorUtil.setCursorToAllPanes(viewPane, WAIT_CURSOR);
                    String actionCommand = ae.getActionCommand();
                    if (actionCommand.equals("SHOW_NEXT_PAGE_CMD")) {
                        nextActionPerformed(ae);
                    } else if (actionCommand.equals("THUMBNAILS_CMD")) {
                        thumbnailsActionPerformed(ae);
                    } else if (actionCommand.equals("SHOW_PREVIOUS_PAGE_CMD")) {
                        previousActionPerformed(ae);
                    } else if (actionCommand.equals("GO_FIRST_PAGE_CMD")) {
                        goToFirstPageActionPerformed(ae);
                    } else if (actionCommand.equals("GO_LAST_PAGE_CMD")) {
                        goToLastPageActionPerformed(ae);
                    } else if (actionCommand.equals("GO_TO_A_PAGE_CMD")) {
                        goActionPerformed(ae);
                    } else if (actionCommand.equals("HUNDREAD_PERCENT_CMD")) {
                        hundreadPercentViewActionPerformed(ae);
                    } else if (actionCommand.equals("SINGLE_PAGE_LAYOUT_CMD")) {
                        singlePageLayoutActionPerformed(ae);
                    } else if (actionCommand.equals("CONTINOUS_PAGE_LAYOUT_CMD")) {
                        continousPageLayoutActionPerformed(ae);
                    } else if (actionCommand.equals("ZOOMIN_CMD")) {
                        zoominActionPerformed(ae);
                    } else if (actionCommand.equals("ZOOMOUT_CMD")) {
                        zoomoutActionPerformed(ae);
                    } else if (actionCommand.equals("PRINT_CMD")) {
                        printActionPerformed(ae);
                    } else if (actionCommand.equals("SILENT_PRINT_CMD")) {
                        silentPrintActionPerformed(ae);
                    } else if (actionCommand.equals("SAVE_AS_PDF_CMD")) {
                        saveAsPdfActionPerformed(ae);
                    } else if (actionCommand.equals("SAVE_AS_PNG_CMD")) {
                        savePagesAsPNGActionPerformed(ae);
                    } else if (actionCommand.equals("SAVE_AS_JPEG_CMD")) {
                        savePagesAsJPEGActionPerformed(ae);
                    } else if (actionCommand.equals("SAVE_AS_BMP_CMD")) {
                        savePagesAsBMPActionPerformed(ae);
                    } else if (actionCommand.equals("SHOW_HELP_CMD")) {
                        helpActionPerformed(ae);
                    } else if (actionCommand.equals("ABOUT_CMD")) {
                        aboutActionPerformed(ae);
                    } else if (actionCommand.equals("CLOSE_DOCUMENT_CMD")) {
                        closeActionPerformed(ae);
                    } else if (actionCommand.equals("OPEN_LOCAL_DOCUMENT_CMD")) {           
                        fileOpenActionPerformed(ae);
                    } else if (actionCommand.equals("EDIT_DOCUMENT_HISTORY_CMD")) {           
                        editUrlList(ae);
                    } else if (actionCommand.equals("OPEN_FROM_URL_CMD")) {           
                        urlOpenActionPerformed(ae);
                    } else if (actionCommand.equals("ROTATE_PAGE_CLOCKWISE_CMD")) {           
                        clockwiseRotationActionPerformed(ae);
                    } else if (actionCommand.equals("ROTATE_PAGE_ANTICLOCKWISE_CMD")) {           
                        anticlockwiseRotationActionPerformed(ae);
                    } else if (actionCommand.equals("FIT_TO_WIDTH_CMD")) {           
                        fitPageToViewWidth(ae);
                    } else if (actionCommand.equals("FIT_TO_HEIGHT_CMD")) {           
                        fitPageToViewHeight(ae);
                    } else if (actionCommand.equals("FIT_TO_WINDOW_CMD")) {           
                        fitToPage(ae);   
                    } else if (actionCommand.equals("PROXY_SETTINGS_CMD")) {           
                        proxySettingActionPerformed(ae);
                    }
                    
                    CursorUtil.setCursorToAllPanes(viewPane, DEFAULT_CURSOR);
                }
            };
    
        // add viewer control action listener
        addControlActionListener(listener);
    
        // action listeners added
        isActionListenerAdded = true;
    }
  
    /**
     * Toggles the left pane. Hiding saves the divider position, hides the left component and
     * collapses the divider to zero width; showing restores the component, position and width.
     */
    protected void thumbnailsActionPerformed(ActionEvent ae) {
        if (thumbnailsVisible) {
            lastDividerLocation = splitPane.getDividerLocation();
            if (splitPane.getLeftComponent() != null) {
                splitPane.getLeftComponent().setVisible(false);
            }
            splitPane.setDividerLocation(0);
            splitPane.setDividerSize(0);
            thumbnailsVisible = false;
        } else {
            if (splitPane.getLeftComponent() != null) {
                splitPane.getLeftComponent().setVisible(true);
            }
            splitPane.setDividerLocation(lastDividerLocation);
            splitPane.setDividerSize(dividerThickness);
            thumbnailsVisible = true;
        }
        splitPane.revalidate();
        pageScroller.revalidate();            
        
        // make thumbnail selection to the appropriate state
        selectControl("THUMBNAIL_SELECTION_CMD", thumbnailsVisible);
        
        // making thumbnail to display properly
        SwingUtilities.invokeLater(new Runnable(){
                // Deferred so the split pane is laid out with the new page area before the fit
                // mode is recomputed, and reloadThumbnails runs here if the thumbnails were never
                // built.
                public void run() {
                    viewResized();
                    if (!thumbnailsCreated) {
                        reloadThumbnails();
                    }
                }                
            });
    }
    
    /**
     * Thumbnail loading is paused during the page change and resumed in a later event, after the
     * events the change queued; the other navigation handlers below follow the same pattern.
     */
    protected void nextActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        showNext();
    
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {                
                    setThumbnailsLoadingStatus(true);            
                }                
            });                    
    }
  
    protected void previousActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        setThumbnailsLoadingStatus(false);
        showPrevious();
            
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setThumbnailsLoadingStatus(true);            
                }                
            });        
    }
    /**
     * Goes through Commands.showEnteredPage, which clamps the typed number to the page range.
     */
    protected void goActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
    
        setThumbnailsLoadingStatus(false);
        provider.commands.showEnteredPage(ae);
        
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setThumbnailsLoadingStatus(true);            
                }                
            });        
    }
    
    /**
     * Returns early when the first page is already shown, so no thumbnail pause is made for
     * nothing.
     */
    protected void goToFirstPageActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
    
        int currPage = getDisplayedPageIndex();    
        if (currPage == 0) {
            return;
        } 
        setThumbnailsLoadingStatus(false);
        provider.commands.showFirstPage(ae);
            
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setThumbnailsLoadingStatus(true);            
                }                
            });        
    }  
    protected void goToLastPageActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        // lastPage is the highest index; nothing happens when it is already shown.
        int lastPage = (pages.length-1);
        int currPage = getDisplayedPageIndex();    
        if (currPage == lastPage) {
            return;
        }
    
        setThumbnailsLoadingStatus(false);
        provider.commands.showLastPage(ae);
    
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setThumbnailsLoadingStatus(true);            
                }                
            });        
    }
    
    /**
       <LI>To view the document to hundread percent.
    */
    protected void hundreadPercentViewActionPerformed(ActionEvent ae) {
        hundreadPercentViewActionPerformed();
    }
    
    /**
     * Switching clears the page view and rebuilds it in the new mode, then shows currPageIndex
     * again so the same page stays in view. Does nothing without pages or when already in
     * single-page mode.
     */
    protected void singlePageLayoutActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        boolean singlePage = isSinglePageMode(); 
        if (singlePage) {
            // already in single page mode
            return;
        }
        setSingePageMode(true);
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
    
        show(currPageIndex);
        validate();
    }  
        
    /**
     * Reverse of singlePageLayoutActionPerformed; here the view is validated before show is
     * called.
     */
    protected void continousPageLayoutActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
    
        boolean singlePage = isSinglePageMode(); 
        if (!singlePage) {
            // already in continous page mode
            return;
        }
    
        // change the view mode
        setSingePageMode(false);
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
        validate();
    
        show(currPageIndex);
    }
    
    /**
     * Resets the zoom to 1. The combo update inside zoom fires ZoomComboListener, which redraws
     * the page when the value changed and clears the toggles, so the 100 percent control is
     * selected only afterwards.
     */
    public void hundreadPercentViewActionPerformed() {
        if (pages == null || pages.length == 0) {
            return;
        }      
        zoom(ZOOM_TO_NORMAL);
            
        int docPageNo = getDisplayedPageIndex();
        
        if (thumbnailsView != null) {
            thumbnailsView.setThumbnailSelectionIndex(docPageNo);
        }
    
        selectControl("HUNDREAD_PERCENT_CMD", true);        
    }
    
    /**
     * Adds zoomPercentChange, clamped to maxZoom; the combo update inside zoom makes
     * ZoomComboListener redraw the page, and the thumbnail selection then follows the shown page,
     * as in zoomoutActionPerformed.
     */
    protected void zoominActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        zoom(ZOOMIN);
        
        int docPageNo = getDisplayedPageIndex();
        if (thumbnailsView != null) {        
            thumbnailsView.setThumbnailSelectionIndex(docPageNo);
        }
    }

    protected void zoomoutActionPerformed(ActionEvent actionevent) {
        if(pages == null || pages.length == 0)
            return;
        zoom(ZOOMOUT);
        int i = getDisplayedPageIndex();
        if(thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(i);
    }

    protected void clockwiseRotationActionPerformed(ActionEvent actionevent) {
        rotateClockwise();
    }

    /**
     * Rotates through pageView.rotate with the true flag, unlike the on-load rotations, then
     * reapplies the fit mode because page width and height swap.
     */
    public void rotateClockwise() {
        if(pages == null || pages.length == 0)
            return;
        pageView.rotate(CLOCKWISE, 90, true);
        viewResized();
    }

    protected void anticlockwiseRotationActionPerformed(ActionEvent actionevent) {
        rotateAnticlockwise();
    }

    public void rotateAnticlockwise() {
        if(pages == null || pages.length == 0)
            return;
        pageView.rotate(ANTICLOCKWISE, 90, true);
        viewResized();
    }

    protected void fitPageToViewWidth(ActionEvent actionevent) {
        fitPageToViewWidth();
    }

    /**
     * Sets the zoom at which the page fills the view's width. Resize preferences are cached before
     * the change and restored in a later event, after the events it queued. zoom(ZOOM_FROM_COMBO)
     * keeps the new value and syncs the combo; the combo's listener then draws the page and clears
     * the toggle selections, which is why FIT_TO_WIDTH is selected only after it.
     */
    public void fitPageToViewWidth() {
        if(pages == null || pages.length == 0)
            return;
        if(pageView != null)
            pageView.cacheResizePreferences();
        // For example a width-fit value of 1.35 makes the combo show 135% and the page is drawn at
        // that factor.
        double d = pageView.getFitToWidthZoom();
        pageView.setZoom(d);
        zoom = d;
        zoom(4);
        if(pages == null || pages.length == 0)
            return;
        int i = getDisplayedPageIndex();
        if(thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(i);
        selectControl("FIT_TO_WIDTH_CMD", true);
        pageView.repaint();
        if(pageView != null)
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    pageView.regainResizePreferences();
                }

            }
);
    }

    /**
     * Clears selection on every control of every command except the two layout commands, which
     * selectPageLayoutControls manages. AtToggleButton is tested before the AtImageCellWidget type
     * it belongs to, so toggles go through their own setSelected.
     */
    protected void unselectAllControls() {
        for(Iterator iterator = cmdMap.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            if(!key.equals("SINGLE_PAGE_LAYOUT_CMD") && !key.equals("CONTINOUS_PAGE_LAYOUT_CMD")) {
                ArrayList arraylist = (ArrayList)cmdMap.get(key);
                for(int j = 0; arraylist != null && j < arraylist.size(); j++) {
                    Component component = (Component)arraylist.get(j);
                    if(component instanceof AbstractButton)
                        ((AbstractButton)component).setSelected(false);
                    else
					if(component instanceof AtToggleButton)
                        ((AtToggleButton)component).setSelected(false);
                    else
					if(component instanceof AtImageCellWidget)
                        ((AtImageCellWidget)component).setSelected(false);
                    else
                        AtDebug.debug(new StringBuffer().append("ERROR: unknown control type to unselect (type: ").append(component.getClass().getName()).toString());
                    component.repaint();
                }

            }
        }

    }

    /**
     * Sets the selection on each component registered for command s in cmdMap; a command with no
     * entry does nothing.
     */
    protected void selectControl(String s, boolean flag) {
        ArrayList arraylist = (ArrayList)cmdMap.get(s);
        for(int i = 0; arraylist != null && i < arraylist.size(); i++) {
            Component component = (Component)arraylist.get(i);
            selectControl(component, flag);
        }

    }

    /**
     * Only AbstractButtons, which include the check box menu items, and AtToggleButtons take a
     * selection; controls of other types only get a debug line.
     */
    protected void selectControl(Component component, boolean flag) {
        if(component instanceof AbstractButton)
            ((AbstractButton)component).setSelected(flag);
        else
		if(component instanceof AtToggleButton)
            ((AtToggleButton)component).setSelected(flag);
        else
            AtDebug.debug(new StringBuffer().append(component.getClass().getName()).append(": unknown control for selection to ").append(flag).toString());
        component.repaint();
    }

    protected void fitPageToViewHeight(ActionEvent actionevent) {
        fitPageToViewHeight();
    }

    /**
     * Same steps as fitPageToViewWidth, using the zoom at which the whole page height fits and
     * selecting FIT_TO_HEIGHT afterwards.
     */
    public void fitPageToViewHeight() {
        if(pages == null || pages.length == 0)
            return;
        if(pageView != null)
            pageView.cacheResizePreferences();
        double d = pageView.getFitToHeightZoom();
        pageView.setZoom(d);
        zoom = d;
        zoom(4);
        if(pages == null || pages.length == 0)
            return;
        int i = getDisplayedPageIndex();
        if(thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(i);
        selectControl("FIT_TO_HEIGHT_CMD", true);
        pageView.repaint();
        if(pageView != null)
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    pageView.regainResizePreferences();
                }

            }
);
    }

    /**
     * Replaces the width or height selection made by fitToPage with FIT_TO_WINDOW; the repaint
     * runs even with no pages.
     */
    protected void fitToPage(ActionEvent actionevent) {
        fitToPage();
        if(pages != null && pages.length > 0) {
            unselectAllControls();
            selectControl("FIT_TO_WINDOW_CMD", true);
        }
        pageView.repaint();
    }

    /**
     * Picks height fitting when pageView.isWidthFit() is false and width fitting otherwise, so the
     * window fit ends with that width or height control selected.
     */
    public void fitToPage() {
        if(pages == null || pages.length == 0)
            return;
        if(!pageView.isWidthFit())
            fitPageToViewHeight();
        else
            fitPageToViewWidth();
    }

    /**
     * 1-based page numbers parsed from the print range field and limited to existing pages; null
     * when the field contains letters.
     */
    public final Vector getSelectedPagesForSaveAs() {
        return provider.commands.getSelectedPageNumbers(pages);
    }

    /**
     * Makes a new print dialog only to turn its range settings into page numbers; the current page
     * is passed 1-based.
     */
    public int[] getSelectedPagesForPrint() {
        return ((AtPrintDialog)createPrintDialog()).getRange(getPageCount(), getDisplayedPageIndex() + 1);
    }

    /**
     * Only letters count as illegal; digits, commas, dashes, spaces and other symbols pass, so a
     * text like 3.5 gets through here and fails later in Integer.parseInt.
     */
    protected boolean hasIllegalChars(String s) {
        for(int i = 0; i < s.length(); i++)
            if(Character.isLetter(s.charAt(i)))
                return true;

        return false;
    }

    /**
     * Removes space characters only; tabs and other whitespace stay.
     */
    protected String getFilteredPageString() {
        String s = getPrintFieldValue();
        StringBuffer stringbuffer = new StringBuffer();
        for(int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if(ch != ' ')
                stringbuffer.append(ch);
        }

        s = stringbuffer.toString();
        return s;
    }

    /**
     * True when splitting on '-' gives two or more tokens: 3-5 and 3-5-7 are ranges, while -5 and
     * 5- give one token and are not.
     */
    protected boolean isRangeToken(String s) {
        StringTokenizer stringtokenizer = new StringTokenizer(s, "-");
        return stringtokenizer.countTokens() >= 2;
    }

    /**
     * Expands first-last into every number between them inclusive, so 2-4 gives 2, 3, 4. Tokens
     * after the second are ignored and a reversed range such as 5-3 gives nothing.
     */
    protected Vector getPagesFromRange(String s) {
        StringTokenizer stringtokenizer = new StringTokenizer(s, "-");
        String first = stringtokenizer.nextToken();
        String last = stringtokenizer.nextToken();
        int i = Integer.parseInt(first);
        int j = Integer.parseInt(last);
        Vector vector = new Vector();
        for(int k = i; k <= j; k++)
            vector.add(new Integer(k));

        return vector;
    }

    /**
     * Prints through the dialog path in Commands, using the range and settings chosen there.
     */
    protected void printActionPerformed(ActionEvent actionevent) {
        if(pages == null || pages.length == 0)
            return;
        provider.commands.printWithPrintDialog(pages);
    }

    protected void silentPrintActionPerformed(ActionEvent actionevent) {
    }

    /**
     * The image export handlers hand over to Commands, which returns at once when no pages are
     * loaded.
     */
    protected void savePagesAsPNGActionPerformed(ActionEvent actionevent) {
        provider.commands.saveAsPng();
    }

    protected void savePagesAsJPEGActionPerformed(ActionEvent actionevent) {
        provider.commands.saveAsJpeg();
    }

    protected void savePagesAsBMPActionPerformed(ActionEvent actionevent) {
        provider.commands.saveAsBmp();
    }

    /**
     * Centers a dialog or chooser on this panel before it is shown.
     */
    protected void centerOnViewPane(Component component) {
            AtComponentUtil.centerOnContainer(this, component);
    }

    /**
     * Edits the location history in a dialog. The combo entries are copied as strings; on confirm
     * the model is refilled in the dialog's order and the item selected before is selected again.
     * The dialog is modal when this panel has an owning Frame or Dialog.
     */
    protected void editUrlList(ActionEvent actionevent) {
        ComboBoxModel combomodel = locationCombo.getModel();
        String[] urls = new String[combomodel.getSize()];
        for(int i = 0; i < urls.length; i++)
            urls[i] = (String)combomodel.getElementAt(i);

        String s = AtCommonResource.MESSAGE_RESOURCE.getText("EDIT_HISTORY_BOOK");
        Window window = AtComponentUtil.getWindowForComponent(this);
        AtURLEditDialog dialog = null;
        if(window != null) {
            if(window instanceof Frame)
                dialog = new AtURLEditDialog(urls, (Frame)window, s, true);
            else
            if(window instanceof Dialog)
                dialog = new AtURLEditDialog(urls, (Dialog)window, s, true);
        } else {
            dialog = new AtURLEditDialog(urls, (Frame)null, s, false);
        }
        dialog.setSize(new Dimension(500, 300));
        centerOnViewPane(dialog);
        dialog.setVisible(true);
        if(dialog.isCancelled()) {
            dialog.dispose();
            return;
        }
        if(combomodel instanceof DefaultComboBoxModel) {
            Object selectedItem = combomodel.getSelectedItem();
            DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)combomodel;
            defaultcomboboxmodel.removeAllElements();
            for(int j = 0; j < dialog.getItemCount(); j++)
                defaultcomboboxmodel.addElement((String)dialog.getItemAt(j));

            locationCombo.setSelectedItem(selectedItem);
            locationCombo.revalidate();
            dialog.dispose();
        }
    }

    /**
     * Shows the proxy dialog over this panel's window. On OK, empty host or port text becomes
     * null. The values reach the password provider only when both are set, and a cancelled dialog
     * keeps the values from before.
     */
    protected void proxySettingActionPerformed(ActionEvent actionevent) {
        String title = AtCommonResource.MESSAGE_RESOURCE.getText("PROXY_SETTINGS");
        String label = AtCommonResource.MESSAGE_RESOURCE.getText("HTTP_PROXY_SETTINGS");
        Window window = AtComponentUtil.getWindowForComponent(this);
        ProxyDialog dialog;
        if(window instanceof Dialog)
            dialog = new ProxyDialog((Dialog)window, title, true, label);
        else
            dialog = new ProxyDialog((Frame)window, title, true, label);
        AtComponentUtil.centerOnContainer(this, dialog);
        dialog.setVisible(true);
        if(dialog != null && dialog.isOkPressed()) {
            proxyHost = dialog.getHostValue();
            if(proxyHost != null && proxyHost.length() == 0)
                proxyHost = null;
            proxyPort = dialog.getPortValue();
            if(proxyPort != null && proxyPort.length() == 0)
                proxyPort = null;
        }
        if(proxyHost != null && proxyPort != null) {
            DefaultPasswordProvider defaultpasswordprovider = (DocPasswordProviderDialog)getPasswordProvider();
            if(defaultpasswordprovider != null) {
                defaultpasswordprovider.setProxyHost(proxyHost);
                defaultpasswordprovider.setProxyPort(proxyPort);
                defaultpasswordprovider.setProxySet("true");
            }

        }
    }

    /**
     * Returns the viewer to the empty state: zoom 1, no pages, empty thumbnails and the NONE text
     * in the location box. setupContentPane(null) then resets the labels and fields through show,
     * and the printer is closed last with any error only logged.
     */
    protected void closeActionPerformed(ActionEvent actionevent) {
        zoom = 1.0D;
        pageView.clean();
        pages = null;
        if(thumbnailsView != null) {
            thumbnailsView.refreshUI();
            thumbnailsCreated = false;
        }
        locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
        setupContentPane(null);
        // show with no pages does not touch these buttons, so they are re-enabled here.
        next.setEnabled(true);
        previous.setEnabled(true);
        setResizeListenerEnabled(true);
        try {
            docPrinter.close();
        }
        catch(Throwable throwable) {
            AtDebug.debug(AtDebug.LEVEL_ERROR, throwable);
        }
    }

    /**
     * Puts the chosen file's absolute path into the location editor and opens it through the same
     * path as a typed location; a cancelled chooser leaves the editor text as it was.
     */
    protected void fileOpenActionPerformed(ActionEvent actionevent) {
        lastUrl = ((JTextField)locationCombo.getEditor().getEditorComponent()).getText();
        File file = openFile();
        if(file == null)
            return;
        ((JTextField)locationCombo.getEditor().getEditorComponent()).setText(file.getAbsolutePath());
        urlOpenActionPerformed(actionevent);
    }

    /**
     * The editor text is recorded in lastUrl and handed to showDocument as a string.
     */
    protected void urlOpenActionPerformed(ActionEvent actionevent) {
        lastUrl = ((JTextField)locationCombo.getEditor().getEditorComponent()).getText();
        showDocument(getUrl());
    }

    /**
     * The chooser starts in the saved directory, or the current one, and is kept for later calls.
     * The chosen file's parent becomes directoryToOpen, so /data/docs/a.pdf remembers /data/docs.
     */
    protected File openFile() {
        if(chooser == null) {
           File file = new File(".");
            if(directoryToOpen != null)
                file = new File(directoryToOpen);
            chooser = createFileChooser(file);
        }
        centerOnViewPane(chooser.getFileChooser());
        File selectedFile = chooser.showDialog(1, this);
        if(selectedFile == null)
            return null;
        String s = selectedFile.getAbsolutePath();
        if(s == null)
            return null;
        int i = s.lastIndexOf(System.getProperty("file.separator"));
        if(i >= 0)
            directoryToOpen = s.substring(0, i);
        return new File(s);
    }

    /**
     * Text of the location editor's current item.
     */
    String getUrl() {
        String s = locationCombo.getEditor().getItem().toString();
        if(s == null)
            return "";
        else
            return s.toString();
    }

    /**
     * Tool bars and menus are built once. The print range is reset on every call to the resource
     * dash text followed by the page count, with the ZERO_DASH text when there are no pages and
     * ONE_DASH otherwise.
     */
    protected void createButtonPane(int i) {
        if(!toolbarCreated) {
            createMenusAndButtons(i);
            toolsPane = buildContentPanel();
            toolbarCreated = true;
        }
        if(i <= 0)
            setPrintFieldValue(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ZERO_DASH")).append(i).toString());
        else
            setPrintFieldValue(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(i).toString());
    }

    /**
     * Builds the views once. The status bar comes first because the listeners added here use it,
     * and the GC timer starts here. The thumbnail view and its listeners exist only when thumbnail
     * loading was enabled at construction.
     */
    protected void createPageViewPane() {
        if(!pageViewCreated) {
            if(statusBar == null)
                statusBar = createStatusPane();
            pageView = createPageView();
            pageView.setFocusable(true);
            setGCTimerEnabled(true);
            // The thumbnail scroller is created in every case, so getThumbnailsScroller and
            // setPagesPaneVisible always have one.
            thumbnailsScroller = new CustomScrollPane();
            if(isThumbnailsLoadingEnabled()) {
                thumbnailsView = createThumbnailsViewPane();
                thumbnailsScroller.setViewportView(thumbnailsView);
                thumbnailsView.setAutoPageLoadingOnScrollingEnabled(true);
                thumbnailsView.setAutoscrolls(true);
                thumbnailsScroller.setWheelScrollingEnabled(true);
                thumbnailsScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);
                addThumbnailViewMouseWheelListener();
                addThumbnailsViewMouseListener(thumbnailsView);
                addThumbnailsViewDragListener(thumbnailsView);
            }
            // Runs after the thumbnail scroller exists so a subclass can place it in a tab.
            populateLeftTabbedPane(leftTab);
            pageScroller = new CustomScrollPane(pageView);
            pageView.setAutoPageLoadingOnScrollingEnabled(true);
            pageView.setAutoscrolls(true);
            pageScroller.setWheelScrollingEnabled(true);
            pageScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);
            addPageViewMouseWheelListener();
            addPageViewMouseListener(pageView);
            addPageViewDragListener(pageView);
            // Left tabs beside the page scroller, with continuous layout while the divider is
            // dragged.
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftTab, pageScroller);
            splitPane.setDividerSize(dividerThickness);
            splitPane.setDividerLocation(splitLocation);
            addTabSelectionChangeListener(leftTab);
            pageViewCreated = true;
        }
    }

    /**
     * Only stores the flag; the layout handlers rebuild the page view after setting it.
     */
    public void setSingePageMode(boolean flag) {
        singlePageMode = flag;
    }

    public boolean isSinglePageMode() {
        return singlePageMode;
    }

    /**
     * proxyHost and proxyPort are null at this point unless initUserPreferenceProperties set them,
     * so the provider normally starts with no proxy.
     */
    protected PasswordProvider createPasswordProvider() {
        DocPasswordProviderDialog docpasswordproviderdialog = new DocPasswordProviderDialog(this);
        docpasswordproviderdialog.setProxyHost(proxyHost);
        docpasswordproviderdialog.setProxyPort(proxyPort);
        docpasswordproviderdialog.setProxySet("true");
        return docpasswordproviderdialog;
    }

    /**
     * Pans the page scroller while the page is dragged. Positions are kept in viewport
     * coordinates, the event position minus the scroll values, so the scroll applied by one drag
     * event does not distort the next delta. The scroll moves opposite to the pointer: with scroll
     * (0,200), lastPoint (100,100) and a drag to viewport (110,90), the bars are set to -10, which
     * the scroll bar holds at its minimum, and 210.
     */
    protected void addPageViewDragListener(final MultiPageView pageView) {
        MouseMotionListener mousemotionlistener = new MouseMotionListener() {
            final Point lastPoint = new Point();
            public void mouseDragged(MouseEvent mouseevent) {
                if(lastPoint == null)
                    return;
                JScrollBar verticalBar = pageScroller.getVerticalScrollBar();
                JScrollBar horizontalBar = pageScroller.getHorizontalScrollBar();
                Point point = new Point((int)mouseevent.getPoint().getX() - horizontalBar.getValue(), (int)mouseevent.getPoint().getY() - verticalBar.getValue());
                int i = (int)((double)horizontalBar.getValue() - (point.getX() - lastPoint.getX()));
                int j = (int)((double)verticalBar.getValue() - (point.getY() - lastPoint.getY()));
                horizontalBar.setValue(i);
                verticalBar.setValue(j);
                lastPoint.setLocation(point);
                pageViewMouseDragged = true;
            }

            // Seeds lastPoint on every hover, so the first drag step is measured from the last
            // hover position, where the button went down.
            public void mouseMoved(MouseEvent mouseevent) {
                JScrollBar verticalBar = pageScroller.getVerticalScrollBar();
                JScrollBar horizontalBar = pageScroller.getHorizontalScrollBar();
                lastPoint.setLocation(mouseevent.getPoint().getX() - (double)horizontalBar.getValue(), mouseevent.getPoint().getY() - (double)verticalBar.getValue());
            }

        };
        pageView.addMouseMotionListener(mousemotionlistener);
    }

    /**
     * Press pauses page loading and shows the closed hand; release resumes loading and, only after
     * a drag, refreshes the controls in a later event so the final scroll position is read.
     */
    protected void addPageViewMouseListener(final MultiPageView pageView) {
        MouseListener mouselistener = new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                pageView.grabFocus();
            }

            public void mousePressed(MouseEvent mouseevent) {
                pageViewMouseDragged = false;
                pageView.setPageLoadingEnabled(false);
                CursorUtil.setCursorToAllPanes(pageView, HAND_CLOSED_CURSOR);
            }

            public void mouseReleased(MouseEvent mouseevent) {
                pageView.setPageLoadingEnabled(true);
                CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if(pageViewMouseDragged)
                            pageView.updateControls();
                    }

                }
);
            }

            public void mouseExited(MouseEvent mouseevent) {
                CursorUtil.setCursorToAllPanes(pageView, DEFAULT_CURSOR);
            }

            public void mouseEntered(MouseEvent mouseevent) {
                Point point = mouseevent.getPoint();
                // On entry the status bar shows the size of the page under the pointer.
                String sizeInfo = pageView.getPageSizeInfo(point);
                String sizeInfoTooltip = pageView.getPageSizeInfoTooltip(point);
                statusBar.setPageSizeInfo(sizeInfo, sizeInfoTooltip);
                CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
            }

        };
        pageView.addMouseListener(mouselistener);
    }

  /**
   * The refresh is deferred so the controls read the scroll position after the wheel event has
   * been handled.
   */
  protected void addPageViewMouseWheelListener() {
    pageScroller.addMouseWheelListener(
        new MouseWheelListener() {
          public void mouseWheelMoved(MouseWheelEvent e) {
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

  /**
   * Same panning as the page view, on the thumbnail scroller; it does nothing while that scroller
   * does not exist.
   */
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
            Point xy = new Point( (int) e.getPoint().getX() - horizontalSB.getValue(),
                                 (int) e.getPoint().getY() -
                                 verticalSB.getValue());
            int scrollX = (int) (horizontalSB.getValue() - (xy.getX() - lastPoint.getX()));
            int scrollY = (int) (verticalSB.getValue() - (xy.getY() - lastPoint.getY()));

            horizontalSB.setValue(scrollX);
            verticalSB.setValue(scrollY);
            lastPoint.setLocation(xy);
            tnViewMouseDragged = true;
          }

          public void mouseMoved(MouseEvent e) {
            if (thumbnailsScroller == null) {
              return;
            }
            JScrollBar verticalSB = thumbnailsScroller.getVerticalScrollBar();
            JScrollBar horizontalSB = thumbnailsScroller.getHorizontalScrollBar();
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
    // Mirrors the page view mouse handling for thumbnails, except that release returns to the
    // default cursor.
    tnPane.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        tnPane.grabFocus();
      }

      public void mousePressed(MouseEvent e) {
        tnViewMouseDragged = false;
        tnPane.setPageLoadingEnabled(false);
        CursorUtil.setCursorToAllPanes(tnPane, HAND_CLOSED_CURSOR);
      }

      public void mouseReleased(MouseEvent e) {
        tnPane.setPageLoadingEnabled(true);
        CursorUtil.setCursorToAllPanes(tnPane, DEFAULT_CURSOR);
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            if (tnViewMouseDragged) {
              tnPane.updateControls();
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

  /**
   * Added only when the thumbnail scroller exists; refreshes the thumbnail controls in a later
   * event after wheel scrolling.
   */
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

  /**
   * Runs before each command's handler: while a document is loaded, a zoom or fit command clears
   * all toggle selections except the layout pair so its handler can select only its own control.
   */
  protected void performToggleButtonSelection(ActionEvent e) {
    if ( (pages == null) || (pages.length == 0)) {
      return;
    }

    if (isZoomChangeControlAction(e)) {
      unselectAllControls();
    }
  }

  /**
   * Exact, case-sensitive match against unselectableCommandList.
   */
  protected boolean isZoomChangeControlAction(ActionEvent e) {
    String command = e.getActionCommand();
    for (int i = 0; i < unselectableCommandList.size(); i++) {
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

  /**
   * Duplicates are refused: returns false when l is already registered.
   */
  public boolean addViewerControlActionListener(AtViewerActionListener l) {
    if (!actionListeners.contains(l)) {
      return actionListeners.add(l);
    }
    return false;
  }

  public boolean removeViewerControlActionListener(AtViewerActionListener l) {
    return actionListeners.remove(l);
  }

  public void removeAllViewerControlActionListeners() {
    actionListeners.removeAllElements();
  }

  /**
   * Listeners run in registration order; the first veto exception stops the rest and reaches the
   * caller.
   */
  protected void notifyViewerControlActionListeners(ActionEvent event) throws
      AtUserActionVetoException {
    for (int i = 0; actionListeners != null && i < actionListeners.size(); i++) {
      AtViewerActionListener l = (AtViewerActionListener) actionListeners.get(i);
      l.viewerActionPerformed(event);
    }
  }

  // true while the current loading is being stopped
  private boolean stopping = false;

  /**
   * Read by ZoomComboListener to skip redrawing while stopCurrentLoading resets the zoom.
   */
  boolean isStopping() {
    return stopping;
  }

  /**
   * stopping is set only around the zoom reset and cleanup, so the combo event fired by
   * zoom(ZOOM_FROM_COMBO) does not call show on a page view being cleaned. The close then runs as
   * if the close button had been pressed.
   */
  public void stopCurrentLoading() {
    stopping = true;
    zoom = 1.0;
    zoom(4);
    pageView.clean();
    try {
      docPrinter.close();
    }
    catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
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
    // Each message is queued on the event thread and the call returns at once. Messages are
    // shown in call order.
    SwingUtilities.invokeLater(r);
  }

  /**
   * Queued on the event thread, like setStatusBarMessage.
   */
  public void setStatusBarIcon(final ImageIcon icon) {
    Runnable r = new Runnable() {
      public void run() {
        statusBar.setStatusIcon(icon);
      }
    };
    SwingUtilities.invokeLater(r);
  }

  public void destroy() {
    // Preferences are saved only when restoreUserPreferences is set. The GC timer is stopped and
    // clean() runs in every case.
    if (restoreUserPreferences) {
      saveUserPreferences();
    }
    if (gcTimer != null) {
      setGCTimerEnabled(false);
      gcTimer = null;
      task = null;
    }
    clean();
  }

  /**
   * Returns the array itself, so changes to its elements are seen by the viewer.
   */
  public AbstractPage[] getPages() {
    return pages;
  }

  public JScrollPane getPagesScroller() {
    return pageScroller;
  }

  /**
   * Replaces the array without refreshing labels, the page view or currPageIndex; show or
   * setupContentPane does that.
   */
  public void setPages(AbstractPage[] pgs) {
    pages = pgs;
  }

  public Image getPageAsImage() {
    return pageView.getPageImage();
  }

  /**
   * Central page display. Negative indexes are ignored and the upper bound is not checked, so
   * callers keep the index below pages.length. The size check runs before the page changes because
   * it compares the page shown now with the target.
   */
  protected void show(int pageIndex) {
    if (pageIndex < 0) {
      return;
    }
    Dimension pageSize = null;

    // No document: clear the image and reset the status text, the print range to 0-0 and the page
    // field to 0.
    if ( (pages == null) || (pages.length == 0)) {
      pageView.setPageImage(null);

      setCurrentPageLabel( -1);
      setPrintFieldValue(0 + "-" + 0);
      setPageFieldValue(0);
      pageView.validate();
      pageView.repaint();
      return;
    }

    boolean isSizeChanged = isPageSizeChanged(getDisplayedPageIndex(), pageIndex);

    AbstractPage currPage = pages[pageIndex];

    // The page is drawn at the zoom field's value, so zoom changes reach the screen through this
    // call.
    double zoom = getCurrentUserSelectedZoom();
    currPage.setZoom(zoom);
    this.pageView.setZoom(zoom);

    // The second setPage argument is true for ordinary page changes and for the viewer's first
    // on-load show, and false for every later on-load show.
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

    // Labels, fields and browse buttons are updated before the on-load properties run, so fits and
    // rotations see the new currPageIndex.
    pageSelectionChanged(pageIndex);
    if (isOnLoad()) {
      applyOnLoadProperties();
    }

    // A different page width makes the active fit mode recompute, for example when a portrait page
    // is followed by a landscape one.
    if (isSizeChanged) {
      viewResized();
    }

    // reapply page layout properities
    selectPageLayoutControls();

  }

  /**
   * Selects exactly one of the two layout controls to match singlePageMode; unselectAllControls
   * skips them, so this is where they are set.
   */
  protected void selectPageLayoutControls() {
    selectControl("SINGLE_PAGE_LAYOUT_CMD", false);
    selectControl("CONTINOUS_PAGE_LAYOUT_CMD", false);

    if (isSinglePageMode()) {
      selectControl("SINGLE_PAGE_LAYOUT_CMD", true);
    }
    else {
      selectControl("CONTINOUS_PAGE_LAYOUT_CMD", true);
    }
  }

  /**
   * Enables or disables the browse controls, stores the index as currPageIndex, and updates the
   * status text and the 1-based page field.
   */
  protected void pageSelectionChanged(int pageIndex) {
    enableDisableBrowseControls(pageIndex);

    currPageIndex = pageIndex;

    // set the pageIndex label
    setCurrentPageLabel(pageIndex);

    // set the pageIndex field
    getPageField().setText(String.valueOf(pageIndex + 1));
  }

  /**
   * Index 0 disables previous and first, the last index disables next and last, and a one-page
   * document disables all four. pages must not be null here.
   */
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

    // Prints one page without a dialog. The page comes from newInstance and gets zoom 1, the
    // printing rendering reason, its own copy of the validated page format and fit to printable
    // area; these settings go on that object, not on the page in pages. print blocks the calling
    // thread, DocListeners get start and finish events with the job's page count, and a failure is
    // only logged and sends no finish event.
    PrinterJob printerJob = PrinterJob.getPrinterJob();

    try {
      printerJob.setPrintService(printService);
      Book handler = new DocPageable();

      //==============create non-interactive page==================
      PageFormat printPageFormat = AbstractPrinter.getPrinterValidatedPageFormat(printerJob, pageFormat,
          preferTray);
      AbstractPage printingPage = getPageAt(pageIndex);
      printingPage = printingPage.newInstance();

      printingPage.setZoom(1.0); // 1:1

      //do this to avoid races on page format of the
      //rendering and printing pages here.
      PageFormat pf = MediaUtil.getClonedPageFormat(printPageFormat);
      printingPage.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_PRINTING);
      printingPage.setPrinterPageFormat(pf);
      printingPage.setFitToPrintableArea(true);
      // The page is appended once with copies as its count.
      handler.append(printingPage, pf, copies);
      printerJob.setPageable(handler);
      String jobName = getDocumentName();
      if (jobName == null) {
        jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB");
      }

      printerJob.setJobName(jobName);

      MediaUtil.setRenderingReasonforPages(handler, DocConstants.PAGE_RENDERING_REASON_PRINTING);

      int numPages = handler.getNumberOfPages();
      DocEvent docEvent = new DocEvent(
          null, DocConstants.DOC_PRINT_STARTING, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      HashPrintRequestAttributeSet psa = new HashPrintRequestAttributeSet();
      psa.add(PrintQuality.HIGH);
      printerJob.print(psa);
      docEvent = new DocEvent(null, DocConstants.DOC_PRINT_FINISHED, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      AtDebug.debug("printPageIndex() printed to: " + printService.getName());
    }
    catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }
  }

  /**
  * Prints pages directly to printer
  * @param pages pages array
  */
  public void printPages(AbstractPage[] pages) {
    printPages(pages, 1);
  }

  /**
   * The overloads fill in defaults step by step: one copy, the letter page format from
   * getDefaultPrinterPageFormat, the default print service, and preferTray true.
   */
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
    // Prints all given pages without a dialog in one job, each through newInstance with zoom 1,
    // its own cloned validated format and fit to printable area, appended with copies as its
    // count. A null array prints an empty book.
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    try {
      printerJob.setPrintService(printService);
      Book handler = new DocPageable();

      PageFormat printPageFormat = AbstractPrinter.getPrinterValidatedPageFormat(printerJob, pageFormat,
          preferTray);

      for (int i = 0; (pages != null) && (i < pages.length); i++) {

        AbstractPage printingPage = pages[i].newInstance();
        printingPage.setZoom(1.0); // 1:1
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

      MediaUtil.setRenderingReasonforPages(handler, DocConstants.PAGE_RENDERING_REASON_PRINTING);

      int numPages = handler.getNumberOfPages();
      DocEvent docEvent = new DocEvent(
          null, DocConstants.DOC_PRINT_STARTING, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);

      HashPrintRequestAttributeSet psa = new HashPrintRequestAttributeSet();
      psa.add(PrintQuality.HIGH);
      printerJob.print(psa);

      //stop timing printing for this document
      docEvent = new DocEvent(null, DocConstants.DOC_PRINT_FINISHED, numPages,
          printerJob.getPrintService());
      docPrinter.notifyEvent(docEvent);
      AtDebug.debug("printPageIndex() printed to: " + printService.getName());
    }
    catch (Throwable t) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    }
  }

  /**
   * @return PageFormat
   */
  public PageFormat getDefaultPrinterPageFormat() {
    // Page formats use units of 1/72 inch, so 612 by 792 is 8.5 by 11 inches; the printable area
    // covers the whole sheet with no margins.
    PageFormat pf = new PageFormat();
    Paper p = new Paper();
    //paper format set to letter size paper
    p.setSize(612, 792);
    p.setImageableArea(0, 0, p.getWidth(), p.getHeight());

    pf.setPaper(p);
    return pf;
  }

  /**
   * Makes a fresh dialog, stores it in printDialog for printWithPrintDialog to read, sets its
   * total page count and shows it centered on this panel's window. Returns the dialog's result,
   * false when the user cancelled.
   */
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
    return printDialog.showPrintDialog(true, false);
  }

  /**
   * Stacks three rows: the menu bar, the tool bars in a FlowLayout that wraps on narrow windows,
   * and the location bar. FlowLayout reports a one-row preferred height, so resizeMyComponent
   * resets it after each resize to give wrapped rows room.
   */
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
    // The location bar takes the full row width, with weight 1 and fill BOTH.
    locationPane.add(locationBar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.BOTH,
                                                         new Insets(0, 0, 0, 0), 0, 0));

    // add all bars: menu, toolBar and addressBar to panel
    JPanel p = new JPanel(new BorderLayout(0, 0));
    p.add(menuBar, BorderLayout.NORTH);
    p.add(toolBarPane, BorderLayout.CENTER);
    p.add(locationPane, BorderLayout.SOUTH);

    return p;
  }

  /**
   * Resize container based on the dimension of its children
   */
  protected void resizeMyComponent(ComponentEvent e) {
    // Counts rows by testing each child's vertical center against the rows found so far times its
    // height, then sets the preferred height to rows times the last child's height plus 3.
    // Example: children 25 high, one wrapped to a second row with center 37.5 > 25, give 2 rows
    // and a height of 53. The width stays the current width.
    JComponent comp = (JComponent) e.getComponent();
    Component[] children = comp.getComponents();
    int rows = 1;
    int height = 0;
    for (int i = 0; children != null && i < children.length; i++) {
      JComponent child = (JComponent) children[i];
      height = child.getHeight();
      double cy = child.getBounds().getCenterY();
      if (cy > rows * child.getHeight()) {
        rows++;
      }
    }

    Dimension d = new Dimension();
    d.width = comp.getSize().width;
    d.height = rows * height;
    d.height += 3;

    comp.setPreferredSize(d);
  }
   
   //     creates the menus and the buttons
   protected void createMenusAndButtons(int pageNumber){
      
      // Creates every toolbar widget and menu item, pairs them by command in cmdMap, then builds
      // the menus, the zoom and location combos, the page and print fields and the tool bars. Fit,
      // 100 percent and layout commands get toggle widgets and check box items because their
      // selection shows the active mode; the others get flat buttons. Widgets and menu actions all
      // send their events to controlActionListener.
      JCheckBoxMenuItem cmi;
      AtImageCellWidget btn;
      ActionListener acl = controlActionListener;

      btn =  createFlatToggleButton("FIT_TO_WIDTH_CMD", AtImageList.IMAGE_LIST.FIT_TO_WIDTH, acl);
      fitToWidthButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_WIDTH_CMD", AtImageList.IMAGE_LIST.FIT_TO_WIDTH, acl));
      fitToWidthMenu = cmi;
      cacheGroupControls("FIT_TO_WIDTH_CMD", new Component[]{fitToWidthButton, fitToWidthMenu});

      btn =  createFlatToggleButton("FIT_TO_HEIGHT_CMD", AtImageList.IMAGE_LIST.FIT_TO_HEIGHT, acl);
      fitToHeightButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_HEIGHT_CMD", AtImageList.IMAGE_LIST.FIT_TO_HEIGHT, acl));
      fitToHeightMenu = cmi;
      cacheGroupControls("FIT_TO_HEIGHT_CMD", new Component[]{fitToHeightButton, fitToHeightMenu});
     
      btn =  createFlatToggleButton("FIT_TO_WINDOW_CMD", AtImageList.IMAGE_LIST.FIT_TO_PAGE, acl);
      fitToPageButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_WINDOW_CMD", AtImageList.IMAGE_LIST.FIT_TO_PAGE, acl));
      fitToPageMenu = cmi;
      cacheGroupControls("FIT_TO_WINDOW_CMD", new Component[]{fitToPageButton, fitToPageMenu});
     

      btn =  createFlatButton("ROTATE_PAGE_CLOCKWISE_CMD", AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE, acl);
      rotateClockwiseButton = btn;
      rotateClockwiseMenu = new JMenuItem(createMenuAction("ROTATE_PAGE_CLOCKWISE_CMD", 
                                          AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE, acl));
      cacheGroupControls("ROTATE_PAGE_CLOCKWISE_CMD", new Component[]{rotateClockwiseButton, rotateClockwiseMenu});

      btn =  createFlatButton("ROTATE_PAGE_ANTICLOCKWISE_CMD", AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE, acl);
      rotateAntiClockwiseButton = btn;
      rotateAnticlockwiseMenu = new JMenuItem(createMenuAction("ROTATE_PAGE_ANTICLOCKWISE_CMD", 
                                              AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE, acl ));
      cacheGroupControls("ROTATE_PAGE_ANTICLOCKWISE_CMD", new Component[]{rotateAntiClockwiseButton, rotateAnticlockwiseMenu});
      
      btn =  createFlatButton("OPEN_FROM_URL_CMD", AtImageList.IMAGE_LIST.GO_LIGHT_GREEN, acl);
      locationButton = btn;
      locationMenuItem = new JMenuItem(createMenuAction("OPEN_FROM_URL_CMD", 
                                       AtImageList.IMAGE_LIST.GO_LIGHT_GREEN, acl));
      cacheGroupControls("OPEN_FROM_URL_CMD", new Component[]{locationButton, locationMenuItem});
     
 

      
      btn =  createFlatButton("EDIT_DOCUMENT_HISTORY_CMD", AtImageList.IMAGE_LIST.EDIT_ICON, acl);
      editUrlListButton = btn;
      editUrlListMenuItem = new JMenuItem(createMenuAction("EDIT_DOCUMENT_HISTORY_CMD", 
                                          AtImageList.IMAGE_LIST.EDIT_ICON, acl));
      cacheGroupControls("EDIT_DOCUMENT_HISTORY_CMD", new Component[]{editUrlListButton, editUrlListMenuItem});
        
       

      
      btn =  createFlatButton("OPEN_LOCAL_DOCUMENT_CMD", AtImageList.IMAGE_LIST.OPEN_16, acl);
      fileOpen = btn;
      fileOpenMenuItem = new JMenuItem(createMenuAction("OPEN_LOCAL_DOCUMENT_CMD",
                                       AtImageList.IMAGE_LIST.OPEN_16, acl));
      cacheGroupControls("OPEN_LOCAL_DOCUMENT_CMD", new Component[]{fileOpen, fileOpenMenuItem});
       

      
      
      btn =  createFlatButton("THUMBNAILS_CMD", AtImageList.IMAGE_LIST.THUMBNAILS, acl);
      thumbnails = btn;
      thumbnailsMenuItem = new JCheckBoxMenuItem(createMenuAction("THUMBNAILS_CMD",
                                                 AtImageList.IMAGE_LIST.THUMBNAILS, acl));
      // The initial selections match the starting state: thumbnails shown and, below, continuous
      // layout.
      thumbnailsMenuItem.setSelected(true);
      cacheGroupControls("THUMBNAILS_CMD", new Component[]{thumbnails, thumbnailsMenuItem});
        

      
      btn =  createFlatButton("SHOW_NEXT_PAGE_CMD", AtImageList.IMAGE_LIST.RIGHT_ARROW_16, acl);
      next = btn;
      nextMenuItem = new JMenuItem(createMenuAction("SHOW_NEXT_PAGE_CMD",
                                        AtImageList.IMAGE_LIST.RIGHT_ARROW_16, acl));
      cacheGroupControls("SHOW_NEXT_PAGE_CMD", new Component[]{next, nextMenuItem});
       

      
      btn =  createFlatButton("SHOW_PREVIOUS_PAGE_CMD", AtImageList.IMAGE_LIST.LEFT_ARROW_16, acl);
      previous = btn;
      previousMenuItem = new JMenuItem(createMenuAction("SHOW_PREVIOUS_PAGE_CMD",
                                            AtImageList.IMAGE_LIST.LEFT_ARROW_16, acl));
      cacheGroupControls("SHOW_PREVIOUS_PAGE_CMD", new Component[]{previous, previousMenuItem});
       

 

      
      btn =  createFlatButton("ZOOMIN_CMD", AtImageList.IMAGE_LIST.ZOOMIN, acl);
      zoomin = btn;
      zoominMenuItem = new JMenuItem(createMenuAction("ZOOMIN_CMD", AtImageList.IMAGE_LIST.ZOOMIN, acl));
      cacheGroupControls("ZOOMIN_CMD", new Component[]{zoomin, zoominMenuItem});
        

      
      btn =  createFlatButton("ZOOMOUT_CMD", AtImageList.IMAGE_LIST.ZOOMOUT, acl);
      zoomout = btn;
      zoomoutMenuItem = new JMenuItem(createMenuAction("ZOOMOUT_CMD", AtImageList.IMAGE_LIST.ZOOMOUT, acl));
      cacheGroupControls("ZOOMOUT_CMD", new Component[]{zoomout, zoomoutMenuItem});
        

      
      btn =  createFlatButton("GO_FIRST_PAGE_CMD", AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16, acl);
      goToFirstPage = btn;
      goToFirstPageMenuItem = new JMenuItem(createMenuAction("GO_FIRST_PAGE_CMD",
                                                AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16, acl));
      cacheGroupControls("GO_FIRST_PAGE_CMD", new Component[]{goToFirstPage, goToFirstPageMenuItem});

      
      btn =  createFlatButton("GO_LAST_PAGE_CMD", AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16, acl);
      goToLastPage = btn;
      goToLastPageMenuItem = new JMenuItem(createMenuAction("GO_LAST_PAGE_CMD", 
                                               AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16, acl));
      cacheGroupControls("GO_LAST_PAGE_CMD", new Component[]{goToLastPage, goToLastPageMenuItem});
   

      
      btn =  createFlatToggleButton("HUNDREAD_PERCENT_CMD", AtImageList.IMAGE_LIST.HUNDREAD_PERCENT, acl);
      hundreadPercentView = btn;
      hundreadPercentViewMenuItem = new JCheckBoxMenuItem(createMenuAction("HUNDREAD_PERCENT_CMD",
                                                          AtImageList.IMAGE_LIST.HUNDREAD_PERCENT, acl));
      cacheGroupControls("HUNDREAD_PERCENT_CMD", new Component[]{hundreadPercentView, hundreadPercentViewMenuItem});

        

      
      btn =  createFlatToggleButton("SINGLE_PAGE_LAYOUT_CMD", 
                                      AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT, acl);
      singlePageLayout = btn;
      singlePageLayoutMi = new JCheckBoxMenuItem(createMenuAction("SINGLE_PAGE_LAYOUT_CMD", 
                                                     AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT, acl));
      cacheGroupControls("SINGLE_PAGE_LAYOUT_CMD", new Component[]{singlePageLayout, singlePageLayoutMi});
        
      

      
      btn =  createFlatToggleButton("CONTINOUS_PAGE_LAYOUT_CMD", 
                                      AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT, acl);
      continousPageLayout = btn;
      continousPageLayoutMi = new JCheckBoxMenuItem(createMenuAction("CONTINOUS_PAGE_LAYOUT_CMD", 
                                                        AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT, acl));
      continousPageLayoutMi.setSelected(true);
      cacheGroupControls("CONTINOUS_PAGE_LAYOUT_CMD", new Component[]{continousPageLayout, continousPageLayoutMi});
        
      

      
      btn =  createFlatButton("PRINT_CMD", AtImageList.IMAGE_LIST.PRINT, acl);
      print = btn;      
      printMenuItem = new JMenuItem(createMenuAction("PRINT_CMD", AtImageList.IMAGE_LIST.PRINT, acl));
      cacheGroupControls("PRINT_CMD", new Component[]{print, printMenuItem});
        

      
      btn =  createFlatButton("SAVE_AS_PDF_CMD", AtImageList.IMAGE_LIST.PDF, acl);
      pdf = btn;      
      pdfMenuItem = new JMenuItem(createMenuAction("SAVE_AS_PDF_CMD", AtImageList.IMAGE_LIST.PDF, acl));
      cacheGroupControls("SAVE_AS_PDF_CMD", new Component[]{pdf, pdfMenuItem});
        

      btn =  createFlatButton("SAVE_AS_PNG_CMD", AtImageList.IMAGE_LIST.PNG, acl);
      png = btn;      
      pngMenuItem = new JMenuItem(createMenuAction("SAVE_AS_PNG_CMD", AtImageList.IMAGE_LIST.PNG, acl));
      cacheGroupControls("SAVE_AS_PNG_CMD", new Component[]{png, pngMenuItem});
        

      btn =  createFlatButton("SAVE_AS_JPEG_CMD", AtImageList.IMAGE_LIST.JPEG, acl);
      jpeg = btn;      
      jpegMenuItem = new JMenuItem(createMenuAction("SAVE_AS_JPEG_CMD", AtImageList.IMAGE_LIST.JPEG, acl));
      cacheGroupControls("SAVE_AS_JPEG_CMD", new Component[]{jpeg, jpegMenuItem});
        

      btn =  createFlatButton("SAVE_AS_BMP_CMD", AtImageList.IMAGE_LIST.INSERT_ICON, acl);
      bmp = btn;      
      bmpMenuItem = new JMenuItem(createMenuAction("SAVE_AS_BMP_CMD", AtImageList.IMAGE_LIST.INSERT_ICON, acl));
      cacheGroupControls("SAVE_AS_BMP_CMD", new Component[]{bmp, bmpMenuItem});
        


      
      btn =  createFlatButton("SHOW_HELP_CMD", AtImageList.IMAGE_LIST.HELP, acl);
      help = btn;      
      helpMenuItem = new JMenuItem(createMenuAction("SHOW_HELP_CMD", AtImageList.IMAGE_LIST.HELP, acl));
      cacheGroupControls("SHOW_HELP_CMD", new Component[]{help, helpMenuItem});
        

      aboutMenuItem = new JMenuItem(createMenuAction("ABOUT_CMD", null, acl));
      cacheGroupControls("ABOUT_CMD", new Component[]{aboutMenuItem});

      proxyMenuItem = new JMenuItem(createMenuAction("PROXY_SETTINGS_CMD", null, acl));
      cacheGroupControls("PROXY_SETTINGS_CMD", new Component[]{proxyMenuItem});


      btn =  createFlatButton("CLOSE_DOCUMENT_CMD", AtImageList.IMAGE_LIST.CLOSE_X, acl);
      close = btn;      
      closeMenuItem = new JMenuItem(createMenuAction("CLOSE_DOCUMENT_CMD", AtImageList.IMAGE_LIST.CLOSE_X, acl));
      cacheGroupControls("CLOSE_DOCUMENT_CMD", new Component[]{close, closeMenuItem});
        


    

      fileMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("FILE_MENU"));
      fileMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("FILE_MENU"));
 
      viewMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("VIEW_MENU"));
      viewMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("VIEW_MENU"));
      
      helpMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("HELP_MENU"));
      helpMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("HELP_MENU"));
      
      // menu bar
      menuBar = new JMenuBar();
      menuBar.add(fileMenu);
      menuBar.add(viewMenu);
      menuBar.add(helpMenu);

      // file menu

      fileMenu.add(fileOpenMenuItem);
      fileMenu.add(locationMenuItem);
      fileMenu.addSeparator();
      
      fileMenu.add(editUrlListMenuItem);
      fileMenu.addSeparator();
      
     
     
      fileMenu.add(printMenuItem);
      fileMenu.addSeparator();
      fileMenu.add(pdfMenuItem);
      fileMenu.add(pngMenuItem);
      fileMenu.add(jpegMenuItem);
      fileMenu.add(bmpMenuItem);
      fileMenu.addSeparator();

      fileMenu.add(closeMenuItem);



      // view menu
      viewMenu.add(thumbnailsMenuItem);
      viewMenu.addSeparator();
      
      viewMenu.add(goToFirstPageMenuItem);
      viewMenu.add(previousMenuItem);
      viewMenu.add(nextMenuItem);
      viewMenu.add(goToLastPageMenuItem);
      viewMenu.addSeparator();
      
      viewMenu.add(rotateClockwiseMenu);
      viewMenu.add(rotateAnticlockwiseMenu);
      viewMenu.add(fitToWidthMenu);
      viewMenu.add(fitToHeightMenu);
      viewMenu.add(fitToPageMenu);
      viewMenu.addSeparator();      
      
     
      viewMenu.add(zoominMenuItem);
      viewMenu.add(zoomoutMenuItem);
      viewMenu.add(hundreadPercentViewMenuItem);
      viewMenu.add(singlePageLayoutMi);
      viewMenu.add(continousPageLayoutMi);

      helpMenu.add(proxyMenuItem);
      helpMenu.add(aboutMenuItem);
      
     
      // Lists percentValues from 500 down to 25 percent; being editable lets the user type a value
      // that ZoomComboListener parses.
      percentCombo = new JComboBox(percentValues);
      percentCombo.setEditable(true);
      percentCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("Select_or_type_the_required_zoom_in_percent"));
      percentCombo.setActionCommand("ZOOM_CHANGE_CMD");


      // The zoom combo is the one control whose events go to zoomListener instead of controlActionListener,
      // under the ZOOM_CHANGE_CMD command set above.
      ZoomComboListener zoomListener = new ZoomComboListener();
      percentCombo.addActionListener(zoomListener);

      // Created once and kept across calls, so the history model loaded from the preferences
      // survives later setups.
      if (locationCombo == null){
         locationCombo = new AutoInputCombo(locationComboModel,
                                            controlActionListener,
                                            "OPEN_FROM_URL_CMD",
                                            viewPane);
         locationCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("OPEN_URL_DOCUMENT_FROM_WEB_TOOLTIP"));
        
      }
   
      pageField = new JTextField(3); // 3 columns
      // getPageFieldValue parses this field's text with Integer.parseInt.
      pageField.setDocument(new AtIntegerTypeDocument());
     
      // The starting range runs from the resource's one-dash text to pageNumber; createButtonPane
      // resets it on every content pane setup.
      printField = new JTextField(6); // 6 columns
      printField.setText(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(pageNumber).toString());      
     

      // Each tool bar is fixed in place, uses a gap-free FlowLayout and has a darker one-pixel
      // matte line on one or both sides as a divider.
      fileToolBar = new JToolBar("fileToolBar");
      fileToolBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      fileToolBar.setFloatable(false);
      fileToolBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,fileToolBar.getBackground().darker()));
      fileToolBar.add(fileOpen);
      fileToolBar.add(editUrlListButton);

      
      thumbnailsBar = new JToolBar("thumbnailsToolBar");
      thumbnailsBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      thumbnailsBar.setFloatable(false);
      thumbnailsBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,thumbnailsBar.getBackground().darker()));
      thumbnailsBar.add(thumbnails);
      
      browseBar = new JToolBar("browseToolBar");
      browseBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      browseBar.setFloatable(false);
      browseBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,browseBar.getBackground().darker()));
      browseBar.add(goToFirstPage);
      browseBar.add(previous);
      browseBar.add(next);
      browseBar.add(goToLastPage);
      browseBar.add(pageField);
      
      
      // Following the page field, the label reads for example 3 /12.
      browseBar.add(totalPageLabel);
      
      printBar = new JToolBar("printToolBar");
      printBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      printBar.setFloatable(false);
      printBar.setBorder(BorderFactory.createMatteBorder(0,1,0,1,printBar.getBackground().darker()));
      printBar.addSeparator();
      
      printBar.add(printField);
      printBar.add(print);
      printBar.add(pdf);
      printBar.add(png);
      printBar.add(jpeg);
      printBar.add(bmp);


      
      rotateBar = new JToolBar("rotateToolBar");
      rotateBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      rotateBar.setFloatable(false);
      rotateBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,rotateBar.getBackground().darker()));
      
      rotateBar.add(rotateClockwiseButton);
      rotateBar.add(rotateAntiClockwiseButton);
      rotateBar.add(fitToWidthButton);
      rotateBar.add(fitToHeightButton);
      rotateBar.add(fitToPageButton);
      
      
      zoomBar = new JToolBar("zoomToolBar");
      zoomBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      zoomBar.setFloatable(false);
      zoomBar.setBorder(BorderFactory.createMatteBorder(0,0,0,0,zoomBar.getBackground().darker()));
      zoomBar.add(zoomout);
      zoomBar.add(zoomin);
      zoomBar.add(percentCombo);
      zoomBar.add(hundreadPercentView);


      
      pageLayoutBar = new JToolBar("pageLayoutToolBar");
      pageLayoutBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      pageLayoutBar.setFloatable(false);
      pageLayoutBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,pageLayoutBar.getBackground().darker()));
      pageLayoutBar.add(singlePageLayout);
      pageLayoutBar.add(continousPageLayout);


      // GridBag row: the label, the location combo taking the extra width, then the go button.
      locationBar = new JToolBar("locationBar");
      locationBar.setLayout(new GridBagLayout());
      locationBar.setFloatable(false);

      urlAddressLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("URL_COLON"));
      locationBar.add(urlAddressLabel,
                             new GridBagConstraints(0,0,1,1,0.0,0.0,
                                                    GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0,2,0,2),0,0));
      locationBar.add(locationCombo, 
                             new GridBagConstraints(1,0,1,1,1.0,0.0,
                                                    GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0,0,0,2),0,0));
      locationBar.add(locationButton,
                         new GridBagConstraints(2,0,1,1,0.0,0.0,
                                                GridBagConstraints.NORTHEAST,
                                                GridBagConstraints.BOTH,
                                                new Insets(0,0,0,2),0,0));
      
      
      
      // Links the print field to PRINT_CMD and the page field to GO_TO_A_PAGE_CMD through
      // controlActionListener; the ActionTextField objects are not kept.
      new ActionTextField(controlActionListener, printField, 
                                                                "PRINT_CMD",
                                                                viewPane);
      new ActionTextField(controlActionListener, pageField, "GO_TO_A_PAGE_CMD",
                                                        viewPane);
   }

    public void setZoomComboListener() {
    }//end setZoomComboListener

    //---------------------------------------------------------------------------------------------------

    public void setStatusBarVisible(boolean flag) {
        // invalidate marks the layout stale; a later validate of the container applies it.
        statusBar.statusPane.setVisible(flag);
        statusBar.statusPane.invalidate();
    }//end setStatusBarVisible

    //---------------------------------------------------------------------------------------------------

    /**
     * Creates the list of zoom percentages offered in the zoom combo box.
     */
    protected KeyValueObject[] createZoomComboValueList() {
        // Twenty entries from 500 to 25 percent in steps of 25; each value is the percent, which
        // ZoomComboListener divides by 100, and each label is looked up in the message resource
        // under the same text.
        return new KeyValueObject[]{
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("500%"), 500d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("475%"), 475d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("450%"), 450d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("425%"), 425d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("400%"), 400d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("375%"), 375d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("350%"), 350d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("325%"), 325d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("300%"), 300d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("275%"), 275d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("250%"), 250d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("225%"), 225d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("200%"), 200d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("175%"), 175d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("150%"), 150d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("125%"), 125d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("100%"), 100d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("75%"), 75d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("50%"), 50d),
                                   new KeyValueObject(AtCommonResource.MESSAGE_RESOURCE.getText("25%"), 25d)};
    }//end createZoomComboValueList

    //---------------------------------------------------------------------------------------------------

    public double getCurrentUserSelectedZoom() {
        // Current zoom factor, 1 for 100 percent.
        return zoom;
    }//end getCurrentUserSelectedZoom

    //---------------------------------------------------------------------------------------------------

    public void setCurrentUserSelectedZoom(float percent) {
        // The argument is stored as the zoom factor as given; zoom(ZOOM_EXTERNAL) keeps it and
        // syncs the combo, and the current page is shown again at that factor.
        zoom = percent;
        if (pageView != null) {
            //zoom (5: keep the current zoom) and show curr page index
            zoom(ZOOM_EXTERNAL);
            int currIndex = this.getDisplayedPageIndex();
            show(currIndex);
            //update thumbnail if possible
            if (thumbnailsView != null)
                thumbnailsView.setThumbnailSelectionIndex(currIndex);
        }//end if
    }//end setCurrentUserSelectedZoom

    //---------------------------------------------------------------------------------------------------

    public AbstractThumbnailsView getThumbnailsView() {
        return thumbnailsView;
    }

    //---------------------------------------------------------------------------------------------------

    protected void resetZoomSelection(double zoom) {
        // Selects a new KeyValueObject for zoom in the editable combo, for example 135% with value
        // 135 for a factor of 1.35. JComboBox.setSelectedItem fires the combo's action event, so
        // this call runs ZoomComboListener synchronously.
        String strVal = getPercentStringFromZoom(zoom);
        strVal = new StringBuffer().append(strVal).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
        KeyValueObject tmp = new KeyValueObject(strVal, (100 * zoom));
        percentCombo.setSelectedItem(tmp);
    }//end resetZoomSelection

    //---------------------------------------------------------------------------------------------------

    protected String getPercentStringFromZoom(double zoom) {

        //remove decimal points
        String strVal = String.valueOf(zoom * 100);
        // Turns a factor into a whole percent: the integer part of zoom*100, plus one when the
        // first two decimals exceed 50. Example: 0.6666 gives 66.66, decimals 66, result 67; 0.334
        // gives 33.4, whose single decimal is padded to 40, result 33; exactly .50 rounds down.
        int decimalPointIndex = strVal.indexOf('.');
        int roundValue = 0;
        int intVal = 0;
        if (decimalPointIndex >= 0) {
            intVal = Integer.parseInt(strVal.substring(0, decimalPointIndex));
            //round away
            String decimalString = strVal.substring(decimalPointIndex + 1);
            if (decimalString != null) {
                if (decimalString.length() >= 2)
                    decimalString = decimalString.substring(0, 2);
                else if (decimalString.length() == 1)
                    decimalString = decimalString + "0"; //compare as hundredths
                long decimalLong = Long.parseLong(decimalString);
                if (decimalLong > 50)
                    roundValue = 1;
            }
        }
        else
            intVal = Integer.parseInt(strVal);
        strVal = String.valueOf(intVal + roundValue);

        return strVal;
    }//end getPercentStringFromZoom

    //---------------------------------------------------------------------------------------------------

    public void setMinimumZoomPercent(int percent) {
        // Percent to factor: 20 gives 0.2. setMaximumZoomPercent works the same way for the upper
        // bound.
        minZoom = (float) percent / (float) 100;
    }

    public double getMinimumZoomPercent() {
        return minZoom * 100;
    }//end getMinimumZoomPercent

    //---------------------------------------------------------------------------------------------------

    public double getZoomLowerLimit() {
        return minZoom;
    }

    //---------------------------------------------------------------------------------------------------

    public void setZoomLowerLimit(double minZoom) {
        this.minZoom = minZoom;
    }

    //---------------------------------------------------------------------------------------------------

    public void setMaximumZoomPercent(int percent) {
        maxZoom = (float) percent / (float) 100;
    }

    //---------------------------------------------------------------------------------------------------

    public double getMaximumZoomPercent() {
        return maxZoom * 100;
    }//end getMaximumZoomPercent

    //---------------------------------------------------------------------------------------------------

    public void setZoomUpperLimit(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    //---------------------------------------------------------------------------------------------------

    public double getZoomUpperLimit() {
        return maxZoom;
    }//end getZoomUpperLimit

    //---------------------------------------------------------------------------------------------------

    public void setZoomPercentChange(double zoomPercentChange) {
        // Step added or subtracted by each zoom in or out; 0.1 is ten percentage points.
        this.zoomPercentChange = zoomPercentChange;
    }

    //---------------------------------------------------------------------------------------------------

    public double getZoomPercentChange() {
        return zoomPercentChange;
    }

    //---------------------------------------------------------------------------------------------------

    protected void zoom(int direction) {
        // Steps, clamps or resets the zoom field, then shows or clears the limit message and
        // writes the result into the combo, whose listener redraws the page. Steps apply only
        // while pages exist. A crossed bound reports the rejected value: from 4.95 one step in
        // gives about 5.05, clamped to 5 and reported as 505 percent past 500 percent.
        int zoomLimitType = LIMIT_NORMAL; //no limits crossed
        // prevZoom only matters when a limit was crossed.
        double prevZoom = 1;
        if (direction == ZOOMIN) { //zoom in
            if (pages != null && pages.length > 0) {
                zoom += getZoomPercentChange();
            }
            if (zoom > maxZoom) {
                prevZoom = zoom;
                zoom = maxZoom;
                zoomLimitType = LIMIT_MAXIMUM; //max limit crossed
            }
        }
        else if (direction == ZOOMOUT) { //zoom out
            if (pages != null && pages.length > 0) {
                zoom -= getZoomPercentChange();
            }
            if (zoom < minZoom) {
                prevZoom = zoom;
                zoom = minZoom;
                zoomLimitType = LIMIT_MINIMUM; //min limit crossed
            }
        }
        else if (direction == ZOOM_TO_NORMAL) { //reset
            zoom = 1;
        }
        //show error message if crossed limits
        showZoomLimitErrorMessage(prevZoom, zoomLimitType);
        //reset in selection list
        resetZoomSelection(zoom);
    }// end zoom

    //---------------------------------------------------------------------------------------------------

    public void showZoomLimitErrorMessage(double previousInvalidZoom, int zoomLimitType) {
        //display error message
        AtStatusCell statusCell = statusBar.statusPane.getStatusCellAt(0);
        // Uses the first status cell: red text naming the rejected percent and the bound when a
        // limit was crossed, otherwise black and empty, which clears an earlier message. Nothing
        // is shown when the status pane has no first cell.
        String strVal = null;
        String errorMessage = null;
        if (zoomLimitType == LIMIT_MAXIMUM) {
            strVal = getPercentStringFromZoom(previousInvalidZoom);
            strVal = new StringBuffer().append(strVal).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            String strValMax = getPercentStringFromZoom(maxZoom);
            strValMax = new StringBuffer().append(strValMax).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            if (statusCell != null)
                statusCell.setNormalLabelColor(SystemColor.RED);
            errorMessage = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("Zoom_in")).append(" ").append(strVal).append(" ").append(AtCommonResource.MESSAGE_RESOURCE.getText("crossed_maximum_limit")).append(" ").append(strValMax).toString();
        }//end if
        else if (zoomLimitType == LIMIT_MINIMUM) {
            strVal = getPercentStringFromZoom(previousInvalidZoom);
            strVal = new StringBuffer().append(strVal).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            String strValMin = getPercentStringFromZoom(minZoom);
            strValMin = new StringBuffer().append(strValMin).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            if (statusCell != null)
                statusCell.setNormalLabelColor(SystemColor.RED);
            errorMessage = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("Zoom_out")).append(" ").append(strVal).append(" ").append(AtCommonResource.MESSAGE_RESOURCE.getText("crossed_minimum_limit")).append(" ").append(strValMin).toString();
        }//end else
        else {
            if (statusCell != null)
                statusCell.setNormalLabelColor(SystemColor.BLACK);
            errorMessage = "";
        }

        //set message
        if (statusCell != null) {
            statusCell.setDisplayLabel(errorMessage);
            statusCell.setTooltip(errorMessage);
        }
    }//end showZoomLimitErrorMessage


    //---------------------------------------------------------------------------------------------------

    /**
     * Shows the next page.
     */
    public void showNext() {
        // Without pages the next index is queued as an on-load page request; with pages nothing
        // happens on the last page.
        if (pages == null) {
            int currIndex = currPageIndex + 1;

            //set on load properties
            OnLoadProperty property = new OnLoadProperty(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(), new Integer(currIndex));
            // A new property with an Integer value under the show-page-index name, as
            // getOnLoadPageToDisplay expects. Repeated calls add repeated entries and only the
            // first navigation entry in the queue counts.
            onLoadProperties.add(property);
            return;
        }

        //count 0 as well
        if (pages.length - 1 < currPageIndex + 1) {
            return;
        }
        show(currPageIndex + 1);
        //update thumbnail if possible
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());

    }//end showNext

    //---------------------------------------------------------------------------------------------------

    /**
     * Shows the previous page.
     */
    public void showPrevious() {
        // The queued index is floored at 0.
        if (pages == null) {
            int previousIndex = currPageIndex - 1;
            if (previousIndex < 0)
                previousIndex = 0;
            //set on load properties
            OnLoadProperty property = new OnLoadProperty(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(), new Integer(previousIndex));
            onLoadProperties.add(property);
            return;
        }
        //count 0 as well
        if (currPageIndex - 1 < 0) {
            return;
        }
        show(currPageIndex - 1);
        //update thumbnail if possible
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());
    }//end showPrevious

    //---------------------------------------------------------------------------------------------------

    /**
     * Shows the last page.
     */
    public void showLast() {
        // Queues the shared show-last marker, which addOnLoadProperty adds only once.
        if (pages == null) {
            //set on load property
            addOnLoadProperty(PROPERTY_ON_LOAD_SHOW_LAST_PAGE);
            return;
        }

        //count 0 as well
        if (pages.length - 1 < 0) {
            return;
        }
        show(pages.length - 1);
        //update thumbnail if possible
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());
    }//end showLast

    //---------------------------------------------------------------------------------------------------

    /**
     * Shows the first page.
     */
    public void showFirst() {
        // Queues the shared show-first marker when no pages exist; otherwise shows index 0 and
        // follows it in the thumbnails.
        if (pages == null) {
            addOnLoadProperty(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE);
            return;
        }
        show(0);
        //update thumbnail if possible
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());
    }//end showFirst

    //---------------------------------------------------------------------------------------------

    public void showPageIndex(int index) {
        // Without pages the index is queued unchecked and getOnLoadPageToDisplay clamps it later;
        // with pages an index past the end is ignored.
        if (pages == null) {
            //set on load properties
            OnLoadProperty property = new OnLoadProperty(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(), new Integer(index));
            onLoadProperties.add(property);
            return;
        }

        if (index <= pages.length - 1) {
            show(index);
            //update thumbnail if possible
            if (thumbnailsView != null)
                thumbnailsView.setThumbnailSelectionIndex(index);
        }//end if
    }//end showPageIndex

    //---------------------------------------------------------------------------------------------------

    public int getDisplayedPageIndex() {
        // -1 when no document is loaded, otherwise the index last shown.
        if (pages == null)
            return -1;
        return currPageIndex;
    }//end getDisplayedPageIndex

    //---------------------------------------------------------------------------------------------------

    /**
     * @return Returns the currently displayed page.
     */
    public AbstractPage getDisplayedPage() {
        // No checks: throws when pages is null.
        return pages[currPageIndex];
    }//end getDisplayedPage

    //---------------------------------------------------------------------------------------------------

    /**
     * @return Returns the page at specified index.
     */
    public AbstractPage getPageAt(int index) {
        // No bounds check; an index outside pages throws ArrayIndexOutOfBoundsException.
        return pages[index];
    }//end getPageAt

    //---------------------------------------------------------------------------------------------------

    public int getPageCount() {
        if (pages == null)
            return 0;
        return pages.length;
    }//end getPageCount

    //---------------------------------------------------------------------------------------------------

    /**
     * Returns the preferred rectangular bounds of the document browsing window.
     */
    public Rectangle getUserPreferredViewSize() {
        // null unless a WindowBounds entry was read from the preferences file.
        return windowBounds;
    }//end getUserPreferredViewSize

    //---------------------------------------------------------------------------------------------------

    public Dimension getDefaultViewSize() {
        return this.size;
    }//end getDefaultViewSize

    //---------------------------------------------------------------------------------------------------

    protected void createTopLevel() {
        // Runs once: tools on top, status bar at the bottom and split pane in the center of this
        // panel, replacing anything added before.
        if (container == null) {
            container = this;
            container.removeAll();
            container.setLayout(new BorderLayout(0, 0));
            container.add(toolsPane, BorderLayout.NORTH);
            container.add(statusBar.statusPane, BorderLayout.SOUTH); //Status bar goes to bottom
            container.add(splitPane, BorderLayout.CENTER); //split pane goes to center
        }
    }//end createTopLevel

    //---------------------------------------------------------------------------------------------------

  /**
   * boolean - <code>true</code> if controlsMap ready otherwise <code>false</code>.
   */
  private boolean controlsCached = false;

  /**
   * Adds all controls to controlsMap (Hashtable) under their keywords, only once.
   */
  protected void cacheControls() {

    // Runs only once per viewer. controlsCached is set only after the last put succeeds, so every control,
    // and statusBar itself, must exist before the first call. Controls created later never enter
    // the map. Hashtable rejects null values, so any field still null here throws
    // NullPointerException. A throw leaves controlsCached false, and a later call puts every entry again,
    // overwriting the earlier ones. PRINT_BUTTON and SILENT_PRINT_BUTTON hold the same print
    // button, PRINT_MI and SILENT_PRINT_MI the same print menu item, and HELP_BUTTON and HELP_TOOL
    // the same help button. A change made through one key of such a pair shows under the other.
    if (controlsCached) {
      return;
    }

    // Fit to width button.
    controlsMap.put("FIT_TO_WIDTH_BUTTON", fitToWidthButton);
    // Fit to height button.
    controlsMap.put("FIT_TO_HEIGHT_BUTTON", fitToHeightButton);
    // Fit to window button.
    controlsMap.put("FIT_TO_WINDOW_BUTTON", fitToPageButton);
    // Rotate clockwise button.
    controlsMap.put("ROTATE_PAGE_CLOCKWISE_BUTTON", rotateClockwiseButton);
    // Rotate anti clockwise button.
    controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_BUTTON", rotateAntiClockwiseButton);
    // Location button.
    controlsMap.put("OPEN_FROM_URL_BUTTON", locationButton);
    // Edit URL list button.
    controlsMap.put("EDIT_DOCUMENT_HISTORY_BUTTON", editUrlListButton);
    // Go first page button.
    controlsMap.put("FIRST_PAGE_BUTTON", goToFirstPage);
    // Previous page button.
    controlsMap.put("PREVIOUS_PAGE_BUTTON", previous);
    // Next page button.
    controlsMap.put("NEXT_PAGE_BUTTON", next);
    // Go last page button.
    controlsMap.put("LAST_PAGE_BUTTON", goToLastPage);
    // Page view zoomin button.
    controlsMap.put("ZOOMIN_BUTTON", zoomin);
    // Page view zoomout button.
    controlsMap.put("ZOOMOUT_BUTTON", zoomout);
    // Page view 100% (normal) button.
    controlsMap.put("HUNDREAD_PERCENT_BUTTON", hundreadPercentView);
    // Print page button.
    controlsMap.put("PRINT_BUTTON", print);
    // Silent print page button.
    controlsMap.put("SILENT_PRINT_BUTTON", print);
    // Save as pdf button.
    controlsMap.put("SAVE_AS_PDF_BUTTON", pdf);
    // Save as png button.
    controlsMap.put("SAVE_AS_PNG_BUTTON", png);
    // Save as jpeg button.
    controlsMap.put("SAVE_AS_JPEG_BUTTON", jpeg);
    // Save as bmp button.
    controlsMap.put("SAVE_AS_BMP_BUTTON", bmp);
    // Show help button.
    controlsMap.put("HELP_BUTTON", help);
    // Close current document button.
    controlsMap.put("CLOSE_DOCUMENT_BUTTON", close);

    // Open local file button.
    controlsMap.put("OPEN_LOCAL_DOCUMENT_BUTTON", fileOpen);
    // Thumbnail view button.
    controlsMap.put("THUMBNAILS_VIEW_BUTTON", thumbnails);

    // Single page layout button.
    controlsMap.put("SINGLE_PAGE_LAYOUT_BUTTON", singlePageLayout);
    // Continuous page layout button.
    controlsMap.put("CONTINOUS_PAGE_LAYOUT_BUTTON", continousPageLayout);

    // Fit to width menu item.
    controlsMap.put("FIT_TO_WIDTH_MI", fitToWidthMenu);
    // Fit to height menu item.
    controlsMap.put("FIT_TO_HEIGHT_MI", fitToHeightMenu);
    // Fit to window menu item.
    controlsMap.put("FIT_TO_WINDOW_MI", fitToPageMenu);

    // Rotate clockwise menu item.
    controlsMap.put("ROTATE_PAGE_CLOCKWISE_MI", rotateClockwiseMenu);
    // Rotate anti clockwise menu item.
    controlsMap.put("ROTATE_PAGE_ANTICLOCKWISE_MI", rotateAnticlockwiseMenu);

    // Location menu item.
    controlsMap.put("OPEN_FROM_URL_MI", locationMenuItem);
    // Edit URL list menu item.
    controlsMap.put("EDIT_DOCUMENT_HISTORY_MI", editUrlListMenuItem);
    // Go first page menu item.
    controlsMap.put("FIRST_PAGE_MI", goToFirstPageMenuItem);
    // Previous page menu item.
    controlsMap.put("PREVIOUS_PAGE_MI", previousMenuItem);
    // Next page menu item.
    controlsMap.put("NEXT_PAGE_MI", nextMenuItem);
    // Go last page menu item.
    controlsMap.put("LAST_PAGE_MI", goToLastPageMenuItem);
    // Page view zoom in menu item.
    controlsMap.put("ZOOMIN_MI", zoominMenuItem);
    // Page view zoom out menu item.
    controlsMap.put("ZOOMOUT_MI", zoomoutMenuItem);
    // Page view 100% (normal) menu item.
    controlsMap.put("HUNDREAD_PERCENT_MI", hundreadPercentViewMenuItem);
    // Print current page menu item.
    controlsMap.put("PRINT_MI", printMenuItem);
    // Silent print page menu item.
    controlsMap.put("SILENT_PRINT_MI", printMenuItem);
    // Save as pdf menu item.
    controlsMap.put("SAVE_AS_PDF_MI", pdfMenuItem);
    // Save as png menu item.
    controlsMap.put("SAVE_AS_PNG_MI", pngMenuItem);
    // Save as jpeg menu item.
    controlsMap.put("SAVE_AS_JPEG_MI", jpegMenuItem);
    // Save as bmp menu item.
    controlsMap.put("SAVE_AS_BMP_MI", bmpMenuItem);
    // show help menu item.
    controlsMap.put("SHOW_HELP_MI", helpMenuItem);
    // About menu item.
    controlsMap.put("ABOUT_MI", aboutMenuItem);
    // Proxy menu item.
    controlsMap.put("PROXY_MI", proxyMenuItem);
    // Close document menu item.
    controlsMap.put("CLOSE_DOCUMENT_MI", closeMenuItem);

    // Open file menu item.
    controlsMap.put("OPEN_LOCAL_DOCUMENT_MI", fileOpenMenuItem);
    // Thumbnail view menu item.
    controlsMap.put("THUMBNAILS_VIEW_MI", thumbnailsMenuItem);

    // Single page layout menu item.
    controlsMap.put("SINGLE_PAGE_LAYOUT_MI", singlePageLayoutMi);
    // continuous page layout menu item.
    controlsMap.put("CONTINOUS_PAGE_LAYOUT_MI", continousPageLayoutMi);

    // Tools pane.
    controlsMap.put("TOOLS_PANE", toolsPane);
    // Tool bar pane.
    controlsMap.put("TOOL_BAR_PANE", toolBarPane);
    // Location combo pane.
    controlsMap.put("TOOL_BAR_LOCATION", locationPane);
    // File tool bar.
    controlsMap.put("FILE_TOOL", fileToolBar);
    // Thumbnail tool bar.
    controlsMap.put("THUMBNAIL_TOOL", thumbnailsBar);
    // Browse tool bar.
    controlsMap.put("BROWSE_TOOL", browseBar);
    // Zoom tool bar.
    controlsMap.put("ZOOM_TOOL", zoomBar);
    // Print tool bar.
    controlsMap.put("PRINT_TOOL", printBar);
    // Rotate tool bar.
    controlsMap.put("ROTATE_TOOL", rotateBar);
    // Help button.
    controlsMap.put("HELP_TOOL", help);
    // Page layout tool bar.
    controlsMap.put("PAGE_LAYOUT_TOOL", pageLayoutBar);

    // Print range text field.
    controlsMap.put("PRINT_RANGE_FIELD", printField);
    // Zoom combo.
    controlsMap.put("ZOOM_CHANGE_COMBO", percentCombo);
    // Go to a page text field.
    controlsMap.put("GO_TO_A_PAGE_FIELD", pageField);
    // Total page label.
    controlsMap.put("TOTAL_PAGE_LABEL", totalPageLabel);
    // Document url address label.
    controlsMap.put("URL_ADDRESS_LABEL", urlAddressLabel);

    // The menu bar.
    controlsMap.put("MENU_BAR_PANE", menuBar);
    // File menu.
    controlsMap.put("FILE_MENU", fileMenu);
    // View menu.
    controlsMap.put("VIEW_MENU", viewMenu);
    // Help menu.
    controlsMap.put("HELP_MENU", helpMenu);
    // Status bar pane.
    controlsMap.put("STATUS_BAR", statusBar.statusPane);
    // LEFT_TAB lets setViewerControlVisible hide or show the whole left tab pane.
    controlsMap.put("LEFT_TAB", leftTab);
    controlsCached = true;
  }

  /**
   * Returns the set of control names for which the viewer has a non null object.
   * 
   * @return An iterator object containing name of all controls.
   */
  public Iterator getControlNames() {
    // Keys of controlsMap; empty until cacheControls has run. The map is final, so this never
    // returns null.
    if (controlsMap != null) {
      return controlsMap.keySet().iterator();
    }
    return null;
  }

  /**
   * Enable or disable buttons (only for once - while first invocation).
   */
  protected void enableDisableButtons() {
    if (!isEnabledDiabledButtons) {
      isEnabledDiabledButtons = true;
    }
  }

  /**
   * Add some additional window listeners.
   */
  protected void addWindowListeners() {

    // Runs once, from the first setupContentPane. It makes this panel focusable, applies the saved
    // thumbnail visibility before setupContentPane checks it, keeps size equal to the panel's
    // size, and puts the NONE text into the location box.
    if (isAlreadyAdded) {
      return;
    }

    // This component to be requested the input focus.
    setFocusable(true);
    if (thumbnailsFromProperties != null) {
      thumbnailsVisible = thumbnailsFromProperties.booleanValue();
    }
    addComponentListener(new ComponentAdapter() {

      @Override public void componentResized(ComponentEvent e) {
        size = e.getComponent().getSize();
      }
    });
    locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
    isAlreadyAdded = true;
  }

  /**
   * Returns the source of the document.
   * 
   * @return The source of the document.
   */
  public Object getDocumentSource() {
    return dataSource;
  }

  /**
   * Returns the input type of the document.
   * 
   * @return The input type of the document.
   */
  public int getInputType() {
    // Always -1 in this class.
    return -1;
  }

  /**
   * 
   * Returns the name for the document related to this viewer. This will return null, if document is not loaded.
   * 
   * @return The document name for which this viewer is created, <code>null</code> if document is not loaded.
   */
  public String getDocumentName() {
    // Name used for print jobs: a fixed resource text for byte arrays, the last path segment of a
    // string, file path or URL, toString for other objects, and null with no source. A URL ending
    // in /docs/report.pdf gives report.pdf.
    if (dataSource instanceof byte[]) {
      return AtCommonResource.MESSAGE_RESOURCE.getText("DATA_BYTES");
    } else if (dataSource instanceof String) {
      return lastPathSegment((String) dataSource);
    } else if (dataSource instanceof File) {
      return lastPathSegment(((File) dataSource).getAbsolutePath());
    } else if (dataSource instanceof URL) {
      return lastPathSegment(((URL) dataSource).toString());
    } else {
      if (dataSource != null) {
        return dataSource.toString();
      } else {
        return null;
      }
    }
  }

  // Returns the part of the path after the last '/' (or, if none, the last '\').
  private String lastPathSegment(String name) {
    // Example: C:\docs\a.pdf contains no '/', so the last backslash is used and the result is
    // a.pdf; a name with neither separator is returned whole.
    if (name == null) {
      return null;
    }
    int index = name.lastIndexOf('/');
    if (index < 0) {
      index = name.lastIndexOf('\\');
    }
    if (index >= 0) {
      return name.substring(index + 1);
    } else {
      return name;
    }
  }

  /**
   * Returns the password provider for the current document.
   * 
   * @return The password provider for the current document.
   */
  public PasswordProvider getPasswordProvider() {
    return passwordProvider;
  }

  /**
   * Returns the multiple page view component of this viewer.
   * 
   * @return The multiple page view component of this viewer.
   */
  public MultiPageView getPageView() {
    return pageView;
  }

  /**
   * Adds the on load property to perform the operation on load of a document, unless it is already added.
   * 
   * @param property The on load property.
   */
  public void addOnLoadProperty(OnLoadProperty property) {
    // contains compares with OnLoadProperty.equals; the navigation methods that build new property
    // objects add to the queue directly instead.
    if (!onLoadProperties.contains(property)) {
      onLoadProperties.add(property);
    }
  }

  /**
   * Tests whether the on load property has been added.
   * 
   * @param property a onload property
   * @return true if the on load property is available otherwise false
   */
  public boolean hasOnLoadProperty(OnLoadProperty property) {
    return onLoadProperties.contains(property);
  }

  /**
   * Remove the onload property.
   * 
   * @param property The on load property to be removed.
   */
  public void removeOnLoadProperty(OnLoadProperty property) {
    onLoadProperties.remove(property);
  }

  /**
   * Remove all on load properties.
   */
  public void removeAllOnLoadProperties() {
    onLoadProperties.clear();
  }

  /**
   * Set the selection index of thumbnail viewer by specified index.
   * 
   * @param thumbnailSelectionIndex The selection index of thumbnail to set.
   */
  public void setThumbnailSelectionIndex(int thumbnailSelectionIndex) {
    if (thumbnailsView != null) {
      thumbnailsView.setThumbnailSelectionIndex(thumbnailSelectionIndex);
    }
  }

  /**
   * Returns the component scroller need to use for thumbnails view.
   * 
   * @return The parent scroller component for thumbnails view.
   */
  public JScrollPane getThumbnailsScroller() {
    return thumbnailsScroller;
  }

  /**
   * To set the visibility of 'location Combo' box .
   * 
   * @param visible true for visible
   */
  public void setLocationComboVisible(boolean visible) {
    // invalidate only marks the layout stale; it takes effect at the container's next validate.
    locationCombo.setVisible(visible);
    locationCombo.invalidate();
  }

  /**
   * Set the visibility of Left utility pane.
   * 
   * @param visible true for visible
   */
  public void setLeftUtilityPaneVisible(boolean visible) {
    // Hiding collapses the divider and saves its position; showing restores width and position.
    // lastDividerLocation is shared with thumbnailsActionPerformed.
    leftTab.setVisible(visible);
    leftTab.revalidate();
    if (!visible) {
      splitPane.setDividerSize(0);
      lastDividerLocation = splitPane.getDividerLocation();
    } else {
      splitPane.setDividerSize(dividerThickness);
      splitPane.setDividerLocation(lastDividerLocation);
      splitPane.invalidate();
    }
  }

  /**
   * Set the visibility of Pages pane .
   * 
   * @param visible true for visible
   */
  public void setPagesPaneVisible(boolean visible) {
    // Hiding removes tab 0, whatever it holds; showing appends the thumbnail scroller as a tab
    // titled with the PAGES_MSG text.
    if (!visible) {
      leftTab.removeTabAt(0);
      leftTab.revalidate();
    } else {
      leftTab.addTab(AtCommonResource.MESSAGE_RESOURCE.getText("PAGES_MSG"), thumbnailsScroller);
      leftTab.revalidate();
    }
  }

  /**
   * To set the visibility of 'Location Bar Go' button in the location bar .
   * 
   * @param visible true for visible
   */
  public void setLocationBarGoButtonVisible(boolean visible) {
    // Each of these visibility setters changes one control and revalidates it, which schedules a
    // layout of its container; they touch neither cmdMap nor menu separators.
    locationButton.setVisible(visible);
    locationButton.revalidate();
  }

  /**
   * To set the visibility of 'Edit Url List' button in the location bar .
   * 
   * @param visible true for visible
   */
  public void setEditUrlListButtonVisbile(boolean visible) {
    editUrlListButton.setVisible(visible);
    editUrlListButton.revalidate();
  }

  /**
   * To set the visibility of 'Open Local Button' to browse for local files.
   * 
   * @param visible true for visible
   */
  public void setOpenButtonVisible(boolean visible) {
    fileOpen.setVisible(visible);
    fileOpen.revalidate();
  }

  /**
   * To set the visibility of 'Thumbnails' button.
   * 
   * @param visible true for visible
   */
  public void setThumbnailsButtonVisible(boolean visible) {
    thumbnails.setVisible(visible);
    thumbnails.revalidate();
  }

  /**
   * To set the visibility of 'First Page' button to implement 'Go to First Page' functionality.
   * 
   * @param visible true for visible
   */
  public void setGoFirstButtonVisible(boolean visible) {
    goToFirstPage.setVisible(visible);
    goToFirstPage.revalidate();
  }

  /**
   * To set the visibility of 'Next' button to implement 'Next Page' functionality.
   * 
   * @param visible true for visible
   */
  public void setNextButtonVisible(boolean visible) {
    next.setVisible(visible);
    next.revalidate();
  }

  /**
   * To set the visibility of 'Previous' button to implement 'Previous Page' functionality.
   * 
   * @param visible true for visible
   */
  public void setPreviousButtonVisible(boolean visible) {
    previous.setVisible(visible);
    previous.revalidate();
  }

  /**
   * To set the visibility of 'Last Page' button to implement 'Go to Last Page' functionality.
   * 
   * @param visible true for visible
   */
  public void setGoLastButtonVisible(boolean visible) {
    goToLastPage.setVisible(visible);
    goToLastPage.revalidate();
  }

  /**
   * To set the visibility of 'Goto Page Number' field.
   * 
   * @param visible true for visible
   */
  public void setGotoPageNumberField(boolean visible) {
    pageField.setVisible(visible);
    pageField.revalidate();
  }

  /**
   * To set the visibility of label denoting total number of pages in the document.
   * 
   * @param visible true for visible
   */
  public void setTotalPageLabelVisible(boolean visible) {
    totalPageLabel.setVisible(visible);
    totalPageLabel.revalidate();
  }

  /**
   * To set the visibility of 'Zoom in' button to implement Zoom in functionality.
   * 
   * @param visible true for visible
   */
  public void setZoominButtonVisible(boolean visible) {
    zoomin.setVisible(visible);
    zoomin.revalidate();
  }

  /**
   * To set the visibility of 'Zoom out' button to implement Zoom out functionality.
   * 
   * @param visible true for visible
   */
  public void setZoomoutButtonVisible(boolean visible) {
    zoomout.setVisible(visible);
    zoomout.revalidate();
  }

  /**
   * To set the visibility of 'Hundred Percent view' button of page view and revalidates it.
   * 
   * @param visible true for visible
   */
  public void setHundreadPercentViewButtonVisible(boolean visible) {
    hundreadPercentView.setVisible(visible);
    hundreadPercentView.revalidate();
  }

  /**
   * To set the visibility of 'Print' button to implement Print functionality.
   * 
   * @param visible true for visible
   */
  public void setPrintButtonVisible(boolean visible) {
    print.setVisible(visible);
    print.revalidate();
  }

  /**
   * Hides the 'Save as Pdf' button; the argument is ignored.
   * 
   * @param visible ignored
   */
  public void setSaveAsPdfButtonVisible(boolean visible) {
    pdf.setVisible(false);
    pdf.revalidate();
  }

  /**
   * Hides the 'Save as BMP' button; the argument is ignored.
   * 
   * @param visible ignored
   */
  public void setSaveAsBMPButtonVisible(boolean visible) {
    bmp.setVisible(false);
    bmp.revalidate();
  }

  /**
   * To set the visibility of 'Save as PNG' button to implement Save as PNG functionality.
   * 
   * @param visible true for visible
   */
  public void setPNGButtonVisible(boolean visible) {
    png.setVisible(visible);
    png.revalidate();
  }

  /**
   * To set the visibility of 'Save as JPEG' button to implement Save as JPEG functionality.
   * 
   * @param visible true for visible
   */
  public void setJPEGButtonVisible(boolean visible) {
    jpeg.setVisible(visible);
    jpeg.revalidate();
  }

  /**
   * To set the visibility of 'Help' button to implement Help functionality.
   * 
   * @param visible true for visible
   */
  public void setHelpButtonVisible(boolean visible) {
    help.setVisible(visible);
    help.revalidate();
  }

  /**
   * To set the visibility of 'Close document' button to implement Close document functionality.
   * 
   * @param visible true for visible
   */
  public void setCloseButtonVisible(boolean visible) {
    close.setVisible(visible);
    close.revalidate();
  }

  /**
   * To set the visibility of 'Rotate to clockwise' button to implement Rotate clockwise functionality.
   * 
   * @param visible true for visible
   */
  public void setRotateClockwiseButtonVisible(boolean visible) {
    rotateClockwiseButton.setVisible(visible);
    rotateClockwiseButton.revalidate();
  }

  /**
   * To set the visibility of 'Rotate to anticlockwise' button to implement Rotate anticlockwise functionality.
   * 
   * @param visible true for visible
   */
  public void setRotateAntiClockwiseButtonVisible(boolean visible) {
    rotateAntiClockwiseButton.setVisible(visible);
    rotateAntiClockwiseButton.revalidate();
  }

  /**
   * To set the visibility of 'Fit to width' button to implement Fit to width functionality.
   * 
   * @param visible true for visible
   */
  public void setFitToWidthButtonVisible(boolean visible) {
    fitToWidthButton.setVisible(visible);
    fitToWidthButton.revalidate();
  }

  /**
   * To set the visibility of 'Fit to height' button to implement Fit to height functionality.
   * 
   * @param visible true for visible
   */
  public void setFitToHeightButtonVisible(boolean visible) {
    fitToHeightButton.setVisible(visible);
    fitToHeightButton.revalidate();
  }

  /**
   * To set the visibility of 'Fit to page' button to implement Fit to page functionality.
   * 
   * @param visible true for visible
   */
  public void setFitToPageButtonVisible(boolean visible) {
    fitToPageButton.setVisible(visible);
    fitToPageButton.revalidate();
  }

  /**
   * To set the visibility of 'Menu Bar' and revalidates it.
   * 
   * @param visible true for visible
   */
  public void setMenuBarVisible(boolean visible) {
    menuBar.setVisible(visible);
    menuBar.revalidate();
  }

  /**
   * To set the visibility of 'File menu'.
   * 
   * @param visible true for visible
   */
  public void setFileMenuVisible(boolean visible) {
    fileMenu.setVisible(visible);
    fileMenu.revalidate();
  }

  /**
   * To set the visibility of 'View menu'.
   * 
   * @param visible true for visible
   */
  public void setViewMenuVisible(boolean visible) {
    viewMenu.setVisible(visible);
    viewMenu.revalidate();
  }

  /**
   * To set the visibility of 'Help menu'.
   * 
   * @param visible true for visible
   */
  public void setHelpMenuVisible(boolean visible) {
    helpMenu.setVisible(visible);
    helpMenu.revalidate();
  }

  /**
   * To set the visibility of 'Fit to width menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setFitToWidthMenuVisible(boolean visible) {
    fitToWidthMenu.setVisible(visible);
    fitToWidthMenu.revalidate();
  }

  /**
   * To set the visibility of 'Fit to height menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setFitToHeightMenuVisible(boolean visible) {
    fitToHeightMenu.setVisible(visible);
    fitToHeightMenu.revalidate();
  }

  /**
   * To set the visibility of 'Fit to page menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setFitToPageMenuVisible(boolean visible) {
    fitToPageMenu.setVisible(visible);
    fitToPageMenu.revalidate();
  }

  /**
   * To set the visibility of 'Rotate clockwise menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setRotateClockwiseMenuVisible(boolean visible) {
    rotateClockwiseMenu.setVisible(visible);
    rotateClockwiseMenu.revalidate();
  }

  /**
   * To set the visibility of 'Rotate anticlockwise menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setRotateAnticlockwiseMenu(boolean visible) {
    rotateAnticlockwiseMenu.setVisible(visible);
    rotateAnticlockwiseMenu.revalidate();
  }

  /**
   * To set the visibility of 'Location menu item' of File menu.
   * 
   * @param visible true for visible
   */
  public void setLocationMenuItemVisible(boolean visible) {
    locationMenuItem.setVisible(visible);
    locationMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'open document menu item' of File menu .
   * 
   * @param visible true for visible
   */
  public void setOpenMenuVisible(boolean visible) {
    fileOpenMenuItem.setVisible(visible);
    fileOpenMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Thumbnails View menu' of View menu.
   * 
   * @param visible true for visible
   */
  public void setThumbnailsMenuItemVisible(boolean visible) {
    thumbnailsMenuItem.setVisible(visible);
    thumbnailsMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Next menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setNextMenuItemVisible(boolean visible) {
    nextMenuItem.setVisible(visible);
    nextMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Previous menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setPreviousMenuItemVisible(boolean visible) {
    previousMenuItem.setVisible(visible);
    previousMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Go to first page menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setGoToFirstMenuItemVisible(boolean visible) {
    goToFirstPageMenuItem.setVisible(visible);
    goToFirstPageMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Go to last menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setGoToLastMenuItemVisible(boolean visible) {
    goToLastPageMenuItem.setVisible(visible);
    goToLastPageMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Zoom in menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setZoominMenuItemVisible(boolean visible) {
    zoominMenuItem.setVisible(visible);
    zoominMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Zoom out menu item' of View menu.
   * 
   * @param visible true for visible
   */
  public void setZoomoutMenuItem(boolean visible) {
    zoomoutMenuItem.setVisible(visible);
    zoomoutMenuItem.revalidate();
  }

  /**
   * To set the visibility of 'Goto the page number' of View menu.
   * 
   * @param visible true for visible
   */
  public void setGotoPageMenuItemVisible(boolean visible) {
    goToPageMenuItem.setVisible(visible);
    goToPageMenuItem.revalidate();
  }

  /**
   * Receivers of every control event, filled by addControlActionListener; the dispatcher from
   * addActionListeners is one of them.
   */
  private Vector controlActionListeners = new Vector();

  /**
   * Menu item visibility setters: each shows or hides one item and revalidates it; unlike
   * setViewerControlVisible they leave the menu's separators as they are.
   */
  public void setHundreadPercentViewMenuItemVisible(boolean visible){
    hundreadPercentViewMenuItem.setVisible(visible);
    hundreadPercentViewMenuItem.revalidate();
  }

  public void setPrintMenuItem(boolean visible) {
    this.printMenuItem.setVisible(visible);
    this.printMenuItem.revalidate();
  }

  public void setSaveAsPdfMenuItemVisible(boolean visible) {
    this.pdfMenuItem.setVisible(visible);
    this.pdfMenuItem.revalidate();
  }

  public void setPNGMenuItemVisible(boolean visible) {
    this.pngMenuItem.setVisible(visible);
    this.pngMenuItem.revalidate();
  }

  public void setJPEGMenuItemVisible(boolean visible) {
    this.jpegMenuItem.setVisible(visible);
    this.jpegMenuItem.revalidate();
  }

  public void setSaveAsBMPMenuItemVisible(boolean visible) {
    this.bmpMenuItem.setVisible(visible);
    this.bmpMenuItem.revalidate();
  }

  public void setHelpMenuItemVisible(boolean visible){  
    helpMenuItem.setVisible(visible);
    helpMenuItem.revalidate();
  }

  public void setAboutMenuItemVisible(boolean visible){
    aboutMenuItem.setVisible(visible);
    aboutMenuItem.revalidate();
  }

  public void setCloseMenuItem(boolean visible) {
    closeMenuItem.setVisible(visible);
    closeMenuItem.revalidate();
  }

  public void setEditUrlListMenuItemVisible(boolean visible) {
    editUrlListMenuItem.setVisible(visible);
    editUrlListMenuItem.revalidate();
  }

  public void setPrintPageEntryFieldVisible(boolean visible) {    
    printField.setVisible(visible);
    printField.revalidate();
  }

  public void setLocationBarVisible(boolean visible) {
    locationBar.setVisible(visible);
    locationBar.revalidate();
  }

  public void setFileToolbarVisible(boolean visible) {
    fileToolBar.setVisible(visible);
    fileToolBar.invalidate();
  }

  public void setThumbnailsToolbarVisible(boolean visible) {
    thumbnailsBar.setVisible(visible);
    thumbnailsBar.revalidate();
  }

  public void setBrowseToolbarVisible(boolean visible) {
    browseBar.setVisible(visible);
    browseBar.revalidate();
  }

  public void setZoomToolBarVisible(boolean visible) {
    zoomBar.setVisible(visible);
    zoomBar.revalidate();
  }

  public void setPageToolbarVisible(boolean visible) {
  }

  public void setPrintToolbarVisible(boolean visible) {
    printBar.setVisible(visible);
    printBar.revalidate();
  }

  public void setRotateToolbarVisible(boolean visible) {
    rotateBar.setVisible(visible);
    rotateBar.revalidate();
  }

  public void setPercentComboVisible(boolean visible){
    percentCombo.setVisible(visible);
    percentCombo.revalidate();
  }

  /**
   * Fit modes are remembered only as the toolbar toggle selections; before cacheControls runs
   * these lookups find nothing and all four checks report false.
   */
  public boolean isFitPageToWidthOnViewResize() {    
    AtImageCellWidget fitToPageWidthButton = (AtImageCellWidget)controlsMap.get("FIT_TO_WIDTH_BUTTON");
    if (fitToPageWidthButton != null) {
      return fitToPageWidthButton.isSelected();
    }
    return false;
  }

  public void setFitPageToWidthOnViewResize(boolean fitToPageWidth) {
  }

  public boolean isFitPageToHeightOnViewResize() {
    AtImageCellWidget fitToPageHeightButton = (AtImageCellWidget)controlsMap.get("FIT_TO_HEIGHT_BUTTON");
    if (fitToPageHeightButton != null) {
      return fitToPageHeightButton.isSelected();
    }
    return false;
  }

  public boolean isFitPageToWindowOnViewResize() {
    AtImageCellWidget fitPageToWindowButton = (AtImageCellWidget)controlsMap.get("FIT_TO_WINDOW_BUTTON");
    if (fitPageToWindowButton != null) {
      return fitPageToWindowButton.isSelected();
    }
    return false;
  }
  
  public boolean isHundredPercentView(){
    AtImageCellWidget hundredPercentViewButton = (AtImageCellWidget)controlsMap.get("HUNDREAD_PERCENT_BUTTON");
    if (hundredPercentViewButton != null) {
      return hundredPercentViewButton.isSelected();
    }
    return false;
  }
  

  public void setPageViewTooltipEnabled(boolean pageViewTooltipEnabled) {
    pageView.setTooltipEnabled(pageViewTooltipEnabled);
  }

  public boolean isPageViewTooltipEnabled() {
    return pageView.isTooltipEnabled();
  }

  protected boolean isOnLoad() {
    return onLoad;
  }

  protected void setOnLoad(boolean onLoad) {
    this.onLoad = onLoad;
  }

  /**
   * Pauses or resumes thumbnail loading; does nothing without a thumbnail view.
   */
  public void setThumbnailsLoadingStatus(boolean isThumbnailViewLoaded) {
    if (thumbnailsView != null) {
      thumbnailsView.setThumbnailLoadingEnabled(isThumbnailViewLoaded);
    }
  }

  /**
   * Read only in createPageViewPane, so changing it after construction does not create or remove
   * the thumbnail view.
   */
  public void setThumbnailsLoadingEnabled(boolean enableThumbnailsLoading) {
    this.enableThumbnailsLoading = enableThumbnailsLoading;
  }

  public boolean isThumbnailsLoadingEnabled() {
    return this.enableThumbnailsLoading;
  }

  /**
   * DocListeners are kept by docPrinter, which receives the print start and finish events sent by
   * this class.
   */
  public void addDocListener(DocListener listener) {
    docPrinter.addDocListener(listener);
  }

  public void removeDocListener(DocListener listener) {
    docPrinter.removeDocListener(listener);
  }

  public void removeAllDocListeners() {
    docPrinter.removeAllDocListeners();
  }

  public int getDocListenerCount() {
    return docPrinter.getDocListenerCount();
  }

  public DocListener[] getDocListeners() {
    return docPrinter.getDocListeners();
  }

  /**
   * Adds or removes the panel resize listener and the divider listener together;
   * isResizeListenerEnabled checks only the panel, which keeps both in step as long as changes go
   * through this method.
   */
  public void setResizeListenerEnabled(boolean enable) {
    if (enable) {
      if (!isResizeListenerEnabled()) {
        addComponentListener(resizeListener);
        addSplitPaneDivierResizeListener(resizeListener);
      }
    }else {
      if (isResizeListenerEnabled()) {
        removeComponentListener(resizeListener);
        removeSplitPaneDivierResizeListener(resizeListener);
      }
    }
  }

  /**
   * Dragging the divider changes the page area without resizing this panel, so releasing the
   * divider calls the resize listener directly; entering and leaving the divider switch to and
   * from the resize cursor. Only a BasicSplitPaneUI exposes the divider, so other UIs get no
   * listener.
   */
  protected void addSplitPaneDivierResizeListener(final ComponentListener resizeListener) {
    SplitPaneUI splitPaneUI = splitPane.getUI();
    if (splitPaneUI instanceof BasicSplitPaneUI) {
      final BasicSplitPaneDivider divider = ((BasicSplitPaneUI)splitPaneUI).getDivider();
      divider.addMouseListener(dividerMouseListener = new MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.E_RESIZE_CURSOR);
          }

          public void mouseExited(MouseEvent e) {            
            CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.DEFAULT_CURSOR);
          }

          public void mouseReleased(MouseEvent evt) {
            resizeListener.componentResized(new ComponentEvent(divider, 1001));
          }
        });
    }
  }

  /**
   * Kept so removeSplitPaneDivierResizeListener removes the same listener object that was added.
   */
  private MouseListener dividerMouseListener;

  protected void removeSplitPaneDivierResizeListener(final ComponentListener resizeListener) {
    SplitPaneUI splitPaneUI = splitPane.getUI();
    if (splitPaneUI instanceof BasicSplitPaneUI) {
      final BasicSplitPaneDivider divider = ((BasicSplitPaneUI)splitPaneUI).getDivider();
      divider.removeMouseListener(dividerMouseListener);
    }
  }

  public boolean isResizeListenerEnabled(){
    // Enabled state is read from this panel's listener list. setResizeListenerEnabled uses it to
    // avoid adding or removing twice.
    ComponentListener[] listeners = getComponentListeners();
    for (int i = 0; listeners != null && i < listeners.length; i++) {
      if (listeners[i] == resizeListener) {
        return true;
      }
    }
    return false;
  }

  /**
   * Factory hook for the status bar, called once by createPageViewPane.
   */
  protected StatusBarControl createStatusPane() {
    return new StatusBarControl();
  }

  /**
   * Looks up a control by its controlsMap name, such as PRINT_BUTTON; null for an unknown name.
   */
  public JComponent getViewerControl(String controlName) {
    return (JComponent)this.controlsMap.get(controlName);
  }

  /**
   * Applies the visibility to every cached control, the thumbnail controls included, which also
   * show or hide the left pane.
   */
  public void setAllControlsVisible(boolean visible) {
    Iterator controlNames = getControlNames();
    makeVisible(controlNames, visible);
  }

  /**
   * Names with no control are passed over, except the two thumbnail names, which still toggle the
   * pane.
   */
  public void makeVisible(Iterator controlNames, boolean visible) {
    while (controlNames != null && controlNames.hasNext()) {
      String controlName = (String)controlNames.next();
      AtDebug.debug("makeVisible[" + controlName + "] - " + visible);
      setViewerControlVisible(controlName, visible);
    }
  }

// Description : Changes the visibility of the control specified by the control name being passed
  protected void setViewerControlVisible(String controlName, boolean visible) {
    // Retrieve the control
    JComponent control = (JComponent)controlsMap.get(controlName);
    // Showing also shows the control's ancestors; hiding a menu item inside a popup also tidies
    // that popup's separators.
    if (control != null) {
      control.setVisible(visible);
      makeComponentPathVisible(control, visible);
    } 
    // thumbnailsVisible is set to the opposite of the wish and thumbnailsActionPerformed then
    // flips it, so the pane ends visible exactly when visible is true.
    if (controlName.equalsIgnoreCase("THUMBNAILS_VIEW_BUTTON") || controlName.equalsIgnoreCase("THUMBNAILS_VIEW_MI")) {
      //  Assume that if the thumbnails controls are invisible then the thumbnails are invisible as well.
      thumbnailsVisible = (visible == false);
      thumbnailsActionPerformed(
        new ActionEvent(control, ActionEvent.ACTION_PERFORMED, "THUMBNAILS_CMD"));
      validate();
    }
  }

//  Description : Make the specified component and all likely parents up the menu & hierarchy chain visible
  protected void makeComponentPathVisible(JComponent control, boolean visible) {
    // Showing walks up from the control and calls setVisible(true) on every ancestor up to and
    // including the top-level window, stepping from a popup menu to its invoker so the owning
    // JMenu and the menu bar show too. Showing the print menu item, for example, also shows the
    // File menu and the menu bar.
    if (!visible) {
      if (control instanceof JMenuItem) { // Only menu items trigger the menu separator logic
        Container parent = control.getParent();
        if (parent instanceof JPopupMenu) {
          makeSeparatorVisible(control, (JPopupMenu)parent, visible);      
        }
      }
      return;
    }
        
    // Walk up the hierarchy until the top is reached
    Component nextAncestor = control;    
    while (nextAncestor != null){
      nextAncestor.setVisible(visible);
      nextAncestor = nextAncestor.getParent();      
      if (nextAncestor instanceof JPopupMenu) {                
        makeSeparatorVisible(control, (JPopupMenu)nextAncestor, visible);      
        // Move up the tree to the invoker of the popup menu.
        nextAncestor = ((JPopupMenu) nextAncestor).getInvoker(); 
      }  
    }    
  }

// Description : If there were no visible components between this and the previous separator, hide the preceeding separator
  protected void makeSeparatorVisible(Component currentComp, JPopupMenu popUp, boolean visible) {
    // Recomputes every separator of the popup: a separator stays visible only when at least one
    // visible item lies between it and the previous visible separator or the start, and a last
    // visible separator with nothing visible after it is hidden. In the File menu, hiding the edit
    // history item leaves nothing between the separators around it, so the second is hidden and
    // one separator remains between the location and print items.
    Component[] siblings = popUp.getComponents();    
    int prevSepIdx = -1;
    int siblingCount = siblings == null ? 0 : siblings.length;
    Component prevSep = null;
    for (int idx = 0; siblings != null && idx < siblingCount; ++idx) {
      Component sib = siblings[idx];
      if (sib instanceof JSeparator) {        
        boolean sepVisible = getVisibleComponentCountBetween(prevSepIdx, idx, siblings) > 0;
        sib.setVisible(sepVisible);
        if (sepVisible) {
          prevSepIdx = idx;
          prevSep = sib;
        }
      }
    }
    if (getVisibleComponentCountBetween(prevSepIdx, siblingCount, siblings) == 0 && prevSep != null) {
      prevSep.setVisible(false);
    }    
  }
  
  /**
   * Counts visible non-separator components at indexes strictly between prevSepIdx and sepIdx;
   * prevSepIdx -1 starts at index 0.
   */
  protected int getVisibleComponentCountBetween(int prevSepIdx, int sepIdx, Component[] siblings){
    int cnt = 0;
    for (int idx = prevSepIdx + 1; siblings != null && idx < sepIdx & idx < siblings.length; ++idx) {
      Component sib = siblings[idx];
      if (!(sib instanceof JSeparator) && sib.isVisible()) {
        ++cnt;
      }
    }    
    return cnt;
  }

  /**
   * Unknown names are ignored, as in setViewerControlTooltipText.
   */
  public void setViewerControlEnabled(String controlName, boolean enabled) {
    JComponent control = (JComponent)controlsMap.get(controlName);
    if (control != null) {
      control.setEnabled(enabled);
    } 
  }

  public void setViewerControlTooltipText(String controlName, String tooltip) {
    JComponent control = (JComponent)controlsMap.get(controlName);
    if (control != null) {
      control.setToolTipText(tooltip);
    }
  }

  /**
   * AtImageCellWidget is checked first and repainted after the icon change; AbstractButton.setIcon
   * repaints by itself.
   */
  public void setPreviewButtonImage(String cmdName, ImageIcon icon) {
    JComponent control = (JComponent)controlsMap.get(cmdName);
    if (control != null) {
      if (control instanceof AtImageCellWidget) {
        AtImageCellWidget button = (AtImageCellWidget)control;
        button.setIcon(icon);
        button.repaint();
      }else if (control instanceof AbstractButton) {
        AbstractButton button = (AbstractButton)control;
        button.setIcon(icon);
      }
    }
  }

  /**
   * Prints the shown page; doPrompt chooses the dialog path of runPrintJob, otherwise the default
   * printer is used without a dialog.
   */
  public void printCurrentPage(boolean doPrompt) {
    printPageIndex(doPrompt, getDisplayedPageIndex(), 1);
  }

  /**
   * With doPrompt the displayed page goes to runPrintJob and pageIndex is not used; without it
   * pageIndex is printed silently.
   */
  public void printPageIndex(boolean doPrompt, int pageIndex, int copies) {
    if (doPrompt) {
      AbstractPage[] pages = new AbstractPage[1];
      pages[0] = getDisplayedPage();
      printPages(pages, doPrompt, copies);
    }else {
      printPageIndex(pageIndex, copies);
    }
  }

  /**
   * Prints on the calling thread through runPrintJob, with or without its dialog.
   */
  public void printPages(AbstractPage[] pages, boolean doPrompt, int copies) {
    provider.commands.runPrintJob(pages, doPrompt, copies);
  }

//---------------------------------------------------------------------------------------------
// Convinience methods
//---------------------------------------------------------------------------------------------
  public void printCurrentPage() {
    // The overloads fill in one copy, the letter page format, the default print service and
    // preferTray true, ending in the silent printPageIndex.
    printCurrentPage(1);
  }

  public void printCurrentPage(int copies) {
    printPageIndex(getDisplayedPageIndex(), copies);
  }

  public void printPageIndex(int pageIndex, int copies) {
    printPageIndex(getDefaultPrinterPageFormat(), pageIndex, copies);
  }

  public void printPageIndex(PageFormat pageFormat, int pageIndex, int copies) {
    printPageIndex(PrintServiceLookup.lookupDefaultPrintService(), pageFormat, pageIndex, copies);
  }

  public void printPageIndex(PrintService printService, PageFormat pageFormat, int pageIndex, int copies) {
    printPageIndex(printService, pageFormat, pageIndex, copies, true);
  }

  /*
  ** Description : Add a component that implements ActionListener to receive notification what command has been issued and any other pertenant information
  */
  public void addControlActionListener(ActionListener l) {
    // Listeners are kept in insertion order without duplicates.
    if (!this.controlActionListeners.contains(l)) {
      controlActionListeners.add(l);
    }
  }

  public void removeControlActionListener(ActionListener l) {
    controlActionListeners.remove(l);
  }

  /**
   * Iterates by index, so a listener added during dispatch also receives the current event.
   */
  protected void notifyControlActionClients(ActionEvent e) {
    ActionListener actListener = null;
    for (int idx = 0; idx < controlActionListeners.size(); idx++) {
      actListener = (ActionListener)controlActionListeners.get(idx);
      actListener.actionPerformed(e);
    }
  }

  /**
   * Shows the 1-based page and the count: index 2 of 10 gives 3, the page-of text and 10; index -1
   * gives page 0.
   */
  protected void setCurrentPageLabel(int displayPageIdx) {    
    statusBar.setPageInfo(String.valueOf(displayPageIdx + 1) + 
      this.pageOf + String.valueOf(getPageCount()));
  }

  /**
   * Pads to at least four characters: 7 pages give /7 and two spaces, 123 give /123, 1234 give
   * /1234.
   */
  protected String getTotalPageLabel(int currTotPageCnt) {
    StringBuffer totalPageLabel = new StringBuffer("/" + String.valueOf(currTotPageCnt));
    int diff = totalPageLabel.length();
    // Pad with spaces to force a min 4 in size 
    for (int i = diff; i < 4; ++i) {
      totalPageLabel.append(' ');
    }
    return totalPageLabel.toString();
  }

  protected void setPrintFieldValue(String pageRange) {
    printField.setText(pageRange);
  }

  protected String getPrintFieldValue() {
    return printField.getText();
  }
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------
  protected int getPageFieldValue() {
    // Empty text is replaced by the ZERO resource text; text that does not parse as an int throws
    // NumberFormatException.
    String value = pageField.getText();
    if (value == null || value.equals("")) {
      value = AtCommonResource.MESSAGE_RESOURCE.getText("ZERO");
    }
    return Integer.parseInt(value);
  }

  protected void setPageFieldValue(int value) {
    pageField.setText(String.valueOf(value));
  }

  protected JTextField getPageField() {
    return pageField;
  }
//------------------------------------------------------------------------------
//------------------------------------------------------------------------------

/*
** Description : Creates a flat image cell widget button with the specified action command, image and action listener
*/
  protected AtImageCellWidget createFlatButton(String cmdName, ImageIcon icon,
      ActionListener listener) {    
    // Flat widget whose tooltip is the command's resource text; the toggle variant below takes the
    // resource tooltip instead.
    AtImageCellWidget button = new AtImageCellWidget(icon);
    button.setActionCommand(cmdName);
    button.setToolTipText(AtCommonResource.MESSAGE_RESOURCE
        .getText(cmdName));
    button.setFocusEnabled(true);
    button.setFont(getFont());
    button.addActionListener(listener);    
    
    return button;
  }

/*
### Description : Creates a flat image cell toggle button that has the specified action command, image and action listener
*/
  protected AtImageCellWidget createFlatToggleButton(String cmdName,
      ImageIcon icon, ActionListener actionListener) {
    // toggleSelection is overridden to do nothing, so the toggle class cannot change the selection
    // by itself; selection comes only from selectControl and unselectAllControls.
    AtImageCellWidget button = new AtToggleButton(icon, false) {

        protected void toggleSelection() {
        }
      };
    button.setActionCommand(cmdName);
    button.setToolTipText(AtCommonResource.MESSAGE_RESOURCE
        .getTooltip(cmdName));
    button.setFocusEnabled(true);
    button.setFont(getFont());
    button.addActionListener(actionListener);
    return button;
  }

  /**
   * The label and mnemonic are looked up by command name, so each command key needs both in the
   * message resource.
   */
  protected MenuAction createMenuAction(String commandName, ImageIcon icon, ActionListener aListener) {
    String displayName = AtCommonResource.MESSAGE_RESOURCE.getText(commandName);
    char mnemonic = AtCommonResource.MESSAGE_RESOURCE.getMnemonic(commandName);
    return new MenuAction(displayName, mnemonic, commandName, icon,
      aListener);
  }  

/*
** Description : Create a hash table keyed via the specified command with an array list of components or control associated with that command
*/
  protected void cacheGroupControls(String groupCmd, Component[] components) {
    // Replaces any list already stored for groupCmd.
    ArrayList arrList = new ArrayList();
    for (int i = 0; components != null && i < components.length; i++) {
      arrList.add(components[i]);
    }
    cmdMap.put(groupCmd, arrList);
  }

  /**
   * The dialog is modal and owned by the panel's Frame or Dialog when there is one, otherwise
   * non-modal with no owner; it is packed before it is returned.
   */
  protected ImageOutputSetupDialog createSaveAsImageDialog(String commandName, String extension, 
    String formatName) {
    Frame targetFrame = null;
    ImageOutputSetupDialog saveAsImgDlg = null;
    Window win = AtComponentUtil.getWindowForComponent(viewPane);
    if (win != null) {
      if (win instanceof Frame) {
        targetFrame = (Frame)win;    
        saveAsImgDlg = new ImageOutputSetupDialog(targetFrame, commandName, extension, 
          formatName, true);
      }else if (win instanceof Dialog) {
        saveAsImgDlg = new ImageOutputSetupDialog((Dialog)win, commandName, extension, 
          formatName, true);
      }
    }else {
      saveAsImgDlg = new ImageOutputSetupDialog(targetFrame, commandName, extension, 
        formatName, false);
    } 
    saveAsImgDlg.pack();
    
    return saveAsImgDlg;
  }   
	
    
    
    
    /**
     * Printing support.
     */
	class CommandProvider implements Serializable {

		/**
		 * The single Commands instance, reached as provider.commands.
		 */
		Commands commands = new Commands();

		// Print, image export and page navigation commands of the viewer.
		class Commands implements Serializable {
			
			/**
			 * Prints on the calling thread. Without the dialog it uses the default printer and
			 * page format, fit to page, printer margins, collated copies, high quality and one
			 * side; with the dialog all of these come from it, and cancelling returns before any
			 * job is made.
			 */
			void runPrintJob(AbstractPage[] pages, boolean showPrintDialog, int printCopies) {
				boolean fitToPage = true;
				boolean isChoosePaperSourceByPageSize = false;
				boolean usePrinterMargins = true;
				boolean printCollated = true;
				PageFormat printPageFormat = MediaUtil.getDefaultPrinterPageFormat();
				PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
				PrintQuality printQuality = PrintQuality.HIGH;
				Sides sidesToPrint = Sides.ONE_SIDED;
				if (showPrintDialog) {
					Window mainWindow = AtComponentUtil.getWindowForComponent(viewPane);
					printDialog = createPrintDialog();
					printDialog.setRange(getPageCount());
					AtComponentUtil.centerOnContainer(mainWindow, (AtPrintDialog)printDialog);
					if (!printDialog.showPrintDialog(true, false)) return;
					fitToPage = printDialog.isFitToPage();
					isChoosePaperSourceByPageSize = printDialog.isChoosePaperSourceByPageSize();
					printCollated = printDialog.isCollate();
					printPageFormat = printDialog.getSelectedPageFormat();
					usePrinterMargins = printDialog.isUsePrinterMargins();
					printService = printDialog.getSelectedPrintService();
					printQuality = printDialog.getPrintQuality();
					sidesToPrint = printDialog.getSideToPrint();
				}
				// start printing the selected pages with user settings
				PrinterJob job = PrinterJob.getPrinterJob();
				try {
					job.setPrintService(printService);
				} catch(Throwable pse) {
					AtDebug.debug(AtDebug.LEVEL_ERROR, pse);
				}
				Book pBook = new DocPageable();
				
				// Each page prints through its newInstance at zoom 1. When paper source by page
				// size is chosen, a format matching the page's printable area replaces the
				// selected one if one is found; every page gets its own cloned, printer-validated
				// format.
				for (int i = 0; pages != null && i < pages.length; i++) {
					AbstractPage pageToPrint = pages[i].newInstance();
					pageToPrint.setZoom(1.0);
					PageFormat defaultPageFormatToPrint = printPageFormat;
					if (isChoosePaperSourceByPageSize) {
						Rectangle2D pageSize = pageToPrint.getPrintableArea();
						PageFormat firstPageFormatInTray = AbstractPrinter.getPaperSourceByPageSize(pageSize);
						if (firstPageFormatInTray != null) defaultPageFormatToPrint = firstPageFormatInTray;
					}
					PageFormat formatForPage = MediaUtil.getClonedPageFormat(AbstractPrinter.getPrinterValidatedPageFormat(job, defaultPageFormatToPrint, usePrinterMargins));
					pageToPrint.setPrinterPageFormat(formatForPage);
					pageToPrint.setFitToPrintableArea(fitToPage);
					pBook.append(pageToPrint, formatForPage, printCopies);
				}
				
				// Now handle printing collated (or not) copies if requested
				Book book = MediaUtil.createCollatedCopiesForPrint(pBook, printCollated,printCopies);
				
				try
				{
					// Failing to set the book shows the print service error and ends the print.
					job.setPageable(book);
				} catch (Throwable t) {
					JOptionPane.showMessageDialog(viewPane, AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SERVICE_SET_ERR_MSG"),AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-2$ //$NON-NLS-1$
					return;
				}
				try {
					String documentName = getDocumentName();
					if (documentName == null) documentName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"); //$NON-NLS-1$
					job.setJobName(documentName);
					int numberOfPages = book.getNumberOfPages();
					MediaUtil.setRenderingReasonforPages(book, DocConstants.PAGE_RENDERING_REASON_PRINTING);
					DocEvent eve = new DocEvent(null, DocConstants.DOC_PRINT_STARTING, numberOfPages, job.getPrintService());
					docPrinter.notifyEvent(eve);
					PrintRequestAttributeSet reqAttrSet = createRequestAttributes(printQuality, sidesToPrint);
					// Listeners see start and finish events around the blocking print call, and
					// any error is shown in a message dialog.
					job.print(reqAttrSet);
					eve = new DocEvent(null, DocConstants.DOC_PRINT_FINISHED, numberOfPages, job.getPrintService());
					docPrinter.notifyEvent(eve);
				} catch (Throwable t1) {
					JOptionPane.showMessageDialog(viewPane, t1.getMessage(), AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}
			
			/**
			 * Quality and sides are the only attributes in the set.
			 */
			PrintRequestAttributeSet createRequestAttributes(PrintQuality quality, Sides sidesToPrint) {
				
				HashPrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
				attrSet.add(quality);
				attrSet.add(sidesToPrint);
				return attrSet;
			}
			
			/**
			 * Saves the current, the specified or all pages as PNG images.
			 */
			void saveAsPng() {
				// The dialog is built once and reused. Current page mode writes exactly the chosen
				// file name; selected and all pages modes write numbered files from its directory,
				// base name and extension, falling back to the PNG extension when none is found.
				// Errors in current page mode are only logged.
				if(pages==null || pages.length==0)
					return;
                    String titlePNG = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_PNG_OUTPUT");
                    String extPNG = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_FILES");
                    if (pngFileDialog == null)
                    	pngFileDialog = createSaveAsImageDialog(titlePNG, extPNG, fileDesc);
                    centerOnViewPane(pngFileDialog);

					pngFileDialog.setFileSelectionMode(ImageOutputSetupDialog.MODE_FILES_AND_DIRECTORIES);
					pngFileDialog.setVisible(true);
					if(! pngFileDialog.isOkPressed()){
						pngFileDialog.setVisible(false);
						return;
					}
					
					String fileName = pngFileDialog.getFileName();
					double resizeFactor = pngFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = pngFileDialog.getOuputMode();
					if(ouputMode==ImageOutputSetupDialog.CURRENT_PAGE) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        ConversionFactory.saveAsPNG(getDisplayedPage(), fileName, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
	                    }
					} else if(ouputMode==ImageOutputSetupDialog.SELECTED_PAGES) {
	                    // Numbers come from the print range field; null means it held letters and
	                    // nothing is written, and out-of-range numbers are passed over.
	                    Vector<Integer> selectedPageNumbers = getSelectedPageNumbers(pages);
	                    if (selectedPageNumbers == null) return;
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = selectedPageNumbers.get(index).intValue();
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        selectedPages.add(doc);
	                    }

	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extPNG;																										
	                    // Files are numbered by position in the selection, not by page: pages 3
	                    // and 5 saved as /data/out/scan.png become /data/out/scan1.png and
	                    // /data/out/scan2.png.
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, PNG, resizeFactor,fitToPage);
	                }else  if(ouputMode==ImageOutputSetupDialog.ALL_PAGES) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extPNG;																										
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, PNG, resizeFactor,fitToPage);
	                }
					
			}
			
			/**
			 * Saves the current, the specified or all pages as JPEG images.
			 */
			void saveAsJpeg() {
				// Same flow as saveAsPng, writing JPEG at quality 1.0.
				if(pages==null || pages.length==0)
					return;
                    String titleJPEG = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_JPEG_OUTPUT");
                    String extJPEG = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_FILES");
                    if (jpgFileDialog == null)
                    	jpgFileDialog = createSaveAsImageDialog(titleJPEG, extJPEG, fileDesc);
                    centerOnViewPane(jpgFileDialog);
                    
					jpgFileDialog.setFileSelectionMode(ImageOutputSetupDialog.MODE_FILES_AND_DIRECTORIES);
					jpgFileDialog.setVisible(true);
					if(! jpgFileDialog.isOkPressed()){
						jpgFileDialog.setVisible(false);
						return;
					}
					
					String fileName = jpgFileDialog.getFileName();
					double resizeFactor = jpgFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = jpgFileDialog.getOuputMode();
					if(ouputMode==ImageOutputSetupDialog.CURRENT_PAGE) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        ConversionFactory.saveAsJPEG(getDisplayedPage(), fileName, 1.0f, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
	                    }
					} else if(ouputMode==ImageOutputSetupDialog.SELECTED_PAGES) {
	                    Vector<Integer> selectedPageNumbers = getSelectedPageNumbers(pages);
	                    if (selectedPageNumbers == null) return;
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = selectedPageNumbers.get(index).intValue();
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        selectedPages.add(doc);
	                    }

	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extJPEG;																										
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, JPEG, resizeFactor,fitToPage);
	                }else  if(ouputMode==ImageOutputSetupDialog.ALL_PAGES) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extJPEG;																										
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, JPEG, resizeFactor,fitToPage);
	                }
			}

			/**
			 * Saves the current, the specified or all pages as BMP images.
			 */
			void saveAsBmp() {
				// Same flow as saveAsPng; an error in current page mode is shown in a message
				// dialog instead of only logged.
				if(pages==null || pages.length==0)
					return;
                    String titleBMP = AtCommonResource.MESSAGE_RESOURCE.getText("SAVE_AS_BMP_CMD");
                    String extBMP = AtCommonResource.MESSAGE_RESOURCE.getText("BMP_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("BMP_FILES");
                    if (bmpFileDialog == null)
                    	bmpFileDialog = createSaveAsImageDialog(titleBMP, extBMP, fileDesc);
                    centerOnViewPane(bmpFileDialog);
                    
					bmpFileDialog.setFileSelectionMode(ImageOutputSetupDialog.MODE_FILES_AND_DIRECTORIES);
					bmpFileDialog.setVisible(true);
					if(! bmpFileDialog.isOkPressed()){
						bmpFileDialog.setVisible(false);
						return;
					}
					
					String fileName = bmpFileDialog.getFileName();
					double resizeFactor = bmpFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = bmpFileDialog.getOuputMode();
					if(ouputMode==ImageOutputSetupDialog.CURRENT_PAGE) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        ConversionFactory.saveAsBMP(getDisplayedPage(), fileName, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        JOptionPane.showMessageDialog(viewPane, t.getMessage());
	                        return;
	                    }
					} else if(ouputMode==ImageOutputSetupDialog.SELECTED_PAGES) {
	                    Vector<Integer> selectedPageNumbers = getSelectedPageNumbers(pages);
	                    if (selectedPageNumbers == null) return;
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = selectedPageNumbers.get(index).intValue();
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
	                        selectedPages.add(doc);
	                    }

	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extBMP;
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, BMP, resizeFactor,fitToPage);
	                }else  if(ouputMode==ImageOutputSetupDialog.ALL_PAGES) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = getBaseName(fileName);
	                    String directoryPath = getDirectoryPath(fileName);
	                    String ext = getExtension(fileName);
	                    if(ext == null) ext = extBMP;
	                    saveNumberedImages(selectedPages,directoryPath, baseName, ext, BMP, resizeFactor,fitToPage);
	                }
			}
			
			/**
			 * Returns the file name without its directory and extension.
			 */
			String getBaseName(String fileName) {
			    // Text between the last separator and the last dot: /data/out/scan.png gives scan.
			    // The '/' fallback handles forward slashes where the system separator differs. A
			    // name without a dot makes substring throw; the error is shown and the
			    // PDF_FILE_PREFIX resource text is returned.
			    try {
			        String fileSep = System.getProperty("file.separator");
			        int dotPos = fileName.lastIndexOf('.');
			        int sepPos = fileName.lastIndexOf(fileSep);
					if (sepPos < 0) sepPos = fileName.lastIndexOf('/');
			        return fileName.substring(sepPos+1, dotPos);
			    } catch (Throwable t) {
			        JOptionPane.showMessageDialog(viewPane, t.getMessage());
			        return AtCommonResource.MESSAGE_RESOURCE.getText("PDF_FILE_PREFIX");
			    }
			}

			/**
			 * Returns a string representing the document's file extension.
			 * @param fileName Full document file name.
			 * @return String with extension name without the leading period.
			 */	
			String getExtension(String fileName) {
			    // Text after the last dot: scan.png gives png; with no dot the whole name is
			    // returned. The catch returns null, which the callers replace with the default
			    // extension.
			    try {
			        int pos = fileName.lastIndexOf('.');
			        return fileName.substring(pos+1);
			    } catch (Throwable t) {
			        JOptionPane.showMessageDialog(viewPane, t.getMessage());
			        return null;
			    }
			}
			
			/**
			 * Returns the directory part of the file name.
			 */
			String getDirectoryPath(String fileName) {
			    // Text before the last separator: /data/out/scan.png gives /data/out. Without any
			    // separator substring throws; the error is shown and an empty string is returned.
			    try {
			        String fileSep = System.getProperty("file.separator");
			        int sepPos = fileName.lastIndexOf(fileSep);
					if (sepPos < 0) sepPos = fileName.lastIndexOf('/');
			        return fileName.substring(0, sepPos);
			    } catch (Throwable t) {
			        JOptionPane.showMessageDialog(viewPane, t.getMessage());
			        return "";
			    }
			}
			
			/**
			 * Saves each page as a numbered image file; the key selects PNG (1), JPEG (2) or BMP (4).
			 */
			void saveNumberedImages(Vector pages, String directoryPath, String baseName, 
									  String extension, int outputModelKey, 
									  double resizeFactor, boolean fitToPage) {
			    // Builds each name from directoryPath, the system separator, baseName, the 1-based
			    // position and the extension, such as /data/out/scan2.jpg for the second page. One
			    // try covers the loop, so the first failure shows its message and the remaining
			    // pages are not written.
			    AbstractPage pagesVec[] = new AbstractPage[pages.size()];
			    for(int i = 0; pages!=null && i < pages.size(); i++)pagesVec[i] = (AbstractPage)pages.get(i);
				
			    String sep = System.getProperty("file.separator");
			    try {
			        for(int i = 0; pagesVec!=null && i < pagesVec.length; i++){
			            String filename = directoryPath + sep + baseName + (i+1) + "." + extension;
			            float quality = 1.0f;
			            if(outputModelKey == JPEG)
			                ConversionFactory.saveAsJPEG(pagesVec[i], filename, quality, resizeFactor, fitToPage);
			            else if(outputModelKey == PNG) 
			                ConversionFactory.saveAsPNG(pagesVec[i], filename, resizeFactor, fitToPage);
			            else if(outputModelKey == BMP) 
			                ConversionFactory.saveAsBMP(pagesVec[i], filename, resizeFactor, fitToPage);
			        }
			    } catch(Throwable t) {
			        JOptionPane.showMessageDialog(viewPane,t.getMessage());
			    }
			}
			
			/**
			 * Displays the page entered into the page field.
			 */
			void showEnteredPage(ActionEvent e) {
				
				// Turns the 1-based field value into an index clamped to the page range. With 7
				// pages and 10 typed, index 9 becomes 6, the field is set to 6, and show then
				// writes back 7 through pageSelectionChanged. A typed 0 or less shows the first
				// page.
				if(pages==null || pages.length==0)
					return;
			
				int pg = getPageFieldValue()-1;
				AtDebug.debug("page index to show: " + pg+", pages.length="+pages.length);
				if (pg >= pages.length) {
					pg = pages.length-1;
					setPageFieldValue(pg);
				}
				else if (pg < 0)
					pg = 0;
				// start the display process
				showPageIndex(pg);
			}
			
			void showFirstPage(ActionEvent evt) {
				if(pages==null || pages.length==0)
					return;
				showPageIndex(0);
			}
			
			void showLastPage(ActionEvent evt) {
				if(pages==null || pages.length==0)
					return;
				int lastPageIndexToShow = pages.length-1;
				showPageIndex(lastPageIndexToShow);
			}			

    	    /**
    	     * Prints the dialog's page range on a new thread. The settings are read from
    	     * printDialog into final locals and the book is built on the calling thread; only the
    	     * job name, events and print call run on the worker. pages2Print is indexed with the
    	     * 1-based range numbers, so it must line up with the document's pages.
    	     */
    	    void printWithPrintDialog(AbstractPage[] pages2Print) {
    	    	if (pages == null) {
    	    		AtDebug.debug("null pages can not be printed.");
    	    		return;
    	    	}
    	    	if(!showPrintDialog()){//user cancelled the print dialog
    	    		return;
    	    	}
    	    	// 1-based page numbers chosen in the dialog, given the page count and the current
    	    	// page number; null means nothing to print.
    	    	final int[] range = ((AtPrintDialog)printDialog).getRange(getPageCount(), getDisplayedPageIndex() + 1);
    	    	if(range == null) {
    	    		AtDebug.debug("No pages to print....return.");
    	    		return;
    	    	}
    	    	for (int i = 0; range != null && i < range.length ; i++) AtDebug.debug("print page: " + range[i]);    	    		
    	    	final int pageScaling = printDialog.getPageScaling();
	    	 	final boolean autoRotateAndCenter = printDialog.isAutoRotateAndCenter();
	    	 	final boolean choosePaperSourceByPageSize = printDialog.isChoosePaperSourceByPageSize();
	    	 	final PageFormat selectedPageFormat = printDialog.getSelectedPageFormat();
	    	 	final boolean usePrinterMargins = printDialog.isUsePrinterMargins(); 
    	 		
    	 		final PrintQuality printQuality = printDialog.getPrintQuality();
    	 		final Sides side = printDialog.getSideToPrint();
    	 		
    	 		//apply chosenPrintService
    	 		final PrintService selectedPrintService = printDialog.getSelectedPrintService();

    	 		final PrinterJob printer = PrinterJob.getPrinterJob();
    	 		try{
    	 			printer.setPrintService(selectedPrintService);
    	 		}catch(Throwable t){
    	 			AtDebug.debug(AtDebug.LEVEL_ERROR, t);
    	 		}

    	    	int docSize = range.length;
    	    	Book tbook = new DocPageable();

    	        for (int i = 0; i < docSize; i++) {
    		        // Range numbers are 1-based, hence the minus one. Each page gets zoom 1, its
    		        // own validated format, the dialog's scaling and auto rotate and center
    		        // settings, and the printing reason.
    		        AbstractPage pageToPrint = pages2Print[range[i]-1].newInstance();
    	        	pageToPrint.setZoom(1.0);
    	        	PageFormat pf = selectedPageFormat;
        			if(choosePaperSourceByPageSize){
        				Rectangle2D unScaledPageMediaBox = pageToPrint.getPrintableArea();
        				PageFormat chosenPageFormat = AbstractPrinter.getPaperSourceByPageSize(unScaledPageMediaBox);
        				if(chosenPageFormat != null) pf = chosenPageFormat;//otherwise keep the selected format
        			}
        			PageFormat shallowCopyPageFormat = MediaUtil.getClonedPageFormat(AbstractPrinter.getPrinterValidatedPageFormat(printer, pf, usePrinterMargins));
        			pageToPrint.setPrinterPageFormat(shallowCopyPageFormat);
	    	        pageToPrint.setPageScaling(pageScaling);
	    	        pageToPrint.setAutoRotateAndCenter(autoRotateAndCenter);
	    	        pageToPrint.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_PRINTING);
	    	        tbook.append(pageToPrint, shallowCopyPageFormat);
	    	    }
    	    	//collate copies
    	    	final Book book = MediaUtil.createCollatedCopiesForPrint(tbook, printDialog.isCollate(), printDialog.getCopies());
        		
    			try {
    			printer.setPageable(book);
    			
    		 }catch (Throwable t) {
				JOptionPane.showMessageDialog(
						viewPane, AtCommonResource.MESSAGE_RESOURCE.getText(("PRINT_SERVICE_SET_ERR_MSG")),
						AtCommonResource.MESSAGE_RESOURCE.getText(("Error")),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
    			
    			try {
    				int pageCount = book.getNumberOfPages();
    				String opName = AtCommonResource.MESSAGE_RESOURCE.getText("Progress");
    				String docName = getDocumentName();
    				// URL-decoded, for example %20 becomes a space; it names the progress display
    				// and the print events.
    				if(docName != null) docName = URLDecoder.decode(docName);
    			final String docName_c = docName;
    			
    			int docListenerCount = docPrinter.getDocListenerCount();

    		    	AtDebug.debug("DocLisCount=" + docListenerCount);    			
    		    	
    		    	// The progress indicator listens to this job's print events from docPrinter
    		    	// and is removed when the worker ends or fails.
    		    	docPrinter.addDocListener(progressIndicator);
    				progressIndicator.start(
    						viewPane, 
    						opName, docName_c, true, true, true, pageCount);

    				//Run on another thread
    				Runnable printTask = new Runnable() {
    					// Worker body: job name from the dialog, printing reason on every page,
    					// start event, blocking print with quality and sides, finish event, then
    					// removal of the progress listener. On any error the listener is removed,
    					// the job cancelled, and the error message, or the cancel text when the
    					// progress indicator was cancelled, is shown.
    					public void run(){
    					 	try {
    					 		
    					 		printer.setJobName(printDialog.getPrintJobName());

    					 		MediaUtil.setRenderingReasonforPages(book, DocConstants.PAGE_RENDERING_REASON_PRINTING);
    					 	
    		    				/**
    		    				 * Notify event -- Doc Printing Begun : sync 
    		    				 */
    		    				DocEvent printEvent = new DocEvent(
    		    						docName_c, DocConstants.DOC_PRINT_STARTING, 
    		    						pageCount, printer.getPrintService());
    		    				docPrinter.notifyEvent(printEvent);

    		    				/**
    		    				 * Apply set attributes here
    		    				 */
    		    	    	 	PrintRequestAttributeSet attr = Commands.this.createRequestAttributes(printQuality, side);
    							printer.print(attr);
    		    				/**
    		    				 * Notify event -- Doc Printing Ended  : sync 
    		    				 */
    		    				printEvent = new DocEvent(
    		    						docName_c, DocConstants.DOC_PRINT_FINISHED, 
    		    						pageCount, printer.getPrintService());
    		    				docPrinter.notifyEvent(printEvent);

     							docPrinter.removeDocListener(progressIndicator);    
     							return;
    						}
    				 	catch (Throwable de) {
								AtDebug.debug(AtDebug.LEVEL_FATAL, StringUtil.getStackTrace(de, "\n"));
    							docPrinter.removeDocListener(progressIndicator);    							
    							printer.cancel();
    							String errMsg = progressIndicator.isCancelled() ? 
    									AtCommonResource.MESSAGE_RESOURCE.getText("PRINTING_CANCELLED") : 
    										de.getMessage();
    						errMsg = (errMsg == null) ? de.toString() : errMsg; 
    						JOptionPane.showMessageDialog(viewPane, errMsg, AtCommonResource.MESSAGE_RESOURCE.getText(("Error")), JOptionPane.ERROR_MESSAGE);
    						}
    					}
    				};
    				// A plain thread that nothing waits for.
    				new Thread(printTask).start(); //run the task
    			} catch (Throwable e) {
    				docPrinter.removeDocListener(progressIndicator);
    				JOptionPane.showMessageDialog(viewPane, StringUtil.getMessage(e), AtCommonResource.MESSAGE_RESOURCE.getText(("Error")), JOptionPane.ERROR_MESSAGE);
    			}
    	    }

    	    /**
    	     * Parses the print range field into 1-based page numbers in field order. Letters give
    	     * an error dialog and null; spaces are dropped, commas split tokens and dashed tokens
    	     * expand to ranges. Numbers outside 1 to the page count are dropped and duplicates
    	     * kept: 1-3, 5, 9, 2 with 6 pages gives 1, 2, 3, 5, 2. A token that is not a number,
    	     * such as 3.5, throws NumberFormatException to the caller.
    	     */
    	    Vector getSelectedPageNumbers(AbstractPage[] pages) {
    	    	String fieldValue = getPrintFieldValue();
    	    	if(hasIllegalChars(fieldValue)){
    				JOptionPane.showMessageDialog(viewPane, AtCommonResource.MESSAGE_RESOURCE.getText(("STRING_HAS_ILLEGAL_CHARS")),
    						AtCommonResource.MESSAGE_RESOURCE.getText(("Error")), 
                			JOptionPane.ERROR_MESSAGE);
    				return null;
    	    	}
    	    	String pagestrToPrint = getFilteredPageString();
    	        	Vector vec = new Vector();
    	        	StringTokenizer st = new StringTokenizer(pagestrToPrint, ",");
    	        	while (st.hasMoreTokens()) {
    	        		String tok = st.nextToken();
    	        		if(isRangeToken(tok)){
    	        			vec.addAll(getPagesFromRange(tok));
    	        		}else{
    		        		int page = Integer.parseInt(tok);
		        			vec.add(new Integer(page));
    	        		}
    	        	}

           	       	int firstPage = 1;
           		int lastPage = pages.length;
           		Vector<Integer> valids =
           			new Vector<Integer>(); 
           		
   		        for (int i = 0; i < vec.size() ; i++) {
   		        	int pageNum = ((Integer)vec.get(i)).intValue();
   		        		if(pageNum >= firstPage && pageNum <= lastPage){
   		        			valids.add(pageNum);
   		        		}
   		        }
   		        return valids;
    	    }


    	   
		}
	}

    /**
     * Applies the zoom picked or typed in the percent combo and redraws the shown page. It also
     * runs synchronously whenever resetZoomSelection selects a new item, which is how zoom(int)
     * changes reach the screen; lastZoom, the factor last applied here, stops an event for the
     * same value from redrawing again.
     */
    public class ZoomComboListener implements ActionListener{
    	/**
    	 * Starts at 1, matching the initial zoom.
    	 */
    	double lastZoom = 1;
        public void actionPerformed(ActionEvent evt) {
        	// The veto check and the toggle clearing run even for an event that is then dropped as
        	// unchanged.
        	double zoomValue = 1;
        	int zoomLimit = LIMIT_NORMAL;
        	/**
        	 * Give the listeners a chance to veto the action.
        	 */
        	try{
	    		notifyViewerControlActionListeners(evt);
        	}catch(AtUserActionVetoException rbe){
				AtDebug.debug("User action is vetowed by: " + rbe.getClass().getName());
				return;
	       	}
			performToggleButtonSelection(evt);

			JComboBox combo = (JComboBox) evt.getSource();
            Object item = combo.getSelectedItem();
            // A listed value is a percent, such as 150 for a factor of 1.5.
            if ( item instanceof KeyValueObject) {
            	KeyValueObject kvo = (KeyValueObject) item;
            	zoomValue = kvo.getValue() / 100;
            	//the current zoom was selected again
            	if(zoomValue == lastZoom) return;
            } else {
            	// Typed text: the part before the last percent character, or without one the
            	// leading digits. Both 150% and 150 give 1.5; text with no leading digit gives
            	// 1.0.
            	double percent;
            	String percentage = item.toString();
            	int charLoc = percentage.lastIndexOf(
            			AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR").charAt(0));
            	if(charLoc < 0){
                	//take the leading digits
                	StringBuffer sb = new StringBuffer();
                	for(int i = 0; (percentage != null && i < percentage.length()); i++) {
                		char c = percentage.charAt(i);
                		if(!Character.isDigit(c))
                			break;
                		sb.append(c);
                	}
                	percentage = sb.toString();
                	if(percentage == null || percentage.equals("")) percentage = "100";
                }else{
                	percentage = percentage.substring(0, charLoc);
                }
            	percent = Float.parseFloat(digitsOnly(percentage));
            	zoomValue = percent/100;
            }
            // Out of range: report the rejected value, put the current zoom back into the combo
            // and keep the last applied factor. Typing 600% with the maximum of 5 reports 600%
            // against 500%.
            if(zoomValue < minZoom)
            	zoomLimit = LIMIT_MINIMUM;
            if(zoomValue > maxZoom)
            	zoomLimit = LIMIT_MAXIMUM;
            if(zoomLimit != LIMIT_NORMAL){
            	
            	showZoomLimitErrorMessage(zoomValue, zoomLimit);
            	resetZoomSelection(zoom);
            	zoom = lastZoom;
            	return;
            }
            // lastZoom is updated before zoom(ZOOM_FROM_COMBO), so the event that call fires
            // through resetZoomSelection stops at the equality check above.
            zoom = zoomValue;
            lastZoom = zoom;
            zoom(ZOOM_FROM_COMBO);
            // Resize preferences are cached around the redraw and restored in a later event, as in
            // the fit methods; show is skipped while stopCurrentLoading runs.
            if(pageView != null) pageView.cacheResizePreferences();
            int curDocPage = getDisplayedPageIndex();
            if(!isStopping())
            	show(curDocPage);
            if(thumbnailsView != null)
            	thumbnailsView.setThumbnailSelectionIndex(curDocPage);

            //restore the resize preferences once the pending events are done
            if(pageView != null){
            	SwingUtilities.invokeLater(new Runnable(){
            		public void run(){
			          pageView.regainResizePreferences();
            		}
            	});
            }
        }

        /**
         * Keeps only the digits of the given text, or "100" if there are none.
         * @param percentage String 
         * @return String
         */
        protected String digitsOnly(String percentage){
        	// Unlike the leading-digits step in actionPerformed, this keeps every digit anywhere
        	// in the text and drops the rest, so 1,50 gives 150.
        	StringBuffer sb = new StringBuffer();
        	for(int i = 0; (percentage != null && i < percentage.length()); i++) {
        		char c = percentage.charAt(i);
        		if(Character.isDigit(c))
        			sb.append(c);
        	}
        	percentage = sb.toString();
        	if(percentage == null || percentage.equals("")) percentage = "100";
        	return percentage;
        }
        
    }


    /**
     * Menu item action: the name, mnemonic and action command come from the arguments, and events
     * go to delegate.
     */
    public class MenuAction extends AbstractAction {
            ActionListener delegate;
            public MenuAction(String text,  char mnemonicKey, String command, ImageIcon img, ActionListener delegate) {
                this.delegate = delegate;
                // MNEMONIC_KEY takes a key code, so the char is stored as its int value, which
                // matches the key codes of uppercase letters and digits.
                super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
                super.putValue(Action.NAME, text);
                super.putValue(Action.ACTION_COMMAND_KEY, command);
            }
            /**
             * The go-to-page and location items send no command: they move focus to the page field
             * or the location editor and select its text. Every other item forwards to delegate,
             * which is controlActionListener for the actions made by createMenuAction.
             */
            public void actionPerformed(ActionEvent ae) {
            	if(ae.getSource() == goToPageMenuItem){
            		pageField.grabFocus();
            		pageField.selectAll();
            	}else
            		if(ae.getSource() == locationMenuItem){
            			locationCombo.grabFocus();
                		JTextComponent comp = (JTextComponent)locationCombo.getEditor().getEditorComponent();
                		comp.grabFocus();
                		comp.selectAll();
            	}else{
            		delegate.actionPerformed(ae);
            	}
            }
    }
}
