package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;

public class BasicWebContextImpl implements WebContext {

	protected final WebComm webComm = new WebComm();
	protected Object webContext; // should be a "browser plugin" object

	// a reference to the data structure holding web context information
	protected CommonAttributeReader webDoc;

	// a reference to the GUI component which is the object context
	protected Component owner;

	static final String jsObject = "netscape.javascript.JSObject";
	static Class appletClass = null;
	static Class stringClass = null;

	public BasicWebContextImpl(Object webCtx, CommonAttributeReader doc,
			Component owner) {
		this.webContext = webCtx;
		this.webDoc = doc;
		this.owner = owner;
	}

	/**
	 * Communicates directly with a server to upload parameters and download
	 * reply data.
	 */
	public CallBackReply callServer(String urlString, String servletFileName,
			CallBackRequest request) {

		URL url = null;
		try {
			url = new URL(urlString);
		} catch (Throwable t) {
			AtDebug.debug(9, t);
			return null;
		}

		Map attrMap = request.getParamMap();
		Map replyMap = webComm.getWebReply(url, servletFileName, attrMap);
		if (webComm.getErrorStack() != null) {
			throw new RuntimeException(webComm.getErrorMessage() + "\r\n"
					+ webComm.getErrorStack());
		}
		CallBackReply reply = new CallBackReply(replyMap);
		return reply;
	}

	/**
	 * Get the MAP structure holding job information.
	 */
	public CommonAttributeReader getWebDoc() {
		return webDoc;
	}

	/**
	 * Set the MAP structure holding job information.
	 */
	public void setWebDoc(CommonAttributeReader doc) {
		this.webDoc = doc;
	}

	/**
	 * Returns the context owner
	 */
	public Component getContextOwner() {
		return this.owner;
	}

	/**
	 * Sets the context owner
	 */
	public void setContextOwner(Component owner) {
		this.owner = owner;
	}

	/**
	 * Shows the given page / target.
	 */
	public void showPage(String msgPage, String windowName) {
		if (windowName == null) {
			windowName = "_blank";
		}
		try {
			URL url = new URL(msgPage);
			Object applet = getWebContext();
			if (applet == null || !(applet instanceof Applet)) {
				throw new RuntimeException("Wrong web context: " + applet);
			}
			((Applet) applet).getAppletContext().showDocument(url, windowName);
			debug(1, "showPage(" + msgPage + ") called.");
		} catch (Throwable e) {
			debug(9, "ERROR: " + e.getMessage());
			return;
		}
	}

	/**
	 * Shows the given message using the default target
	 */
	public void showMessage(String msg) {
		boolean isEnabled = getWebDoc().getPrimitiveBooleanAttribute(
				"STATUS_UPDATE_ENABLED");
		try {
			if (isEnabled) {
				showMessage(msg, getWebDoc().getStringAttribute(
						"ON_MESSAGE_JS_TARGET"));
			}
		} catch (Throwable t) {
			// NOP
		}
	}

	/**
	 * Shows the given message using the given target
	 */
	public void showMessage(String msg, String target) {

		msg = unquoteMessage(msg);
		try {
			String jsName = (String) webDoc.getStringAttribute("ON_MESSAGE_JS_NAME");
			String ctx = "[" + getJobId() + "] ";
			msg = ctx + msg;
			String jsCallback = "javascript:" + jsName + "(" + "'"
					+ escapeJsString(msg) + "'" + ")";
			URL u = new URL(jsCallback);
			Object applet = getWebContext();
			if (applet != null && (applet instanceof Applet)) {
				AppletContext appletCtx = ((Applet) applet).getAppletContext();
				debug(jsName + "(" + jsCallback + ")");
				if (target == null) {
					appletCtx.showDocument(u);
				} else {
					appletCtx.showDocument(u, target);
				}
			}
		} catch (Throwable e) {
			return;
		}
	}

	protected String getJobId() {
		String id = (String) getWebDoc().getStringAttribute("JOB_ID");
		if (id == null) {
			id = "UNKNOWN";
		}
		return id;
	}

