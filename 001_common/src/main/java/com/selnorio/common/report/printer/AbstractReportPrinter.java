/*
 * Base class for report printers that keeps the shared print state (printer job, print service,
 * page format, page list, preview window and the object to print) and runs the print and paper
 * setup dialogs. Subclasses build the report pages through createPages and supply Pageable
 * objects; the pages kept in previewPages feed both toArray and the preview frame. Setup calls go
 * through an inner handler that shows the print dialog, or the paper dialog only when the print
 * dialog is not requested. The handler writes the user's choices back into this printer and then
 * pushes the job name and service onto the PrinterJob. Each dialog is built once per instance and
 * refreshed when reused.
 */
package com.selnorio.common.report.printer;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.print.dialog.PaperSelectionDialog;
import com.selnorio.common.report.AtPreviewFrame;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

public abstract  class AbstractReportPrinter extends AbstractPrinter implements Serializable {

	/**
	 * Default preview title comes from the message resource; setPreviewPaneTitle replaces it.
	 */
	protected String title=AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_PREVIEW");
	public static final int PRINT 	 = 1;
	public static final int PREVIEW  = 2;
	
	public static final int MARGIN=6;

	protected AtPreviewFrame previewWindow;
	protected Book book = null ;
	protected PageFormat pageFormat = new PageFormat() ; 
	protected PrinterJob printer   = null;
	protected Vector previewPages = new Vector();

	/**
	 * Initial preview frame size of 780 by 500 pixels, applied in createPreviewWindow when the
	 * preview frame exists.
	 */
	protected Dimension previewPaneSize = new Dimension(780,500);
	/**
	 * Points to this instance from the constructor on; it is passed to the preview frame and used
	 * for fit-to-page, and close sets it to null.
	 */
	protected AbstractReportPrinter printerClass;
	protected Object objectToPrint;
	
	protected PageHeaderFooterListener headerFooterListener;
	/**
	 * Starts as the platform default service, which is null when the system has no default
	 * printer.
	 */
	protected PrintService printService     =PrintServiceLookup.lookupDefaultPrintService();
	protected int tabSize=8;
	
	/**
	 * Serializable inner holder whose handler works directly on this printer's fields.
	 */
	private PrintSetupHolder setup = new PrintSetupHolder();
	
	protected AtPrintDialog printDialog     = null;
	protected PaperSelectionDialog paperDialog = null;

	private boolean useCellRenderer=false;
	
	public AbstractReportPrinter(){
		super();
		
		// PrinterJob.getPrinterJob can throw, for example under a security manager; the error is
		// only logged, printer stays null, and getPrinterJob or the setup handler try again later.
		try{
			printer = PrinterJob.getPrinterJob();
			} catch ( Throwable t ){ AtDebug.debug(AtDebug.LEVEL_ERROR, t); }
		
		pageFormat =  new PageFormat();
		printerClass=this;
	}
	
