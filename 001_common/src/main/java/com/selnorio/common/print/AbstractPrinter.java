package com.selnorio.common.print;

import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocListenerManager;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.object.PasswordProvider;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URL;
import java.net.UnknownHostException;

import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

/**
 * Implements a mechanism used for printing a specific type of <code>AbstractPage</code>
 * data.
 */
public abstract class AbstractPrinter implements Serializable
{
    public AbstractPrinter() {
    }

    //==========================
    // Abstract Methods - START

    public abstract void close();

    public void print(Object source) throws AtException {
    }    

    public void print(Object source, PageFormat pageFormat) throws AtException {
    }

    public abstract Pageable getPageable(Object source) throws AtException;

    public abstract Pageable getPageable(Object source, PageFormat pageFormat)throws AtException;

    // Abstract Methods - END
    //==========================

    /**
     * Gets the byte data.
     * @return the raw byte data associated with this object if it exists.
     */
    public byte[] getData() {
    	// Returns the stored array itself, not a copy, so changes made by the caller are seen by
    	// this printer. It is null until a subclass sets content.
    	return content;
    }


    //==========================
    // Public Methods - START

    /**
     * Gets the page number location for where to print the page number.
     * @return the page number location.
     * @see #setPageNumberLocation
     */
    public int getPageNumberLocation() {
        return pageNoLocation;
    }

    /**
     * Sets the page number location where to print the page number.
     * @param location the page number location.
     */
    public void setPageNumberLocation(int location) {
        pageNoLocation = location;
    }

    /**
     * Sets the owner of dialog
     */
    public void setOwner(Component owner) {
        this.owner = owner;
    }

    /**
     * Gets the owner of dialog
     */
    public Component getOwner() {
        return owner;
    }

    /**
     * Gets the default output PageFormat.
     * @return the default PageFormat used for printing
     * @see #setDefaultPageFormat
     */
    public PageFormat getDefaultPageFormat() {
        // Built lazily and cached. Calling setDefaultPageFormat(null) makes the next call rebuild
        // the Letter default.
        if ( defaultOutputPageFormat == null ) {
            PageFormat pageFormat = new PageFormat();
            // Default to Letter size
            Paper paper = new Paper();
            // The sizes are in points (1/72 inch): 612 x 792 is 8.5 x 11 inches.
            paper.setSize(612.0, 792.0); //Letter size
            // The imageable area covers the whole sheet, so this default has no margins.
            paper.setImageableArea(0.0,0.0,paper.getWidth(),paper.getHeight());
            pageFormat.setPaper(paper);

            defaultOutputPageFormat = pageFormat;
        }
        return defaultOutputPageFormat;
    }

    /**
     * Sets the default output PageFormat.
     * @param pageFormat the default PageFormat used for printing
     * @see #getDefaultPageFormat
     */
    public void setDefaultPageFormat(PageFormat pageFormat) {
        defaultOutputPageFormat = pageFormat;
    }

    /**
     * Gets password provider
     */
    public PasswordProvider getPasswordProvider() {
        return passwordProvider;
    }

    /**
     * Sets the password provider
     */
    public void setPasswordProvider(PasswordProvider provider) {
        passwordProvider = provider;
    }

    /**
     * Gets docPrintJob
     */
    public DocPrintJob getDocPrintJob() {
        return docPrintJob;
    }

    /**
     * Sets docPrintJob
     */
    public void setDocPrintJob(DocPrintJob docJob) {
        docPrintJob = docJob;
    }

    /**
     * Gets printService
     */
    public PrintService getPrintService() {
        return printService;
    }

    /**
     * Sets printService
     */
    public void setPrintService(PrintService serv) {
        printService = serv;
    }

