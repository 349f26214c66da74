/*
 * Declares what a web context offers to the code it serves: the attribute document and the owning
 * AWT component, page and message display, JavaScript and server calls, debug output, and job
 * status queries. The success and failure page methods are meant to act on the job status answers.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;
import java.io.Serializable;

public interface WebContext extends Serializable {

    public CommonAttributeReader getWebDoc();

    public void setWebDoc(CommonAttributeReader webDoc);

    public Component getContextOwner();

    public void setContextOwner(Component owner);

    public void showPage(String displayString, String target);

    public void showMessage(String messageStr);

    public void showMessage(String messageStr, String title);

    public void callJavaScript(String method, String args);

    public Object callJavaScript(String statement);

    public CallBackReply callServer(String url, String serverCallRequest);

    /**
     * The CallBackRequest carries the request parameters; WebContextImpl passes this overload the
     * callback URL and the call type.
     */
    public CallBackReply callServer(String url, String serverCallRequest,
            CallBackRequest callBackParams);

    public Object getWebContext();

    public void debug(int msgType, Object obj);

    public void debug(Object obj);

    public String getDebugString();

    public void onSuccessShowPage();

    public void onFailureShowPage();

    public void processCallBackReplyBefore(CallBackReply reply);

    public void processCallBackReplyAfter(CallBackReply reply);

    public void uploadCallBackParams(CallBackReply reply);

    public boolean isJobSuccessful();

    public boolean isJobFailed();

    public boolean isJobCancelled();

    public String getStackTrace(Throwable ex);

}
