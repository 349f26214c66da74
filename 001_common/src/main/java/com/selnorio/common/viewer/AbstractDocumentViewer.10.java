package com.selnorio.common.viewer;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.exception.AtUserActionVetoException;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AutoInputCombo;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.StringUtil;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Base class for document viewers.
 */
public abstract class AbstractDocumentViewer extends JPanel
implements WebDocAttributes, PrintAttributes, ViewerControlCommands {

    
    protected AbstractPrinter docPrinter;
    protected AbstractPage[] pages; 
    protected AbstractThumbnailsView thumbnailsView;
    protected MultiPageView pageView;    
    protected Dimension size = new Dimension(780, 500);
    protected AutoInputCombo locationCombo;    
    protected double minZoom = .2;
    protected double maxZoom = 5;
    protected double zoom = 1;

    //The print widget
    protected AtImageCellWidget print;
    protected JMenuItem locationMenuItem;
    protected JMenuItem goToPageMenuItem;
	protected PrintDialog printDialog;
    
    
    protected JTextField pageField;
    
    /**
     * Shows the progress of long operations such as printing.
     */
    protected final UIDocListener progressIndicator = new UIDocListener();
    
    /**
     * Used as the dialog parent from inner classes, where "this" would be the inner instance.
     */
    protected AbstractDocumentViewer viewPane = this;
    
    
    
    /**
     * Printing support.
     */
    class c implements Serializable{

    	class a implements Serializable{

    	    void a(AbstractPage[] pages2Print) {
    	    	if (pages == null) {
    	    		AtDebug.debug("null pages can not be printed.");
    	    		return;
    	    	}
    	    	if(!showPrintDialog()){//user cancelled the print dialog
    	    		return;
    	    	}
    	    	// The second argument is the displayed page as a one-based number, matching the
    	    	// numbering of the returned range.
    	    	final int[] range = ((AtPrintDialog)printDialog).getRange(getPageCount(), getDisplayedPageIndex() + 1);
    	    	// A null range means nothing is printed and no listener has been added yet, so
    	    	// returning needs no cleanup.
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
    	 			AtDebug.debug(9, t);
    	 		}

    	    	int docSize = range.length;
    	    	Book tbook = new DocPageable();

    	        for (int i = 0; i < docSize; i++) {
    		        // Range entries are one-based page numbers, so {1, 3} prints pages2Print[0]
    		        // and pages2Print[2]. Printing works on the instance from newInstance(), with
    		        // zoom forced to 1.0.
    		        AbstractPage page_asThread = pages2Print[range[i]-1].newInstance();
    	        	page_asThread.setZoom(1.0);
    	        	PageFormat pf = selectedPageFormat;
        			if(choosePaperSourceByPageSize){
        				Rectangle2D unScaledPageMediaBox = page_asThread.getPrintableArea();
        				PageFormat chosenPageFormat = AbstractPrinter.getPaperSourceByPageSize(unScaledPageMediaBox);
        				// If no paper source matches the page size, the page format chosen in the
        				// dialog is kept.
        				if(chosenPageFormat != null) pf = chosenPageFormat;//otherwise keep the selected format
        			}
        			// The same format object goes to both the page and the book, so both see the
        			// printer-validated format.
        			PageFormat shallowCopyPageFormat = MediaUtil.getClonedPageFormat(AbstractPrinter.getPrinterValidatedPageFormat(printer, pf, usePrinterMargins));
        			page_asThread.setPrinterPageFormat(shallowCopyPageFormat);
	    	        page_asThread.setPageScaling(pageScaling);
	    	        page_asThread.setAutoRotateAndCenter(autoRotateAndCenter);
	    	        page_asThread.setRenderingReason("PageRenderingReasonPrinting");
	    	        tbook.append(page_asThread, shallowCopyPageFormat);
	    	    }
    	    	//collate copies
    	    	final Book book = MediaUtil.createCollatedCopiesForPrint(tbook, printDialog.isCollate(), printDialog.getCopies());
        		
    			try {
    			// If this fails, the method returns before progressIndicator is attached, so there
    			// is no listener to remove.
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
    				if(docName != null) docName = URLDecoder.decode(docName);
    		    final String opName_c = opName;
    			final String docName_c = docName;
    			final int pageCount_c = pageCount;
    			
    			int docListenerCount = docPrinter.getDocListenerCount();

    		    	AtDebug.debug("DocLisCount=" + docListenerCount);    			
    		    	
    		    	// The listener is attached before the print thread starts. Every later exit
    		    	// (success, thread failure, failure to start) removes it again.
    		    	docPrinter.addDocListener(progressIndicator);
    				progressIndicator.start(
    						viewPane, 
    						opName_c, docName_c, true, true, true, pageCount_c);

    				//Run on another thread
    				Runnable printTask = new Runnable() {
    					public void run(){
    					 	try {
    					 		
    					 		printer.setJobName(printDialog.getPrintJobName());

    					 		MediaUtil.setRenderingReasonforPages(book, "PageRenderingReasonPrinting");
    					 	
    		    				/**
    		    				 * Notify event -- Doc Printing Begun : sync 
    		    				 */
    		    				DocEvent jogiEvent = new DocEvent(
    		    						docName_c, 21, 
    		    						pageCount_c, printer.getPrintService());
    		    				docPrinter.notifyEvent(jogiEvent);

    		    				/**
    		    				 * Apply set attributes here
    		    				 */
    		    	    	 	PrintRequestAttributeSet attr = a.this.a(printQuality, side);
    							printer.print(attr);
    		    				/**
    		    				 * Notify event -- Doc Printing Ended  : sync 
    		    				 */
    		    				jogiEvent = new DocEvent(
    		    						docName_c, 22, 
    		    						pageCount_c, printer.getPrintService());
    		    				docPrinter.notifyEvent(jogiEvent);

     							docPrinter.removeDocListener(progressIndicator);    
     							return;
    						}
    				 	catch (Throwable de) {
								AtDebug.debug(11, StringUtil.getStackTrace(de, "\n"));
    							docPrinter.removeDocListener(progressIndicator);    							
    							printer.cancel();
    							// A cancel from the progress dialog also surfaces as an exception.
    							// It is then reported as a cancellation rather than with the
    							// exception's text.
    							String errMsg = progressIndicator.isCancelled() ? 
    									AtCommonResource.MESSAGE_RESOURCE.getText("PRINTING_CANCELLED") : 
    										de.getMessage();
    						// Some exceptions have no message, so toString() is used instead.
    						errMsg = (errMsg == null) ? de.toString() : errMsg; 
    						JOptionPane.showMessageDialog(viewPane, errMsg, AtCommonResource.MESSAGE_RESOURCE.getText(("Error")), JOptionPane.ERROR_MESSAGE);
    						}
    					}
    				};
    				// Printing runs on a new thread so the caller does not wait for printer.print
    				// to finish.
    				new Thread(printTask).start(); //run the task
    			} catch (Throwable e) {
    				docPrinter.removeDocListener(progressIndicator);
    				JOptionPane.showMessageDialog(viewPane, StringUtil.getMessage(e), AtCommonResource.MESSAGE_RESOURCE.getText(("Error")), JOptionPane.ERROR_MESSAGE);
    			}
    	    }

    	    /**
    	     * Returns null after warning when the field has illegal characters. Otherwise it
    	     * returns page numbers within 1..pages.length, in the order given and with duplicates
    	     * kept. For example, "2,9,2" with 5 pages gives [2, 2].
    	     */
    	    Vector if__4(AbstractPage[] pages) {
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
    		        		// A token that is neither a range nor an integer makes parseInt throw
    		        		// NumberFormatException.
    		        		int page = Integer.parseInt(tok);
		        			vec.add(new Integer(page));
    	        		}
    	        	}

    	        	final Vector iv = vec;

           	       	int firstPage = 1;
           		int lastPage = pages.length;
           		Vector<Integer> valids =
           			new Vector<Integer>(); 
           		
   		        for (int i = 0; iv != null && i < iv.size() ; i++) {
   		        	int pageNum = ((Integer)iv.get(i)).intValue();
   		        		if(pageNum >= firstPage && pageNum <= lastPage){
   		        			valids.add(pageNum);
   		        		}
   		        }
   		        return valids;
    	    }


    	   
    	}

    }

    public class b implements ActionListener{
    	/**
    	 * The zoom last applied by this listener. Selecting it again is ignored, and it is
    	 * restored when a new value is rejected.
    	 */
    	double a = 1;
        public void actionPerformed(ActionEvent evt) {
        	double zoomValue = 1;
        	int zoomLimit = 5;
        	/**
        	 * Give the listeners a chance to veto the action.
        	 */
        	try{
	    		// A veto stops the action before any toggle selection or zoom change happens.
	    		notifyViewerControlActionListeners(evt);
        	}catch(AtUserActionVetoException rbe){
				AtDebug.debug("User action is vetowed by: " + rbe.getClass().getName());
				return;
	       	}
			performToggleButtonSelection(evt);

			JComboBox combo = (JComboBox) evt.getSource();
            Object item = combo.getSelectedItem();
            if ( item instanceof KeyValueObject) {
            	KeyValueObject kvo = (KeyValueObject) item;
            	// Preset values are percentages, so 150 gives a zoom of 1.5.
            	zoomValue = (double)kvo.getValue() / 100;
            	//the current zoom was selected again
            	if(zoomValue == a) return;
            } else {
            	double percent;
            	String percentage = item.toString();
            	// For typed text, everything before the last percent character is used, so "125%"
            	// gives 1.25.
            	int charLoc = percentage.lastIndexOf(
            			AtCommonResource.MESSAGE_RESOURCE.getText("PERCENT_CHAR").charAt(0));
            	// Without a percent character, only the leading digits count: "75abc" gives 75,
            	// and text with no leading digit gives 100.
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
            	percent = Float.parseFloat(a(percentage));
            	zoomValue = (double)percent/100;
            }
            // With minZoom .2 and maxZoom 5, accepted input runs from 20% to 500%. The zoomLimit
            // values 2 and 1 tell the message which bound was crossed, and 5 means within range.
            if(zoomValue < minZoom)
            	zoomLimit = 2;
            if(zoomValue > maxZoom)
            	zoomLimit = 1;
            if(zoomLimit != 5){
            	
            	showZoomLimitErrorMessage(zoomValue, zoomLimit);
            	// The combo shows the current zoom again, and zoom is set back to the last
            	// accepted value.
            	resetZoomSelection(zoom);
            	zoom = a;
            	return;
            }
            zoom = zoomValue;
            a = zoom;
            zoom(4);
            // Resize preferences are cached before the page is shown again. They are restored only
            // after pending events have run, so the re-layout does not use them.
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
        protected String a(String percentage){
        	// Drops every non-digit, not just a trailing percent sign, so "12.5" becomes "125" and
        	// "1,250" becomes "1250". Empty or null input gives "100".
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


    public class a extends AbstractAction {
            ActionListener a;
            public a(String text,  char mnemonicKey, String command, ImageIcon img, ActionListener delegate) {
                this.a = delegate;
                // The mnemonic is stored as the Integer code of the given char.
                super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
                super.putValue(Action.NAME, text);
                super.putValue(Action.ACTION_COMMAND_KEY, command);
            }
            public void actionPerformed(ActionEvent ae) {
            	if(ae.getSource() == goToPageMenuItem){
            		// Selecting the page field's text lets the next typed number replace it.
            		pageField.grabFocus();
            		pageField.selectAll();
            	}else
            		if(ae.getSource() == locationMenuItem){
            			locationCombo.grabFocus();
                		// The editable combo's text editor needs focus itself, since focusing the
                		// combo alone does not select its text.
                		JTextComponent comp = (JTextComponent)locationCombo.getEditor().getEditorComponent();
                		comp.grabFocus();
                		comp.selectAll();
            	}else{
            		// Any other source goes to the delegate given in the constructor.
            		a.actionPerformed(ae);
            	}
            }
    }


    



}
