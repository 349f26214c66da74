/*
 * Collects print-job settings from a host parameter source and stores them as attributes for the
 * print library. Every lookup goes through the docParamContext delegate, and the normalized
 * results go into a DefaultCommonAttributeReader that subclasses create together with the
 * WebContext around it. init() must run first: it creates webDoc and webContext, applies the debug
 * settings and callback URLs, then runs initDocParams to resolve the document list (from a server
 * reply when DOC_ID is set) and the printer, paper and dialog settings. initPrintDialog copies
 * those attributes into an AtPrintDialog, and downloadPrintDialogParams writes the user's choices
 * back into the same attributes. Static helpers turn the six-value PAPER string into a PageFormat.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.doc.DocEvent;
import com.selnorio.common.doc.DocListener;
import com.selnorio.common.doc.PrintDialog;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.print.AbstractPrinter;
import com.selnorio.common.print.dialog.AtPrintDialog;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.resource.AtResource;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;
import com.selnorio.common.utils.ReferenceHolder;
import com.selnorio.common.utils.WebUtil;

import java.awt.Component;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.ImageIcon;

/**
 * This is a abstract class for loading WebDoc attributes from the attribute handler,
 * which is usually the HTML tag parameters for applet.
 * It provides the attributes that the print library needs
 * to do it's printing of documents
 * It sets the the values into the WebContext's WebDoc attributes.
 * It also loads the document list and it's characteristics
 */
public abstract class WebDocAttributeParser implements WebInterface, Runnable {

	// Fields =====================================================

	protected WebInterface docParamContext;
	/**
	 * Attribute store that receives every parsed parameter; created by createWebDoc in initContext
	 * and shared with webContext, which is built from it.
	 */
	protected DefaultCommonAttributeReader webDoc;
	/**
	 * Used for debug logging by every typed parameter getter, so those getters throw
	 * NullPointerException if called before initContext has assigned this field.
	 */
	protected WebContext webContext;

	/**
	 * Read by downloadPrintDialogParams, which casts it to AtPrintDialog; nothing in this class
	 * assigns it, so it must be set before that method runs.
	 */
	protected PrintDialog printDialog;

	/**
	 * Holds the result of initDocParams as stored by init; that method as written returns true.
	 */
	protected boolean inited = false;

	// Pubic Constructors =========================================

	public WebDocAttributeParser(WebInterface docParamContext) {
		// Every parameter, component and URL lookup of this class is forwarded to this delegate.
		this.docParamContext = docParamContext;
	}

	// Public Instance Methods ======================================

	public WebContext getWebContext() {
		return webContext;
	}

	/**
	 * Runnable is satisfied without doing any work here.
	 */
	public void run() { /* nothing */
	}

	//--- WebInterface
	public Component getContextOwner() {
		// Prefers the window that encloses the host component and falls back to the component
		// itself when no window is found.
		Component c1 = docParamContext.getComponent();
		Component c2 = BasicWebContextImpl.getWindowForComponent(c1);
		if (c2 == null) {
			c2 = c1;
		}
		return c2;
	}

	public Component getComponent() {
		return docParamContext.getComponent();
	}

	/**
	 * Raw pass-through with no trimming or defaulting; getStringParameter, getBooleanParameter and
	 * the other typed getters build on this.
	 */
	public String getParameter(String key) {
		return docParamContext.getParameter(key);
	}

	public Object getObjectParameter(String key) {
		return docParamContext.getObjectParameter(key);
	}

	public URL getCodeBase() {
		return docParamContext.getCodeBase();
	}

	public URL getDocumentBase() {
		return docParamContext.getDocumentBase();
	}

