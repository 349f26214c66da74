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

/**
 * This class helps the web components to talk to contextual objects, such as
 * the applet or the html document.<br>
 * This base class provides the infrastructure for a web context.
 * You can override some of the methods in this class to provide the
 * necessary implementation.
 */
public class BasicWebContextImpl implements WebContext {

  /**
   * This component allows your webcomponent to access services
   * provided from the server side.
   */
  protected final WebComm webComm = new WebComm();

  /**
   * This object corresponds to the applet for this web component.
   */
  protected Object webContext;

  /**
   * This object abstracts the web document as an attribute provider.
   */
  protected CommonAttributeReader webDoc;

  /**
   * Owner component
   */
  protected Component owner;


  /**
   * Save the web context, usually an Applet component.
   * @param webContext Applet
   */
  public BasicWebContextImpl(Object webContext,
                             CommonAttributeReader webDoc,
                             Component contextOwner) {
    // Any of the three may be null; a null webContext is looked up later from the owner by
    // getWebContext().
    this.webContext = webContext;
    this.webDoc = webDoc;
    this.owner = contextOwner;
  }

  /**
   * This sends a message to the server by posting on the given url, together
   * with the parameters of the request.
   * @param urlString url of the servlet/cgi/asp page
   * @param message message
   * @param request request whose parameters are sent along
   * @return the reply, or null if the url is invalid
   */
  public CallBackReply callServer(String urlString,
    String message,
    CallBackRequest request) {

    Map reply = null;
    URL url = null;
    //1. Create url
    try {
      // A malformed url is logged at level 9 and reported as a null reply, not as an exception.
      url = new URL(urlString);
    }
    catch (Throwable err) {
      AtDebug.debug(AtDebug.LEVEL_ERROR, err);
      return null;
    }
    //2. Get web reply
    Map paramMap = request.getParamMap();

    // The request must be non-null, since its map is read just above. Server failures are not
    // returned as a reply: when WebComm records an error stack, this call ends in a
    // RuntimeException carrying the message and the stack.
    reply = webComm.getWebReply(url, message, paramMap);
    //3. Form up a call back reply and return it
    if (webComm.getErrorStack() != null) {
      throw new RuntimeException(webComm.getErrorMessage() + "\r\n" +
                                 webComm.getErrorStack());
    }

    // CallBackReply keeps this map as given, without copying it.
    return new CallBackReply(reply);
  }

  /**
   * Retrieve the web document on which this web component is drawn.
   */
  public CommonAttributeReader getWebDoc() {
    return webDoc;
  }

  /**
   * Reset the web document on which this web component is drawn.
   */
  public void setWebDoc(CommonAttributeReader doc) {
    webDoc = doc;
  }

  /**
   * Retrieve the context owner, such as a wdComponent.
   */
  public Component getContextOwner() {
    return owner;
  }

  /**
   * Set the context owner
   */
  public void setContextOwner(Component comp) {
    owner = comp;
  }

  /**
   * This retrieves the web context, such as the applet embedded in
   * the html page.
   */
  public Object getWebContext() {
    // A context found once is kept in the field, so later calls skip the parent walk.
    if (webContext != null) {
      return webContext;
    }
    //(assert) Context is not set through the constructor.

    //(action) Attempt to retrieve the context from context owner.
    Applet ctxApplet = (Applet) getParentForComponent(
        owner,
        (appletClass != null
         ? appletClass : (appletClass = classForName(
        "java.applet.Applet"))),
        true);
    // No Applet was found among the owner and its parents, or the owner is null.
    if (ctxApplet == null) {
      //You can override the method above and return appropriate context.
      return null;
    }

    //(assert) Applet is found
    webContext = ctxApplet;
    return webContext;
  }

  /**
   * Lazily loaded Applet class, shared by all instances and also used by callJavaScript.
   */
  static Class appletClass;

  /**
   * This shows the given url in a web page.
   * <p>
   * You can override this method.
   * @param urlString URL
   * @param target window to show, cf. AppletContext.showDocument().
   */
  public void showPage(String urlString,
                       String target) {
    // A null target opens the page in a new unnamed window.
    if (target == null) {
      target = "_blank";
    }

    // Every failure, including a bad url or a missing Applet context, is only logged at level 9;
    // the caller gets no signal.
    try {
      URL url = new URL(urlString);
      Object appletObj = getWebContext();
      if (appletObj == null ||
          (appletObj != null &&
           (appletObj instanceof Applet) == false)) {
        throw new RuntimeException("Wrong web context: " + appletObj);
      }
      AppletContext ctx = ( (Applet) appletObj).getAppletContext();
      ctx.showDocument(url, target);
      debug(AtDebug.LEVEL_DEBUG, "showPage(" + urlString + ") called.");
    }
    catch (Throwable err) {
      debug(AtDebug.LEVEL_ERROR, "ERROR: " + err.getMessage());
    }
  }

