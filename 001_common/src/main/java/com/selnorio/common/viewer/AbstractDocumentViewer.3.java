package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtFileChooser;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.AtURLEditDialog;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.swing.CustomScrollPane;
import com.selnorio.common.swing.ProxyDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Base panel for a paged document viewer. It combines a multi-page view, an optional thumbnail
 * pane in a left tab, a toolbar whose controls are tracked in cmdMap, and the open, print, save
 * and proxy actions.
 */
public abstract class AbstractDocumentViewer extends JPanel
    implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

    public static final Cursor DEFAULT_CURSOR;
    public static final Cursor HAND_CLOSED_CURSOR;
    public static final Cursor HAND_OPEN_CURSOR;
    protected AbstractPrinter docPrinter;
	protected AbstractPage[] pages;
	protected JScrollPane pageScroller;
	protected AbstractThumbnailsView thumbnailsView;
	protected PasswordProvider passwordProvider;
	protected MultiPageView pageView;
	protected JSplitPane splitPane;
	
	protected JScrollPane thumbnailsScroller;
	
	protected int splitLocation = 110;
	protected int dividerThickness = 3;
	protected int mouseWheelScrollAmount = 25;
	protected AutoInputCombo locationCombo;
	protected StatusBarControl statusBar;
	/**
	 * Placement 1 is JTabbedPane.TOP.
	 */
	protected final JTabbedPane leftTab = new JTabbedPane(1);
	protected double zoom = 1.0D;
	protected boolean singlePageMode = false;
	protected AtImageCellWidget next;
	protected AtImageCellWidget previous;
	/**
	 * Maps a command name to an ArrayList of the components bound to it. unselectAllControls and
	 * selectControl cast each value to ArrayList.
	 */
	protected final Hashtable cmdMap = new Hashtable();
	protected boolean pageViewCreated = false;
	protected String directoryToOpen;
	protected AtFileChooser chooser;
	protected c provider = new c();
	protected boolean toolbarCreated = false;
	protected boolean thumbnailsCreated = false;
	protected String proxyHost;
	protected String proxyPort;
	protected String lastUrl = null;
	/**
	 * Set by the drag listener, cleared on mouse press and read after release to decide whether
	 * controls need updating.
	 */
	protected boolean pageViewMouseDragged = false;
	protected JComponent toolsPane;

	static {
        DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;
        HAND_CLOSED_CURSOR = CursorUtil.HAND_CLOSED_CURSOR;
        HAND_OPEN_CURSOR = CursorUtil.HAND_OPEN_CURSOR;
    }

    protected void zoomoutActionPerformed(ActionEvent actionevent) {
        if(pages == null || pages.length == 0)
            return;
        zoom(2);
        int i = getDisplayedPageIndex();
        if(thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(i);
    }

    protected void clockwiseRotationActionPerformed(ActionEvent actionevent) {
        rotateClockwise();
    }

    public void rotateClockwise() {
        if(pages == null || pages.length == 0)
            return;
        pageView.rotate(1, 90, true);
        viewResized();
    }

    protected void anticlockwiseRotationActionPerformed(ActionEvent actionevent) {
        rotateAnticlockwise();
    }

    public void rotateAnticlockwise() {
        if(pages == null || pages.length == 0)
            return;
        pageView.rotate(2, 90, true);
        viewResized();
    }

    protected void fitPageToViewWidth(ActionEvent actionevent) {
        fitPageToViewWidth();
    }

    public void fitPageToViewWidth() {
        if(pages == null || pages.length == 0)
            return;
        // The resize preferences are cached before the zoom changes. They are restored through
        // invokeLater, so events already queued are handled before the cached values are put back.
        if(pageView != null)
            pageView.cacheResizePreferences();
        double d = pageView.getFitToWidthZoom();
        pageView.setZoom(d);
        zoom = d;
        zoom(4);
        // Checked again after zoom(4). If pages is null or empty at this point, the thumbnail
        // sync, the control selection and the deferred restore are all skipped.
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

    protected void unselectAllControls() {
        for(Iterator iterator = cmdMap.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            // The two page layout commands are left out, so the single or continuous layout
            // selection survives clearing all other controls.
            if(!key.equals("SINGLE_PAGE_LAYOUT_CMD") && !key.equals("CONTINOUS_PAGE_LAYOUT_CMD")) {
                ArrayList arraylist = (ArrayList)cmdMap.get(key);
                for(int j = 0; arraylist != null && j < arraylist.size(); j++) {
                    Component component = (Component)arraylist.get(j);
                    // Each value in cmdMap is a list of components. AbstractButton is tested
                    // first. Any other type is only logged, but it is still repainted.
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

    protected void selectControl(String s, boolean flag) {
        ArrayList arraylist = (ArrayList)cmdMap.get(s);
        for(int i = 0; arraylist != null && i < arraylist.size(); i++) {
            Component component = (Component)arraylist.get(i);
            selectControl(component, flag);
        }

    }

    /**
     * Components that are neither AbstractButton nor AtToggleButton are only logged. The repaint
     * always runs.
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

    protected void fitToPage(ActionEvent actionevent) {
        fitToPage();
        // Controls are reset only when a document is loaded, but the page view is repainted either
        // way.
        if(pages != null && pages.length > 0) {
            unselectAllControls();
            selectControl("FIT_TO_WINDOW_CMD", true);
        }
        pageView.repaint();
    }

    public void fitToPage() {
        if(pages == null || pages.length == 0)
            return;
        // Height fit is the default. Width fit is used only when the page view reports isWidthFit.
        if(!pageView.isWidthFit())
            fitPageToViewHeight();
        else
            fitPageToViewWidth();
    }

    public final Vector getSelectedPagesForSaveAs() {
        return provider.a_4.if__4(pages);
    }

    public int[] getSelectedPagesForPrint() {
        // getDisplayedPageIndex is zero-based, so adding 1 gives a one-based page number. Page
        // index 0 becomes page 1.
        return ((AtPrintDialog)createPrintDialog()).getRange(getPageCount(), getDisplayedPageIndex() + 1);
    }

    /**
     * Any letter counts as illegal. Digits, dashes, commas and spaces pass, and an empty string
     * returns false.
     */
    protected boolean hasIllegalChars(String s) {
        for(int i = 0; i < s.length(); i++)
            if(Character.isLetter(s.charAt(i)))
                return true;

        return false;
    }

    /**
     * Removes only the space character, so tabs stay. For example, "1 - 3, 5" becomes "1-3,5".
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
     * StringTokenizer skips empty tokens, so "-3" and "3-" count as one token and are not ranges,
     * while "1-3-5" counts three and is one.
     */
    protected boolean isRangeToken(String s) {
        StringTokenizer stringtokenizer = new StringTokenizer(s, "-");
        return stringtokenizer.countTokens() >= 2;
    }

    /**
     * Expands a range token into every page from the first number to the second, inclusive. Only
     * the first two tokens are used, so "1-3-5" gives 1, 2, 3. When first is greater than last the
     * result is empty. Non-numeric parts throw NumberFormatException, and fewer than two tokens
     * throw NoSuchElementException.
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

    protected void printActionPerformed(ActionEvent actionevent) {
        if(pages == null || pages.length == 0)
            return;
        AbstractPage[] currentPages = pages;
        if(currentPages != null)
            provider.a_4.a(currentPages);
    }

    protected void silentPrintActionPerformed(ActionEvent actionevent) {
    }

    protected void savePagesAsPNGActionPerformed(ActionEvent actionevent) {
        provider.a_4.if_();
    }

    protected void savePagesAsJPEGActionPerformed(ActionEvent actionevent) {
        provider.a_4.do_();
    }

    protected void savePagesAsBMPActionPerformed(ActionEvent actionevent) {
        provider.a_4.a();
    }

    protected void centerOnViewPane(Component component) {
            AtComponentUtil.centerOnContainer(this, component);
    }

    protected void editUrlList(ActionEvent actionevent) {
        ComboBoxModel combomodel = locationCombo.getModel();
        // The current entries are copied out before the dialog opens, so the model is not touched
        // until the user confirms.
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
        // Cancelling leaves the combo contents and its selection unchanged.
        if(dialog.isCancelled()) {
            dialog.dispose();
            return;
        }
        if(combomodel instanceof DefaultComboBoxModel) {
            // The selection is saved before removeAllElements clears it. It is then restored, even
            // if the edited list no longer contains that entry.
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
            // Empty strings become null, so a blank host or port keeps the proxy from being passed
            // on below.
            if(proxyHost != null && proxyHost.length() == 0)
                proxyHost = null;
            proxyPort = dialog.getPortValue();
            if(proxyPort != null && proxyPort.length() == 0)
                proxyPort = null;
        }
        // This runs even when the dialog was not confirmed, so values from an earlier confirmation
        // are pushed again. Nothing is pushed unless both the host and the port are set.
        if(proxyHost != null && proxyPort != null) {
            DefaultPasswordProvider defaultpasswordprovider = (DocPasswordProviderDialog)getPasswordProvider();
            if(defaultpasswordprovider != null) {
                defaultpasswordprovider.setProxyHost(proxyHost);
                defaultpasswordprovider.setProxyPort(proxyPort);
                defaultpasswordprovider.setProxySet("true");
            }

        }
    }

    protected void closeActionPerformed(ActionEvent actionevent) {
        // Zoom and pages are reset before the content pane is rebuilt. Errors from closing the
        // printer are logged and not thrown to the caller.
        zoom = 1.0D;
        pageView.clean();
        pages = null;
        if(thumbnailsView != null) {
            thumbnailsView.refreshUI();
            thumbnailsCreated = false;
        }
        locationCombo.setSelectedItem(AtCommonResource.MESSAGE_RESOURCE.getText("NONE"));
        setupContentPane(null);
        next.setEnabled(true);
        previous.setEnabled(true);
        setResizeListenerEnabled(true);
        try {
            docPrinter.close();
        }
        catch(Throwable throwable) {
            AtDebug.debug(9, throwable);
        }
    }

    protected void fileOpenActionPerformed(ActionEvent actionevent) {
        // Records the typed text before it is replaced by the chosen file path.
        lastUrl = ((JTextField)locationCombo.getEditor().getEditorComponent()).getText();
        File file = openFile();
        // If the chooser is cancelled, the location field keeps its text and nothing is opened.
        if(file == null)
            return;
        ((JTextField)locationCombo.getEditor().getEditorComponent()).setText(file.getAbsolutePath());
        urlOpenActionPerformed(actionevent);
    }

    protected void urlOpenActionPerformed(ActionEvent actionevent) {
        lastUrl = ((JTextField)locationCombo.getEditor().getEditorComponent()).getText();
        showDocument(getUrl());
    }

    protected File openFile() {
        // The chooser is created once. Later changes to directoryToOpen do not change its starting
        // folder. It starts in the working directory "." unless a folder was already remembered.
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
        // Remembers the folder of the chosen file, split on the platform separator, for the next
        // time the chooser is created.
        int i = s.lastIndexOf(System.getProperty("file.separator"));
        if(i >= 0)
            directoryToOpen = s.substring(0, i);
        return new File(s);
    }

    String getUrl() {
        String s = locationCombo.getEditor().getItem().toString();
        if(s == null)
            return "";
        else
            return s.toString();
    }

    protected void createButtonPane(int i) {
        // The toolbar is built only once, but the print field is reset on every call. The value is
        // ZERO_DASH text for i of 0 or less and ONE_DASH text otherwise, each followed by i.
        if(!toolbarCreated) {
            createMenusAndButtons(i);
            toolsPane = a();
            toolbarCreated = true;
        }
        if(i <= 0)
            setPrintFieldValue(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ZERO_DASH")).append(i).toString());
        else
            setPrintFieldValue(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(i).toString());
    }

    protected void createPageViewPane() {
        // The views are built only once. The thumbnail scroller always exists, but it gets a view
        // and listeners only when thumbnail loading is enabled.
        if(!pageViewCreated) {
            if(statusBar == null)
                statusBar = createStatusPane();
            pageView = createPageView();
            pageView.setFocusable(true);
            setGCTimerEnabled(true);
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
            populateLeftTabbedPane(leftTab);
            pageScroller = new CustomScrollPane(pageView);
            pageView.setAutoPageLoadingOnScrollingEnabled(true);
            pageView.setAutoscrolls(true);
            pageScroller.setWheelScrollingEnabled(true);
            pageScroller.getVerticalScrollBar().setUnitIncrement(mouseWheelScrollAmount);
            addPageViewMouseWheelListener();
            addPageViewMouseListener(pageView);
            addPageViewDragListener(pageView);
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so the tabs sit left of the page view.
            // The layout stays continuous while the divider is dragged.
            splitPane = new JSplitPane(1, true, leftTab, pageScroller);
            splitPane.setDividerSize(dividerThickness);
            splitPane.setDividerLocation(splitLocation);
            addTabSelectionChangeListener(leftTab);
            pageViewCreated = true;
        }
    }

    public void setSingePageMode(boolean flag) {
        singlePageMode = flag;
    }

    public boolean isSinglePageMode() {
        return singlePageMode;
    }

    protected PasswordProvider createPasswordProvider() {
        DocPasswordProviderDialog docpasswordproviderdialog = new DocPasswordProviderDialog(this);
        docpasswordproviderdialog.setProxyHost(proxyHost);
        docpasswordproviderdialog.setProxyPort(proxyPort);
        docpasswordproviderdialog.setProxySet("true");
        return docpasswordproviderdialog;
    }

    protected void addPageViewDragListener(final MultiPageView pageView) {
        MouseMotionListener mousemotionlistener = new MouseMotionListener() {
            // Held in viewport coordinates, the mouse point minus the current scroll values.
            // Example: with scroll values 100,200, a move at (150,260) stores (50,60). A drag at
            // (160,270) gives (60,70), a delta of 10,10, so the bars become 90 and 190 and the
            // content follows the cursor.
            final Point lastPoint = new Point();
            public void mouseDragged(MouseEvent mouseevent) {
                if(lastPoint == null)
                    return;
                JScrollBar verticalBar = pageScroller.getVerticalScrollBar();
                JScrollBar horizontalBar = pageScroller.getHorizontalScrollBar();
                // Converted to viewport coordinates with the scroll values from before this step,
                // matching how lastPoint was stored.
                Point point = new Point((int)mouseevent.getPoint().getX() - horizontalBar.getValue(), (int)mouseevent.getPoint().getY() - verticalBar.getValue());
                int i = (int)((double)horizontalBar.getValue() - (point.getX() - lastPoint.getX()));
                int j = (int)((double)verticalBar.getValue() - (point.getY() - lastPoint.getY()));
                horizontalBar.setValue(i);
                verticalBar.setValue(j);
                lastPoint.setLocation(point);
                pageViewMouseDragged = true;
            }

            // Keeps lastPoint current while the button is up, so the first drag step is measured
            // from where the press happened and not from an older point.
            public void mouseMoved(MouseEvent mouseevent) {
                JScrollBar verticalBar = pageScroller.getVerticalScrollBar();
                JScrollBar horizontalBar = pageScroller.getHorizontalScrollBar();
                lastPoint.setLocation(mouseevent.getPoint().getX() - (double)horizontalBar.getValue(), mouseevent.getPoint().getY() - (double)verticalBar.getValue());
            }

        };
        pageView.addMouseMotionListener(mousemotionlistener);
    }

    protected void addPageViewMouseListener(final MultiPageView pageView) {
        MouseListener mouselistener = new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseevent) {
                pageView.grabFocus();
            }

            // Page loading is paused while the button is held and turned back on in mouseReleased.
            // The drag flag is reset here so a plain click does not count as a drag.
            public void mousePressed(MouseEvent mouseevent) {
                pageViewMouseDragged = false;
                pageView.setPageLoadingEnabled(false);
                CursorUtil.setCursorToAllPanes(pageView, HAND_CLOSED_CURSOR);
            }

            public void mouseReleased(MouseEvent mouseevent) {
                pageView.setPageLoadingEnabled(true);
                CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
                // Deferred to the event queue, and controls are only updated when a drag happened
                // between press and release.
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

            // The status bar gets page size information for the entry point only. It is not
            // refreshed as the mouse moves.
            public void mouseEntered(MouseEvent mouseevent) {
                Point point = mouseevent.getPoint();
                String sizeInfo = pageView.getPageSizeInfo(point);
                String sizeInfoTooltip = pageView.getPageSizeInfoTooltip(point);
                statusBar.setPageSizeInfo(sizeInfo, sizeInfoTooltip);
                CursorUtil.setCursorToAllPanes(pageView, HAND_OPEN_CURSOR);
            }

        };
        pageView.addMouseListener(mouselistener);
    }
	
}
