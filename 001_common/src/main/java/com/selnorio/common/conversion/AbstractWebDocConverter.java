/*
 * Converts documents into per-page PNG, GIF, BMP or JPG images, or into a single PostScript, PDF
 * or TIFF output. initDocParams copies request parameters into the shared webDoc attributes. start
 * then runs run either inline or on a new thread. run asks the subclass's printer for each
 * document's pages, reports them to the listener and printer, pairs every page with an output
 * target, and dispatches on DOC_TYPE to one of the converter methods, which report success or
 * failure through DocEvents. run does nothing unless inited is true, and initDocParams sets that
 * field from the parent's result.
 */
package com.selnorio.common.conversion;

import com.selnorio.common.attr.ConversionAttributes;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.conversion.export.DefaultConversionAttributeReader;
import com.selnorio.common.data.KeyValue;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.WebDocUtil;
import com.selnorio.common.utils.WebUtil;
import com.selnorio.common.web.WebContext;
import com.selnorio.common.web.WebContextImpl;
import com.selnorio.common.web.WebDocAttributeParser;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

public abstract class AbstractWebDocConverter extends WebDocAttributeParser implements ConversionAttributes
{
	
	public AbstractWebDocConverter(WebInterface webInterface)
	{
		super(webInterface);
	}

	public void setAttribute(String key, Object value)
	{
	}

	public Object getAttribute(String key)
	{
		return null;
	}
	
	/**
	 * Supplies a conversion-specific attribute reader in place of the common one, so the
	 * conversion keys set in initDocParams have a reader that accepts them.
	 */
	protected DefaultCommonAttributeReader createWebDoc()
	{
		return new DefaultConversionAttributeReader();
	}
	
	/**
	 * A failure in getContext is swallowed, so the context is then built around a null context
	 * object together with the owner component.
	 */
	protected WebContext createWebContext(DefaultCommonAttributeReader webDoc)
	{
		Object context = null;
		try
		{
			context = getContext();	
		}
		catch(Throwable t)
		{
			
		}
		Component c = getContextOwner();
		return new WebContextImpl(context, webDoc, c);
	}
	
	/**
	 * Conversions show no print dialog, so none is created.
	 */
	protected PrintDialog createPrintDialog()
	{
		return null;
	}
	
	/**
	 * No dialog. Override for those that have one.
	 */
	protected void downloadPrintDialogCustomParams()
	{

	}

	/**
	 * Each parameter defaults to null when absent and is stored in webDoc under the same key,
	 * where run and the converters read it back. The method returns true even when the parent's
	 * initialisation fails; that outcome is kept only in inited, which run checks before doing any
	 * work.
	 */
	protected boolean initDocParams(WebContext webContext)
	{
		inited = super.initDocParams(webContext);
		webContext.debug("AbstractWebDocConverter.super.initDocParams() - inited=" + inited);

		Boolean singleThreaded = getBooleanParameter("SINGLE_THREADED", null);

		String docType = getStringParameter("DOC_TYPE", null);
		Boolean autoMatchOutputToPageSization = getBooleanParameter("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE", null);
		Number resizeFactor = getNumberParameter("RESIZE_FACTOR", null);
		String outputDirectory = getStringParameter("OUTPUT_DIRECTORY", null);
		Number qualityFactor = getNumberParameter("QUALITY_FACTOR", null);
		Number compressionAlgorithm = getNumberParameter("COMPRESSION_ALGORITHM", null);
		Boolean useCompression = getBooleanParameter("USE_COMPRESSION", null);
		Boolean substituteFont = getBooleanParameter("SUBSTITUTE_FONT", null);
		Boolean applyPrepress = getBooleanParameter("APPLY_PREPRESS", null);
		// Read as a plain object because it may hold either an OutputStream or a String file name;
		// getOutputStream later keeps only those two kinds.
		Object outputStream = getObjectParameter("OUTPUT_STREAM");
		Number dpi = getNumberParameter("DPI", null);
		Boolean useDefaultDpi = getBooleanParameter("USE_DEFAULT_DPI", null);
		// The key is read and stored with this exact spelling, and run reads the list back under
		// the same key, so the spellings must stay matched.
		List prefixList = WebUtil.getDocListParameter(getStringParameter("PREFIX_lIST", null));
		
		webDoc.setAttribute("SINGLE_THREADED", singleThreaded);

		webDoc.setAttribute("DOC_TYPE", docType);
		webDoc.setAttribute("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE", autoMatchOutputToPageSization);
		webDoc.setAttribute("RESIZE_FACTOR", resizeFactor);
		webDoc.setAttribute("OUTPUT_DIRECTORY", outputDirectory);
		webDoc.setAttribute("QUALITY_FACTOR", qualityFactor);
		webDoc.setAttribute("COMPRESSION_ALGORITHM", compressionAlgorithm);
		webDoc.setAttribute("USE_COMPRESSION", useCompression);
		webDoc.setAttribute("SUBSTITUTE_FONT", substituteFont);
		webDoc.setAttribute("APPLY_PREPRESS", applyPrepress);
		webDoc.setAttribute("OUTPUT_STREAM", outputStream);
		webDoc.setAttribute("DPI", dpi);
		webDoc.setAttribute("USE_DEFAULT_DPI", useDefaultDpi);
		webDoc.setAttribute("PREFIX_lIST", prefixList);
		
		webContext.debug("AbstractWebDocConverter.self.initDocParams() end - inited=" + inited);

		return true;
	}