  /**
   * This shows the given msg. in a stateless mode.
   * You can override this method
   * @param msg msgs
   */
  public void showMessage(String msg) {
    // Messages go out only when the web doc enables status updates; any error while sending is
    // dropped.
    boolean isEnabled = getWebDoc().getPrimitiveBooleanAttribute("STATUS_UPDATE_ENABLED");
    if (isEnabled) {
      try {
        String target = getWebDoc().getStringAttribute("ON_MESSAGE_JS_TARGET");
        showMessage(msg, target);
      }
      catch (Throwable ex) {
      }
    }
  }

  /**
   * This shows the message in a stateless mode.
   * You can override this method
   * @param msg
   * @param target JS:_statusWin_ or _top etc.
   */
  public void showMessage(String msg, String target) {
    msg = unquoteMessage(msg);
    try {
      String jsName = webDoc.getStringAttribute("ON_MESSAGE_JS_NAME");
      String jobId = "[" + getJobId() + "] ";
      String str = jobId + msg;
      String js = "javascript:" + jsName + "('" + escapeJsString(str) + "')";
      URL url = new URL(js);
      // Without an Applet context nothing is shown and no error is raised.
      Object obj = getWebContext();
      if (obj != null && obj instanceof Applet) {
        AppletContext ctx = ( (Applet) obj).getAppletContext();
        debug(jsName + "(" + js + ")");
        if (target != null) {
          ctx.showDocument(url, target);
        }
        else {
          ctx.showDocument(url);
        }
      }
    }
    catch (Throwable ex) {
    }
  }

  /**
   * Retrieve jobId from web doc.
   * @return String
   */
  protected String getJobId() {
    // A missing JOB_ID still yields a prefix, "[UNKNOWN] ".
    String jobId = getWebDoc().getStringAttribute("JOB_ID");
    if (jobId == null) {
      jobId = "UNKNOWN";
    }
    return jobId;
  }

  /**
   * Unquote the prohibited characters
   * ' \n \r
   * @param msg String
   * @return String
   */
  protected String unquoteMessage(String msg) {
    // Null and empty input come back unchanged. Example: "it's\r\nok" becomes "itsok".
    if (msg == null || msg.length() == 0) {
      return msg;
    }
    StringBuffer newMsg = new StringBuffer();
    for (int i = 0; i < msg.length(); i++) {
      char ch = msg.charAt(i);
      if (ch == '\'' || ch == '\r' || ch == '\n') {
        continue;
      }
      newMsg.append(ch);
    }
    return newMsg.toString();
  }

  /**
   * This evaluates the given javascript on the browser window of the web
   * context, through JSObject.getWindow() and JSObject.eval() looked up
   * by reflection.
   * @param jsFunction javascript to evaluate
   * @return the result of the evaluation, or null on failure
   */
  public Object callJavaScript(
    String jsFunction) {
    // JSObject is reached by reflection, so this class loads without the browser plug-in classes;
    // any failure, including a missing class, yields null.
    Object result;
    Object retVal = null;
    try {
      Class jsObjClass = Class.forName(jsObject);
      debug(jsObject + "->" + jsObjClass);
      Method browserWindowMethod = null;
      Method evalMethod = null;
      Method[] methods = jsObjClass.getMethods();
      for (int i = 0; methods != null && i < methods.length; i++) {
        if (methods[i].getName().compareTo("getWindow") == 0) {
          browserWindowMethod = methods[i];
        }
        else if (methods[i].getName().compareTo("eval") == 0) {
          evalMethod = methods[i];
        }
      }
      debug("browserWindow=" + browserWindowMethod);
      debug("eval=" + evalMethod);

      Method getWindowMethod = jsObjClass.getDeclaredMethod(
          "getWindow", new Class[] {
          appletClass != null ? appletClass :
          (appletClass = classForName("java.applet.Applet"))
      });
      debug("jsWindowMethod=" + getWindowMethod);

      Object webCtx = getWebContext();
      debug("webCtx=" + webCtx + ": instance of Applet? " +
            (webCtx instanceof Applet));
      // getWindow is static, so the receiver passed here is not used; the argument is the Applet
      // context.
      result = getWindowMethod.invoke(
          jsObjClass, new Object[] {
          webCtx});
      Object jsWindow = result;
      debug("jsWindow=" + jsWindow);

      Method evalMethod2 = jsObjClass.getDeclaredMethod(
          "eval", new Class[] {
          stringClass != null ? stringClass :
          (stringClass = classForName("java.lang.String"))
      });
      debug("evalMethod=" + evalMethod2);
      // eval runs on the window object returned above; its result is passed back as is.
      result = evalMethod2.invoke(
          jsWindow, new Object[] {jsFunction});
      debug("eval() called -- retVal=" + result);
      retVal = result;
    }
    catch (Throwable err) {
      // Errors are logged only when an Applet context is set, and are otherwise silent.
      if (webContext instanceof Applet) {
        debug(AtDebug.LEVEL_ERROR, "js invoke (error): [" + err + "]");
      }
      //You can customize here and process the throwable instance
    }
    debug("js retVal=" + (retVal != null ? retVal.getClass().getName() : null));
    return retVal;
  }