    /**
     * Copies the attributes from this object to another object.
     */
    protected void copyAttributes(AbstractPrinter to) {
        // Only the settings below are carried over. The password provider, default page format,
        // print service, print job, page number location, owner and content stay with the source
        // printer.
        to.pageScaling = pageScaling;
        to.autoRotateAndCenter = autoRotateAndCenter;
        to.copies = copies;
        to.collate = collate;
        to.jobName = jobName;
        to.zoom = zoom;
        to.antiAliased = antiAliased;
        // The attribute set is shared by reference, not duplicated.
        to.pAttrs = pAttrs;
        // Both printers share one listener manager, so listeners added to either one receive
        // events from both.
        to.docListenerManager = docListenerManager;
        to.choosePaperSourceByPageSize = choosePaperSourceByPageSize;
        to.usePrinterMargins = usePrinterMargins;
        to.printQuality = printQuality;
        to.sideToPrint = sideToPrint;
        to.hasError = hasError;
        to.errorType = errorType;
        to.errorMessage = errorMessage;
        to.exception = exception;
    }

    public void setPageScaling(int pageScaling) {
        // Only the three PAGE_SCALING_* constants (10, 11, 12) are accepted. Any other value
        // throws and leaves the current scaling unchanged.
        if ( (pageScaling != PAGE_SCALING_NONE) &&
            (pageScaling != PAGE_SCALING_FIT_TO_PRINTABLE_AREA) &&
             (pageScaling != PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA) )
            throw new RuntimeException("Not a valid page scaling option \"" + pageScaling + "\".");
        this.pageScaling = pageScaling;
    }

    public int getPageScaling() {
    	return pageScaling;
    }

    public void setAutoRotateAndCenter(boolean autoRotateAndCenter) {
        this.autoRotateAndCenter = autoRotateAndCenter;
    }

    public boolean isAutoRotateAndCenter() {
    	return autoRotateAndCenter;
    }

    /**
     * True maps to FIT, not SHRINK, so that isFitToPageWidth() reports true afterwards.
     */
    protected void resetPageScaling(boolean shrinkToPrintArea) {
        if ( shrinkToPrintArea ) {
            setPageScaling(PAGE_SCALING_FIT_TO_PRINTABLE_AREA);
        } else {
            setPageScaling(PAGE_SCALING_NONE);
        }
    }

    /**
     * Validates data source object.
     */
    public static void validateSource(Object source) throws AtException {
        // A null source throws NullPointerException, not AtException.
        if ( source == null )
            throw new NullPointerException("Null data source."); //Do not localize this exception message

        if ( source instanceof String ) {
            // Validate URL string
            try {
                // A String source is only accepted if StringUtil.getURL can turn it into a URL.
                // Any Throwable it raises is wrapped in AtException.
                StringUtil.getURL( (String)source );
            }
            catch (Throwable th) {
                AtDebug.debug(AtDebug.LEVEL_ERROR, new StringBuffer().append("ERROR: Invalid data source (found: \"").append(source).append("\").").toString()); //Localize
                throw new AtException( th );
            }
        }
        else if ( !(source instanceof URL) && !(source instanceof File) && !(source instanceof byte[]) ) {
            throw new AtException("Unknown data source. Must be one of: java.net.URL, java.io.File, String (local file), or byte[] data"); //Do not localize this exception message
        }
    }

    /**
     * Adds context for unknown hosts and missing files. For any other throwable the result is
     * th.getMessage(), which can be null.
     */
    protected String populateErrorMessage(Throwable th) {
        String errMsg = "";

        if ( th instanceof UnknownHostException ) {
            errMsg = new StringBuffer().append("Unknown host name " + "\"").append(th.getMessage()).append("\". \nCheck internet connection.").toString();
        } else if ( th instanceof FileNotFoundException ) {
            errMsg = new StringBuffer().append("The page cannot be found: " ).append(th.getMessage()).toString();
        } else {
            errMsg = th.getMessage();
        }

        return errMsg;
    }