	/**
	 * Order matters: initContext must create webDoc and webContext before any typed getter runs,
	 * because those getters log through webContext.
	 */
	public void init() {
		initResources();
		initContext();
		String debug = null;
		// The DEBUG parameter is copied to SMARTJ_DEBUG only when that system property is not
		// already set, so a JVM-level setting wins; values other than true or false (in any case)
		// are ignored. Throwable is caught because setProperty can throw SecurityException under a
		// security manager.
		try {
			debug = getParameter("DEBUG");
			String sysDebug = System.getProperty("SMARTJ_DEBUG");
			if ((debug != null) && (sysDebug == null)) {
				if (debug.equalsIgnoreCase("true")) {
					System.setProperty("SMARTJ_DEBUG", "true");
				} else if (debug.equalsIgnoreCase("false")) {
					System.setProperty("SMARTJ_DEBUG", "false");
				}
			}
		} catch (Throwable e) {
		    AtDebug.getLogStream().println("WARNING: Could not set debug system property " + debug);
		}

		String debugLevel = null;
		try {
			// Unlike DEBUG, a present DEBUG_LEVEL always overwrites the system property.
			debugLevel = getParameter("DEBUG_LEVEL");
			if (debugLevel != null) {
				System.setProperty("SMARTJ_DEBUG_LEVEL", debugLevel);
			}
		} catch (Throwable e) {
			AtDebug.getLogStream().println("WARNING: Could not set debug level system property " + debugLevel);
		}

		// Runs after both system properties have been written, before the summary line below
		// reports the debug state.
		AtDebug.resetDebug();

		// generate a job ID
		String jobId = Integer.toHexString(hashCode());
		// The job id is the hex form of this object's identity hash, e.g. a hash of 305419896
		// gives "12345678"; it is stored later as JOB_ID.
		AtDebug.debug("%%% WebDoc [ID: " + jobId + "] %%% Input [DEBUG:" + debug
		        + ", DEBUG_LEVEL=" + debugLevel + "] Application [debug=" + AtDebug.isDebug()
		        + ", currDebugLevel=" + AtDebug.getCurrentDebugLevel() + "] System ["
		        + "SMARTJ_DEBUG" + "=" + System.getProperty("SMARTJ_DEBUG")
		        + ", " + "SMARTJ_DEBUG_LEVEL" + "="
		        + System.getProperty("SMARTJ_DEBUG_LEVEL") + "]");

		//---------- User-defined JS callback----------

		webDoc.setAttribute("ON_MESSAGE_JS_NAME", getStringParameter("ON_MESSAGE_JS_NAME", null));
		// Both JS callback attributes are trimmed strings, or null when the parameter is missing,
		// empty or the text "null".
		webDoc.setAttribute("ON_MESSAGE_JS_TARGET", getStringParameter("ON_MESSAGE_JS_TARGET", null));

		//---------- Page redirection on status ----------
		String successPage = getStringParameter("ON_SUCCESS_SHOW_PAGE", null);
		// Redirect and callback URLs go through WebUtil.getUrlString along with their parameter
		// name; the debug lines further down log the raw values.
		webDoc.setAttribute("ON_SUCCESS_SHOW_PAGE", WebUtil.getUrlString("ON_SUCCESS_SHOW_PAGE", successPage));
		webDoc.setAttribute("ON_SUCCESS_PAGE_TARGET", getStringParameter("ON_SUCCESS_PAGE_TARGET", null));

		String errorPage = getStringParameter("ON_FAILURE_SHOW_PAGE", null);
		webDoc.setAttribute("ON_FAILURE_SHOW_PAGE", WebUtil.getUrlString("ON_FAILURE_SHOW_PAGE", errorPage));
		webDoc.setAttribute("ON_FAILURE_PAGE_TARGET", getStringParameter("ON_FAILURE_PAGE_TARGET", null));

		//---------- Server call back ----------
		String serverCallbackPage = getStringParameter("SERVER_CALL_BACK_URL", null);
		webDoc.setAttribute("SERVER_CALL_BACK_URL", WebUtil.getUrlString("SERVER_CALL_BACK_URL", serverCallbackPage));

		String docId = getStringParameter("DOC_ID", null);
		webDoc.setAttribute("DOC_ID", docId);

		// Read with the raw getter, so the value is not trimmed and a literal "null" is kept; it
		// is published both in ReferenceHolder and in webDoc.
		String jSessionId = getParameter("jsessionid");
		ReferenceHolder.setAttribute("jsessionid", jSessionId);
		webDoc.setAttribute("jsessionid", jSessionId);
		AtDebug.debug("jSessionId=\"" + jSessionId + '"');
		AtDebug.debug("successPage=" + successPage);
		AtDebug.debug("errorPage=" + errorPage);
		AtDebug.debug("serverCallbackPage=" + serverCallbackPage);

		webDoc.setAttribute("JOB_ID", jobId);

		// initDocParams reads the doc list, settings and listener and must finish before the
		// listener lookup below, which depends on the DOC_LISTENER it stores.
		inited = initDocParams(webContext);

		// When a listener was loaded, it receives a JOB_STARTED event whose source is the parsed
		// doc list, with -1 as the index argument and the current JOB_NAME.
		Object obj = webDoc.getAttribute("DOC_LISTENER");
		if (obj != null && obj instanceof DocListener) {
			DocListener docListener = (DocListener) obj;
			Object docListObj = webDoc.getAttribute("DOC_LIST_OBJ");
			DocEvent docEvent = new DocEvent(docListObj, DocConstants.JOB_STARTED, -1, webDoc
			        .getStringAttribute("JOB_NAME"));
			docEvent.setWebDoc(webDoc);
			docListener.activityPerformed(docEvent);
		}

		// Memory statistics are logged once, at the end of initialization.
		String memoryInfo = JreUtil.getMemoryInfo();
		webContext.debug(memoryInfo);
	}

	protected void initResources() {
		try {
			// Reading these static fields forces their classes to load early; any failure is
			// swallowed so init continues.
			ImageIcon img = AtImageList.IMAGE_LIST.SELNORIO_ICON_30; // preload
			AtResource resource = AtCommonResource.MESSAGE_RESOURCE; // preload resource
		} catch (Throwable t) { /* nothing */
		}
	}

	protected void initContext() {
		// webDoc is created first because createWebContext needs it as its argument.
		webDoc = createWebDoc();
		webContext = createWebContext(webDoc);
	}


	public void start() { /* nothing */
	}

	public void stop() {
		/* nothing */
	}

	public void destroy() {
		/* nothing */
	}

	public Object getContext() {
		return docParamContext.getContext();
	}

