package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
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

/**
 * An abstract base class for viewer implementations, holding the common controls and features.
 * 
 * AbstractDocumentViewer IS-A JPanel IS-A Container IS-A Component
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

  /**
   * addOnLoadProperty keeps this list free of entries that are equal to each other.
   */
  protected final Vector onLoadProperties = new Vector();
  /**
   * boolean - <code>true</code> if thumbnails view visible, otherwise <code>false</code>.
   */
  protected boolean thumbnailsVisible = true;
  /**
   * -1 means no divider location has been saved yet. setLeftUtilityPaneVisible stores one each
   * time the left pane is hidden.
   */
  protected int lastDividerLocation = -1;
  protected AbstractThumbnailsView thumbnailsView;
  protected PasswordProvider passwordProvider;
  protected MultiPageView pageView;
  protected JSplitPane splitPane;
  protected JScrollPane thumbnailsScroller;
  /**
   * The divider width in pixels, restored when the left pane is shown again. Hiding sets the width
   * to 0.
   */
  protected int dividerThickness = 3;
  /**
   * The default size until the first resize. The listener added in addWindowListeners then keeps
   * it current.
   */
  protected Dimension size = new Dimension(780, 500);
  protected AutoInputCombo locationCombo;
  protected StatusBarControl statusBar;
  /**
   * Tabs sit on top. The field is final and created with the viewer, so it is never null when
   * cacheControls stores it.
   */
  protected final JTabbedPane leftTab = new JTabbedPane(JTabbedPane.TOP);
  protected AtImageCellWidget locationButton, editUrlListButton,
          fileOpen, thumbnails, goToFirstPage,
          next, previous, goToLastPage,
          zoomin, zoomout, hundreadPercentView,
          singlePageLayout, continousPageLayout,
          print, pdf, png, jpeg, bmp, help, close,
          rotateClockwiseButton, rotateAntiClockwiseButton,
          fitToWidthButton, fitToHeightButton, fitToPageButton;
  protected JMenuBar menuBar;
  protected JMenu fileMenu, viewMenu, helpMenu;
  protected JMenuItem fitToWidthMenu, fitToHeightMenu, fitToPageMenu,
          rotateClockwiseMenu, rotateAnticlockwiseMenu, locationMenuItem,
          fileOpenMenuItem, thumbnailsMenuItem, nextMenuItem, previousMenuItem,
          goToFirstPageMenuItem, goToLastPageMenuItem,
          zoominMenuItem, zoomoutMenuItem,
          goToPageMenuItem, hundreadPercentViewMenuItem,
          singlePageLayoutMi, continousPageLayoutMi,
          printMenuItem, pdfMenuItem, pngMenuItem,
          jpegMenuItem, bmpMenuItem, helpMenuItem,
          aboutMenuItem, proxyMenuItem, closeMenuItem, editUrlListMenuItem;
  protected JTextField printField;
  protected JToolBar fileToolBar, thumbnailsBar, browseBar, pageLayoutBar,
          zoomBar, printBar, rotateBar;
  protected JComboBox percentCombo;
  /**
   * Hashtable - contains all control name keywords and their respective objects.
   */
  protected final Hashtable controlsMap = new Hashtable();
  /**
   * JTextField - <code>pageField</code> "go to a page" text field.
   */
  protected JTextField pageField;
  protected boolean isEnabledDiabledButtons = false;
  /**
   * JLabel - <code>totalPageLabel</code> Total number of pages label.
   */
  protected JLabel totalPageLabel = new JLabel("/0   ") {

    // The font is derived on every call, so the label stays plain even after setFont or a
    // look-and-feel change supplies a bold font. super.getFont() can return null before the label
    // has a font or a parent, hence the check.
    @Override public Font getFont() {
      Font font = super.getFont();
      if (font != null) {
        font = font.deriveFont(Font.PLAIN);
      }
      return font;
    }
  };
  protected JLabel urlAddressLabel;
  /**
   * Set by addWindowListeners once its listener is in place.
   */
  protected boolean isAlreadyAdded = false;
  /**
   * Null means no value was configured, and thumbnailsVisible keeps its own default.
   */
  protected Boolean thumbnailsFromProperties = null;
  protected Object dataSource;
  protected JComponent toolBarPane, locationPane, toolsPane;
  /**
   * boolean - <code>true</code> if controlsMap ready otherwise <code>false</code>.
   */
  private boolean do_ = false;

  /**
   * Adds all controls to controlsMap (Hashtable) under their keywords, only once.
   */
  protected void cacheControls() {

    // Runs only once per viewer. do_ is set only after the last put succeeds, so every control,
    // and statusBar itself, must exist before the first call. Controls created later never enter
    // the map. Hashtable rejects null values, so any field still null here throws
    // NullPointerException. A throw leaves do_ false, and a later call puts every entry again,
    // overwriting the earlier ones. PRINT_BUTTON and SILENT_PRINT_BUTTON hold the same print
    // button, PRINT_MI and SILENT_PRINT_MI the same print menu item, and HELP_BUTTON and HELP_TOOL
    // the same help button. A change made through one key of such a pair shows under the other.
    if (do_) {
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
    controlsMap.put("LEFT_TAB", leftTab);
    do_ = true;
  }

  /**
   * Returns the set of control names for which the viewer has a non null object.
   * 
   * @return An iterator object containing name of all controls.
   */
  public Iterator getControlNames() {
    // controlsMap is final and created with the viewer, so an iterator is returned. Its keys are
    // empty until cacheControls has run, and it walks the live key set.
    if (controlsMap != null) {
      return controlsMap.keySet().iterator();
    }
    return null;
  }

  /**
   * Enable or disable buttons (only for once - while first invocation).
   */
  protected void enableDisableButtons() {
    // Only the first call flips the flag, and later calls change nothing.
    if (!isEnabledDiabledButtons) {
      isEnabledDiabledButtons = true;
    }
  }

  /**
   * Add some additional window listeners.
   */
  protected void addWindowListeners() {

    // This guard keeps repeated calls from adding another resize listener or resetting the
    // location combo's selection again.
    if (isAlreadyAdded) {
      return;
    }

    // This component to be requested the input focus.
    setFocusable(true);
    // Copies the configured value only when one was given; otherwise the default of true stays.
    if (thumbnailsFromProperties != null) {
      thumbnailsVisible = thumbnailsFromProperties.booleanValue();
    }
    addComponentListener(new ComponentAdapter() {

      @Override public void componentResized(ComponentEvent e) {
        // Replaces the 780x500 default with the component's current size on every resize.
        size = e.getComponent().getSize();
      }
    });
    // Requires locationCombo to exist already. Selects the localized "NONE" text as the starting
    // entry.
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
    // A byte array has no path, so a fixed localized label stands in for it. Strings, files and
    // URLs are cut to their last path segment, and any other object falls back to toString. The
    // result is null only when no source is set.
    if (dataSource instanceof byte[]) {
      return AtCommonResource.MESSAGE_RESOURCE.getText("DATA_BYTES");
    } else if (dataSource instanceof String) {
      return a((String) dataSource);
    } else if (dataSource instanceof File) {
      return a(((File) dataSource).getAbsolutePath());
    } else if (dataSource instanceof URL) {
      // The whole URL text is cut, so a query stays attached. A URL ending in "/view?id=3" yields
      // "view?id=3", and a query that itself holds a '/' is cut inside the query.
      return a(((URL) dataSource).toString());
    } else {
      if (dataSource != null) {
        return dataSource.toString();
      } else {
        return null;
      }
    }
  }

  // Returns the part of the path after the last '/' (or, if none, the last '\').
  private String a(String name) {
    if (name == null) {
      return null;
    }
    // '/' takes priority, and '\\' is searched only when there is no '/'. So "a\\b/c.pdf" gives
    // "c.pdf", but "a/b\\c.pdf" gives "b\\c.pdf". A trailing separator yields an empty string:
    // "docs/" gives "".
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
    // contains compares with equals, so a property equal to one already held is ignored. The list
    // never holds two equal entries.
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
    // Vector.remove drops only the first equal element. That is enough because addOnLoadProperty
    // keeps entries distinct. A property not present is ignored.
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
    // Does nothing until a thumbnails view exists.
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
    // Each visibility setter uses its control directly, so calling it before the control is built
    // throws NullPointerException. invalidate only marks the combo, and the layout changes at the
    // next validation of its container.
    locationCombo.setVisible(visible);
    locationCombo.invalidate();
  }

  /**
   * Set the visibility of Left utility pane.
   * 
   * @param visible true for visible
   */
  public void setLeftUtilityPaneVisible(boolean visible) {
    // leftTab is final and always present, so only splitPane must be built before this call.
    leftTab.setVisible(visible);
    leftTab.revalidate();
    if (!visible) {
      // The divider width goes to 0 so no handle remains beside the hidden tab, and the current
      // location is saved for the next show. Hiding twice in a row saves whatever location the
      // split pane reports after the first hide.
      splitPane.setDividerSize(0);
      lastDividerLocation = splitPane.getDividerLocation();
    } else {
      // Restores the thickness and the saved location. Before any hide, lastDividerLocation is
      // still -1, and JSplitPane treats a negative location as a request to reset toward the
      // preferred size of the left component.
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
    if (!visible) {
      // Assumes the pages tab sits at index 0. With no tabs present this throws
      // IndexOutOfBoundsException.
      leftTab.removeTabAt(0);
      leftTab.revalidate();
    } else {
      // addTab appends, so if other tabs are present after a hide and show, the pages tab ends up
      // last. A later hide then removes whichever tab is first.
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
}