	/**
	 * Starts the conversion job. If SINGLE_THREADED is true, the job runs
	 * blocking in the calling thread; otherwise it is launched in a new thread.
	 */
	public void start()
	{
		boolean singleThreaded = webDoc.getPrimitiveBooleanAttribute("SINGLE_THREADED");
		if (singleThreaded)
		{
			webContext.debug("SINGLE_THREADED=true");
			run();
		}
		else
		{
			// The debug line is written after the launch, so the job may already be running or
			// even finished when it appears.
			new Thread(this).start();
			webContext.debug("#### Job launched ####");
		}
	}

	public void run()
	{
		// Ends quietly when initialisation failed, so no events are sent.
		if (inited == false)
		{
			webContext.debug("AbstractWebDocConverter.run() - inited=" + inited + ", returning...no action.");
			return;
		}
		String docType = webDoc.getStringAttribute("DOC_TYPE");
		// Checked before any printer work, because the output names and the final dispatch both
		// need the type.
		if (docType == null)
		{
			throw new RuntimeException("No DOC_TYPE set.");
		}
		String outputDirectory = getOutputDirectory();
		List prefixList = (List)webDoc.getAttribute("PREFIX_lIST");
		Object outputStream = getOutputStream();
		ArrayList docList = null;
		AbstractPrinter printer = null;
		// When DOC_LIST_OBJ is absent, the loop below is skipped, docList stays null, and run
		// returns before converting or sending JOB_FINISHED.
		Object docListObj = webDoc.getAttribute("DOC_LIST_OBJ");
		List _docList = (List)docListObj;
		for (int docLoopIndex = 0; _docList != null && docLoopIndex < _docList.size(); docLoopIndex++)
		{
			Object doc = _docList.get(docLoopIndex);
			Pageable pageable = null;
			try
			{
				// A printer is fetched for every document. After the loop, printer holds the last
				// one fetched, and that printer receives the page count and the finish event.
				printer = getPrinter();
				DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
				if ( docListener != null)
					printer.addDocListener(docListener);

				setSecurityProvider(printer);
				pageable = printer.getPageable(doc);
				processPrinterError(pageable, printer);
			}
			catch (Throwable t)
			{
				// On any failure for this document, a DOC_ERROR event with page -1 and the doc
				// type as a message prefix is sent, and the document is skipped. If getPrinter
				// itself threw, printer still holds the previous document's printer, or null for
				// the first document.
				DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
				String dt = webDoc.getStringAttribute("DOC_TYPE");
				DocEvent devent = new DocEvent(doc, DocConstants.DOC_ERROR, -1, dt + ": " + t.getMessage());
				devent.setWebDoc(webDoc);
				if (docListener != null)
					docListener.activityPerformed(devent);
				if (printer != null)
					printer.notifyEvent(devent);
				continue;
			}
			
			DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
			
			// The event carries the page count, 0 when there is no pageable, and the pageable
			// itself as its details, so handlers can swap it.
			DocEvent devent = new DocEvent(doc, DocConstants.DOC_PAGEABLE, pageable != null ? pageable.getNumberOfPages() : 0, pageable);
			devent.setWebDoc(webDoc);
			if (docListener != null)
			{
				docListener.activityPerformed(devent);

				 // the listener may have replaced or cleared the pageable
				pageable = (Pageable)devent.getDetails(); 
			}
			if (printer != null)
			{
				printer.notifyEvent(devent);

				 // the printer may have replaced or cleared the pageable
				pageable = (Pageable)devent.getDetails(); 
			}
			
			// ---- prefix
			String prefix = null;
			try
			{
				// A missing prefix list, or one shorter than the document list, throws here; the
				// throw is ignored, and prefix stays null, which selects the default name.
				prefix = (String)prefixList.get(docLoopIndex);
			}
			catch (Throwable t)
			{
				
			}
			// ---- pages
			for (int i = 0; pageable != null && i < pageable.getNumberOfPages(); i++)
			{
				// Each printable is expected to be an AbstractPage, and it is tagged with the
				// conversion reason, its source document and the doc type before rendering.
				AbstractPage page = (AbstractPage)pageable.getPrintable(i);
				page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION);
				page.setSource(doc);
				page.setDocInfo(docType);
				
				// save as...
				KeyValue pageKeyValue = null;
				Object fileName = null;
				
				// A given OutputStream, or a given String name, is used as the target for every
				// page. Otherwise each page gets its own name: with no prefix, the third page
				// (i=2) of the second document (index 1) for PNG becomes page_2_3.png, and with
				// prefix inv it becomes inv_3.png.
				if (outputStream instanceof OutputStream)
				{
					fileName = outputStream;
				}
				else
				if (outputStream instanceof String)
				{
					// resolveInOutputDirectory throws when the name leads outside the output
					// directory, and since this is not inside a try, that ends run.
					fileName = resolveInOutputDirectory(outputDirectory, (String)outputStream);
				}
				else // default based on prefix
				{
					String baseName = prefix != null ? prefix : "page_" + (docLoopIndex + 1);
					baseName += "_" + (i + 1);
					baseName += ".";
					baseName += docType.toLowerCase();
					fileName = resolveInOutputDirectory(outputDirectory, baseName);
				}
				
				
				// Each entry is the pair (document, (target, page)); the converter methods unpack
				// it in this shape.
				pageKeyValue = new KeyValue(fileName, page);
				KeyValue docKeyValue = new KeyValue(doc, pageKeyValue);
				if (docList == null)
				{
					docList = new ArrayList();
				}
				docList.add(docKeyValue);
				
			} // for
		} // for
		
