package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.ImageOutputSetupDialog;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class AbstractDocumentViewer extends JPanel
implements WebDocAttributes, 
						  PrintAttributes, 
						  ViewerControlCommands {
	
	protected AbstractPrinter docPrinter;
	protected AbstractPage[] pages;
	/**
	 * The default preferred size is 780 by 500.
	 */
	protected Dimension size = new Dimension(780,500);
	protected AtImageCellWidget print;
	protected PrintDialog printDialog;
	
	private boolean do_ = false;
	
	/**
	 * Inner classes use this reference as the parent for dialogs and messages.
	 */
	protected AbstractDocumentViewer viewPane = this;
	
	protected ImageOutputSetupDialog pngFileDialog = null;
	protected ImageOutputSetupDialog jpgFileDialog = null;
	protected ImageOutputSetupDialog bmpFileDialog = null;
	
	class c implements Serializable {

		// Print, image export and page navigation commands of the viewer.
		class a implements Serializable {
			
			void a(AbstractPage[] pages, boolean showPrintDialog, int printCopies) {
				// These are the settings used when no dialog is shown: fit to page, printer
				// margins, collated, the default printer's format and service, high quality, one
				// side.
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
					// The page range offered in the dialog comes from getPageCount().
					printDialog.setRange(getPageCount());
					AtComponentUtil.centerOnContainer(mainWindow, (AtPrintDialog)printDialog);
					// Cancelling the dialog returns before any job is created.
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
					// A failure to set the service is only logged, and the job prints to whatever
					// service it already had.
					job.setPrintService(printService);
				} catch(Throwable pse) {
					AtDebug.debug(9, pse);
				}
				Book pBook = new DocPageable();
				
				for (int i = 0; pages != null && i < pages.length; i++) {
					// The page is printed from the instance that newInstance returns, at zoom 1.0,
					// whatever zoom the viewer shows.
					AbstractPage pageToPrint = pages[i].newInstance();
					pageToPrint.setZoom(1.0);
					PageFormat defaultPageFormatToPrint = printPageFormat;
					// The tray is chosen by the page's printable area. When no tray matches, the
					// dialog's or the default format is kept.
					if (isChoosePaperSourceByPageSize) {
						Rectangle2D pageSize = pageToPrint.getPrintableArea();
						PageFormat firstPageFormatInTray = AbstractPrinter.getPaperSourceByPageSize(pageSize);
						if (firstPageFormatInTray != null) defaultPageFormatToPrint = firstPageFormatInTray;
					}
					// Validation uses the job's printer, so setPrintService must run before this
					// loop for the chosen service to apply.
					PageFormat formatForPage = MediaUtil.getClonedPageFormat(AbstractPrinter.getPrinterValidatedPageFormat(job, defaultPageFormatToPrint, usePrinterMargins));
					pageToPrint.setPrinterPageFormat(formatForPage);
					pageToPrint.setFitToPrintableArea(fitToPage);
					// Each page is appended with printCopies. Collation of the copies is decided
					// in the next step.
					pBook.append(pageToPrint, formatForPage, printCopies);
				}
				
				// Now handle printing collated (or not) copies if requested
				Book book = MediaUtil.createCollatedCopiesForPrint(pBook, printCollated,printCopies);
				
				try
				{
					job.setPageable(book);
				} catch (Throwable t) {
					// Without a pageable nothing can be printed, so the method returns before any
					// event is sent.
					JOptionPane.showMessageDialog(viewPane, AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_SERVICE_SET_ERR_MSG"),AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-2$ //$NON-NLS-1$
					return;
				}
				try {
					String documentName = getDocumentName();
					if (documentName == null) documentName = AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"); //$NON-NLS-1$
					job.setJobName(documentName);
					// The count comes from the book after copies are handled, not from
					// pages.length.
					int numberOfPages = book.getNumberOfPages();
					MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
					// Event 21 is sent before printing and event 22 after it. Event 22 is skipped
					// when print throws.
					DocEvent eve = new DocEvent(null, 21, numberOfPages, job.getPrintService());
					docPrinter.notifyEvent(eve);
					PrintRequestAttributeSet reqAttrSet = a(printQuality, sidesToPrint);
					job.print(reqAttrSet);
					eve = new DocEvent(null, 22, numberOfPages, job.getPrintService());
					docPrinter.notifyEvent(eve);
				} catch (Throwable t1) {
					// The message text may be null when the throwable has none.
					JOptionPane.showMessageDialog(viewPane, t1.getMessage(), AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}
			
			/**
			 * This builds the request attributes that are passed to PrinterJob.print.
			 */
			PrintRequestAttributeSet a(PrintQuality quality, Sides sidesToPrint) {
				
				HashPrintRequestAttributeSet attrSet = new HashPrintRequestAttributeSet();
				attrSet.add(quality);
				attrSet.add(sidesToPrint);
				return attrSet;
			}
			
			/**
			 * Saves the current, the specified or all pages as PNG images.
			 */
			void if_() {
				// With no pages there is nothing to export, and no dialog is shown.
				if(pages==null || pages.length==0)
					return;
                    String titlePNG = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_PNG_OUTPUT");
                    String extPNG = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("PNG_FILES");
                    // The dialog is built once and reused on later exports of this format.
                    if (pngFileDialog == null)
                    	pngFileDialog = createSaveAsImageDialog(titlePNG, extPNG, fileDesc);
                    centerOnViewPane(pngFileDialog);

					pngFileDialog.setFileSelectionMode(2);
					pngFileDialog.setVisible(true);
					// On cancel the dialog is hidden and nothing is written.
					if(! pngFileDialog.isOkPressed()){
						pngFileDialog.setVisible(false);
						return;
					}
					
					String fileName = pngFileDialog.getFileName();
					double resizeFactor = pngFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = pngFileDialog.getOuputMode();
					// 100 exports the displayed page, 101 the chosen page numbers and 102 every
					// page. Any other mode writes nothing.
					if(ouputMode==100) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason("PageRenderingReasonDataConversion");
	                        ConversionFactory.saveAsPNG(getDisplayedPage(), fileName, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        // A failure is only logged, and the user sees nothing.
	                        AtDebug.debug(9, t);
	                    }
					} else if(ouputMode==101) {
	                    Vector<Integer> selectedPageNumbers = if__4(pages);
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = ((Integer)selectedPageNumbers.get(index)).intValue();
	                        // Page numbers are 1-based. Numbers outside 1..pages.length are
	                        // skipped without notice, while a null entry at a valid number is
	                        // still added.
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = (AbstractPage)pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason("PageRenderingReasonDataConversion");
	                        selectedPages.add(doc);
	                    }

	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extPNG;																										
	                    // Key 1 selects PNG in the numbered-file export.
	                    a(selectedPages,directoryPath, baseName, ext, 1, resizeFactor,fitToPage);
	                }else  if(ouputMode==102) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extPNG;																										
	                    a(selectedPages,directoryPath, baseName, ext, 1, resizeFactor,fitToPage);
	                }
					
			}
			
			/**
			 * Saves the current, the specified or all pages as JPEG images.
			 */
			void do_() {
				if(pages==null || pages.length==0)
					return;
                    String titleJPEG = AtCommonResource.MESSAGE_RESOURCE.getText("CREATE_JPEG_OUTPUT");
                    String extJPEG = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("JPEG_FILES");
                    // The dialog is built once and reused on later JPEG exports.
                    if (jpgFileDialog == null)
                    	jpgFileDialog = createSaveAsImageDialog(titleJPEG, extJPEG, fileDesc);
                    centerOnViewPane(jpgFileDialog);
                    
					jpgFileDialog.setFileSelectionMode(2);
					jpgFileDialog.setVisible(true);
					if(! jpgFileDialog.isOkPressed()){
						jpgFileDialog.setVisible(false);
						return;
					}
					
					String fileName = jpgFileDialog.getFileName();
					double resizeFactor = jpgFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = jpgFileDialog.getOuputMode();
					if(ouputMode==100) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason("PageRenderingReasonDataConversion");
	                        // JPEG is written at quality 1.0.
	                        ConversionFactory.saveAsJPEG(getDisplayedPage(), fileName, 1.0f, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        AtDebug.debug(9, t);
	                    }
					} else if(ouputMode==101) {
	                    Vector<Integer> selectedPageNumbers = if__4(pages);
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = ((Integer)selectedPageNumbers.get(index)).intValue();
	                        // Page numbers are 1-based. Out-of-range numbers are skipped without
	                        // notice.
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = (AbstractPage)pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason("PageRenderingReasonDataConversion");
	                        selectedPages.add(doc);
	                    }

	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extJPEG;																										
	                    // Key 2 selects JPEG in the numbered-file export.
	                    a(selectedPages,directoryPath, baseName, ext, 2, resizeFactor,fitToPage);
	                }else  if(ouputMode==102) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extJPEG;																										
	                    a(selectedPages,directoryPath, baseName, ext, 2, resizeFactor,fitToPage);
	                }
			}

			/**
			 * Saves the current, the specified or all pages as BMP images.
			 */
			void a() {
				if(pages==null || pages.length==0)
					return;
                    String titleBMP = AtCommonResource.MESSAGE_RESOURCE.getText("SAVE_AS_BMP_CMD");
                    String extBMP = AtCommonResource.MESSAGE_RESOURCE.getText("BMP_EXTENSION");
                    String fileDesc = AtCommonResource.MESSAGE_RESOURCE.getText("BMP_FILES");
                    // The dialog is built once and reused on later BMP exports.
                    if (bmpFileDialog == null)
                    	bmpFileDialog = createSaveAsImageDialog(titleBMP, extBMP, fileDesc);
                    centerOnViewPane(bmpFileDialog);
                    
					bmpFileDialog.setFileSelectionMode(2);
					bmpFileDialog.setVisible(true);
					if(! bmpFileDialog.isOkPressed()){
						bmpFileDialog.setVisible(false);
						return;
					}
					
					String fileName = bmpFileDialog.getFileName();
					double resizeFactor = bmpFileDialog.getResizeFactor();
					
					boolean fitToPage = false;
					int ouputMode = bmpFileDialog.getOuputMode();
					if(ouputMode==100) {
	                    try {
	                        AbstractPage page = getDisplayedPage();
	                        if(page!=null)
	                        	page.setRenderingReason("PageRenderingReasonDataConversion");
	                        ConversionFactory.saveAsBMP(getDisplayedPage(), fileName, resizeFactor, fitToPage);
	                    } catch(Throwable t) {
	                        // Unlike the PNG and JPEG exports, a BMP failure is shown to the user
	                        // rather than only logged.
	                        JOptionPane.showMessageDialog(viewPane, t.getMessage());
	                        return;
	                    }
					} else if(ouputMode==101) {
	                    Vector<Integer> selectedPageNumbers = if__4(pages);
	                    Vector selectedPages = new Vector();
	                    for(int index = 0; index < selectedPageNumbers.size(); index++) {
	                        int pageNum = ((Integer)selectedPageNumbers.get(index)).intValue();
	                        // Page numbers are 1-based. Out-of-range numbers are skipped without
	                        // notice.
	                        if(pageNum > pages.length || pageNum <= 0) continue;
	                        AbstractPage doc = (AbstractPage)pages[pageNum - 1];
	                        if(doc!=null)
	                        	doc.setRenderingReason("PageRenderingReasonDataConversion");
	                        selectedPages.add(doc);
	                    }

	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extBMP;
	                    // Key 4 selects BMP in the numbered-file export.
	                    a(selectedPages,directoryPath, baseName, ext, 4, resizeFactor,fitToPage);
	                }else  if(ouputMode==102) {
	                    Vector selectedPages = new Vector();
	                    for(int i = 0; pages!=null && i < pages.length; i++) {
	                        selectedPages.add(pages[i]);
	                    }
	                    String baseName = if__2(fileName);
	                    String directoryPath = do__2(fileName);
	                    String ext = a(fileName);
	                    if(ext == null) ext = extBMP;
	                    a(selectedPages,directoryPath, baseName, ext, 4, resizeFactor,fitToPage);
	                }
			}
			
			/**
			 * Returns the file name without its directory and extension.
			 */
			String if__2(String fileName) {
			    try {
			        String fileSep = System.getProperty("file.separator");
			        int dotPos = fileName.lastIndexOf('.');
			        int sepPos = fileName.lastIndexOf(fileSep);
					// The '/' fallback also covers platforms whose separator is a backslash.
					if (sepPos < 0) sepPos = fileName.lastIndexOf('/');
			        // The name runs from after the last separator up to the last dot, so
			        // "/tmp/out/report.png" gives "report". A name without a dot, or with its last
			        // dot before the last separator, makes substring throw, and the
			        // PDF_FILE_PREFIX text is returned after the message.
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
			String a(String fileName) {
			    try {
			        int pos = fileName.lastIndexOf('.');
			        // Without a dot, lastIndexOf gives -1 and the whole name comes back as the
			        // extension. Null is returned only when an exception is caught, so the callers
			        // fall back to the default extension only in that case.
			        return fileName.substring(pos+1);
			    } catch (Throwable t) {
			        JOptionPane.showMessageDialog(viewPane, t.getMessage());
			        return null;
			    }
			}
			
			/**
			 * Returns the directory part of the file name.
			 */
			String do__2(String fileName) {
			    try {
			        String fileSep = System.getProperty("file.separator");
			        int sepPos = fileName.lastIndexOf(fileSep);
					if (sepPos < 0) sepPos = fileName.lastIndexOf('/');
			        // A name with neither the platform separator nor '/' makes substring(0, -1)
			        // throw, and "" is returned after the message.
			        return fileName.substring(0, sepPos);
			    } catch (Throwable t) {
			        JOptionPane.showMessageDialog(viewPane, t.getMessage());
			        return "";
			    }
			}
			
			/**
			 * Saves each page as a numbered image file; the key selects PNG (1), JPEG (2) or BMP (4).
			 */
			void a(Vector pages, String directoryPath, String baseName, 
									  String extension, int outputModelKey, 
									  double resizeFactor, boolean fitToPage) {
			    // The array is sized from the vector before the copy loop, so the vector must not
			    // be null here.
			    AbstractPage pagesVec[] = new AbstractPage[pages.size()];
			    for(int i = 0; pages!=null && i < pages.size(); i++)pagesVec[i] = (AbstractPage)pages.get(i);
				
			    String sep = System.getProperty("file.separator");
			    try {
			        // The catch lies outside the loop, so the first failing page stops the export.
			        // Files already written remain.
			        for(int i = 0; pagesVec!=null && i < pagesVec.length; i++){
			            // Files are numbered by position in the vector, starting at 1, not by page
			            // number. For example, "/tmp/out", "report", "png" and i = 0 give
			            // "/tmp/out/report1.png", and selected pages 3 and 5 become report1 and
			            // report2.
			            String filename = directoryPath + sep + baseName + (i+1) + "." + extension;
			            float quality = 1.0f;
			            // An unknown key writes no file but still runs the loop.
			            if(outputModelKey == 2)
			                ConversionFactory.saveAsJPEG(pagesVec[i], filename, quality, resizeFactor, fitToPage);
			            else if(outputModelKey == 1) 
			                ConversionFactory.saveAsPNG(pagesVec[i], filename, resizeFactor, fitToPage);
			            else if(outputModelKey == 4) 
			                ConversionFactory.saveAsBMP(pagesVec[i], filename, resizeFactor, fitToPage);
			        }
			    } catch(Throwable t) {
			        JOptionPane.showMessageDialog(viewPane,t.getMessage());
			    }
			}
			
			/**
			 * Displays the page entered into the page field.
			 */
			void if__3(ActionEvent e) {
				
				if(pages==null || pages.length==0)
					return;
			
				// The field holds a 1-based number, so a field value of 5 gives index 4.
				int pg = getPageFieldValue()-1;
				AtDebug.debug("page index to show: " + pg+", pages.length="+pages.length);
				// An index past the end is clamped to the last page. A negative index is clamped
				// to 0 and the field is left unchanged.
				if (pg >= pages.length) {
					pg = pages.length-1;
					setPageFieldValue(pg);
				}
				else if (pg < 0)
					pg = 0;
				// start the display process
				showPageIndex(pg);
			}
			
			/**
			 * Shows the first page, and does nothing when there are no pages.
			 */
			void a(ActionEvent evt) {
				if(pages==null || pages.length==0)
					return;
				showPageIndex(0);
			}
			
			/**
			 * Shows the last page, and does nothing when there are no pages.
			 */
			void do__3(ActionEvent evt) {
				if(pages==null || pages.length==0)
					return;
				int lastPageIndexToShow = pages.length-1;
				showPageIndex(lastPageIndexToShow);
			}			
		}
	}
}