	/**
	 * The local webDoc here is the context's reader and shadows the field, while the server-reply
	 * and debug calls use the webContext field; init passes that same field, so both refer to one
	 * store.
	 */
	protected boolean initDocParams(WebContext context) {
		CommonAttributeReader webDoc = context.getWebDoc();

		// Null unless the parameter is exactly true or false (ignoring case).
		Boolean debug = getBooleanParameter("DEBUG", null);
		webDoc.setAttribute("DEBUG", debug);
		context.debug("Params");

		URL codeBaseUrl = null;
		try {
			// The document base, not the code base, is used despite the variable name; any failure
			// leaves it null and CODE_BASE becomes null too.
			codeBaseUrl = getDocumentBase();
		} catch (Throwable e) { /* nothing */
		}
		String codeBase = (codeBaseUrl == null) ? null : codeBaseUrl.toString();
		webContext.debug("docBase: [" + codeBase + "]");

		String licenseKey = getStringParameter("LICENSE_KEY", null);
		webDoc.setAttribute("LICENSE_KEY", licenseKey);
		// The key is stored before the hook runs, so an implementation can also read it from
		// webDoc.
		setLicenseKey(licenseKey); // the subclass to do anything with the key

		// if docId != null then look for DOC_LIST in the server reply before the
		// DOC_LIST parameter
		String docId = getStringParameter("DOC_ID", null);
		Object replyDocList = null;
		CallBackReply callBackReply = null;
		// With a non-empty DOC_ID, the server is called first and its reply is applied to webDoc;
		// a DOC_LIST found there afterwards takes precedence over the DOC_LIST parameter.
		if (docId != null && docId.length() > 0) {
			callBackReply = webContext.callServer("POST", "DOC_ID");
			webContext.processCallBackReplyBefore(callBackReply);
			replyDocList = webDoc.getAttribute("DOC_LIST");
		}

		Object docList = null;
		if (replyDocList != null) {
			// The reply value is rewrapped as "DOC_LIST=<value>", so it passes through the same
			// parseDocListParam path as a parameter string; a reply value "a.pdf" becomes
			// "DOC_LIST=a.pdf".
			docList = "DOC_LIST" + "=" + replyDocList;
			webContext.debug("Reply " + "DOC_LIST" + " instance of: " + replyDocList.getClass().getName());
			webContext.debug("Using..." + "DOC_LIST" + "...replyDocList [" + replyDocList + "]");
			webContext.debug("");
		} else {
			// The object parameter may be a String or a List of byte[] contents; populateDocList
			// handles both.
			docList = getDocListObject("DOC_LIST");
			webContext.debug("");
			webContext.debug("Using..." + "DOC_LIST" + "...getDocListObject");
			webContext.debug("{" + docList + "}");
			webContext.debug("");
		}

		// May throw RuntimeException for a List that mixes byte[] with other elements, and
		// ClassCastException for an object that is neither a List nor a String.
		List docListObj = populateDocList(docList);
		webDoc.setAttribute("DOC_LIST_OBJ", docListObj);
		boolean hasDocList = hasDocList(docListObj);
		webContext.debug("hasDocList? " + hasDocList);
		String printerName = getStringParameter("PRINTER_NAME", null);
		Boolean printerNameSubstringMatch = getBooleanParameter("PRINTER_NAME_SUBSTRING_MATCH", null);
		String printerNameExcludePattern = getStringParameter("PRINTER_NAME_EXCLUDE_PATTERN", null);
		// The raw PAPER text is combined with the PAPER_* attributes already in webDoc; see
		// getPaperName.
		String paperName = getPaperName(getStringParameter("PAPER", null));
		// Keyword text is turned into one of three fixed integers; see getPageScalingParameter.
		Integer pageScaling = getPageScalingParameter("PAGE_SCALING", null);
		Boolean autoRotateAndCenter = getBooleanParameter("AUTO_ROTATE_AND_CENTER", null);
		Boolean autoMatchPaper = getBooleanParameter("AUTO_MATCH_PAPER", null);
		Boolean isUsePrinterMargins = getBooleanParameter("IS_USE_PRINTER_MARGINS", null);
		Integer copies = getIntegerParameter("COPIES", null);
		Boolean collateCopies = getBooleanParameter("COLLATE_COPIES", null);
		String jobName = getStringParameter("JOB_NAME", null);

		Boolean showPrintDialog = getBooleanParameter("SHOW_PRINT_DIALOG", null);
		String printDialogTitle = getStringParameter("PRINT_DIALOG_TITLE", null);

		Boolean singlePrintJob = getBooleanParameter("SINGLE_PRINT_JOB", null);
		Boolean showPrintErrorDialog = getBooleanParameter("SHOW_PRINT_ERROR_DIALOG", null);

		// Unlike the other string settings, PASSWORD defaults to an empty string instead of null.
		String password = getStringParameter("PASSWORD", "");
		String urlAuthId = getStringParameter("URL_AUTH_ID", null);
		String urlAuthPassword = getStringParameter("URL_AUTH_PASSWORD", null);
		String printQuality = getStringParameter("PRINT_QUALITY", null);
		String sideToPrint = getStringParameter("SIDE_TO_PRINT", null);
		Boolean statusUpdateEnabled = getBooleanParameter("STATUS_UPDATE_ENABLED", null);
		DocListener listener = loadDocListener("DOC_LISTENER");

		String viewerControls = getStringParameter("VIEWER_CONTROLS", null);
		String zoomComboValues = getStringParameter("ZOOM_COMBO_VALUES", null);

		Boolean isShowPrintPreview = getBooleanParameter("IS_SHOW_PRINT_PREVIEW", null);
		String viewerPage = getStringParameter("VIEWER_PAGE", null);

		// Strips the query and the last path segment: ".../app/page.html?x=1" becomes
		// ".../app/page.html" and then ".../app/". A '?' at index 0 is not stripped, and a base
		// without '/' becomes an empty string because lastIndexOf gives -1 and substring(0, 0)
		// follows.
		String codeBaseNoQ = codeBase;
		int pos = codeBase == null ? -1 : codeBase.indexOf('?');
		if (pos > 0) {
			codeBaseNoQ = codeBase == null ? null : codeBase.substring(0, pos);
		}
		pos = codeBaseNoQ == null ? -1 : codeBaseNoQ.lastIndexOf('/');
		String codeBaseWithoutLastPart = codeBaseNoQ == null ? null : codeBaseNoQ.substring(0, pos + 1);
		webContext.debug("CODE_BASE=" + codeBaseWithoutLastPart);

		// --------- put the parameters into webDoc --------------

		webDoc.setAttribute("DOC_LISTENER", listener);
		webDoc.setAttribute("DOC_LIST", docList);
		webDoc.setAttribute("DOC_LIST_OBJ", docListObj);

		webDoc.setAttribute("DEBUG", debug);

		webDoc.setAttribute("PRINTER_NAME", printerName);
		webDoc.setAttribute("PRINTER_NAME_SUBSTRING_MATCH", printerNameSubstringMatch);
		webDoc.setAttribute("PRINTER_NAME_EXCLUDE_PATTERN", printerNameExcludePattern);
		webDoc.setAttribute("PAPER", paperName);
		webDoc.setAttribute("PAGE_SCALING", pageScaling);
		webDoc.setAttribute("AUTO_ROTATE_AND_CENTER", autoRotateAndCenter);
		webDoc.setAttribute("AUTO_MATCH_PAPER", autoMatchPaper);
		webDoc.setAttribute("IS_USE_PRINTER_MARGINS", isUsePrinterMargins);
		webDoc.setAttribute("COPIES", copies);
		webDoc.setAttribute("COLLATE_COPIES", collateCopies);
		webDoc.setAttribute("JOB_NAME", jobName);

		webDoc.setAttribute("SHOW_PRINT_DIALOG", showPrintDialog);
		webDoc.setAttribute("PRINT_DIALOG_TITLE", printDialogTitle);
		webDoc.setAttribute("SINGLE_PRINT_JOB", singlePrintJob);
		webDoc.setAttribute("SHOW_PRINT_ERROR_DIALOG", showPrintErrorDialog);
		webDoc.setAttribute("PASSWORD", password);
		webDoc.setAttribute("URL_AUTH_ID", urlAuthId);
		webDoc.setAttribute("URL_AUTH_PASSWORD", urlAuthPassword);
		webDoc.setAttribute("PRINT_QUALITY", printQuality);
		webDoc.setAttribute("SIDE_TO_PRINT", sideToPrint);
		webDoc.setAttribute("STATUS_UPDATE_ENABLED", statusUpdateEnabled);
		webDoc.setAttribute("CODE_BASE", codeBaseWithoutLastPart);

		webDoc.setAttribute("IS_SHOW_PRINT_PREVIEW", isShowPrintPreview);
		webDoc.setAttribute("VIEWER_PAGE", viewerPage);
		webDoc.setAttribute("VIEWER_CONTROLS", viewerControls);
		webDoc.setAttribute("ZOOM_COMBO_VALUES", zoomComboValues);

		// The writes above can overwrite values that the server reply set, so the reply is applied
		// a second time to let its attributes take precedence for any key both sources set.
		if (replyDocList != null) {
			webContext.debug("Reset....doc_id params received from server");
			webContext.processCallBackReplyBefore(callBackReply);
		}

		// No path in this method returns false; failures surface as exceptions from the calls
		// above.
		return true;
	}