  static final String jsObject = "netscape.javascript.JSObject";
  static Class stringClass;

  /**
   * Invoke the specified javascript function with the given parameter
   * through a javascript: url shown by the applet context.
   * @param jsFunction String
   * @param param String
   */
  public void callJavaScript(String jsFunction, String param) {
    // Only the parameter is escaped; jsFunction goes into the url unchanged.
    String js = "javascript:" + jsFunction + "('" + escapeJsString(param) + "')";
    try {
      URL url = new URL(js);
      Object obj = getWebContext();
      if (obj != null && obj instanceof Applet) {
        ( (Applet) obj).getAppletContext().showDocument(url);
      }
    }
    catch (Throwable ex) {
      if (webContext instanceof Applet) {
        debug(AtDebug.LEVEL_ERROR, "callJavaScript: ERROR [" + ex.getMessage() + "]");
      }
    }
  }

  /**
   * Return true if job status on the web doc is success, false otherwise.
   * @return boolean
   */
  public boolean isJobSuccessful() {
    String status = getWebDoc().getStringAttribute("JOB_STATUS");
    boolean flag = false;
    // The match ignores case, so "success" also counts; null or any other status gives false.
    if (status != null && status.equalsIgnoreCase("SUCCESS")) {
      flag = true;
    }
    debug("isJobSuccessful() " + flag);
    return flag;
  }

  /**
   * Return true if job status on the web doc is cancelled, false otherwise.
   * @return boolean
   */
  public boolean isJobCancelled() {
    String status = getWebDoc().getStringAttribute("JOB_STATUS");
    boolean flag = false;
    // Only the spelling CANCELED, in any case, is recognised.
    if (status != null && status.equalsIgnoreCase("CANCELED")) {
      flag = true;
    }
    debug("isJobCancelled() " + flag);
    return flag;
  }

  /**
   * Return true if job status on the web doc is failure, false otherwise.
   * @return boolean
   */
  public boolean isJobFailed() {
    String status = getWebDoc().getStringAttribute("JOB_STATUS");
    boolean flag = false;
    if (status != null && status.equalsIgnoreCase("FAILED")) {
      flag = true;
    }
    return flag;
  }

  /**
   * Return true if the web doc has a non-empty ON_SUCCESS_SHOW_PAGE, false otherwise.
   * @return boolean
   */
  protected boolean hasShowSuccessPage() {
    String successPage = getWebDoc().getStringAttribute("ON_SUCCESS_SHOW_PAGE");
    boolean flag = false;
    // Only null and the empty string count as absent; a string of blanks counts as a page.
    if (successPage != null && !successPage.equalsIgnoreCase("")) {
      flag = true;
    }
    debug("hasShowSuccessPage() " + flag + "[successPage=" + successPage + "]");
    return flag;
  }

  /**
   * Return true if the web doc has a non-empty ON_FAILURE_SHOW_PAGE, false otherwise.
   * @return boolean
   */
  protected boolean hasShowFailurePage() {
    String failurePage = getWebDoc().getStringAttribute("ON_FAILURE_SHOW_PAGE");
    boolean flag = false;
    if (failurePage != null && !failurePage.equalsIgnoreCase("")) {
      flag = true;
    }
    debug("hasShowFailurePage() " + flag + "[failurePage=" + failurePage + "]");
    return flag;
  }

  /**
   * User can implement this method to display corresponding page when job succeed
   */
  public void onSuccessShowPage() {
  }

  /**
   * User can implement this method to display corresponding page when job failed
   */
  public void onFailureShowPage() {
  }

