/*
 * Supplies the default print-job attributes and turns a job's attribute values into the forms sent
 * outward: URL query strings that report a finished or failed job, and a flat parameter map for a
 * server callback. The defaults sit in one static map that is built once when the class loads and
 * shared by every instance, and getDefaultAttributes returns that same map. The two query-string
 * methods read from the WebDoc passed to them. getCallBackParams instead reads this instance's own
 * attributes through the inherited getters and copies them into a new map.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.DefaultCommonUiAttributeReader;
import com.selnorio.common.resource.AtCommonResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDoc extends DefaultCommonUiAttributeReader {

	/**
	 * Raw HashMap shared by all instances and filled only in the static block below; its values
	 * are Integer, Boolean, String or null.
	 */
	private final static HashMap defaultAttributes = new HashMap();
	static {
		defaultAttributes.put("PAGE_SCALING", new Integer(11));
		defaultAttributes.put("COPIES", new Integer(1));
		// The job name and the dialog title are fetched from the message resource when the class
		// loads, so they hold whatever text the resource gives at that moment.
		defaultAttributes.put("JOB_NAME", AtCommonResource.MESSAGE_RESOURCE.getText("SELNORIO_PRINT_JOB"));
		defaultAttributes.put("PRINTER_NAME_SUBSTRING_MATCH", Boolean.FALSE);
		defaultAttributes.put("PRINT_QUALITY", "HIGH");
		defaultAttributes.put("SIDE_TO_PRINT", "ONE_SIDED");
		defaultAttributes.put("PASSWORD", "");
		// These keys are present with a null value, which HashMap allows, so the map contains the
		// key even though it maps to nothing.
		defaultAttributes.put("URL_AUTH_ID", null);
		defaultAttributes.put("URL_AUTH_PASSWORD", null);

		defaultAttributes.put("PAPER_WIDTH", new Integer(612));
		defaultAttributes.put("PAPER_HEIGHT", new Integer(792));
		defaultAttributes.put("PAPER_TOP_MARGIN", new Integer(72));
		defaultAttributes.put("PAPER_LEFT_MARGIN", new Integer(72));
		defaultAttributes.put("PAPER_BOTTOM_MARGIN", new Integer(72));
		defaultAttributes.put("PAPER_RIGHT_MARGIN", new Integer(72));
		defaultAttributes.put("DEBUG", Boolean.FALSE);
		defaultAttributes.put("SHOW_PRINT_DIALOG", Boolean.FALSE);
		String text = AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_DIALOG_TITLE");
		defaultAttributes.put("PRINT_DIALOG_TITLE", text);
		defaultAttributes.put("MODAL_PRINT_DIALOG", Boolean.FALSE);
		defaultAttributes.put("AUTO_ROTATE_AND_CENTER", Boolean.TRUE);
		defaultAttributes.put("AUTO_MATCH_PAPER", Boolean.TRUE);		
		defaultAttributes.put("SINGLE_PRINT_JOB", Boolean.FALSE);
		defaultAttributes.put("COLLATE_COPIES", Boolean.TRUE);
		defaultAttributes.put("SHOW_PRINT_ERROR_DIALOG", Boolean.FALSE);		
		defaultAttributes.put("IS_USE_PRINTER_MARGINS", Boolean.TRUE);

		// JavaScript / HTML callback information
		defaultAttributes.put("STATUS_UPDATE_ENABLED", Boolean.TRUE);
		defaultAttributes.put("ON_MESSAGE_JS_NAME", "showMessage");
		defaultAttributes.put("ON_MESSAGE_JS_TARGET", "_self");
		defaultAttributes.put("ON_SUCCESS_SHOW_PAGE", "");
		defaultAttributes.put("ON_SUCCESS_PAGE_TARGET", "_blank");
		defaultAttributes.put("ON_FAILURE_SHOW_PAGE", "");
		defaultAttributes.put("ON_FAILURE_PAGE_TARGET", "_blank");

		// Server callback information
		defaultAttributes.put("SERVER_CALL_BACK_URL", "");
		defaultAttributes.put("IS_CALL_SERVER_BEFORE", Boolean.TRUE);
		defaultAttributes.put("IS_CALL_SERVER_AFTER", Boolean.TRUE);
	}

	/**
	 * Returns a map containing default attributes.
	 */
	public Map getDefaultAttributes() {
		return defaultAttributes;
	}

	/**
	 * Generates a query string which can be appended to an URL. The query
	 * string shall include information regarding the finished job.
	 */
	public String getOnSuccessQueryString(WebDoc webDoc) {
		StringBuffer queryString = new StringBuffer();
		// DOC_ID takes priority: when it is set, neither DOC_LIST_OBJ nor DOC_LIST is read. The
		// cast expects a String value.
		String docId = (String)webDoc.getAttribute("DOC_ID");
		if (docId != null) {
			queryString.append("DOC_ID=" + docId);
		} else {
			queryString.append("DOC_LIST=");
			List docList = (List)webDoc.getAttribute("DOC_LIST_OBJ");
			// The null check in the loop condition lets a missing list fall through to the
			// fallback below. Each element is written through its toString in brackets, so a list
			// of "a" and "b" gives DOC_LIST=[a][b].
			for (int i = 0; docList != null && i < docList.size(); i++) {
				Object doc = docList.get(i);
				queryString.append("[" + doc + "]");
			}
			// The plain DOC_LIST string is used only when the list object is missing or empty. For
			// example, no list and DOC_LIST "x.pdf" gives DOC_LIST=x.pdf.
			if (docList == null || docList.size() == 0) {
				queryString.append(webDoc.getStringAttribute("DOC_LIST"));
			}
		} 

		// In this method the values are appended without URL encoding, whereas
		// getOnFailureQueryString passes each one through encodeValue.
		queryString.append("&");
		queryString.append("PAGE_COUNT=" + webDoc.getStringAttribute("PAGE_COUNT") + "&");
		queryString.append("DATE_TIME=" + webDoc.getStringAttribute("DATE_TIME") + "&");
		queryString.append("JOB_NAME=" + webDoc.getStringAttribute("JOB_NAME") + "&");
		queryString.append("JOB_STATUS=" + webDoc.getStringAttribute("JOB_STATUS") + "&");
		queryString.append("PRINTER_NAME=" + webDoc.getStringAttribute("PRINTER_NAME"));
		return queryString.toString();
	}

	/**
	 * Generates a query string which can be appended to an URL. The query
	 * string shall include information regarding the error condition.
	 */
	public String getOnFailureQueryString(WebDoc webDoc) {
		StringBuffer queryString = new StringBuffer();

		String docId = (String)webDoc.getAttribute("DOC_ID");
		if (docId != null) {
			queryString.append("DOC_ID=" + docId);
		} else {
			queryString.append("DOC_LIST=");
			List docList = (List)webDoc.getAttribute("DOC_LIST_OBJ");
			for (int i = 0; docList != null && i < docList.size(); i++) {
				Object doc = docList.get(i);
				queryString.append("[" + doc + "]");
			}
			if (docList == null || docList.size() == 0) {
				queryString.append(webDoc.getStringAttribute("DOC_LIST"));
			}
		} 

		queryString.append("&");
		// Every value from here on is URL-encoded, so a space becomes '+' and '&' becomes %26 and
		// cannot split the query. A null attribute arrives as the text "null". The DOC_ID and
		// DOC_LIST part above is not encoded.
		queryString.append("PAGE_COUNT=" + encodeValue(webDoc.getStringAttribute("PAGE_COUNT")) + "&");
		queryString.append("DATE_TIME=" + encodeValue(webDoc.getStringAttribute("DATE_TIME")) + "&");
		queryString.append("JOB_NAME=" + encodeValue(webDoc.getStringAttribute("JOB_NAME")) + "&");
		queryString.append("JOB_STATUS=" + encodeValue(webDoc.getStringAttribute("JOB_STATUS")) + "&");
		queryString.append("JOB_ERROR_MESSAGE=" + encodeValue(webDoc.getStringAttribute("JOB_ERROR_MESSAGE")) + "&");
		queryString.append("JOB_ERROR_STACK=" + encodeValue(webDoc.getStringAttribute("JOB_ERROR_STACK")) + "&");
		queryString.append("PRINTER_NAME=" + encodeValue(webDoc.getStringAttribute("PRINTER_NAME")));

		return queryString.toString();
	}

	/**
	 * Returns a map which can be used when calling the servlet.
	 */
	public Map getCallBackParams() {

		// A new map is built on each call. Unlike the query-string methods, the values come from
		// this instance rather than from a WebDoc argument.
		HashMap webParams = new HashMap();

		// MIN-PARAMS		
		setAttribute("JOB_STATUS",getAttribute("JOB_STATUS"), webParams);
		setAttribute("JOB_ERROR_MESSAGE",getAttribute("JOB_ERROR_MESSAGE"), webParams);
		setAttribute("JOB_ERROR_STACK",getAttribute("JOB_ERROR_STACK"), webParams);
		setAttribute("REQUEST_NAME",getAttribute("REQUEST_NAME"), webParams);
		setAttribute("DOC_LIST",getAttribute("DOC_LIST"), webParams);
		setAttribute("CURRENT_DOC",getAttribute("CURRENT_DOC"), webParams);
		// Integer and boolean attributes are turned into text with String.valueOf before they are
		// stored, so COPIES 1 becomes "1". Attributes read with plain getAttribute are stored as
		// they were fetched.
		setAttribute("PAGE_COUNT",String.valueOf(getIntegerAttribute("PAGE_COUNT")), webParams);
		setAttribute("JOB_NAME",getAttribute("JOB_NAME"), webParams);
		setAttribute("PRINTER_NAME",getAttribute("PRINTER_NAME"), webParams);
		setAttribute("PRINTER_NAME_SUBSTRING_MATCH",String.valueOf(getBooleanAttribute("PRINTER_NAME_SUBSTRING_MATCH")), webParams);
		setAttribute("PRINTER_NAME_EXCLUDE_PATTERN",getAttribute("PRINTER_NAME_EXCLUDE_PATTERN"), webParams);
		setAttribute("PAPER",getAttribute("PAPER"), webParams);
		setAttribute("COPIES",String.valueOf(getIntegerAttribute("COPIES")), webParams);
		setAttribute("SINGLE_PRINT_JOB",String.valueOf(getBooleanAttribute("SINGLE_PRINT_JOB")), webParams);
		setAttribute("AUTO_MATCH_PAPER",String.valueOf(getBooleanAttribute("AUTO_MATCH_PAPER")), webParams);
		setAttribute("AUTO_ROTATE_AND_CENTER",String.valueOf(getBooleanAttribute("AUTO_ROTATE_AND_CENTER")), webParams);
		setAttribute("ON_SUCCESS_SHOW_PAGE",getAttribute("ON_SUCCESS_SHOW_PAGE"), webParams);
		setAttribute("ON_SUCCESS_PAGE_TARGET",getAttribute("ON_SUCCESS_PAGE_TARGET"), webParams);
		setAttribute("ON_FAILURE_SHOW_PAGE",getAttribute("ON_FAILURE_SHOW_PAGE"), webParams);
		setAttribute("ON_FAILURE_PAGE_TARGET",getAttribute("ON_FAILURE_PAGE_TARGET"), webParams);
		// STATUS UPDATE
		setAttribute("ON_MESSAGE_JS_NAME",getAttribute("ON_MESSAGE_JS_NAME"), webParams);
		setAttribute("ON_MESSAGE_JS_TARGET",getAttribute("ON_MESSAGE_JS_TARGET"), webParams);
        // Advanced printing attributes
		setAttribute("SIDE_TO_PRINT",getAttribute("SIDE_TO_PRINT"), webParams);
		setAttribute("PRINT_QUALITY",getAttribute("PRINT_QUALITY"), webParams);
		setAttribute("STATUS_UPDATE_ENABLED",String.valueOf(getBooleanAttribute("STATUS_UPDATE_ENABLED")), webParams);
	    setAttribute("IS_USE_PRINTER_MARGINS", String.valueOf(getBooleanAttribute("IS_USE_PRINTER_MARGINS")), webParams);
		setAttribute("SHOW_PRINT_ERROR_DIALOG", String.valueOf(getBooleanAttribute("SHOW_PRINT_ERROR_DIALOG")), webParams);
		setAttribute("SHOW_PRINT_DIALOG", String.valueOf(getBooleanAttribute("SHOW_PRINT_DIALOG")), webParams);
		// The paper size and margins are stored exactly as getAttribute returns them, without the
		// String.valueOf conversion that COPIES and PAGE_COUNT get.
		setAttribute("PAPER_WIDTH",getAttribute("PAPER_WIDTH"), webParams);
		setAttribute("PAPER_HEIGHT",getAttribute("PAPER_HEIGHT"), webParams);
		setAttribute("PAPER_TOP_MARGIN",getAttribute("PAPER_TOP_MARGIN"), webParams);
		setAttribute("PAPER_LEFT_MARGIN",getAttribute("PAPER_LEFT_MARGIN"), webParams);
		setAttribute("PAPER_BOTTOM_MARGIN",getAttribute("PAPER_BOTTOM_MARGIN"), webParams);
		setAttribute("PAPER_RIGHT_MARGIN",getAttribute("PAPER_RIGHT_MARGIN"), webParams);
		setAttribute("DOC_ID",getAttribute("DOC_ID"), webParams);

		return webParams;
	}

	/**
	 * Assign a new job name based on the file name and doc-number.
	 */
	public String getJobName(Object doc, String filename, int docNum) {
		// The doc argument is not used. A filename of "report.pdf" with docNum 2 gives
		// "report.pdf_2".
		return filename + "_" + docNum;
	}

	private static String encodeValue(String value) {
		// String.valueOf turns a null value into the text "null" before encoding, so URLEncoder is
		// never given null.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