	/**
	 * Derives host information from the document base and returns a map with the keys hta, hna and
	 * hia. When that base is null or empty, all three values stay null.
	 */
	Map getHInfo() {
		URL codeBaseUrl = null;
		try {
			codeBaseUrl = getDocumentBase();
		} catch (Throwable e) { /* nothing */
		}
		String codeBase = (codeBaseUrl == null) ? null : codeBaseUrl.toString();

		// Same query and last-segment stripping as in initDocParams.
		String codeBaseNoQ = codeBase;
		int pos = codeBase == null ? -1 : codeBase.indexOf('?');
		if (pos > 0) {
			codeBaseNoQ = codeBase == null ? null : codeBase.substring(0, pos);
		}
		pos = codeBaseNoQ == null ? -1 : codeBaseNoQ.lastIndexOf('/');
		String codeBaseWithoutLastPart = codeBaseNoQ == null ? null : codeBaseNoQ.substring(0, pos + 1);

		String hta = null, hna = null, hia = null;
		if (this == null || codeBaseWithoutLastPart == null || codeBaseWithoutLastPart.length() == 0) {
			if (this == null) {
				InetAddress address = null;
				try {
					address = InetAddress.getLocalHost();
					hna = address.getHostName();
					hia = address.getHostAddress();
					hta = "localhost";
				} catch (Throwable e) {
					String errMsg = "getHInfo [hna=" + hna + "] [hia=" + hia +
									"] [errMsg=" + e.getMessage() + "]";
					webContext.debug(7, errMsg);
				}
			}
		} else {
			// Keeps everything after the first '/' of "//", so for ".../myhost:8080/app/" the scan
			// below sees "/myhost:8080/app/".
			String str = codeBaseWithoutLastPart.substring(codeBaseWithoutLastPart.indexOf("//")+1);
			InetAddress address = null;
			StringBuffer buf = new StringBuffer();
			boolean startRecord = false;
			// Recording starts at the first letter and stops at the next '/' or ':' after that, so
			// "/myhost:8080/app/" yields "myhost".
			for (int i=0; i<str.length(); i++) {
				char c = str.charAt(i);
				if (Character.isLetter(c)) {
					startRecord = true;
				}
				if (startRecord && (c=='/' || c==':')) {
					break;
				}
				if (startRecord) {
					buf.append(c);
				}
			}
			hna = buf.toString();
			// An empty result becomes null; InetAddress.getByName(null) resolves to the loopback
			// address, which the check below then replaces.
			if (hna.length()==0) {
				hna = null;
			}
			try {
				address = InetAddress.getByName(hna);
				String webHostName = address.getHostName();
				String webHostAddress = address.getHostAddress();
				hia = address.getHostAddress();
				// A loopback result is replaced by the local machine's own host name and address.
				if (webHostAddress.equalsIgnoreCase("127.0.0.1")) {
					address = InetAddress.getLocalHost();
					hna = address.getHostName();
					hia = address.getHostAddress();
				}
			} catch (Throwable e) {

				// Resolution failures are logged at level 7; hna keeps the parsed name, hia may
				// stay null, and hta is still set to "web".
				String errMsg = "getHInfo [docBaseUrl=" + codeBaseUrl + "] [hna=" + hna +
						"] [errMsg=" + e.getMessage() + "]";
				webContext.debug(7, errMsg);
			}
			hta = "web";
		}

		Map map = new HashMap();
		map.put("hta", hta);
		map.put("hna", hna);
		map.put("hia", hia);

		return map;
	}