  protected boolean isCallServerBefore() {
    boolean flag = getWebDoc().getPrimitiveBooleanAttribute("IS_CALL_SERVER_BEFORE");
    debug("isCallServerBefore() " + flag);
    return flag;
  }

  protected boolean isCallServerAfter() {
    boolean flag = getWebDoc().getPrimitiveBooleanAttribute("IS_CALL_SERVER_AFTER");
    debug("isCallServerAfter() " + flag);
    return flag;
  }

  protected boolean hasServerCallBackUrl() {
    String callBackUrl = getWebDoc().getStringAttribute("SERVER_CALL_BACK_URL");
    boolean flag = false;
    // As with the pages, only null or empty means no url.
    if (callBackUrl != null && !callBackUrl.equalsIgnoreCase("")) {
      flag = true;
    }
    debug("hasServerCallBackUrl() " + flag + " [callBackUrl=" + callBackUrl + "]");
    return flag;
  }

  /**
   * This variant sends no request parameters and always returns null here; subclasses may override
   * it.
   */
  public CallBackReply callServer(String url, String message) {
    return null;
  }

  public void processCallBackReplyBefore(CallBackReply callBackReply) {
    uploadCallBackParams(callBackReply);
  }

  public void processCallBackReplyAfter(CallBackReply callBackReply) {
    uploadCallBackParams(callBackReply);
  }

  /**
   * Each reply parameter is written into the web doc under its own name, overwriting an attribute
   * of the same name; a null or empty reply changes nothing.
   */
  public void uploadCallBackParams(CallBackReply callBackReply) {
    CommonAttributeReader rdoc = getWebDoc();
    if (callBackReply == null || callBackReply.getParameterCount() == 0) {
      return;
    }
    String[] paramNames = callBackReply.getParameterNames();
    for (int i = 0; paramNames != null && i < paramNames.length; i++) {
      String paramName = paramNames[i];
      String paramValue = callBackReply.getParameter(paramName);
      rdoc.setAttribute(paramName, paramValue);
    }
  }

  public String getDebugString() {
    StringBuffer rs = new StringBuffer();
    String str = getWebDoc().getDebugString();
    rs.append( (str == null ? "" : str));
    str = (getContextOwner() == null ? "null" : getContextOwner().getClass().getName());
    rs.append(", " + "owner: " + str);
    return rs.toString();
  }

  public void debug(Object msg) {
    debug(AtDebug.LEVEL_DEBUG, msg);
  }

  public void debug(int debugLevel, Object msg) {
    AtDebug.debug(debugLevel, msg);
  }

  public void doOnMouseDown() {}
  public void doOnMouseUp() {}
  public void doOnMouseClick() {}
  public void doOnMouseDoubleClick() {}
  public void doOnMouseEnter() {}
  public void doOnMouseOver() {}
  public void doOnMouseOut() {}

  /**
   * This finds the window containing the component.
   */
  public static Window getWindowForComponent(Component comp) {
    // Returns comp itself when it is a Window, else its nearest Window ancestor, or null when
    // there is none.
    if (comp == null) {
      return null;
    }
    if (comp instanceof Window) {
      return (Window) comp;
    }
    Component candidate = comp.getParent();
    while (candidate != null) {
      if (candidate instanceof Window) {
        return (Window) candidate;
      }
      candidate = candidate.getParent();
    }
    return null;
  }

  /**
   * This finds the component itself or its nearest parent whose class has
   * the name of the given class, or, if checkInstance is set, which is an
   * instance of it.
   */
  public static Component getParentForComponent(
      Component comp,
      Class clazz,
      boolean checkInstance) {
    // The search starts at comp itself; clazz must be non-null.
    if (comp == null) {
      return null;
    }
    Component current = comp;
    while (current != null) {
      boolean isMatchInstance = false;
      if (checkInstance) {
        isMatchInstance = clazz.isInstance(current);
      }
      // Matching by name also finds a class of the same name loaded by another class loader, where
      // isInstance would fail.
      boolean isMatchName = (current.getClass().getName().equals(clazz.getName()));
      if (isMatchInstance || isMatchName) {
        return current;
      }
      current = current.getParent();
    }
    return null;
  }

  /**
   * Return the stack trace of the given exception.
   */
  public String getStackTrace(Throwable ex) {
    return StringUtil.getStackTrace(ex);
  }

  private static String escapeJsString(String s) {
    String text = String.valueOf(s);
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
        sb.append(ch);
      }
      else {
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

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      // The checked exception becomes an Error, with the original as cause, so the inline class
      // lookups above need no try block.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