	/**
	 * @return Returns the useCellRenderer.
	 */
	public boolean isUseCellRenderer() {
		return useCellRenderer;
	}
	/**
	 * @param useCellRenderer The useCellRenderer to set.
	 */
	public void setUseCellRenderer(boolean useCellRenderer) {
		this.useCellRenderer = useCellRenderer;
	}
	/**
	 * @param tabSize The tabSize to set.
	 */
	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}
	/**
	 * @return Returns the tabSize.
	 */
	public int getTabSize() {
		return this.tabSize;
	}
	
	/**
	 * Writes this printer's report fields into the given printer when it is a report printer.
	 * Objects are shared by reference, so both printers then use the same book, page list, job and
	 * service.
	 */
	protected void copyAttributes(AbstractPrinter source){
		super.copyAttributes(source);
		if (source instanceof AbstractReportPrinter ){
			AbstractReportPrinter p=(AbstractReportPrinter)source;
			p.title=title;
			p.previewWindow=previewWindow;
			p.book = book ;
			p.pageFormat = pageFormat;
			p.printer   = printer;
			p.previewPages = previewPages;
			p.previewPaneSize = previewPaneSize;
			p.pageNoLocation=pageNoLocation;
			p.printerClass=printerClass;
			p.objectToPrint = objectToPrint;
			p.headerFooterListener=headerFooterListener;
			p.printService =printService;
			p.owner=owner;
		}
	}

	/**
	 * Drops the references held for printing and preview. The page Vector is cleared in place
	 * rather than replaced, so any printer that shares it through copyAttributes also sees an
	 * empty list.
	 */
	public void close(){
		objectToPrint = null;
		printerClass=null;
		headerFooterListener=null;
		previewWindow=null;
		book = null ;
		if (previewPages!=null)
			previewPages.clear();
		owner=null;
	}

	protected abstract Vector createPages(int layout);
	public abstract Pageable getPageable(Object dataObjectToPrint);
	public abstract Pageable getPageable(Object dataObjectToPrint, int preferredPaperWidth);
	
	/**
	 * Each step adds 0.05 to the inherited zoom factor; for example 1.0 becomes 1.05, and zoomOut
	 * takes it back to 1.0.
	 */
	public void zoomIn(){
		this.zoom+=0.05;
		AtDebug.debug("zoomIn()...new zoom=" + zoom );
	}
	public void zoomOut(){
		this.zoom-=0.05;
			AtDebug.debug("zoomOut()...new zoom=" + zoom );
	}

	/**
	 * @param printService must not be null.
	 */
	public void setPrintService( PrintService printService){
		// A null service is rejected before any state changes.
		if (printService==null)
			throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("SETTING_NULL_PRINT_SERVICE")); 
		this.printService=printService;
		if ( printer != null && printService != null){
			// Moves the current PrinterJob to the new service as well; any failure is rethrown as
			// a RuntimeException that keeps only the message.
			try{
			printer.setPrintService(printService);
			} catch ( Throwable t ){
				throw new RuntimeException(t.getMessage());
			}
		}
		
	}
	
	public PrintService getPrintService(){
		return printService;
	}
	
	public void setPageHeaderFooterListener(PageHeaderFooterListener headerFooterListener){
		this.headerFooterListener=headerFooterListener;
	}
	public PageHeaderFooterListener getHeaderFooterListener(){
		return this.headerFooterListener;
	}

	/**
	 * @return the objectToPrint, may be null.
	 */
	public Object getPrintObject() {
		return objectToPrint;
	}
	/**
	 * @param objectToPrint The objectToPrint to set.
	 */
	public void setPrintObject(Object objectToPrint) {
		this.objectToPrint = objectToPrint;
	}
	
	/**
	 * Builds the preview frame from the pages returned by toArray, which is null when no pages
	 * exist yet, then sizes the frame to previewPaneSize and centers it on screen.
	 */
	protected void createPreviewWindow(Component owner){
		if (owner instanceof  Dialog)
			previewWindow = new AtPreviewFrame(this.toArray(), this.getPreviewPaneTitle(),printerClass);
		else if (owner instanceof  Frame)
			previewWindow = new AtPreviewFrame(this.toArray(), this.getPreviewPaneTitle(),printerClass);
		else
			previewWindow = new AtPreviewFrame(this.toArray(), this.getPreviewPaneTitle(),printerClass);
		Frame frame = previewWindow.getFrame();
		if (frame != null )
			frame.setSize(this.getPreviewPaneSize());
		
		AtComponentUtil.centerOnScreen(previewWindow);
	}


	public AtPreviewFrame getPreviewWindow(){
		return previewWindow;
	}
	
	/**
	 * Shows only the print dialog, starting from an empty attribute set and no page format.
	 */
	public boolean showPrintSetup(){
		return setup.handler.showSetupDialog(true,false);
	}
	/**
	 * Never shows the print dialog; the paper dialog appears only when showPageDialog is true.
	 */
	public boolean showPrintSetup(boolean showPageDialog){
		return setup.handler.showSetupDialog(false,showPageDialog);
	}

	
	public boolean showPrintSetup(final PrintRequestAttributeSet initialPrintAtributes,
		  										  final PageFormat initialPageFormat, 
												  final boolean showPrintDialog, 
												  final boolean showPageFormatDialog){
		// Passes true for retrieveFromOutside.
		return setup.handler.showSetupDialog(initialPrintAtributes,initialPageFormat,showPrintDialog,showPageFormatDialog,true);
	}
	
	
	public boolean showPrintSetup(final PrintRequestAttributeSet initialPrintAtributes,
		  										  final PageFormat initialPageFormat, 
												  final boolean showPrintDialog, 
												  final boolean showPageFormatDialog,
												  final boolean retrieveFromOutside){
		return setup.handler.showSetupDialog(initialPrintAtributes,
																				initialPageFormat,
																		    showPrintDialog, 
																		    showPageFormatDialog,
																		    retrieveFromOutside);
	}

	
	
	public AbstractReportPage[] toArray(){
		return setup.handler.toPageArray();
	}
	/**
	 * @param size The size to set.
	 */
	public  void setPreviewPaneSize(Dimension size) {
		this.previewPaneSize=size;
	}
	public  Dimension getPreviewPaneSize() {
		return this.previewPaneSize;
	}
	public  void setPreviewPaneTitle(String title) {
		this.title=title;
	}
	public  String getPreviewPaneTitle() {
		return this.title;
	}
	
	public void setPageFormat(PageFormat pf) {
		if (pf == null)
			throw new NullPointerException("Null PageFormat passed as argument.");
		pageFormat = pf;
	}


	/**
	 * Changes made to the returned object do not reach this printer; callers must pass it back
	 * through setPageFormat.
	 */
	public PageFormat getPageFormat() {
		// Return a clone copy of the current page format.
		return MediaUtil.getClonedPageFormat(pageFormat);
	}

	/**
	 * @return Returns the book.
	 */
	public Book getBook() {
		return book;
	}
	/**
	 * @param book The book to set.
	 */
	public void setBook(Book book) {
		this.book = book;
	}
	/**
	 * @return Returns the previewPages.
	 */
	public Vector getPreviewPages() {
		return previewPages;
	}
	/**
	 * @param previewPages The previewPages to set.
	 */
	public void setPreviewPages(Vector previewPages) {
		this.previewPages = previewPages;
	}
	/**
	 * Get the printer job, creating one if none is set yet.
	 * @return the printer job.
	 */
	public PrinterJob getPrinterJob(){
		// Creates the job lazily when the constructor could not.
		if ( printer == null )
			printer = PrinterJob.getPrinterJob();
		return printer;
	}

	/**
	 * @param printer The printer to set.
	 */
	public void setPrinterJob(PrinterJob printer) {
		this.printer = printer;
	}


	/**
	 * Builds the print dialog on the first call only; later calls just refresh it, so
	 * selectedMedia and initialPageFormat take effect only the first time. The dialog is parented
	 * to the window that holds owner, or to no frame when owner is null or not inside a Frame or
	 * Dialog.
	 */
	public AtPrintDialog createPrinterDialog(MediaSizeName selectedMedia,
																					PageFormat initialPageFormat){

		String title=AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SETUP_CMD");
		if ( printDialog == null ){
			boolean collate        = true;

			String discovPrinters = AtCommonResource.MESSAGE_RESOURCE.getText("DISCOVERED_PRINTERS");

			boolean printCurrentPage = false;
			boolean allowAll       = true;
			// For any non-null owner this condition holds, so the owner is replaced by its
			// enclosing window before the dialog is parented.
			if (! (owner instanceof Frame) || ! (owner instanceof Dialog ) ){
				if (owner != null)
					owner = AtComponentUtil.getWindowForComponent(owner);
			}
			if (owner instanceof Frame)
				printDialog =
				new AtPrintDialog((Frame) owner,
																 title,
																 allowAll,
																 printCurrentPage,
																 collate,
																 selectedMedia);
			else if (owner instanceof Dialog)
				printDialog =
				new AtPrintDialog((Dialog) owner,
																 title,
																 allowAll,
																 printCurrentPage,
																 collate,
																 selectedMedia);
			else
				printDialog =
				new AtPrintDialog((Frame)null,
																 title,
																 allowAll,
																 printCurrentPage,
																 collate,
																 selectedMedia);

			// Set the control values to those currently associated with this
			// printer.
			printDialog.setPrintRequestAttributeSet(pAttrs);
			// Seeds the controls from this printer's current service, copies and job name; pAttrs
			// is the inherited request attribute set.
			printDialog.setPrintServiceSelected(getPrintService());
			printDialog.setSelectedMedia(initialPageFormat);
			printDialog.setCopies(getCopies());
			printDialog.setPrintJobName(getJobName());

			//Hide the options not used by this dialog.
			printDialog.setPrintRangeOfPagesEnabled(false);
			printDialog.setPrintCurrentPageEnabled(false);
			printDialog.setFitToPage(false);
			printDialog.getPageHandlingPane().setFitToPageVisible(false);
			printDialog.setChoosePaperSourceByPageSizeVisible(false);
			printDialog.getPageHandlingPane().getPageScalingLabel().setVisible(false);
			printDialog.getPageHandlingPane().getPageScalingCombo().setVisible(false);
			printDialog.getPageHandlingPane().getAutoRotateAndCenterCheck().setVisible(false);
		} else printDialog.refresh();

		if (owner instanceof Container)
			AtComponentUtil.centerOnContainer( (Container)owner,printDialog);

		return printDialog;
	}

	/**
	 * Same build-once pattern as createPrinterDialog: selectedMedia is used only when the paper
	 * dialog is first created, and later calls refresh the existing dialog and center it on owner.
	 */
	public PaperSelectionDialog createPageDialog(MediaSizeName selectedMedia){
		boolean initSelection=true;
		if (paperDialog==null){
			if (!(owner instanceof  Frame) || !(owner instanceof  Dialog) ){
				if (owner != null)
					owner = AtComponentUtil.getWindowForComponent(owner);
			}

			String titlePageOpt=AtCommonResource.MESSAGE_RESOURCE.getText("PaperSelection");
			if (owner instanceof Frame)
				paperDialog = new PaperSelectionDialog((Frame) owner,titlePageOpt,initSelection,selectedMedia);
			else if (owner instanceof Dialog)
				paperDialog = new PaperSelectionDialog((Dialog) owner,titlePageOpt,initSelection,selectedMedia);
			else
				paperDialog = new PaperSelectionDialog((Frame)null,titlePageOpt,initSelection,selectedMedia);

			if (owner instanceof Container)
				AtComponentUtil.centerOnContainer( (Container)owner,paperDialog);
		} else paperDialog.refresh();

		if (owner instanceof Container)
			AtComponentUtil.centerOnContainer( (Container)owner,paperDialog);

		if (owner instanceof  Container )
			AtComponentUtil.centerOnContainer( (Container)owner,paperDialog);

		return paperDialog;
	}

	/**
	 * Keeps the current format when pageFormat is null and falls back to a default PageFormat if
	 * getPageFormat yields null, then stores the page number location.
	 */
	void initPageFormat(PageFormat pageFormat,int location){
		//Set the page format
		if (pageFormat!=null)
		 setPageFormat(pageFormat);
		if (getPageFormat()==null)
			setPageFormat(new PageFormat());
		setPageNumberLocation(location);
	}


	
	class PrintSetupHolder implements Serializable{
		PrintSetupHandler handler=new PrintSetupHandler();
		class PrintSetupHandler implements Serializable{
		
			boolean showSetupDialog(boolean showPrintDialog, boolean showPageDialog){
				return showSetupDialog(new HashPrintRequestAttributeSet(),
																	(PageFormat)null,
																	showPrintDialog,
																	showPageDialog,
																	true);
			}
	
		
			/**
			 * Returns null rather than an empty array when there are no pages. Every element must
			 * be an AbstractReportPage or the cast throws ClassCastException.
			 */
			AbstractReportPage[] toPageArray(){
				if (previewPages==null || previewPages.size()==0) 	return null;
				AbstractReportPage[] pages=new AbstractReportPage[previewPages.size()];
				for ( int i=0; i < previewPages.size(); i++)
					pages[i]=(AbstractReportPage)previewPages.get(i);
				return pages;
			}
		
			
			/**
			 * Returns false when a dialog cannot be created or the user cancels it; the initial
			 * attribute set has already been stored by then. Otherwise it applies the choices and
			 * returns true.
			 */
			boolean showSetupDialog(final PrintRequestAttributeSet initialPrintAtributes,
					  										  final PageFormat initialPageFormat, 
															  final boolean showPrintDialog, 
															  final boolean showPageFormatDialog,
															  final boolean retrieveFromOutside){
		
				// Stored first, so the print dialog is seeded with these attributes through
				// pAttrs.
				setPrintRequestAttributeSet(initialPrintAtributes);
				//Page Selection

				MediaSizeName matchedMediaName = null ;
				if (initialPageFormat != null) {
					double w = initialPageFormat.getPaper().getWidth();
					double h = initialPageFormat.getPaper().getHeight();
					// Looks up a standard media name for the paper size. If no format is given or
					// no paper matches, matchedMediaName stays null and the dialog gets no preselected media.
					AtMediaSizeObject pp = StandardPapers.getMatchedMediaSizeObject(new Rectangle2D.Double(0,0,w,h),0,0,1);
					// Paper sizes are taken in PageFormat units (1/72 inch).
					if (pp != null)
						matchedMediaName = pp.getMediaSizeName();
				}

				if (showPrintDialog){
					AtPrintDialog printDialog  = createPrinterDialog(matchedMediaName,initialPageFormat);
					if (printDialog==null) return false;
					boolean showSetupInitially=true;
					if (!printDialog.showPrintDialog(showSetupInitially,false/*showEditPrinterCommand*/))
						return false;
					// Read every value from the dialog before changing this printer's state.
					PageFormat pFormat=printDialog.getSelectedPageFormat();
					int copies = printDialog.getCopies();
					boolean collate = printDialog.isCollate();
					String jobName = printDialog.getPrintJobName();
					PrintService printService =printDialog.getSelectedPrintService();
					PrintQuality quality   = printDialog.getPrintQuality();
					Sides side2Print       = printDialog.getSideToPrint();
					
					PrintRequestAttributeSet pAttrs = getPrintRequestAttributeSet();
					
					// Quality and sides are set before the modified attribute set is derived from
					// the current one and stored back.
					setPrintQuality(quality); 
					setSideToPrint(side2Print);
					
					PrintRequestAttributeSet modifiedAttSet = getModifiedPrintAttributeSet(pAttrs);

					setPrintRequestAttributeSet(modifiedAttSet);
					//Page Selection
					setPrintService(printService);
					setPageFormat(pFormat);
					setCopies(copies);
					setCollate(collate);
					setJobName(jobName);
					// printerClass is this instance unless close has been called, in which case
					// fit-to-page is skipped.
					if (printerClass != null){
						boolean fitToPage =printDialog.isFitToPage();
						printerClass.setFitToPageWidth(fitToPage);
					}
				}
	
				// The paper dialog is offered only when the print dialog was not requested, since
				// the print dialog already returns a page format.
				if (!showPrintDialog && showPageFormatDialog){
					PaperSelectionDialog pageDialog = createPageDialog(matchedMediaName);
					if (pageDialog==null) return false;
					if (!pageDialog.showPageDialog(true)) return false;
					PageFormat pFormat=pageDialog.getSelectedPageFormat();
					setPageFormat(pFormat);
				}
	
				if (printer == null ){
					try {
						printer = PrinterJob.getPrinterJob();
					} catch ( Throwable t ){ /*May throw HeadLessExc.*/ 
						AtDebug.debug(AtDebug.LEVEL_WARNING, "WARNING! -- No printer installed yet.");
						AtDebug.debug(AtDebug.LEVEL_WARNING, t);						
					}
				}
					
				// A missing job or service is only logged and setup still goes on.
				if (printer==null || (printer != null && printer.getPrintService()==null)) {
					AtDebug.debug(AtDebug.LEVEL_ERROR,new PrinterException(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_NO_PRINT_SERVICE")));
				}
				// Catching Throwable also absorbs the NullPointerException raised when printer is
				// still null, so the method still returns true.
				try {
					printer.setJobName(getJobName());
					printer.setPrintService(getPrintService());
				} catch (Throwable t ){ /* may have permission exceptions.*/ }

				return true;
			}
		}	
	}
}