	protected String getPaperName(String paperName) {
		// Reads whatever PAPER_* margins and size webDoc holds at this point and passes them, with
		// the raw PAPER text, to MediaUtil.getFilteredPaper; the result is what initDocParams
		// stores as PAPER.
		double paperTopMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_TOP_MARGIN");
		double paperLeftMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_LEFT_MARGIN");
		double paperBottomMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_BOTTOM_MARGIN");
		double paperRightMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_RIGHT_MARGIN");
		double paperWidth = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_WIDTH");
		double paperHeight = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_HEIGHT");

		webContext.debug("paperName (before filtering)=" + paperName);
		paperName =
			MediaUtil.getFilteredPaper(paperName, paperTopMargin, paperLeftMargin, paperBottomMargin, paperRightMargin, paperWidth, paperHeight);
		webContext.debug("Replaced paperName=" + paperName);

		return paperName;
	}

	/**
	 * Converts the doc list parameter to a list of docs.
	 *
	 * @param docListStrOrObject a doc list string or a list of byte[] contents
	 * @return the list of docs
	 */
	public List populateDocList(Object docListStrOrObject) {
		String docListStr = null;
		List docList = null;

		// A byte[] list is returned unchanged; anything else is treated as a String and parsed
		// into a list of document entries.
		if (isByteArrayDocList(docListStrOrObject)) {
			return (List) docListStrOrObject;
		}

		docListStr = (String) docListStrOrObject;

		docListStr = WebUtil.parseDocListParam("DOC_LIST", docListStr);

		docList = WebUtil.getDocListParameter(docListStr);

		return (docList);
	}

	/**
	 * Returns true only for a List whose elements are all byte[], which includes an empty list (0
	 * of 0). A List with any other element throws instead of returning false, and any non-List,
	 * including null, returns false.
	 */
	public boolean isByteArrayDocList(Object obj) {
		if (obj instanceof List) {
			List list = (List) obj;
			int count = 0;
			for (int i=0; i<list.size(); i++) {
				if (list.get(i) instanceof byte[]) {
					count++;
				}
			}
			if (count == list.size()) {
				return true;
			}
			throw new RuntimeException("Not all elements in the " + "DOC_LIST" + " are byte[] content.");

		} else {
			return false;
		}
	}

/**
 * Reads the doc list parameter for the given key and converts it
 * to a list of docs.
 *
 * @param key the parameter name
 * @return the list of docs
 * @see com.selnorio.common.utils.WebUtil#parseDocListParam
 *
 */
	protected List getList(String key) {
		// Same parse chain as the String branch of populateDocList, but starting from a trimmed
		// parameter with a null default.
		String docListStr = getStringParameter(key, null);

		return (WebUtil.getDocListParameter(WebUtil.parseDocListParam(key, docListStr)));
	}

	protected abstract void setLicenseKey(String key);

	/**
	 * This method creates a print dialog.
	 */
	protected abstract PrintDialog createPrintDialog();

	/**
	 * Initializes the print dialog from the webDoc attributes.
	 */
	protected AtPrintDialog initPrintDialog(AtPrintDialog printDialog) {
		// The range controls are fixed here rather than taken from webDoc.
		printDialog.setRangeSelectionType(1);
		printDialog.setPrintCurrentPageEnabled(false);
		printDialog.setPrintRangeOfPagesEnabled(false);

		// Primitive getters are used, so a missing attribute yields whatever primitive default the
		// reader supplies rather than null.
		printDialog.setCopies(webDoc.getPrimitiveIntegerAttribute("COPIES"));
		printDialog.setPrintJobName((String) webDoc.getAttribute("JOB_NAME"));
		printDialog.setPageScaling(webDoc.getPrimitiveIntegerAttribute("PAGE_SCALING"));
		printDialog.setAutoRotateAndCenterSelected(webDoc.getPrimitiveBooleanAttribute(
				"AUTO_ROTATE_AND_CENTER"));
		printDialog.setCollate(webDoc.getPrimitiveBooleanAttribute("COLLATE_COPIES"));
		printDialog.setUsePrinterMargins(webDoc.getPrimitiveBooleanAttribute("IS_USE_PRINTER_MARGINS"));
		printDialog.setChoosePaperSourceByPageSize(webDoc.getPrimitiveBooleanAttribute("AUTO_MATCH_PAPER"));

		String printerName = webDoc.getStringAttribute("PRINTER_NAME");
		boolean printerNameSubstringMatch = webDoc.getPrimitiveBooleanAttribute("PRINTER_NAME_SUBSTRING_MATCH");
		// Only services that accept pageable print jobs are searched. With substring matching the
		// test is case-sensitive; otherwise the name must match the whole name, ignoring case. The
		// first service in lookup order that matches wins and its own spelling replaces
		// printerName; with no match, the configured name is passed on unchanged.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
				new HashPrintRequestAttributeSet());
		for (int i=0; (printerName != null) && (services != null) && (i<services.length); i++) {
			String pname = services[i].getName();
			if (pname != null) {
				if (printerNameSubstringMatch) {
					if (pname.indexOf(printerName) >= 0) {
						printerName = pname;
						break;
					}
				} else {
					if (pname.equalsIgnoreCase(printerName)) {
						printerName = pname;
						break;
					}
				}
			}
		}
		printDialog.setPrintServiceSelected(printerName);

		printDialog.setPrintQuality(webDoc.getStringAttribute("PRINT_QUALITY"));
		printDialog.setMediaSide(webDoc.getStringAttribute("SIDE_TO_PRINT"));
		printDialog.setStatusPropertyEnabled(webDoc.getPrimitiveBooleanAttribute("STATUS_UPDATE_ENABLED"));

		// set the paper size params
		String paperName = (String) webContext.getWebDoc().getAttribute("PAPER");
		printDialog.setMediaSizeSelected(getPageFormatForSelectedMediaName(paperName, webContext));

		// center the dialog
		Window contextOwnerWindow = AtComponentUtil.getWindowForComponent(webContext.getContextOwner());
		webContext.debug("Window for print dialog null? " + contextOwnerWindow);
		AtComponentUtil.centerOnContainer(contextOwnerWindow, printDialog);

