/*
 * Collects named parameters in a WebDoc and hands control to a target that the subclass builds.
 * Values written through setAttribute are read back through getParameter or getObjectParameter.
 * start creates the target and runs its init and then its start, in that order.
 */
package com.selnorio.common.print;

import com.selnorio.common.attr.AbstractDocAttributes;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.web.WebDoc;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

public abstract class SilentPrint implements WebInterface, WebDocAttributes, AbstractDocAttributes, PrintAttributes, Serializable {
    private WebDoc webDoc = new WebDoc();

    /**
     * Called from start on each call, so each start works with the instance returned here.
     */
    protected abstract WebInterface createTarget();


    public String getParameter(String name) {
		return webDoc.getStringAttribute(name);
	}


    public java.lang.Object getObjectParameter(String name) {
		return webDoc.getAttribute(name);
	}


    public void setAttribute(String name, java.lang.Object val) {
		// A non-list DOC_LIST value is stored as "DOC_LIST=<value>"
		if (name.equalsIgnoreCase("DOC_LIST") && (!(val instanceof List)))
		{
			val = "DOC_LIST" + "=" + val;
		}
        webDoc.setAttribute(name, val);
    }


    public java.lang.Object getAttribute(String name) {
        return null;
	}


    public URL getCodeBase() {
        return null;
	}


	public URL getDocumentBase() {
        return null;
	}


	public Component getComponent() {
        return null;
	}


    public Object getContext() {
        return null;
    }

    
    public void init() {
    }


	public void start() {
    	// A fresh target is built on every start, so no state carries over from an earlier target.
    	WebInterface wi = createTarget();
        wi.init();
    	wi.start();
    }

    public void stop() {
    }

    public void destroy() {
    }
}