		// No pages were collected, so there is no page count, conversion or JOB_FINISHED event.
		if (docList == null)
		{
			// nothing to convert
			return;
		}
		
		if (printer != null)
		{
			// The count is the number of pages collected across all documents, not the number of
			// documents.
			printer.notifyPageCount(docList != null ? docList.size() : 0, _docList);
		}
		
		// run conversion
		if (docType.equalsIgnoreCase("PNG"))
		{
			// Image types are written one file per page by convert, while the PS, PDF and TIF
			// branches below gather every page into one output.
			convert("PNG", docList, printer);
		}
		else	if (docType.equalsIgnoreCase("GIF"))
		{
			convert("GIF", docList, printer);
		}
		else	if (docType.equalsIgnoreCase("BMP"))
		{
			convert("BMP", docList, printer);
		}
		else	if (docType.equalsIgnoreCase("JPG"))
		{
			convert("JPG", docList, printer);
		}
		else  if (docType.equalsIgnoreCase("PS"))
		{
			convertToPS(docList, printer);
		}
		else	if (docType.equalsIgnoreCase("PDF"))
		{
			convertToPDF(docList, printer);
		}
		else	if (docType.equalsIgnoreCase("TIF"))
		{
			convertToTIF(docList, printer);
		}
		else
		{
			// Thrown only after all pages are collected, so no JOB_FINISHED event follows an
			// unknown type.
			throw new RuntimeException("Unknown DOC_TYPE " + docType);
		}
	