	/*
	 * remove quotes, CR and LF from msg
	 */
	protected String unquoteMessage(String msg) {
		if (msg == null || msg.length() == 0)
			return msg;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < msg.length(); i++) {
			char ch = msg.charAt(i);
			if (ch != '\'' && ch != '\r' && ch != '\n') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/*
	 * Writes the given text as the content of a javascript string literal,
	 * using \\uXXXX escapes for everything except ASCII letters, digits and
	 * spaces, so it survives both URL decoding and javascript parsing.
	 */
	private static String escapeJsString(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
					|| (ch >= '0' && ch <= '9') || ch == ' ') {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Calls a javascript function (assumes applet context)
	 */
	public Object callJavaScript(String script) {

		Object retVal = null;
		try {

			Class jsObjectClass = Class.forName(jsObject);
			debug("netscape.javascript.JSObject->" + jsObjectClass);
			Method browserWindow = null;
			Method eval = null;

			Method[] methods = jsObjectClass.getMethods();
			for (int i = 0; methods != null && i < methods.length; i++) {
				if (methods[i].getName().compareTo("getWindow") == 0) {
					browserWindow = methods[i];
				} else if (methods[i].getName().compareTo("eval") == 0) {
					eval = methods[i];
				}
			}

			debug("browserWindow=" + browserWindow);
			debug("eval=" + eval);

			// retrieve the JSObject's "getWindow" method
			Method jsWindowMethod = jsObjectClass.getDeclaredMethod("getWindow",
					appletClass == null ? (appletClass = classForName("java.applet.Applet"))
							: appletClass);

			debug("jsWindowMethod=" + jsWindowMethod);

			// pass the web context to retrieve the JSObject window
			Object webCtx = getWebContext();
			debug("webCtx=" + webCtx + ": instance of Applet? "
					+ (webCtx instanceof Applet));
			Object jsWindow = jsWindowMethod.invoke(jsObjectClass, new Object[] { webCtx });
			debug("jsWindow=" + jsWindow);

			// grab and invoke the JSObject's "eval" method
			Method evalMethod = jsObjectClass.getDeclaredMethod("eval",
					stringClass == null ? (stringClass = classForName("java.lang.String"))
							: stringClass);

			debug("evalMethod=" + evalMethod);

			// execute the supplied script
			retVal = evalMethod.invoke(jsWindow, new Object[] { script });

			debug("eval() called -- retVal=" + retVal);

		} catch (Throwable t) {
			if (this.webContext != null && this.webContext instanceof Applet) {
				debug(9, "js invoke (error): [" + t + "]");
			}
		}
		debug("js retVal=" + (retVal != null ? retVal.getClass().getName() : null));
		return retVal;

	}

	/**
	 * Calls a javascript function (assumes applet context)
	 */
	public void callJavaScript(String jsFunction, String jsArg) {
		String jsCallback = "javascript:" + jsFunction + "(" + "'"
				+ escapeJsString(String.valueOf(jsArg)) + "'" + ")";
		try {
            URL url = new URL(jsCallback);
			Object applet = getWebContext();
			if (applet != null && (applet instanceof Applet)) {
                AppletContext appletCtx = ((Applet) applet).getAppletContext();
                appletCtx.showDocument(url);				
			}
		} catch (Throwable e) {
			if (this.webContext == null || !(this.webContext instanceof Applet)) {
				return;
			}
			debug(9, "callJavaScript: ERROR [" + e.getMessage() + "]");
		}
	}

	/**
	 * Returns true if job status is "success".
	 */
	public boolean isJobSuccessful() {
		String status = (String) getWebDoc().getStringAttribute("JOB_STATUS");
		boolean isJobSuccessful = false;
		if (status != null && status.equalsIgnoreCase("SUCCESS")) {
			isJobSuccessful = true;
		}
		debug("isJobSuccessful() " + isJobSuccessful);
		return isJobSuccessful;
	}

	/**
	 * Returns true if job status is "cancel".
	 */
	public boolean isJobCancelled() {
		String status = (String) getWebDoc().getStringAttribute("JOB_STATUS");
		boolean isJobCancelled = false;
		if (status != null && status.equalsIgnoreCase("CANCELED")) {
			isJobCancelled = true;
		}
		debug("isJobCancelled() " + isJobCancelled);
		return isJobCancelled;
	}

	/**
	 * Returns true if job status is a failure.
	 */
	public boolean isJobFailed() {
		String status = (String) getWebDoc().getStringAttribute("JOB_STATUS");
		boolean isJobFailed = false;
		if (status != null && status.equalsIgnoreCase("FAILED")) {
			isJobFailed = true;
		}
		return isJobFailed;
	}

	/**
	 * Returns true if successPage is specified.
	 */
	protected boolean hasShowSuccessPage() {
		String successPage = (String) getWebDoc().getStringAttribute(
				"ON_SUCCESS_SHOW_PAGE");
		boolean hasShowSuccessPage = false;
		if (successPage != null && !successPage.equalsIgnoreCase("")) {
			hasShowSuccessPage = true;
		}
		debug("hasShowSuccessPage() " + hasShowSuccessPage + "[successPage="
				+ successPage + "]");
		return hasShowSuccessPage;
	}

	/**
	 * Returns true if failurePage is specified.
	 */
	protected boolean hasShowFailurePage() {
		String failurePage = (String) getWebDoc().getStringAttribute(
				"ON_FAILURE_SHOW_PAGE");
		boolean hasShowFailurePage = false;
		if (failurePage != null && !failurePage.equalsIgnoreCase("")) {
			hasShowFailurePage = true;
		}
		debug("hasShowFailurePage() " + hasShowFailurePage + "[failurePage="
				+ failurePage + "]");
		return hasShowFailurePage;
	}

	/**
	 * Returns an applet.
	 */
	public Object getWebContext() {
		if (webContext != null) {
			return webContext;
		}
		Applet applet = (Applet) getParentForComponent(owner, appletClass == null ? (appletClass = classForName("java.applet.Applet"))
				: appletClass, true);
		if (applet == null)
			return null;
		webContext = applet;
		return webContext;
	}

	/**
	 * Returns true if server should be notifed prior to contacting the server
	 */
	protected boolean isCallServerBefore() {
		boolean isCallServerBefore = getWebDoc()
				.getPrimitiveBooleanAttribute("IS_CALL_SERVER_BEFORE");
		debug("isCallServerBefore() " + isCallServerBefore);
		return isCallServerBefore;
	}

	/**
	 * Returns true if server should be notifed after contacting the server.
	 */
	protected boolean isCallServerAfter() {
		boolean isCallServerAfter = getWebDoc()
				.getPrimitiveBooleanAttribute("IS_CALL_SERVER_AFTER");
		debug("isCallServerAfter() " + isCallServerAfter);
		return isCallServerAfter;
	}

	/**
	 * Returns true if serverCallBackUrl field is specified.
	 */
	protected boolean hasServerCallBackUrl() {
		String callBackUrl = (String) getWebDoc().getStringAttribute(
				"SERVER_CALL_BACK_URL");
		boolean hasServerCallBackUrl = false;
		if (callBackUrl != null && !callBackUrl.equalsIgnoreCase("")) {
			hasServerCallBackUrl = true;
		}
		debug("hasServerCallBackUrl() " + hasServerCallBackUrl
				+ " [callBackUrl=" + callBackUrl + "]");
		return hasServerCallBackUrl;
	}

	/**
	 * Process args that resulted from contacting the server
	 */
	public void processCallBackReplyBefore(CallBackReply reply) {
		uploadCallBackParams(reply);
	}

	/**
	 * Process args that resulted from contacting the server
	 */
	public void processCallBackReplyAfter(CallBackReply reply) {
		uploadCallBackParams(reply);
	}

	/**
	 * Copies the parameters of the reply into the web doc.
	 */
	public void uploadCallBackParams(CallBackReply reply) {
		CommonAttributeReader webDoc = getWebDoc();
		if (reply == null || reply.getParameterCount() == 0)
			return;

		String[] callBackArgs = reply.getParameterNames();
		if (callBackArgs != null) {
			for (int i = 0; callBackArgs != null && i < callBackArgs.length; i++) {
				String key = callBackArgs[i];
				webDoc.setAttribute(key, reply.getParameter(key));
			}
		}
	}

	public CallBackReply callServer(String urlString, String servletFileName) {
		return null;
	}

	public void onSuccessShowPage() {
	}

	public void onFailureShowPage() {
	}

	public String getDebugString() {
		StringBuffer sb = new StringBuffer();
		String s = getWebDoc().getDebugString();
		sb.append(s == null ? "" : s);
		sb.append((", owner: " + (getContextOwner() == null ? "null"
				: getContextOwner().getClass().getName())));
		return sb.toString();
	}

	public void debug(Object o) {
		debug(1, o);
	}

	public void debug(int level, Object o) {
		AtDebug.debug(level, o);
	}

	public void doOnMouseDown() {
	}

	public void doOnMouseUp() {
	}

	public void doOnMouseClick() {
	}

	public void doOnMouseDoubleClick() {
	}

	public void doOnMouseEnter() {
	}

	public void doOnMouseOver() {
	}

	public void doOnMouseOut() {
	}

	/**
	 * returns a window for the given component
	 */
	public static Window getWindowForComponent(Component c) {
		if (c == null) {
			return null;
		}
		if (c instanceof Window) {
			return (Window) c;
		}
		return getWindowForComponent(c.getParent());
	}

	/**
	 * Get a parent of the specified Component with Class c.
	 * 
	 * @param component
	 *            the Component to get the parent of.
	 * @param c
	 *            the Class of the parent.
	 * @param okIfSubClass
	 *            if true then a Component is considered to be the parent if it
	 *            is a subclass of the parent Class.
	 */
	public static Component getParentForComponent(Component component, Class c,
			boolean okIfSubClass) {
		if (component == null) {
			return null;
		}

		Component reqParent = component;
		while (reqParent != null) {
			boolean isParent = false;
			if (okIfSubClass) {
				isParent = c.isInstance(reqParent);
			}
			isParent = isParent || (reqParent.getClass().getName()).equals(c.getName());
			if (isParent) {
				return reqParent;
			}
			reqParent = reqParent.getParent();
		}
		return null;
	}

	public String getStackTrace(Throwable t) {
		return StringUtil.getStackTrace(t);
	}

	/*
	 * Class.forName wrapper that rethrows a missing class as NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		Class c = null;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
		return c;
	}
}
