package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtToggleButton;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.CursorUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public abstract class AbstractDocumentViewer extends JPanel implements 
    WebDocAttributes, PrintAttributes, ViewerControlCommands {

  public static final Cursor DEFAULT_CURSOR = CursorUtil.DEFAULT_CURSOR;  

  protected AbstractPrinter docPrinter;
  protected AbstractPage[] pages;

  protected boolean thumbnailsVisible = true;
  protected AbstractThumbnailsView thumbnailsView;  
  protected MultiPageView pageView;

  protected JSplitPane splitPane;
  protected StatusBarControl statusBar; 

  /**
   * Spaces on both sides separate the page numbers from the resource text.
   */
  protected String pageOf = " " + AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_OF") + " "; 

  protected JMenuItem hundreadPercentViewMenuItem;
  protected JMenuItem printMenuItem;
  protected JMenuItem pdfMenuItem;
  protected JMenuItem pngMenuItem;
  protected JMenuItem jpegMenuItem;
  protected JMenuItem bmpMenuItem;
  protected JMenuItem helpMenuItem;
  protected JMenuItem aboutMenuItem;
  protected JMenuItem closeMenuItem;
  protected JMenuItem editUrlListMenuItem;
  protected JTextField printField;
  protected JToolBar locationBar;

  // Tool bars
  protected JToolBar fileToolBar;
  protected JToolBar thumbnailsBar;
  protected JToolBar browseBar;
  protected JToolBar zoomBar;
  protected JToolBar printBar;
  protected JToolBar rotateBar;

  protected JComboBox percentCombo;

  protected final Hashtable controlsMap = new Hashtable();
  protected final Hashtable cmdMap = new Hashtable();

  protected ComponentListener resizeListener;

  protected boolean onLoad = false;
  protected boolean enableThumbnailsLoading = false;

  protected JTextField pageField;  

  private Vector controlActionListeners = new Vector();

  public void setHundreadPercentViewMenuItemVisible(boolean visible){
    // The menu item must already be created, or this throws NullPointerException. The same holds
    // for the other menu and toolbar setters.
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

  public boolean isFitPageToWidthOnViewResize() {    
    // Returns false when the button was never registered under this key, so a viewer without fit
    // controls reports no fit mode.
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

  public void setThumbnailsLoadingStatus(boolean isThumbnailViewLoaded) {
    if (thumbnailsView != null) {
      thumbnailsView.setThumbnailLoadingEnabled(isThumbnailViewLoaded);
    }
  }

  public void setThumbnailsLoadingEnabled(boolean enableThumbnailsLoading) {
    this.enableThumbnailsLoading = enableThumbnailsLoading;
  }

  public boolean isThumbnailsLoadingEnabled() {
    return this.enableThumbnailsLoading;
  }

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
   * Refers to this viewer and is set at instance initialisation, so the divider listener and
   * dialog owner lookup can use it.
   */
  protected AbstractDocumentViewer viewPane = this;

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
   * Only BasicSplitPaneUI exposes its divider. Under other split pane UIs no divider hooks are
   * installed.
   */
  protected void addSplitPaneDivierResizeListener(final ComponentListener resizeListener) {
    SplitPaneUI splitPaneUI = splitPane.getUI();
    if (splitPaneUI instanceof BasicSplitPaneUI) {
      final BasicSplitPaneDivider divider = ((BasicSplitPaneUI)splitPaneUI).getDivider();
      divider.addMouseListener(new MouseAdapter(){
          public void mouseEntered(MouseEvent e) {
            // Applies the resize cursor to all panes while the pointer is over the divider. It is
            // reset on exit.
            CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.E_RESIZE_CURSOR);
          }

          public void mouseExited(MouseEvent e) {            
            CursorUtil.setCursorToAllPanes(viewPane, CursorUtil.DEFAULT_CURSOR);
          }

          // Dragging the divider resizes the panes but not this panel, so the panel's component
          // listener would not fire. The release is handed to the resize listener as an event from
          // the divider.
          public void mouseReleased(MouseEvent evt) {
            resizeListener.componentResized(new ComponentEvent(divider, 1001));
          }
        });
    }
  }

  protected void removeSplitPaneDivierResizeListener(final ComponentListener resizeListener) {
    SplitPaneUI splitPaneUI = splitPane.getUI();
    if (splitPaneUI instanceof BasicSplitPaneUI) {
      final BasicSplitPaneDivider divider = ((BasicSplitPaneUI)splitPaneUI).getDivider();
      divider.removeComponentListener(resizeListener);
    }
  }

  public boolean isResizeListenerEnabled(){
    // Enabled state is read from pageView's listener list. setResizeListenerEnabled uses it to
    // avoid adding or removing twice.
    ComponentListener[] listeners = pageView.getComponentListeners();
    for (int i = 0; listeners != null && i < listeners.length; i++) {
      if (listeners[i] == resizeListener) {
        return true;
      }
    }
    return false;
  }

  protected StatusBarControl createStatusPane() {
    return new StatusBarControl();
  }

  public JComponent getViewerControl(String controlName) {
    // Hashtable rejects null keys, so a null name throws NullPointerException instead of returning
    // null.
    return (JComponent)this.controlsMap.get(controlName);
  }

  public void setAllControlsVisible(boolean visible) {
    Iterator controlNames = getControlNames();
    makeVisible(controlNames, visible);
  }

  public void makeVisible(Iterator controlNames, boolean visible) {
    // A null iterator is a no-op. Each name must be a String or the cast throws.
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
    if (control != null) {
      control.setVisible(visible);
      makeComponentPathVisible(control, visible);
    } 
    // Runs even when no control is registered under this name, with a null event source. Names are
    // matched ignoring case.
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
    // Hiding does not walk up the hierarchy, because a parent may hold other visible controls.
    // Only the separators of the item's own popup are recomputed.
    if (!visible) {
      if (control instanceof JMenuItem) { // Only menu items trigger the menu separator logic
        Container parent = control.getParent();
        if (parent instanceof JPopupMenu) {
          makeSeparatorVisible(control, (JPopupMenu)parent, visible);      
        }
      }
      return;
    }
    JComponent origControl = control;
        
    // Walk up the hierarchy until the top is reached
    Component nextAncestor = control;    
    // Showing a control must also show every ancestor, or it stays off screen. The walk sets the
    // top-level ancestor visible as well.
    while (nextAncestor != null){
      nextAncestor.setVisible(visible);
      nextAncestor = nextAncestor.getParent();      
      if (nextAncestor instanceof JPopupMenu) {                
        makeSeparatorVisible(origControl, (JPopupMenu)nextAncestor, visible);      
        // Move up the tree to the invoker of the popup menu.
        nextAncestor = ((JPopupMenu) nextAncestor).getInvoker(); 
      }  
    }    
  }

// Description : If there were no visible components between this and the previous separator, hide the preceeding separator
  protected void makeSeparatorVisible(Component currentComp, JPopupMenu popUp, boolean visible) {
    // Re-evaluates every separator in the popup, not just the one next to the changed item. A
    // separator stays visible only if a visible non-separator item lies between it and the last
    // visible separator, or the start of the menu. Example: [A hidden, Sep1, B, Sep2, C hidden]
    // gives Sep1 hidden because nothing visible is above it. Sep2 is shown because of B.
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
    // Trailing pass for the example above: nothing visible follows Sep2, so it is hidden too. This
    // leaves no separator at the bottom of the menu.
    if (getVisibleComponentCountBetween(prevSepIdx, siblingCount, siblings) == 0 && prevSep != null) {
      prevSep.setVisible(false);
    }    
  }
  
  protected int getVisibleComponentCountBetween(int prevSepIdx, int sepIdx, Component[] siblings){
    int cnt = 0;
    // Both bounds are exclusive, and a prevSepIdx of -1 starts at index 0. Separators never count,
    // so two adjacent separators collapse into one.
    for (int idx = prevSepIdx + 1; siblings != null && idx < sepIdx & idx < siblings.length; ++idx) {
      Component sib = siblings[idx];
      if (!(sib instanceof JSeparator) && sib.isVisible()) {
        ++cnt;
      }
    }    
    return cnt;
  }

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

  public void setPreviewButtonImage(String cmdName, ImageIcon icon) {
    JComponent control = (JComponent)controlsMap.get(cmdName);
    if (control != null) {
      // AtImageCellWidget is checked first and repainted after the icon change. Controls that are
      // neither type are left unchanged.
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

  public void printCurrentPage(boolean doPrompt) {
    printPageIndex(doPrompt, getDisplayedPageIndex(), 1);
  }

  public void printPageIndex(boolean doPrompt, int pageIndex, int copies) {
    // With a prompt, only the displayed page is printed and pageIndex is not used. pageIndex
    // applies only on the non-prompting path.
    if (doPrompt) {
      AbstractPage[] pages = new AbstractPage[1];
      pages[0] = getDisplayedPage();
      printPages(pages, false, copies);
    }else {
      printPageIndex(pageIndex, copies);
    }
  }

  public void printPages(AbstractPage[] pages, boolean doPrompt, int copies) {
    provider.pagePrinter.print(pages, doPrompt, copies);
  }

//---------------------------------------------------------------------------------------------
// Convinience methods
//---------------------------------------------------------------------------------------------
  public void printCurrentPage() {
    printCurrentPage(1);
  }

  public void printCurrentPage(int copies) {
    printPageIndex(getDisplayedPageIndex(), copies);
  }

  public void printPageIndex(int pageIndex, int copies) {
    // Uses the default printer's page format. The next overload adds the default print service,
    // which can be null when no printer is installed.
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
    // Duplicates are ignored, so a listener is notified at most once per event.
    if (!this.controlActionListeners.contains(l)) {
      controlActionListeners.add(l);
    }
  }

  public void removeControlActionListener(ActionListener l) {
    controlActionListeners.remove(l);
  }

  protected void notifyControlActionClients(ActionEvent e) {
    ActionListener actListener = null;
    // Listeners run in registration order. One that throws stops the rest from being notified.
    for (int idx = 0; idx < controlActionListeners.size(); idx++) {
      actListener = (ActionListener)controlActionListeners.get(idx);
      actListener.actionPerformed(e);
    }
  }

  protected void setCurrentPageLabel(int displayPageIdx) {    
    // The index is zero-based and shown one-based. Index 0 of 5 pages reads "1", then pageOf, then
    // "5".
    statusBar.setPageInfo(String.valueOf(displayPageIdx + 1) + 
      this.pageOf + String.valueOf(getPageCount()));
  }

  /**
   * Pads to at least four characters and never truncates. Example: 7 gives "/7" plus two spaces,
   * and 12345 gives "/12345".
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
    String value = pageField.getText();
    // Null or empty text is replaced by the ZERO resource text before parsing. Any non-numeric
    // text makes parseInt throw NumberFormatException.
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
    // toggleSelection is overridden to do nothing, so clicking does not flip the selection by
    // itself. Selection state is left to code that sets it.
    AtImageCellWidget button = new AtToggleButton(icon, false) {

        protected void toggleSelection() {
        }
      };
    button.setActionCommand(cmdName);
    // Unlike createFlatButton, the tooltip comes from getTooltip rather than getText.
    button.setToolTipText(AtCommonResource.MESSAGE_RESOURCE
        .getTooltip(cmdName));
    button.setFocusEnabled(true);
    button.setFont(getFont());
    button.addActionListener(actionListener);
    return button;
  }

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
    // The array is copied into a new list. A null array stores an empty list, and an existing
    // entry for the same command is replaced.
    ArrayList arrList = new ArrayList();
    for (int i = 0; components != null && i < components.length; i++) {
      arrList.add(components[i]);
    }
    cmdMap.put(groupCmd, arrList);
  }

  protected ImageOutputSetupDialog createSaveAsImageDialog(String commandName, String extension, 
    String formatName) {
    Frame targetFrame = null;
    ImageOutputSetupDialog saveAsImgDlg = null;
    // The dialog is owned by the enclosing Frame or Dialog when one is found. The last constructor
    // argument is true only in that case. With no window, the owner is null and the argument is
    // false.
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

  //
// Description : Holds the page printer
//
  class PrintProvider implements Serializable{
    /**
     * Lives in a serializable panel, so the holder is Serializable too.
     */
    PagePrinter pagePrinter = new PagePrinter();
  }

  protected PrintProvider provider = new PrintProvider();
}