		// notify finish
		DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
		// The finish event's source is DOC_LIST, not the DOC_LIST_OBJ that run iterated over; its
		// count is the total number of pages and its details hold the doc type.
		docListObj = webDoc.getAttribute("DOC_LIST");
		DocEvent devent = new DocEvent(docListObj, DocConstants.JOB_FINISHED, docList != null ? docList.size() : 0, docType);
		devent.setWebDoc(webDoc);
		if (docListener != null)
			docListener.activityPerformed(devent);
		
		if (printer != null)
			printer.notifyEvent(devent);
	}

	/**
	 * The pages are kept in list order. doc ends up as the target of the last entry, so a single
	 * stream is opened for all pages from that entry's target; with default naming and two pages,
	 * only page_1_2.ps is written.
	 */
	protected void convertToPS(List docList, AbstractPrinter printer)
	{
		Object doc = null;
		AbstractPage[] pages = new AbstractPage[docList != null ? docList.size() : 0 ];
		for (int i = 0; docList != null && i < docList.size(); i++)
		{
			KeyValue docPage = (KeyValue)docList.get(i);
			KeyValue pagePage = (KeyValue)docPage.value;
			doc = pagePage.key;
			pages[i] = (AbstractPage)pagePage.value;
		}
		try
		{
			// A failure while opening or writing is reported as one DOC_ERROR event for the whole
			// job, with page -1 and a PS prefix.
			ConversionFactory.saveAsPostScript(pages, getDocOutputStream(doc));
		}
		catch (Throwable t)
		{
			DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
			Object docListObj = webDoc.getAttribute("DOC_LIST");
			DocEvent devent = new DocEvent(docListObj, DocConstants.DOC_ERROR, -1, "PS: " + t.getMessage());
			devent.setWebDoc(webDoc);
			if (docListener != null)
				docListener.activityPerformed(devent);
			if (printer != null)
				printer.notifyEvent(devent);
		}
	}

	protected void convertToPDF(List docList, AbstractPrinter printer)
	{
		Object doc = null;
		DocPageable docPageable = new DocPageable();
		for (int i = 0; docList != null && i < docList.size(); i++)
		{
			KeyValue docPage = (KeyValue)docList.get(i);
			KeyValue pagePage = (KeyValue)docPage.value;
			doc = pagePage.key;
			AbstractPage page = (AbstractPage)pagePage.value;
			// The page's own format is kept unless a non-empty PAPER attribute resolves to a media
			// format below.
			PageFormat pf = page.getPageFormat();
			
			// use the page format of the selected paper, if one is given
			String paper = (String)webDoc.getAttribute("PAPER");
			if (paper != null && paper.length() > 0)
			{
				ArrayList params = getPaperParams(paper, webContext);
				double xMarginPt = ((Double)params.get(0)).doubleValue(); // margin left/right in points
				double yMarginPt = ((Double)params.get(1)).doubleValue(); // margin up/down in points
				double widthPt = ((Double)params.get(2)).doubleValue(); // image space width in points
				double heightPt = ((Double)params.get(3)).doubleValue(); // image space height in points

				
				// -1 marks a width or height that failed to parse; the media format replaces the
				// page format only when at least one of the two parsed.
				double widthMm = -1;
				try
				{
					widthMm = Double.parseDouble((String)params.get(4));
				}
				catch (Throwable t)
				{
			    	AtDebug.debug(t);
				}
				double heightMm = -1;
				try
				{
					heightMm = Double.parseDouble((String)params.get(5));
				}
				catch (Throwable t)
				{
			    	AtDebug.debug(t);
				}
				if (widthMm != -1 || heightMm != -1)
				{
					// A null result from the media lookup leaves the page's own format in place.
					PageFormat ppf = getPageFormatForSelectedMediaName(paper, webContext);
					if (ppf != null)
					{
						pf = ppf;
					}
				}
			}
			MediaUtil.debugPageFormat(pf);
			// The same format becomes both the page and printer format and is appended with the
			// page, so every page keeps its own size in the PDF.
			page.setPageFormat(pf);
			page.setPrinterPageFormat(pf);
			docPageable.append(page, pf);
		}
		
		// The compression, font substitution and prepress settings from initDocParams are passed
		// to the PDF writer through PdfProperties.
		int compressionAlgorithm = webDoc.getPrimitiveIntegerAttribute("COMPRESSION_ALGORITHM");
		boolean useCompression = webDoc.getPrimitiveBooleanAttribute("USE_COMPRESSION");
		boolean autoFixFonts = webDoc.getPrimitiveBooleanAttribute("SUBSTITUTE_FONT");
		boolean prepress = webDoc.getPrimitiveBooleanAttribute("APPLY_PREPRESS");
		
		PdfProperties pdfProp = new PdfProperties();
		pdfProp.setCompressionAlgorithm(compressionAlgorithm);
		pdfProp.setUseCompression(useCompression);
		pdfProp.setAutoCorrectFontName(autoFixFonts);
		pdfProp.setApplyPrepress(prepress);
		
		try
		{
			// As in convertToPS, doc holds the last entry's target, and all pages are written to
			// that single output.
			ConversionFactory.saveAsPdf(getDocOutputStream(doc), docPageable, pdfProp);
		}
		catch (Throwable t)
		{
			Object docListObj = webDoc.getAttribute("DOC_LIST");
			DocEvent devent = new DocEvent(docListObj, DocConstants.DOC_ERROR, -1, "PDF: " + t.getMessage());
			
			DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
			devent.setWebDoc(webDoc);
			if (docListener != null)
				docListener.activityPerformed(devent);
			
			if (printer != null)
				printer.notifyEvent(devent);
		}
		
	}

	protected void convertToTIF(List docList, AbstractPrinter printer)
	{		
		Object doc = null;
		AbstractPage[] pages = new AbstractPage[docList != null ? docList.size() : 0 ];
		for (int i = 0; docList != null && i < docList.size(); i++)
		{
			KeyValue docPage = (KeyValue)docList.get(i);
			KeyValue pagePage = (KeyValue)docPage.value;
			doc = pagePage.key;
			pages[i] = (AbstractPage)pagePage.value;
		}
	
		// COMPRESSION_ALGORITHM serves as the TIFF encoding, and DPI, USE_DEFAULT_DPI,
		// RESIZE_FACTOR and AUTO_MATCH_OUTPUT_TO_PAGE_SIZE are passed straight through.
		int encoding = webDoc.getPrimitiveIntegerAttribute("COMPRESSION_ALGORITHM");
		boolean compression = webDoc.getPrimitiveBooleanAttribute("USE_COMPRESSION");
		int dpi = webDoc.getPrimitiveIntegerAttribute("DPI");
		boolean useDefaultDpi = webDoc.getPrimitiveBooleanAttribute("USE_DEFAULT_DPI");
		double resizeFactor = webDoc.getPrimitiveDoubleAttribute("RESIZE_FACTOR");
		boolean automatchToPageSize = webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE");

		try
		{
			// All pages go into one TIFF, written to the output taken from the last entry's
			// target.
			ConversionFactory.saveAsTIFF(pages, getDocOutputStream(doc), compression, encoding, dpi, useDefaultDpi, resizeFactor, automatchToPageSize);
		}
		catch (Throwable t)
		{
			DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
			Object docListObj = webDoc.getAttribute("DOC_LIST");
			DocEvent devent = new DocEvent(docListObj, DocConstants.DOC_ERROR, -1, "TIF: " + t.getMessage());
			devent.setWebDoc(webDoc);
			if (docListener != null)
				docListener.activityPerformed(devent);
			if (printer != null)
				printer.notifyEvent(devent);
		}
	}

	/**
	 * An OutputStream target is returned as it is, and a String opens a new FileOutputStream,
	 * creating or truncating that file. Any other value, including null, returns null.
	 */
	protected OutputStream getDocOutputStream(Object doc) throws FileNotFoundException
	{
		OutputStream os = null;
		if (doc instanceof OutputStream)
		{
			os = (OutputStream)doc;
		}
		else if (doc instanceof String)
		{
			os = new FileOutputStream((String)doc);
		}
		return os;
	}
	

	/**
	 * Saves each page of the list as one image file of the given type
	 * (PNG, GIF, BMP or JPG).
	 * @param type - One of [PNG GIF BMP JPG]
	 * @param docList - List of doc/(fileName, page) pairs
	 * @param printer - Printer to notify, may be null
	 */
	protected void convert(String type, List docList, AbstractPrinter printer)
	{
		// These are read once and applied to every page of the list.
		double resizeFactor = webDoc.getPrimitiveDoubleAttribute("RESIZE_FACTOR");
		boolean automatchToPageSize = webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_OUTPUT_TO_PAGE_SIZE");

		for (int i = 0; docList != null && i < docList.size(); i++)
		{
			KeyValue docPage = (KeyValue)docList.get(i);
			Object doc = docPage.key;
			KeyValue pagePage = (KeyValue)docPage.value;
			// A String name, or the OutputStream given as OUTPUT_STREAM.
			Object fileName = pagePage.key;
			AbstractPage page = (AbstractPage)pagePage.value;
			// Each page is saved independently; saveAs reports its own failure, so one bad page
			// does not stop the rest.
			saveAs(printer, type, doc, page, fileName, resizeFactor, automatchToPageSize);
		}
	}

	
	protected void saveAs(AbstractPrinter printer, String conversionType, 
							Object doc, AbstractPage page, 
							Object fileName, 
							double resizeFactor, boolean automatchToPageSize)
	{
		DocEvent devent = null;
		DocListener docListener = (DocListener)webDoc.getAttribute("DOC_LISTENER");
		// The map describes this conversion and travels with both the success event and the error
		// event.
		HashMap map = new HashMap();
			// fill the map...
		try
		{
		    map.put("ConversionType", conversionType);
		    map.put("FileName", fileName);
		    // Stored as text, so a factor of 1.5 appears as "1.5".
		    map.put("ResizeFactor", resizeFactor + "");
		    map.put("AutomatchToPaperSize", new Boolean(automatchToPageSize));
			// The type match is case-sensitive; run passes only the uppercase literals. Any other
			// type writes nothing but still sends PAGE_CONVERTED.
			if (conversionType.equals("PNG"))
			{
				if (fileName instanceof OutputStream)
					ConversionFactory.saveAsPNG(page, (OutputStream)fileName, resizeFactor, automatchToPageSize);
				else
					ConversionFactory.saveAsPNG(page, (String)fileName, resizeFactor, automatchToPageSize);
			}
			else if (conversionType.equals("BMP"))
			{
				if (fileName instanceof OutputStream)
					ConversionFactory.saveAsBMP(page, (OutputStream)fileName, resizeFactor, automatchToPageSize);
				else
					ConversionFactory.saveAsBMP(page, (String)fileName, resizeFactor, automatchToPageSize);
			}
	  		else if (conversionType.equals("GIF"))
			{
		        if (fileName instanceof OutputStream)
					ConversionFactory.saveAsGIF(page, (OutputStream)fileName, resizeFactor, automatchToPageSize);
				else
					ConversionFactory.saveAsGIF(page, (String)fileName, resizeFactor, automatchToPageSize);
			}
	    	else if (conversionType.equals("JPG"))
			{
				// JPG alone reads a quality factor. A stream target is wrapped by
				// ImageIO.createImageOutputStream, and the quality is also recorded in the map.
				float quality = webDoc.getPrimitiveFloatAttribute("QUALITY_FACTOR");
		        if (fileName instanceof OutputStream)
					ConversionFactory.saveAsJPEG(page, ImageIO.createImageOutputStream(fileName), quality, resizeFactor, automatchToPageSize);
				else
					ConversionFactory.saveAsJPEG(page, (String)fileName, quality, resizeFactor, automatchToPageSize);
				map.put("QUALITY_FACTOR", quality + "");
			}
	
			// The page index from the page itself is reported as the event's page number.
			devent = new DocEvent(doc, DocConstants.PAGE_CONVERTED, page.getPageIndex(), map);
			devent.setWebDoc(webDoc);
			if (docListener != null)
				docListener.activityPerformed(devent);
			
			if (printer != null)
				printer.notifyEvent(devent);
				
		}
		catch (Throwable t)
		{
			// The error event keeps the page index and the map, so the listener can tell which
			// page and settings failed.
			devent = new DocEvent(doc, DocConstants.DOC_ERROR, page.getPageIndex(), conversionType + ": " + t.getMessage(), map);
			devent.setWebDoc(webDoc);
			if (docListener != null)
				docListener.activityPerformed(devent);
			if (printer != null)
				printer.notifyEvent(devent);
		}
	}
	
	protected String getOutputDirectory()
	{
		// The directory is used only if it exists as a directory; otherwise a warning is logged
		// and the working directory "." is used. Either way, the returned path is absolute.
		String outputDirectory = ".";
		String outputDirectoryStr = webDoc.getStringAttribute("OUTPUT_DIRECTORY");
		if (outputDirectoryStr != null)
		{
			File outputDirFile = new File(outputDirectoryStr);
			if (outputDirFile.isDirectory())
			{
				outputDirectory = outputDirectoryStr;
			}
			else
			{
				webContext.debug(AtDebug.LEVEL_WARNING, "WARNING: \"OUTPUT_DIRECTORY\" - does not exist (default to: \".\"");
			}
		}
		File outputDirFile = new File(outputDirectory);
		String outputDirectoryPath =  outputDirFile.getAbsolutePath ();
		webContext.debug("Output Directory Path: " + outputDirectoryPath);
		return outputDirectoryPath;
	}
	
	/**
	 * Joins the name to the directory and rejects it if its canonical path does not begin with the
	 * directory's canonical path. The trailing separator keeps /out from matching /outer/x, and a
	 * name such as ../x.png is refused. The joined path is returned uncanonicalised, and a
	 * canonicalisation IOException also becomes a RuntimeException.
	 */
	private static String resolveInOutputDirectory(String outputDirectory, String name)
	{
		String path = outputDirectory + File.separatorChar + name;
		try
		{
			String basePath = new File(outputDirectory).getCanonicalPath();
			if (!basePath.endsWith(File.separator))
			{
				basePath += File.separator;
			}
			String targetPath = new File(path).getCanonicalPath();
			if (!targetPath.startsWith(basePath))
			{
				throw new RuntimeException("Output file outside of OUTPUT_DIRECTORY: " + name);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Invalid output file: " + name);
		}
		return path;
	}
	
	protected Object getOutputStream()
	{
		// run has already rejected a null DOC_TYPE before calling this, because toLowerCase here
		// would fail on null.
		String docType = webDoc.getStringAttribute("DOC_TYPE").toLowerCase();
		Object outputObj = webDoc.getAttribute("OUTPUT_STREAM");
		if (outputObj instanceof OutputStream)
		{
			return outputObj;
		}
		else
		if (outputObj instanceof String)
		{
			return (String)outputObj;
		}
		// Any other value, or none, returns null, which makes run fall back to the per-page
		// default names.
		return null;
	}
	
	/**
	 * Subclasses supply the printer, which run calls once for each document.
	 */
	protected abstract AbstractPrinter getPrinter();
	
	protected void setSecurityProvider(AbstractPrinter printer)
	{
		// A null printer is ignored; otherwise the printer gets a password provider built from the
		// webDoc attributes.
		if (printer == null)
			return;

		printer.setPasswordProvider(WebDocUtil.createAuthenticator(webDoc));
	}
	
}
