package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Abstract Swing viewer panel with a thumbnail split pane, page view, location history and toolbar
 * commands. Subclasses supply the license key, help, about, PDF saving, the file chooser, the
 * thumbnail and page views, and the periodic timer task.
 */
public abstract class AbstractDocumentViewer extends JPanel implements 
                                                            WebDocAttributes, 
                                                            PrintAttributes,
                                                            ViewerControlCommands{
  
    /* part of user's preference properties file name */
    protected String userPrefPropertiesName = null;
  
    /* part of preference entry */
    protected String entryPrefix = null;
  
    public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
    public static final Cursor WAIT_CURSOR    = CursorUtil.WAIT_CURSOR;

    protected AbstractPage[] pages;
    protected int currPageIndex = 0;
    protected boolean thumbnailsVisible = true;
    protected int lastDividerLocation = -1;
    protected JScrollPane pageScroller;
    protected AbstractThumbnailsView thumbnailsView;
    protected PasswordProvider passwordProvider;
    protected MultiPageView pageView;
    protected JSplitPane splitPane;
    protected int dividerThickness = 3;
    protected AutoInputCombo locationCombo;
    protected StatusBarControl statusBar;
    protected double zoom = 1.0;
    protected AtImageCellWidget close;

    // label showing the total number of pages, always in plain style
    protected JLabel totalPageLabel = new JLabel("/0   ") {
        // Plain style is re-derived on every read, so a font set later, for example by a
        // look-and-feel change, still renders plain.
        public Font getFont() {
            Font font = super.getFont();
            if (font != null) {
                font = font.deriveFont(Font.PLAIN);
            }
            return font;
        }
    };
    protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel();
    protected Rectangle windowBounds = null;
    protected Boolean thumbnailsFromProperties = null;
    protected String directoryToOpen;
    protected boolean isActionListenerAdded = false;
    protected c provider = new c();
    protected boolean thumbnailsCreated = false;
    protected Timer gcTimer;
    protected TimerTask task;
  
    /*Change delay value accordingly*/
    protected int delay = 10000; // 10 seconds
    /**
     * Anonymous listeners and runnables below use this field to reach the viewer, because inside
     * them "this" is the inner object.
     */
    protected AbstractDocumentViewer viewPane = this;
  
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
        Pageable pageable = null;
    
        // The license key is set inside the try, so a failure there is treated like a failed load:
        // pageable stays null and the error dialog is shown.
        try {
            setLicenseKey(); 
            pageable = printer.getPageable(sourceObject);       
        } catch (Throwable t) {
        }
             
        // check for error
        if (pageable == null || pageable.getNumberOfPages() == 0 ||
            printer.hasError()) { 
            JOptionPane.showMessageDialog(this, 
                                          printer.getErrorMessage(), 
                                          AtCommonResource.MESSAGE_RESOURCE.getText("Error"), 
                                          JOptionPane.ERROR_MESSAGE);
            stopAnimation(printer);                
            return false;
        } else {
            statusBar.setMessage(AtCommonResource.MESSAGE_RESOURCE.getText("RECEIVED_DOCUMENT_INFORMATION"));
        }
                          
        // This local array shadows the field. The field is assigned only after every Printable has
        // been cast, so a Printable that is not an AbstractPage throws ClassCastException and
        // leaves the previous pages in place.
        AbstractPage pages []  = new AbstractPage[pageable.getNumberOfPages()];
        for (int i=0; i<pages.length; i++) {
            pages[i] = (AbstractPage)pageable.getPrintable(i);
        }
       
        this.pages = pages;
        totalPageLabel.setText(getTotalPageLabel(this.pages.length));
    
        statusBar.setMessage(AtCommonResource.MESSAGE_RESOURCE.getText("FINISHED_READING_DOCUMENT"));
  
        // mark the document as loaded
        setOnLoad(true);
    
        // now setup the content panel
        setupContentPane(this.pages);
    
        // suspend thumbnail loading while the location is updated
        setThumbnailsLoadingStatus(false);
    
        String location = "";
        if (sourceObject instanceof URL) {
            // Decodes %xx escapes and '+' in the URL for display. Sources other than URL, File or
            // String, such as byte[], show an empty location.
            location = URLDecoder.decode(sourceObject.toString());
        } else if (sourceObject instanceof File) {
            location = ((File)sourceObject).getAbsolutePath();
        } else if (sourceObject instanceof String) {
            location = (String)sourceObject;
        }
        locationCombo.setSelectedItem(location);
    
        stopAnimation(printer);
    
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
        // Only File, URL and byte[] sources get an icon and message. Any other source, including a
        // String, passes nulls to the status bar.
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
        ImageIcon waitIcon = null;
        ImageIcon statusIcon = null;
        String statusMessage = null;
        
        // Both branches stop with the same wait icon and differ only in the final status icon and
        // message.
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
     * Enabling always cancels any running timer first, so at most one timer exists. doTask() runs
     * on the timer thread, not the Swing event thread. The first run comes after delay ms, then
     * every delay ms (10000 gives 10 s, 20 s, ...). Delay is read only here, so a changed delay
     * needs disabling and re-enabling.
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
            gcTimer.schedule(task, delay, delay);
        } else {
            // Disabling is a no-op when nothing is running. Both fields are null whenever the
            // timer is off.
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
  
    protected ComponentListener createComponentResizeListener() {
        ComponentAdapter cel = new ComponentAdapter() {
                public void componentResized(ComponentEvent ce) {
                    viewResized();
                }
            };
        return cel;
    }
    
    protected void loadUserPreferences() {
        AtDebug.debug("loadUserPreferences()");
    
        FileInputStream fis = null;
        try {
            // If user.home is unset or the file cannot be opened, fis stays null and every
            // preference keeps its default.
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
	 
                    // Keys are matched by substring and tested in this order, so a key that
                    // contains both entryPrefix and "WindowBounds" counts as a history entry.
                    // entryPrefix must be non-null; otherwise indexOf throws and the outer catch
                    // ends loading.
                    if (key.indexOf(entryPrefix)>=0) {
                        histKeys.add(key);
                        histVals.add(val);
                    } else if (key.indexOf("WindowBounds")>=0) {
                        // The value holds four space-separated integers "x y w h", e.g. "10 20 800
                        // 600" gives Rectangle(10, 20, 800, 600). If a token is missing,
                        // windowBounds keeps its earlier value.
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
                        boolean b = true;
                        // Only the exact text "false" hides thumbnails; any other value means
                        // visible.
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
                
                    String obj = (String)histVals.get(i);
                    locationComboModel.addElement(obj);
                }
            } catch (Throwable t) {          
                //ignore here, as it is does not enforce to any action
                // or add values to model.
            }
        }
    
        AtDebug.debug("found windowBounds="+windowBounds);    
    }    
  
    /**
     * The order matters: the page view is built before the button pane, the top-level pane after
     * both, and listeners are added only after the controls are cached.
     */
    protected void setupContentPane(AbstractPage[] pages) {
        this.pages = pages;
    
        int totalPages = 0;
        if (this.pages != null) {
            totalPages = this.pages.length;
        }
    
        // create the page view pane        
        createPageViewPane();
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
    
        // Hidden thumbnails collapse the divider to zero width and zero size.
        if (!thumbnailsVisible) {
            splitPane.setDividerLocation(0);
            splitPane.setDividerSize(0);
        }
    
        validate(); // to let viewport view know its size
    
        if (pageView != null) {
            // zoom to the hundread percent
            zoom(3);            
        }        
        
        // show the page to display on load
        show(getOnLoadPageToDisplay(pages));        
    
        // create thumbnails
        if (thumbnailsView != null && thumbnailsVisible &&
            this.pages != null && this.pages.length > 0) {
            reloadThumbnails();
        }
    }
    
    protected void reloadThumbnails() {
        // Deferred so the refresh runs after the current layout pass. The flag is set on the event
        // thread at that time.
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    thumbnailsCreated = true;
                    if (thumbnailsView != null) {
                        thumbnailsView.refreshUI();
                    }
                }
            }); 
    }
  
    protected void addActionListeners() {
        // Guard so repeated document loads through setupContentPane do not register the listener
        // twice; otherwise each command would run once per load.
        if (isActionListenerAdded) {
            return;
        }
  
        ActionListener listener =  new ActionListener() {
                public void  actionPerformed(ActionEvent ae) {
                    // A veto ends the action before the toggle-button selection and cursor change,
                    // so the control state is left untouched.
                    try {
                        notifyViewerControlActionListeners(ae);
                    } catch (AtUserActionVetoException eve) {
                        AtDebug.debug(1, "User action is vetowed by: " + eve.getClass().getName());
                        return;
                    }
                    
                    // perform selection of toggle buttons                    
                    performToggleButtonSelection(ae);
                    
                    // The wait cursor is set before dispatch and reset after it. Commands not
                    // listed here do nothing but flip the cursor.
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
  
    protected void thumbnailsActionPerformed(ActionEvent ae) {
        if (thumbnailsVisible) {
            // The width is saved before collapsing so the next show restores it. If thumbnails
            // were never hidden, it is still -1, which asks JSplitPane to honor the left
            // component's preferred size.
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
                public void run() {
                    viewResized();
                    if (!thumbnailsCreated) {
                        reloadThumbnails();
                    }
                }                
            });
    }
    
    /**
     * Empty or missing documents are ignored. Thumbnail loading is paused for the page change and
     * resumed after the queued events.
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
    protected void goActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
    
        setThumbnailsLoadingStatus(false);
        provider.a_4.if__3(ae);
        
        // resume thumbnail loading
        SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    setThumbnailsLoadingStatus(true);            
                }                
            });        
    }
    
    protected void goToFirstPageActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
    
        // Page indices are zero-based, so index 0 is already the first page and nothing is done.
        int currPage = getDisplayedPageIndex();    
        if (currPage == 0) {
            return;
        } 
        setThumbnailsLoadingStatus(false);
        provider.a_4.a(ae);
            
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
        // Zero-based: a 5-page document has its last page at index 4.
        int lastPage = (pages.length-1);
        int currPage = getDisplayedPageIndex();    
        if (currPage == lastPage) {
            return;
        }
    
        setThumbnailsLoadingStatus(false);
        provider.a_4.do__3(ae);
    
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
    
    protected void singlePageLayoutActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        boolean singlePage = isSinglePageMode(); 
        if (singlePage) {
            // already in single page mode
            return;
        }
        // The view is cleaned, rebuilt and validated before show(), so the page is placed in the
        // new layout.
        setSingePageMode(true);
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
    
        show(currPageIndex);
        validate();
    }  
        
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
        // Validation happens before show() here as well, so the continuous layout has its size
        // when the current page is shown.
        pageView.clean();
        pageView.refreshUI(isSinglePageMode());
        pageView.validate();
        validate();
    
        show(currPageIndex);
    }
    
    /**
     * Besides zooming, this syncs the thumbnail selection to the displayed page and selects the
     * matching toggle button.
     */
    public void hundreadPercentViewActionPerformed() {
        if (pages == null || pages.length == 0) {
            return;
        }      
        zoom(3);
            
        int docPageNo = getDisplayedPageIndex();
        
        if (thumbnailsView != null) {
            thumbnailsView.setThumbnailSelectionIndex(docPageNo);
        }
    
        selectControl("HUNDREAD_PERCENT_CMD", true);        
    }
    
    protected void zoominActionPerformed(ActionEvent ae) {
        if (pages == null || pages.length == 0) {
            return;
        }
        zoom(1);
        
        // The displayed page index is read after zooming, and the thumbnail selection is synced to
        // it.
        int docPageNo = getDisplayedPageIndex();
        if (thumbnailsView != null) {        
            thumbnailsView.setThumbnailSelectionIndex(docPageNo);
        }
    }
    
}