		// Called last so the dialog reflects all the setters above.
		printDialog.refresh(); // refresh it for other settings

		return printDialog;
	}

	protected void downloadPrintDialogParams() {
		// Inverse of initPrintDialog: the user's choices overwrite the attributes that the
		// parameters set. printDialog must already be assigned.
		PrintService pService = printDialog.getSelectedPrintService();
		webDoc.setAttribute("ATTR_PRINT_SERVICE", pService);

		PageFormat pf = ((AtPrintDialog) printDialog).getSelectedPageFormat();
		// Margins come from the imageable area; for a 612x792 page with imageable x=72, y=72,
		// w=468, h=648, all four margins come to 72.
		double paperLeftMargin = pf.getImageableX();
		double paperTopMargin = pf.getImageableY();
		double paperBottomMargin = pf.getHeight() - pf.getImageableY() - pf.getImageableHeight();
		double paperRightMargin = pf.getWidth() - pf.getImageableX() - pf.getImageableWidth();

		double paperWidth = pf.getWidth();
		double paperHeight = pf.getHeight();
		// An empty name is passed, so the only paper information MediaUtil.getFilteredPaper
		// receives is the numbers from the dialog's page format.
		String paperName = "";
		paperName =
			MediaUtil.getFilteredPaper(paperName, paperTopMargin, paperLeftMargin, paperBottomMargin, paperRightMargin, paperWidth, paperHeight);
		webContext.debug("paperName (from print dialog)=" + paperName);
		webDoc.setAttribute("PAPER", paperName);


		// Quality and side are turned back into their string forms before storing, matching the
		// string attributes that initPrintDialog reads.
		String printQuality = PrintUtil.getPrintQuality(printDialog.getPrintQuality());
		webDoc.setAttribute("PRINT_QUALITY", printQuality);

		String sideToPrint = MediaUtil.getMediaSide(printDialog.getSideToPrint());
		webDoc.setAttribute("SIDE_TO_PRINT", sideToPrint);

		boolean autoMatchPaper = printDialog.isChoosePaperSourceByPageSize();
		webDoc.setBooleanAttribute("AUTO_MATCH_PAPER", autoMatchPaper);

		int copies = printDialog.getCopies();
		// Stored as an Integer object, the same type getIntegerParameter produces for COPIES.
		webDoc.setAttribute("COPIES", new Integer(copies));

		boolean collate = printDialog.isCollate();
		webDoc.setBooleanAttribute("COLLATE_COPIES", collate);

		String jobName = printDialog.getPrintJobName();
		webDoc.setAttribute("JOB_NAME", jobName);

		int pageScaling = printDialog.getPageScaling();
		webDoc.setAttribute("PAGE_SCALING", new Integer(pageScaling));

		boolean autoRotateAndCenter = printDialog.isAutoRotateAndCenter();
		webDoc.setBooleanAttribute("AUTO_ROTATE_AND_CENTER", autoRotateAndCenter);

		boolean usePrinterMargins = printDialog.isUsePrinterMargins();
		webDoc.setBooleanAttribute("IS_USE_PRINTER_MARGINS", usePrinterMargins);

		// setAttribute the other custom params
		downloadPrintDialogCustomParams();
	}

	protected abstract void downloadPrintDialogCustomParams();

	protected abstract DefaultCommonAttributeReader createWebDoc();

	protected abstract WebContext createWebContext(DefaultCommonAttributeReader webDoc);

	// Protected Instance Methods ===================================
	protected void showNoDocError(WebContext webContext) { /* nothing */
	}

	/**
	 * Null, unparsable or space-padded text (parseInt does not trim) leaves the default; for
	 * example, " 2" returns defaultValue.
	 */
	protected Integer getIntegerParameter(String key, Integer defaultValue) {
		String str = getParameter(key);
		Integer value = defaultValue;
		try {
			value = new Integer(Integer.parseInt(str));
		} catch (Throwable e) { /* nothing */
		}
		webContext.debug("getIntegerParameter(" + key + "), orgValue=\"" + str + "\" -> retVal=\"" + value + "\"");
		return value;
	}

	/**
	 * Always returns a Double when parsing succeeds, e.g. "1.5" gives 1.5; otherwise returns the
	 * default unchanged.
	 */
	protected Number getNumberParameter(String key, Number defaultValue) {
		String str = getParameter(key);
		Number value = defaultValue;
		try {
			value = new Double(Double.parseDouble(str));
		} catch (Throwable e) { /* nothing */
		}
		webContext.debug("getNumberParameter(" + key + "), orgValue=\"" + str + "\" -> retVal=\"" + value + "\"");
		return value;
	}

	/**
	 * Text is trimmed and compared ignoring case: FIT_TO_PRINTABLE_AREA gives 11,
	 * SHRINK_TO_PRINTABLE_AREA gives 12, NONE gives 10, and any other value leaves the default.
	 */
	protected Integer getPageScalingParameter(String key, Integer defaultValue) {
		Integer value = defaultValue;
		String str = getStringParameter(key, null);
		if (str != null && str.equalsIgnoreCase("FIT_TO_PRINTABLE_AREA")) {
			value = new Integer(11);
		} else if (str != null && str.equalsIgnoreCase("SHRINK_TO_PRINTABLE_AREA")) {
			value = new Integer(12);
		} else if (str != null && str.equalsIgnoreCase("NONE")) {
			value = new Integer(10);
		}

		webContext.debug("getPageScalingParameter(" + key + "), orgValue=\"" + str + "\" -> retVal=\"" + value + "\"");
		return value;
	}

	/**
	 * Returns the object parameter holding the DOC_LIST entries.
	 *
	 * @param key DOC_LIST key
	 * @return the doc list object stored under the key
	 */
	public Object getDocListObject(String key) {
		// use common method inside
		return getObjectParameter(key);
	}

	/**
	 * Loads and instantiates the DocListener class named by the given parameter.
	 *
	 * @param key the parameter holding the DocListener class name
	 * @return an object of DocListener, or null if it could not be loaded
	 */
	public DocListener loadDocListener(String key) {
		DocListener docListener = null;

		// The class name comes from the raw parameter; a null or unknown name fails isClassFound
		// and the method returns null.
		String docListenerName = getParameter(key);
		boolean docListenerFound = isClassFound(docListenerName);
		AtDebug.debug("docListenerFound? " + docListenerFound);
		if (docListenerFound) {
			try {
				// Loaded through this class's loader without running static initialization; only a
				// DocListener type is created, through its no-argument constructor, and any
				// failure is logged as a warning and leaves the result null.
				Class listenerClass = Class.forName(docListenerName, false,
						WebDocAttributeParser.class.getClassLoader());
				if (DocListener.class.isAssignableFrom(listenerClass)) {
					docListener = (DocListener) listenerClass.newInstance();
				} else {
					AtDebug.debug(AtDebug.LEVEL_WARNING, "WARNING: \"" + docListenerName + "\" is not a DocListener");
				}
			} catch (Throwable e) {
				AtDebug.debug(AtDebug.LEVEL_WARNING, "WARNING: DocListener not found - " + e.getMessage());
			}
		}

		AtDebug.debug("loadDocListener() got DocListener=" + docListener);
		return docListener;
	}

	/**
	 * Reads a trimmed string parameter.
	 *
	 * @param key parameter name
	 * @param defaultValue value used when the parameter is missing, empty or "null"
	 * @return string value of the parameter
	 */
	protected String getStringParameter(String key, String defaultValue) {
		// Trims the value, then falls back to the default for null, empty or "null" in any case;
		// for example, "  NULL " returns defaultValue.
		String orgValue = getParameter(key);
		String value = orgValue;
		if (value != null) {
			value = value.trim();
		}

		if (value == null || value.equalsIgnoreCase("null") || value.length() == 0) {
			value = defaultValue;
		}

		// The three secret-bearing keys are never written to the debug log.
		if (!key.equalsIgnoreCase("LICENSE_KEY") && !key.equalsIgnoreCase("PASSWORD")
				&& !key.equalsIgnoreCase("URL_AUTH_PASSWORD")) {
			// do not show secrets for security reasons
			webContext.debug("getStringParameter(" + key + "), orgValue=\"" + orgValue + "\" -> retVal=\"" + value + "\"");
		}

		return value;
	}

	protected Boolean getBooleanParameter(String key, Boolean defaultValue) {
		Boolean b = defaultValue;
		// Only untrimmed "true" or "false" in any case are recognized; " true" or "yes" keep the
		// default.
		String str = getParameter(key);
		try {
			if ((str != null) && (str.equalsIgnoreCase(Boolean.TRUE.toString()))) {
				b = Boolean.TRUE;
			} else if ((str != null) && (str.equalsIgnoreCase(Boolean.FALSE.toString()))) {
				b = Boolean.FALSE;
			}
		} catch (Throwable t) { /* nothing */
		}
		webContext.debug("getBooleanParameter(" + key + "), orgValue=\"" + str + "\" -> retVal=\"" + b + "\"");
		return b;
	}

	/**
	 * Checks whether the list of doc information is empty or not.
	 *
	 * @param docList list of doc information
	 * @return true if list is not empty or false otherwise
	 */
	protected boolean hasDocList(List docList) {
		// A null list and an empty list both count as having no documents.
		if (docList != null && docList.size() > 0) {
			return true;
		}
		return false;
	}

	protected String getDocListString(List docListObj) {
		// Wraps each item in brackets, e.g. items "a" and "b" give "[a][b]"; a null list gives an
		// empty string, while a null element throws NullPointerException from toString.
		StringBuffer docListStrBuf = new StringBuffer();
		for (int i = 0; (docListObj != null) && (i < docListObj.size()); i++) {
			Object obj = docListObj.get(i);
			String docItemStr = (obj instanceof String) ? (String) obj : obj.toString();
			docListStrBuf.append('[').append(docItemStr).append(']');
		}
		return docListStrBuf.toString();
	}

	/**
	 * Load the specified Class object.
	 *
	 * @param classStr name of the Class that is to be loaded
	 * @return the loaded Class
	 * @exception ClassNotFoundException if the class cannot be found
	 */
	public Class loadClass(String classStr) throws ClassNotFoundException {
		// get Class object from name string
		return Class.forName(classStr);
	}

	public boolean isClassFound(String className) {
		try {
			// Checks for the class without initializing it; any Throwable, including the
			// NullPointerException from a null name, is logged and reported as false.
			Class cls = Class.forName(className, false, WebDocAttributeParser.class.getClassLoader());
			if (cls == null) {
				return false;
			} else {
				AtDebug.debug("\"" + className + "\" found in class path? - OK.");
			}
		} catch (Throwable e) {
			AtDebug.debug("Class.forName(" + className + ") Got EXCEPTION=" + e.getMessage());
			return false;
		}
		return true;
	}

	public void processPrinterError(Pageable doc, AbstractPrinter printer) {
		// Throws with the printer's error message when the document is missing, has no pages, or
		// the printer reports an error; the printer's error state is not checked when the document
		// check already fails.
		if ((doc == null || doc.getNumberOfPages() == 0) || printer.hasError()) { // check for error status
			String errMsg = printer.getErrorMessage();
			throw new RuntimeException(errMsg);
		}
	}

	public static PageFormat getPageFormatForSelectedMediaName(String paperName, WebContext webContext) {
		// Margins arrive as Doubles and the paper size as strings, in the order top, left, bottom,
		// right, width, height set by getPaperParams.
		ArrayList paperParams = getPaperParams(paperName, webContext);
		double paperTopMargin = ((Double) paperParams.get(0)).doubleValue();
		double paperLeftMargin = ((Double) paperParams.get(1)).doubleValue();
		double paperBottomMargin = ((Double) paperParams.get(2)).doubleValue();
		double paperRightMargin = ((Double) paperParams.get(3)).doubleValue();
		String paperWidthStr = (String)paperParams.get(4);
		String paperHeightStr = (String)paperParams.get(5);
		String paperStr = "(" + paperWidthStr + "," + paperHeightStr + ")";

		double delta = 1.0;
		double paperWidth =  Double.parseDouble(paperWidthStr);
		double paperHeight =  Double.parseDouble(paperHeightStr);
		// A non-positive width or height falls back to the paper size of a default PageFormat.
		if ((paperWidth <= 0) || (paperHeight <= 0)) {
			PageFormat pageFormat = new PageFormat();
			paperWidth = pageFormat.getWidth();
			paperHeight =  pageFormat.getHeight();
		}
		Rectangle2D.Double r2d = new Rectangle2D.Double(0, 0, paperWidth, paperHeight);
		// A standard paper matches when its size lies within the delta of 1.0 of the requested
		// size.
		AtMediaSizeObject matched = StandardPapers.getMatchedMediaSizeObject(r2d, delta);

		PageFormat pageFormat = null;

		if (matched == null) {
			// With no standard match, a custom page format is built from the raw size with zero
			// margins, so the parsed margins are not used on this path.
			pageFormat = MediaUtil.getSelectedPageFormat(r2d, 0d, 0d, 0d, 0d, 1);
			webContext.debug("No matched MediaSizeName for input PAPER=" + paperStr + " pixels.");
			webContext.debug("Using input PAPER size");
			MediaUtil.debugPageFormat(pageFormat);
		} else {
			webContext.debug("Input paper size " + paperStr + " matched with \""+matched.getMediaSizeNameWithInchAndPixel()+"\".");
			// MediaUtil takes the margins in the order left, right, top, bottom, unlike the top,
			// left, bottom, right order of the list.
			pageFormat = MediaUtil.getSelectedPageFormat(
					matched.getMediaSizeName(), paperLeftMargin, paperRightMargin, paperTopMargin, paperBottomMargin
			);
		}

		String pageFormatStr = MediaUtil.getDebugString(pageFormat);
		webContext.debug("Using PageFormat=" + pageFormatStr);

		return pageFormat;
	}

	public static ArrayList getPaperParams(String paperName, WebContext webContext) {
		ArrayList tokens = new ArrayList();
		// Splits on '(', ')' and ','; "(10,10,10,10,612,792)" gives six tokens. StringTokenizer
		// skips empty fields, so a blank field moves the later values forward, and tokens beyond
		// the sixth are ignored.
		StringTokenizer st = new StringTokenizer(paperName, "(),");
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		webContext.debug("tokens=" + tokens);

		if (tokens.size() < 6) {
			throw new RuntimeException("Invalid PAPER \"" + paperName + "\". Valid format is " +
					"\"(topMargin, leftMargin, bottomMargin, rightMargin, paperWidth, paperHeight)\".");
		}
		String topMarginStr = ((String) tokens.get(0)).trim();
		String leftMarginStr = ((String) tokens.get(1)).trim();
		String bottomMarginStr = ((String) tokens.get(2)).trim();
		String rightMarginStr = ((String) tokens.get(3)).trim();
		String paperWidthStr = ((String) tokens.get(4)).trim();
		String paperHeightStr = ((String) tokens.get(5)).trim();
		webContext.debug("input paper parsed to: (tm="+topMarginStr+",lm="+leftMarginStr+",bm="+
				bottomMarginStr+",rm="+rightMarginStr+") paper=" + paperName);

		// Each PAPER_* attribute is the fallback for a field whose text does not parse as a
		// double.
		double paperTopMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute(
				"PAPER_TOP_MARGIN");
		double paperLeftMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute(
				"PAPER_LEFT_MARGIN");
		double paperBottomMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute(
				"PAPER_BOTTOM_MARGIN");
		double paperRightMargin = webContext.getWebDoc().getPrimitiveDoubleAttribute(
				"PAPER_RIGHT_MARGIN");

		double paperWidth = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_WIDTH");
		double paperHeight = webContext.getWebDoc().getPrimitiveDoubleAttribute("PAPER_HEIGHT");

		try {
			paperTopMargin = Double.parseDouble(topMarginStr);
		}catch (Throwable e) { /* nothing */
		}
		try {
			paperLeftMargin = Double.parseDouble(leftMarginStr);
		}catch (Throwable e) { /* nothing */
		}
		try {
			paperBottomMargin = Double.parseDouble(bottomMarginStr);
		}catch (Throwable e) { /* nothing */
		}
		try {
			paperRightMargin = Double.parseDouble(rightMarginStr);
		}catch (Throwable e) { /* nothing */
		}
		try {
			paperWidth = Double.parseDouble(paperWidthStr);
		}catch (Throwable e) { /* nothing */
		}

		try {
			paperHeight = Double.parseDouble(paperHeightStr);
		}catch (Throwable e) { /* nothing */
		}
		webContext.debug("paper margins: " + paperTopMargin + "," + paperLeftMargin + ","
				+ paperBottomMargin + "," + paperRightMargin);

		ArrayList paperParams = new ArrayList();
		paperParams.add(new Double(paperTopMargin));
		paperParams.add(new Double(paperLeftMargin));
		paperParams.add(new Double(paperBottomMargin));
		paperParams.add(new Double(paperRightMargin));

		// Width and height are returned as strings (612.0 becomes "612.0"), which
		// getPageFormatForSelectedMediaName parses again.
		paperParams.add(paperWidth + "");
		paperParams.add(paperHeight + "");

		return paperParams;
	}


}
