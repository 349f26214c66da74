package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import com.selnorio.common.web.BasicWebDoc;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes, PrintAttributes
                                                                     ,ViewerControlCommands {
	
	protected boolean onLoad = false;
	protected PasswordProvider passwordProvider;              
	
	protected static final String WINDOW_BOUNDS = "WindowBounds";
	protected static final String THUMBNAILS_VISIBLE = "ThumbnailsVisible";
	protected static final String LAST_OPENED_DIRECTORY = "LastOpenedDirectory";
	
	/**
	 * Rotation, zoom and limit codes reuse the same small integers, so a value means something
	 * only together with the call it is passed to.
	 */
	public static final int CLOCKWISE = 1;
	public static final int ANTICLOCKWISE = 2;
	public static final int ZOOMIN = 1;
	public static final int ZOOMOUT = 2;
	public static final int ZOOM_TO_NORMAL = 3;
	public static final int ZOOM_FROM_COMBO = 4;
	public static final int ZOOM_EXTERNAL = 5;
	public static final int LIMIT_MAXIMUM = 1;
	public static final int LIMIT_MINIMUM = 2;
	public static final int LIMIT_NORMAL = 5;
	
	/**
	 * Commands listed here are the zoom and fit commands filled in by postInit.
	 */
	protected final Vector unselectableCommandList = new Vector();
	
	protected final Vector onLoadProperties = new Vector();
	
	protected String userPrefPropertiesName = null;
	protected String entryPrefix = null;
	
	
	
	/**
	 * Each property pairs a key with a default value. Properties are matched by key name, so
	 * applyOnLoadProperties and getOnLoadPageToDisplay compare keys only.
	 */
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_FIRST_PAGE = new OnLoadProperty("OnLoad_ShowFirstPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_LAST_PAGE = new OnLoadProperty("OnLoad_ShowLastPage",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_PAGE_INDEX = new OnLoadProperty("OnLoad_ShowPageIndex",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WIDTH = new OnLoadProperty("OnLoad_FitToWidth",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_HEIGHT = new OnLoadProperty("OnLoad_FitToHeight",new Boolean(true));
	public static final OnLoadProperty PROPERTY_ON_LOAD_FIT_TO_WINDOW = new OnLoadProperty("OnLoad_FitToWindow",new Boolean(true));
	/**
	 * Rotation values are Integers in degrees; the other on-load values are Booleans. The casts in
	 * the onLoad handlers depend on these types.
	 */
	public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_CLOCKWISE = new OnLoadProperty("OnLoad_RotationClockwise",new Integer(90));
	public static final OnLoadProperty PROPERTY_ON_LOAD_ROTATION_ANTI_CLOCKWISE = new OnLoadProperty("OnLoad_RotationAntiClockwise",new Integer(-90));
	
	public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
	public static final Cursor HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;
	public static final Cursor HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;
	public static final Cursor WAIT_CURSOR = CursorUtil.WAIT_CURSOR;
	public static final Cursor URL_CURSOR = CursorUtil.URL_CURSOR;	

    protected AbstractPrinter docPrinter;

    protected AbstractPage[] pages;
    protected int currPageIndex = 0;
	protected Container container;

    protected JLabel pageNo;

    protected boolean thumbnailsVisible = true;
	protected int lastDividerLocation = -1;
    protected JScrollPane pageScroller;
    
    protected AbstractThumbnailsView thumbnailsView;
    
	protected MultiPageView pageView;
    protected JSplitPane splitPane;
    protected JScrollPane thumbnailsScroller;
	protected int splitLocation = 110;
	protected int dividerThickness = 3; 
	protected int mouseWheelScrollAmount = 25;
	protected Dimension size = new Dimension(780, 500);
		
	protected AutoInputCombo locationCombo;
	protected StatusBarControl statusBar;
	
	protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);
	 
    /**
     * Built once from the message resource, with a space on each side so it can sit between two
     * numbers.
     */
    protected String pageOf = new StringBuffer().append(" ").append(AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF")).append(" ").toString();

    protected boolean restoreUserPreferences = true;
    
    /**
     * Zoom is a scale factor: 0.2 to 5 corresponds to 20% to 500%, with 1 as the starting scale.
     */
    protected double minZoom = 0.2;
	protected double maxZoom = 5;
	protected double zoom = 1;	
	protected double zoomPercentChange = 0.1;
	
	protected Vector zoomToolBars = new Vector();
	
	protected boolean singlePageMode = false;
		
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
     
	protected JTextField printField;
	
	protected JToolBar locationBar;
    protected JToolBar fileToolBar;
	protected JToolBar thumbnailsBar;	
	protected JToolBar browseBar;
    protected JToolBar pageLayoutBar;
    protected JToolBar zoomBar;
    protected JToolBar printBar;
	protected JToolBar rotateBar;
    
	protected JComboBox percentCombo;
	protected KeyValueObject[] percentValues;
		
	protected final Hashtable controlsMap = new Hashtable();
	protected final Hashtable cmdMap = new Hashtable();
	
	protected ComponentListener resizeListener;
	
	protected PrintDialog printDialog;
	protected boolean enableThumbnailsLoading = false;
	
	private Vector entries = new Vector();
	protected boolean isAlreadyAdded = false;
	protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();
	public abstract void showDocument(Object dataSource);
    
	final BasicWebDoc webDoc = new BasicWebDoc();
	
	/**
	 * Attributes are kept in webDoc; this viewer stores none of its own.
	 */
	public void setAttribute(String key, Object value) {
		webDoc.setAttribute(key,value);
	}
	
	public Object getAttribute(String key) {
		return webDoc.getAttribute(key);
	}
	
	/**
	 * Returns null, so callers must handle the case of no defaults.
	 */
	public Map getDefaultAttributes() {
		return null;
	}
	
	
	/**
	 * Drops listeners, maps, the page view and dialog references so the viewer can be discarded;
	 * nothing is thrown to the caller.
	 */
	public void clean() {
	    try {
			webDoc.clean();
			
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
			// Steps run in order inside one try, so an exception in any step, including a null
			// docPrinter here, skips the rest and is only logged at level 9.
			docPrinter.close();
		} catch (Throwable exp) {
			AtDebug.debug(9,exp);
		}
	}
	
    /**
     * Order matters: the preference names are set before preferences load, and the password
     * provider exists before it is handed to the printer. The resize listener is enabled last,
     * after the content pane and postInit are in place. Abstract hooks run here before subclass
     * field initialisers, so they must not rely on subclass fields.
     */
    public AbstractDocumentViewer(boolean restoreUserPreferences,boolean enableThumbnailsLoading) {
		initUserPreferenceProperties();
        passwordProvider = createPasswordProvider();
        docPrinter = createDocumentPrinter();
        docPrinter.setPasswordProvider(passwordProvider);
        
		this.restoreUserPreferences = restoreUserPreferences;
		this.enableThumbnailsLoading = enableThumbnailsLoading;
		percentValues = createZoomComboValueList();
		
		if (restoreUserPreferences == true) {
			loadUserPreferences();
		}

		resizeListener = createComponentResizeListener();
		setupContentPane(null);
		postInit();
		setResizeListenerEnabled(true);
	}
	
	public AbstractPrinter getDocPrinter() {
		return docPrinter;
	}

	/**
	 * The first enabled mode wins: width, then height, then whole page, then 100%.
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
	
	protected abstract void initUserPreferenceProperties();
	
	protected abstract AbstractPrinter createDocumentPrinter();

	/**
	 * The list is cleared first so repeated calls do not add duplicates. pageNo is created here,
	 * after setupContentPane has already run in the constructor.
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

	protected abstract PrintDialog createPrintDialog();
	
	protected abstract void addTabSelectionChangeListener(JTabbedPane tabs);
	protected abstract void populateLeftTabbedPane(JTabbedPane tabs);

	/**
	 * Only the printable-area width is compared, and against the displayed page rather than
	 * pages[currentPageIndex]; currentPageIndex is only checked for sign. A bad index or a null
	 * page ends in the catch and reports no change.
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
	 * Clears the onLoad flag first, then applies layout and rotation properties in list order.
	 * Page-selection properties are ignored here and read by getOnLoadPageToDisplay.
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
	 * The first page-selection property in the list decides. SHOW_LAST_PAGE with null pages falls
	 * through to later entries, and an empty array gives 0. SHOW_PAGE_INDEX is clamped, e.g. 7
	 * with 5 pages gives 4 and -3 gives 0. With no page property, page 0 is shown.
	 */
	protected int getOnLoadPageToDisplay(AbstractPage[] pages) {
		for (int i=0; onLoadProperties != null && i<onLoadProperties.size(); i++) {
			OnLoadProperty onLoadProperty = (OnLoadProperty)onLoadProperties.get(i);
			if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE.getProperty())) {
				return 0;
			} else if (onLoadProperty.getProperty().equals(PROPERTY_ON_LOAD_SHOW_LAST_PAGE.getProperty())) {		
				if (pages != null) {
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
				} else if (pageToDisplay > (pages.length-1)) {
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
		// Only non-negative values rotate; null or negative values do nothing. The direction comes
		// from ANTICLOCKWISE, so the value is used as a size in degrees.
		if (
				value != null && 
				value.intValue() >= 0
		) {
			if (pages == null || pages.length == 0) {
				return ;
			}
			int degrees = value.intValue();
			pageView.rotate(ANTICLOCKWISE,degrees,false);
		}
	}
	
	protected void onLoadRotateClockwise(OnLoadProperty onLoadProperty) {
		if (onLoadProperty == null) {
			return ;
		}
		Integer value = (Integer)onLoadProperty.getPropertyValue();
		// Same rule as the anticlockwise case: only a non-null, non-negative value rotates, and
		// only when pages are loaded.
		if (
				value != null && 
				value.intValue() >= 0
		) {
			if (pages == null || pages.length == 0) {
				return ;
			}
			int degrees = value.intValue();
			pageView.rotate(CLOCKWISE,degrees,false);
		}		
	}
	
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
     * Writes location entries, window bounds, thumbnail visibility and the last directory into a
     * file under the user's home, replacing any earlier file. If the stream cannot be opened, it
     * returns with nothing saved.
     */
    public void saveUserPreferences() {
		LinkedHashMap prefs = new LinkedHashMap();
		
		DefaultComboBoxModel comboModel = (DefaultComboBoxModel)locationCombo.getModel();
		// Each combo entry is stored under entryPrefix plus its index, e.g. entries at 0 and 1
		// become entryPrefix+"0" and entryPrefix+"1".
		for (int i=0; i<comboModel.getSize(); i++) {
			prefs.put(entryPrefix+i,comboModel.getElementAt(i));
		}
		
		// The enclosing window's bounds are preferred; the panel's own bounds are used only when
		// there is no window.
		Rectangle b = getBounds();
		Window w = AtComponentUtil.getWindowForComponent(this);
		if (w != null) {
			b = w.getBounds();
		}
		// Space-separated x, y, width, height, e.g. "10 20 780 500".
		String bString = b.x+" "+b.y+" "+b.width+" "+b.height;
		prefs.put(WINDOW_BOUNDS,bString);
		
		AtDebug.debug(new StringBuffer().append("saveUserPreferences()...saved windowBounds=").append(bString).toString());
		String thumbString = "true";
		if (thumbnailsVisible == false) {
			thumbString = "false"; 
		}
		prefs.put(THUMBNAILS_VISIBLE,thumbString);
		
		// Falls back to "." when no directory has been opened.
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
			AtDebug.debug(9,th);
		}
		if (outputStream == null) {
			return ;
		}
		try {
			Properties props = new Properties();
			// Properties is a Hashtable, so the insertion order kept by LinkedHashMap is not kept
			// in the written file.
			props.putAll(prefs);
			props.store(outputStream,new StringBuffer().append(entryPrefix).append(" - User preferences").toString());
		} catch (Throwable th) {
			AtDebug.debug(9,th);
		} finally {
			try {
				outputStream.close();
			} catch (Throwable th) {
				AtDebug.debug(9,th);
			}
		}
    }
    
    protected Rectangle windowBounds = null;
    protected Boolean thumbnailsFromProperties = null;
	protected String directoryToOpen;
	
	protected Object dataSource;
   
	protected static final int PNG=1;
	protected static final int JPEG=2;
	protected static final int JPG=3;
	protected static final int BMP=4;
	protected static final int GIF=5;
	
	protected boolean firstTimeLoadingADocument = true;
    
	/**
	 * actionListeners is cleared and set to null by clean(), so it must not be used after that.
	 */
	protected boolean isActionListenerAdded = false;
	protected Vector actionListeners = new Vector();
	
	/**
	 * Forwards every control action to the registered action clients.
	 */
	ActionListener controlActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			notifyControlActionClients(evt);
		}	
	};
	
	protected AtFileChooser chooser;
	protected ViewerState provider = new ViewerState();
	protected boolean toolbarCreated = false;
	protected boolean thumbnailsCreated = false;
	
	protected String proxyHost;
	protected String proxyPort;
	protected String proxtSet="true";
	
	protected Timer gcTimer;
	protected TimerTask task;
	protected int delay = 10000;
	
	protected boolean pageViewCreated = false;	
	protected final UIDocListener progressIndicator = new UIDocListener();
	
	protected String lastUrl=null;
	protected boolean pageViewMouseDragged = false;
	protected boolean tnViewMouseDragged = false;
	private boolean intFlag=false;
	
	protected JComponent toolBarPane;
	protected JComponent locationPane;
	protected JComponent toolsPane;
	
	private boolean doFlag=false;
	
	/**
	 * Refers to this viewer; clean() sets it to null.
	 */
	protected AbstractDocumentViewer viewPane = this;
	protected ImageOutputSetupDialog pngFileDialog = null;
	protected ImageOutputSetupDialog jpgFileDialog = null;
	protected ImageOutputSetupDialog bmpFileDialog = null;
	
	protected javax.swing.JLabel totalPageLabel =
	 new javax.swing.JLabel("/0   "){
		// Always returns the plain style of whatever font is set, so look-and-feel bold fonts do
		// not show on this label.
		public java.awt.Font getFont(){
			java.awt.Font retVal=super.getFont();
			if(retVal!=null){
				retVal=retVal.deriveFont(java.awt.Font.PLAIN);
			}
			return retVal;
		}
	};
    
	protected javax.swing.JLabel urlAddressLabel;
	protected javax.swing.JTextField pageField;
}
