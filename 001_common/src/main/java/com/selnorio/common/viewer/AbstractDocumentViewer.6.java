package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.OnLoadProperty;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Base Swing panel for a paged document viewer: tools pane on top, status bar at the bottom, split
 * pane in the center. Navigation requested before pages exist is queued in onLoadProperties.
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

    //<--- on load properties --->
    protected final Vector onLoadProperties = new Vector();
    /**
     * The shared on-load entries for first page, last page and page index are keyed by these
     * property names; queued page-index requests reuse the name of the index entry with their own
     * Integer value.
     */
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_FIRST_PAGE = new OnLoadProperty("OnLoad_ShowFirstPage", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_LAST_PAGE = new OnLoadProperty("OnLoad_ShowLastPage", new Boolean(true));
    public static final OnLoadProperty PROPERTY_ON_LOAD_SHOW_PAGE_INDEX = new OnLoadProperty("OnLoad_ShowPageIndex", new Boolean(true));

    //<--- pages	 --->
    protected AbstractPage[] pages;
    /**
     * Zero-based. getDisplayedPageIndex reports -1 instead of this value while pages is null.
     */
    protected int currPageIndex = 0;

    //<--- GUI	---->
    protected Container container;
    protected AbstractThumbnailsView thumbnailsView;
    protected MultiPageView pageView;
    protected JSplitPane splitPane;
    /**
     * Default viewer size in pixels, returned by getDefaultViewSize.
     */
    protected Dimension size = new Dimension(780, 500);
    protected StatusBarControl statusBar;


    //<--- zooming stuff --->
    protected double minZoom = 0.2;
    /**
     * Zoom is a scale factor, not a percent: 1.0 is 100% and 5.0 is 500%.
     */
    protected double maxZoom = 5.0;
    protected double zoom = 1.0;
    /**
     * Step per zoom in or out, in factor units: 0.1 moves 1.0 to 1.1, shown as 110%.
     */
    protected double zoomPercentChange = 0.1;
    protected JComboBox percentCombo;

    //<--- other properties --->
    protected Rectangle windowBounds = null;

    //<--- tools pane --->
    protected JComponent toolsPane;

    public void setZoomComboListener() {
    }//end setZoomComboListener

    //---------------------------------------------------------------------------------------------------

    public void setStatusBarVisible(boolean flag) {
        statusBar.statusPane.setVisible(flag);
        // Marks the layout stale so the next validation accounts for the shown or hidden status
        // pane.
        statusBar.statusPane.invalidate();
    }//end setStatusBarVisible

    //---------------------------------------------------------------------------------------------------

    /**
     * Creates the list of zoom percentages offered in the zoom combo box.
     */
    protected KeyValueObject[] createZoomComboValueList() {
        // Keys are percents (100 means zoom 1.0), listed from 500 down to 25 in steps of 25. The
        // default minimum of 0.2 (20%) has no entry here.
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
        return zoom;
    }//end getCurrentUserSelectedZoom

    //---------------------------------------------------------------------------------------------------

    public void setCurrentUserSelectedZoom(float percent) {
        // Stored as given with no clamping to minZoom or maxZoom, because zoom(5) changes nothing.
        // Without a page view the value is only stored.
        zoom = percent;
        if (pageView != null) {
            //zoom (5: keep the current zoom) and show curr page index
            zoom(5);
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
        String strVal = getPercentStringFromZoom(zoom);
        strVal = new StringBuffer().append(strVal).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
        // The combo receives a newly built object rather than an item taken from its list.
        KeyValueObject tmp = new KeyValueObject(strVal, (100 * zoom));
        percentCombo.setSelectedItem(tmp);
    }//end resetZoomSelection

    //---------------------------------------------------------------------------------------------------

    protected String getPercentStringFromZoom(double zoom) {

        //remove decimal points
        String strVal = String.valueOf(zoom * 100);
        int decimalPointIndex = strVal.indexOf('.');
        int roundValue = 0;
        int intVal = 0;
        if (decimalPointIndex >= 0) {
            // Rounds up only when the first two decimal digits exceed 50. "125.6" becomes "60",
            // giving 126. "125.5" becomes "50", giving 125. "20.0" becomes "00", giving 20.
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
        // The float division keeps only float precision. 20 gives (float) 0.2, so
        // getMinimumZoomPercent returns about 20.0000003 rather than 20.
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
        // Float precision, as in setMinimumZoomPercent.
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
        this.zoomPercentChange = zoomPercentChange;
    }

    //---------------------------------------------------------------------------------------------------

    public double getZoomPercentChange() {
        return zoomPercentChange;
    }

    //---------------------------------------------------------------------------------------------------

    protected void zoom(int direction) {
        // Direction codes: 1 zooms in, 2 zooms out, 3 resets to 1.0. Any other value keeps the
        // current zoom. Needs statusBar and percentCombo to be set first.
        int zoomLimitType = 5; //no limits crossed
        // Meaningful only when a limit was crossed. It then holds the unclamped value that the
        // message reports.
        double prevZoom = 1;
        if (direction == 1) { //zoom in
            if (pages != null && pages.length > 0) {
                // The step applies only once pages are loaded, but clamping to the limits below
                // happens either way.
                zoom += getZoomPercentChange();
            }
            if (zoom > maxZoom) {
                prevZoom = zoom;
                zoom = maxZoom;
                zoomLimitType = 1; //max limit crossed
            }
        }
        else if (direction == 2) { //zoom out
            if (pages != null && pages.length > 0) {
                zoom -= getZoomPercentChange();
            }
            if (zoom < minZoom) {
                prevZoom = zoom;
                zoom = minZoom;
                zoomLimitType = 2; //min limit crossed
            }
        }
        else if (direction == 3) { //reset
            // Reset neither checks limits nor reports a limit message.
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
        // Status cell 0 carries the message. With no cell, the text is built but not shown.
        String strVal = null;
        String errorMessage = null;
        if (zoomLimitType == 1) {
            strVal = getPercentStringFromZoom(previousInvalidZoom);
            strVal = new StringBuffer().append(strVal).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            String strValMax = getPercentStringFromZoom(maxZoom);
            strValMax = new StringBuffer().append(strValMax).append(AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR")).toString();
            if (statusCell != null)
                statusCell.setNormalLabelColor(SystemColor.RED);
            // Reads as the resource text, then the attempted percent (e.g. 510%), then the limit
            // text, then the limit percent (e.g. 500%).
            errorMessage = new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("Zoom_in")).append(" ").append(strVal).append(" ").append(AtCommonResource.MESSAGE_RESOURCE.getText("crossed_maximum_limit")).append(" ").append(strValMax).toString();
        }//end if
        else if (zoomLimitType == 2) {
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
            // An empty text clears both the label and the tooltip.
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
        if (pages == null) {
            // Before pages exist, the page count is unknown, so the next index is queued with no
            // upper-bound check. Every call adds another entry.
            int currIndex = currPageIndex + 1;

            //set on load properties
            OnLoadProperty property = new OnLoadProperty(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(), new Integer(currIndex));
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
        if (pages == null) {
            // Clamped to 0 so that a queued request never holds a negative index.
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
        if (pages == null) {
            addOnLoadProperty(PROPERTY_ON_LOAD_SHOW_FIRST_PAGE);
            return;
        }
        // Unlike showLast, there is no check for an empty page array.
        show(0);
        //update thumbnail if possible
        if (thumbnailsView != null)
            thumbnailsView.setThumbnailSelectionIndex(getDisplayedPageIndex());
    }//end showFirst

    //---------------------------------------------------------------------------------------------

    public void showPageIndex(int index) {
        if (pages == null) {
            //set on load properties
            OnLoadProperty property = new OnLoadProperty(PROPERTY_ON_LOAD_SHOW_PAGE_INDEX.getProperty(), new Integer(index));
            onLoadProperties.add(property);
            return;
        }

        // Only the upper bound is checked here.
        if (index <= pages.length - 1) {
            show(index);
            //update thumbnail if possible
            if (thumbnailsView != null)
                thumbnailsView.setThumbnailSelectionIndex(index);
        }//end if
    }//end showPageIndex

    //---------------------------------------------------------------------------------------------------

    public int getDisplayedPageIndex() {
        // -1 marks that no document is loaded yet.
        if (pages == null)
            return -1;
        return currPageIndex;
    }//end getDisplayedPageIndex

    //---------------------------------------------------------------------------------------------------

    /**
     * @return Returns the currently displayed page.
     */
    public AbstractPage getDisplayedPage() {
        // Requires pages to be non-null.
        return pages[currPageIndex];
    }//end getDisplayedPage

    //---------------------------------------------------------------------------------------------------

    /**
     * @return Returns the page at specified index.
     */
    public AbstractPage getPageAt(int index) {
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
        return windowBounds;
    }//end getUserPreferredViewSize

    //---------------------------------------------------------------------------------------------------

    public Dimension getDefaultViewSize() {
        return this.size;
    }//end getDefaultViewSize

    //---------------------------------------------------------------------------------------------------

    protected void createTopLevel() {
        // Builds the layout only once. Later calls do nothing because container is then set.
        // toolsPane, statusBar and splitPane must exist before the first call.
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

}//end class AbstractDocumentViewer