    /**
     * Always returns a new set and never modifies the passed one.
     */
    protected PrintRequestAttributeSet getModifiedPrintAttributeSet(PrintRequestAttributeSet pAttrs) {
        HashPrintRequestAttributeSet hpas = new HashPrintRequestAttributeSet();

        PrintQuality printQuality = getPrintQuality();
        Sides sideToPrint = getSideToPrint();

        // With no caller set, the result holds only quality and sides, falling back to HIGH and
        // ONE_SIDED.
        if ( pAttrs == null ) {
            hpas.add(printQuality!=null ? printQuality : PrintQuality.HIGH);
            hpas.add(sideToPrint!=null ? sideToPrint : Sides.ONE_SIDED);
        }
        else {
            if ( pAttrs.containsKey(PrintQuality.HIGH.getCategory()) ) { //note, category for all print quality is the same
                //Replace print quality with defined quality if defined
                hpas.add(printQuality!=null ? printQuality : PrintQuality.HIGH);
            }
            if ( pAttrs.containsKey(Sides.DUPLEX.getCategory()) ) { //note, category for all sides is the same
                //Replace sides with defined side if defined
                hpas.add(sideToPrint!=null ? sideToPrint : Sides.ONE_SIDED);
            }

            // The caller's other attributes are copied; quality and sides set above are kept.
            Attribute[] attrs = pAttrs.toArray();
            for (int i=0; attrs!=null && i < attrs.length; i++) {
                if (!hpas.containsKey(attrs[i].getCategory())) hpas.add(attrs[i]);
            }
        }

        return hpas;
    }

    /**
     * Sets the print quality to use.
     * @param printQuality
     */
    public void setPrintQuality(PrintQuality printQuality) {
        // Null is rejected so the field keeps its HIGH default or the last valid value.
        if ( printQuality == null )
            throw new IllegalArgumentException("Null - PrintQuality is not allowed.");
        this.printQuality = printQuality;
    }

    /**
     * Gets the print quality to use.
     * @return printQuality
     */
    public PrintQuality getPrintQuality() {
        return printQuality;
    }

    /**
     * Sets the side to print.
     * @param sideToPrint
     */
    public void setSideToPrint(Sides sideToPrint) {
        // Null is rejected so the field keeps its ONE_SIDED default or the last valid value.
        if ( sideToPrint == null )
            throw new IllegalArgumentException("Null Sides is not allowed.");
        this.sideToPrint = sideToPrint;
    }

    /**
     * Gets the side to print.
     * @return sideToPrint
     */
    public Sides getSideToPrint() {
        return sideToPrint;
    }

    /**
     * Font substitution is not supported at this level. The setter discards its argument, so this
     * stays false unless a subclass overrides both.
     */
    public boolean isSubstituteFont() {
        return false;
    }

    public void setSubstituteFont(boolean substitute) {
        return;
    }

    // Public Methods - END
    //==========================

    //==========================
    // Doc Listener Methods - START

    protected DocListenerManager getDocListenerManager() {
        return docListenerManager;
    }

    /**
     * Adds doc listener
     */
    public void addDocListener(DocListener l) {
        docListenerManager.addDocListener(l);
    }

    /**
     * Removes doc listener
     */
    public void removeDocListener(DocListener l) {
        docListenerManager.removeDocListener(l);
    }

    /**
     * Removes all doc listeners
     */
    public void removeAllDocListeners() {
        docListenerManager.removeAllDocListeners();
    }

    /**
     * Gets number of doc listeners
     */
    public int getDocListenerCount() {
        return docListenerManager.getDocListenerCount();
    }

    /**
     * Gets the DocListeners
     */
    public DocListener[] getDocListeners() {
        return docListenerManager.getDocListeners();
    }

    /**
     * Notify end-of-page count for the entire doc
     */
    public void notifyPageCount(int count, Object source) {
        // The source object is passed as both the event source and its payload.
        DocEvent e = new DocEvent(source, DocConstants.PAGE_COUNT, count, source);
        docListenerManager.notifyDocListeners(e);
    }

