/*
 * Extends BasicWebContextImpl with server callbacks and success and failure page navigation. Each
 * action reads its settings from the WebDoc attribute document. callServer sends the callback
 * parameters to SERVER_CALL_BACK_URL through the inherited three-argument callServer. The page
 * methods check the print-preview flag and the job status, then build a page URL and hand it to
 * showPage. Errors are logged through debug and never thrown.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.utils.AtDebug;

import java.awt.Component;
import java.util.Map;

/**
 * WebContextImpl adds server callbacks and the success and failure pages on
 * top of BasicWebContextImpl.
 */

public class WebContextImpl extends BasicWebContextImpl {

    public WebContextImpl(Object webContext, CommonAttributeReader attributes,
            Component contextOwner) {
        super(webContext, attributes, contextOwner);
    }

    /**
     * Replaces the interface's (url, request) pair with (call type, request name), so the first
     * string is sent as the call type and the URL always comes from SERVER_CALL_BACK_URL. Returns
     * null when hasServerCallBackUrl() is false, when that attribute is null, or when the call
     * throws.
     */
    public CallBackReply callServer(String serverCallType, String requestName) {
        if (!hasServerCallBackUrl()) {
            return null;
        }
        CallBackReply callBackReply = null;
        WebDoc webDoc = (WebDoc) getWebDoc();
        String url = webDoc.getStringAttribute("SERVER_CALL_BACK_URL");

        if (url != null) {
            try {
                Map requestParamMap = webDoc.getCallBackParams();
                // Passes requestName as REQUEST_NAME together with the callback parameter map
                // before that map is wrapped in the CallBackRequest.
                webDoc.setAttribute("REQUEST_NAME", requestName,
                        requestParamMap);
                callBackReply = callServer(url, serverCallType,
                        new CallBackRequest(requestParamMap));
            } catch (Throwable t) {
                debug(AtDebug.LEVEL_ERROR, url + " got error (" + t.getMessage() + ")");
                debug(AtDebug.LEVEL_ERROR, t);
            }
            debug("Server callback reply: " + callBackReply);
        }
        return callBackReply;
    }

    public void onSuccessShowPage() {
        // Print preview short-circuits everything else, before the job status is checked.
        boolean isShowPrintPreview = this.webDoc.getPrimitiveBooleanAttribute(
                "IS_SHOW_PRINT_PREVIEW");
        if (isShowPrintPreview) {
            debug("onSuccessShowPage() isShowPrintPreview " + isShowPrintPreview
                    + " - returning.");
            return;
        }
        // No success page after a failed or cancelled job.
        if (isJobFailed() || isJobCancelled()) {
            return;
        }
        if (!hasShowSuccessPage()) {
            return;
        }
        WebDoc webDoc = (WebDoc) getWebDoc();
        String onSuccessShowPage = webDoc.getStringAttribute("ON_SUCCESS_SHOW_PAGE");

        String onSuccessPageTarget = webDoc.getStringAttribute("ON_SUCCESS_PAGE_TARGET");

        if (onSuccessShowPage != null) {
            try {
                String onSuccessQueryString = webDoc.getOnSuccessQueryString(webDoc);
                String onSuccessFullURL = null;

                // Joins the query with '&' when the page URL already has one: "done.jsp?a=1" with
                // query "b=2" gives "done.jsp?a=1&b=2", and "done.jsp" gives "done.jsp?b=2".
                if (onSuccessShowPage.indexOf('?') >= 0) {
                    onSuccessFullURL = onSuccessShowPage + "&" + onSuccessQueryString;
                } else {
                    onSuccessFullURL = onSuccessShowPage + "?" + onSuccessQueryString;
                }
                showPage(onSuccessFullURL, onSuccessPageTarget);
            } catch (Throwable t) {
                debug(AtDebug.LEVEL_ERROR, "Error in parsing on success query string.");
                debug(AtDebug.LEVEL_ERROR, t);
            }
        }
    }

    public void onFailureShowPage() {
        boolean isShowPrintPreview = this.webDoc.getPrimitiveBooleanAttribute(
                "IS_SHOW_PRINT_PREVIEW");
        if (isShowPrintPreview) {
            debug("onFailureShowPage() isShowPrintPreview " + isShowPrintPreview
                    + " - returning.");
            return;
        }

        // The failure page is skipped only for a successful job, so a job that is neither
        // successful, failed nor cancelled passes this check too.
        if (isJobSuccessful()) {
            return;
        }

        if (!hasShowFailurePage()) {
            return;
        }

        WebDoc webDoc = (WebDoc) getWebDoc();
        String onFailureShowPage = webDoc.getStringAttribute("ON_FAILURE_SHOW_PAGE");

        String onFailurePageTarget = webDoc.getStringAttribute("ON_FAILURE_PAGE_TARGET");

        if (onFailureShowPage != null) {
            try {
                String onFailureQueryString = webDoc.getOnFailureQueryString(webDoc);
                String onFailureFullURL = null;

                // Same joining rule as the success page, using '&' when the page URL already
                // contains '?'.
                if (onFailureShowPage.indexOf('?') >= 0) {
                    onFailureFullURL = onFailureShowPage + "&" + onFailureQueryString;
                } else {
                    onFailureFullURL = onFailureShowPage + "?" + onFailureQueryString;
                }
                showPage(onFailureFullURL, onFailurePageTarget);
            } catch (Throwable t) {
                debug(AtDebug.LEVEL_ERROR, "Error parsing on failure page query string.");
                debug(AtDebug.LEVEL_ERROR, t);
            }
        }
    }
}