    /**
     * Notify end-of-page event
     */
    public void notifyPageLoaded(AbstractPage page) {
        // A null page throws NullPointerException here.
        int page_num = page.getPageIndex();
        DocEvent e = new DocEvent(page, DocConstants.PAGE_LOADED, page_num, page);
        docListenerManager.notifyDocListeners(e);
    }

    /**
     * Notify end-of-doc event (i.e. entire doc)
     */
    public void notifyDocumentLoaded(Object source, Pageable pageable) {
    	// A null pageable sends no event.
    	if (pageable != null) {
	        int last_page_num = pageable.getNumberOfPages();
	        DocEvent de = new DocEvent(source, DocConstants.DOC_LOADED, last_page_num, pageable);
	        docListenerManager.notifyDocListeners(de);
    	}
    }

    /**
     * Notify event to doc listener
     */
    public void notifyEvent(DocEvent de) {
        docListenerManager.notifyDocListeners(de);
    }

    // Doc Listener Methods - END
    //==========================

    //==========================
    // Paper/Print Service Methods - START

    /**
     * Gets choosePaperSourceByPageSize flag.
     */
    public boolean isChoosePaperSourceByPageSize() {
        return choosePaperSourceByPageSize;
    }
    /**
     * Sets choosePaperSourceByPageSize flag.
     */
    public void setChoosePaperSourceByPageSize(boolean choose) {
        choosePaperSourceByPageSize = choose;
    }

    /**
     * Sets PrintRequestAttributeSet for the print service.
     */
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet pAttrs) {
        this.pAttrs = pAttrs;
    }

    /**
     * Gets PrintRequestAttributeSet for the print service.
     */
    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return pAttrs;
    }

    // Paper/Print Service Methods - END
    //==========================

    public void applyAntialiasing(boolean antiAliased) {
        this.antiAliased = antiAliased;
    }

    /**
     Gets anti-aliased flag.
    */
    public boolean isAntialiased() {
        return antiAliased;
    }

    public void setZoomPercent(double zoom) {
        // Stored as a factor, not a percentage. For example, 150 is stored as 1.5 and
        // getZoomPercent() returns 150. The value is not range-checked.
        this.zoom = zoom/100;
    }

    public double getZoom() {
        return zoom;
    }

    public double getZoomPercent() {
        return zoom*100;
    }

    /**
     * Sets number of copies to print.
     */
    public void setCopies(int copies) {
        // The value is not validated, so zero or negative counts are stored as given.
        this.copies = copies;
    }

    /**
     * Gets number of copies to print.
     */
    public int getCopies() {
        return copies;
    }

    /**
     * Sets collate
     */
    public void setCollate(boolean collate) {
        this.collate = collate;
    }

    /**
     * Gets collate
     */
    public boolean isCollate() {
        return collate;
    }

    /**
     * Sets job name.
     */
    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * Gets job name.
     */
    public String getJobName() {
        return jobName;
    }

    /**
     * Gets usePrinterMargins flag.
     */
    public boolean isUsePrinterMargins() {
        return usePrinterMargins;
    }

    /**
     * Sets usePrinterMargins flag.
     */
    public void setUsePrinterMargins(boolean use) {
        usePrinterMargins = use;
    }

    /**
     * Sets fit-to-page-width flag.
     */
    public void setFitToPageWidth(boolean fitToPageWidth) {
        resetPageScaling( fitToPageWidth );
    }

    /**
     * Gets fit-to-page-width flag.
     */
    public boolean isFitToPageWidth() {
        // Only FIT counts. SHRINK_TO_PRINTABLE_AREA reports false.
        if ( getPageScaling() ==  PAGE_SCALING_FIT_TO_PRINTABLE_AREA )
            return true;
        return false;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean hasError() {
        return hasError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    public void setException(Throwable th) {
        exception = th;
    }

    public Throwable getException() {
        return exception;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int type) {
        errorType = type;
    }

    //==========================
    // Static Methods - START

    public static final PageFormat getPaperSourceByPageSize(Rectangle2D pageSize) {
        // A null size gives null without logging.
        if (pageSize == null)
            return null;

        AtDebug.debug("getPaperSourceByPageSize() printableArea=" + pageSize);
        PageFormat pageFormat = StandardPapers.getMatchedPageFormat(pageSize, 1.0, 1.0, 1);
        // Null is returned when no standard paper matches, and only a warning is logged.
        if ( pageFormat!=null ) {
            AtDebug.debug("Got matched PageFormat: " + MediaUtil.getDebugString(pageFormat));
        } else {
            double w = pageSize.getWidth();
            double h = pageSize.getHeight();
            String size =  new StringBuffer().append("(").append(w).append(",").append(h).append(")").toString();
            AtDebug.debug(AtDebug.LEVEL_ERROR,new StringBuffer().append("WARNING: Auto match failed to find a PageFormat for page size ").append(size).toString());
        }
        return pageFormat;
    }

    public static final PageFormat getPrinterValidatedPageFormat(PrinterJob job, PageFormat orgPaper, boolean usePrinterPageFormat) {
        // This static field is recorded before the null check, so a null job also overwrites it.
        // It is shared by every printer instance.
        lastPrinterJob = job;
        // With no job there is nothing to validate against, so the original is returned as is.
        if ( job == null || orgPaper == null  ) {
            return orgPaper;
        }

        PageFormat pg = orgPaper;
        if ( usePrinterPageFormat ) {
            String orgPaperStr = MediaUtil.getDebugString(orgPaper);
            // PrinterJob.validatePage returns a page format adjusted to what the printer supports.
            // The debug strings record it before and after.
            pg = job.validatePage(orgPaper);
            String printerPaperStr = MediaUtil.getDebugString(pg);

            AtDebug.debug("Got printer validated PageFormat");
            AtDebug.debug(new StringBuffer().append("Original ").append(orgPaperStr).toString());
            AtDebug.debug(new StringBuffer().append("New ").append(printerPaperStr).toString());
        }

        return pg;
    }

    // Static Methods - END
    //==========================

    public static final int PAGE_SCALING_NONE = 10;
    public static final int PAGE_SCALING_FIT_TO_PRINTABLE_AREA = 11;
    public static final int PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA = 12;

    /**
     * Starts as NONE. Change it only through setPageScaling so it stays one of the three
     * constants.
     */
    protected int pageScaling = PAGE_SCALING_NONE;
    protected boolean autoRotateAndCenter = true;

    //==========================
    // Instance Data Members - START

    protected int copies = 1;
    protected boolean collate = false;

    protected String jobName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"); //Localize

    /**
     * 1.0 is 100 percent.
     */
    protected double zoom = 1.0;
    protected boolean antiAliased = false;

    protected PrintRequestAttributeSet pAttrs;

    /**
     * Private but still shared: copyAttributes hands this same instance to the target printer.
     */
    private DocListenerManager docListenerManager = new DocListenerManager();

    protected boolean choosePaperSourceByPageSize = false;
    protected boolean usePrinterMargins = true;

    protected PrintQuality printQuality = PrintQuality.HIGH;
    protected Sides sideToPrint = Sides.ONE_SIDED;

    protected PasswordProvider passwordProvider;
    protected PageFormat defaultOutputPageFormat;
    protected PrintService printService;
    protected DocPrintJob docPrintJob;
    protected int pageNoLocation = 0;
    protected Component owner;
    protected DemoShape demoShape;

    // General error info
    private int errorType = 1;
    private boolean hasError = false;
    private String errorMessage = "";
    private Throwable exception;

    protected byte[] content = null; // general content in bytes

    /**
     * One value for the whole class, not per printer, so concurrent printers overwrite each
     * other's job.
     */
    protected static PrinterJob lastPrinterJob;

    // Instance Data Members - END
    //==========================
}
