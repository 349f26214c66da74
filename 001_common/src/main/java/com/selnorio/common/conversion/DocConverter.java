/*
 * Base for launching a conversion target outside a browser host, and a store for its parameters.
 * It keeps parameters in an attribute reader, and the target reads them back through getParameter
 * and getObjectParameter. Host queries such as getCodeBase and getContext return null. convert and
 * start both build a fresh target from the subclass's createTarget and run its init then start.
 */
package com.selnorio.common.conversion;

import com.selnorio.common.attr.ConversionAttributes;
import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.web.WebInterface;

import java.awt.Component;
import java.io.Serializable;
import java.net.URL;
import java.util.List;

public abstract class DocConverter implements ConversionAttributes,
    WebInterface, Serializable {

    private DefaultCommonAttributeReader attributes = new DefaultCommonAttributeReader();

    public void convert() {
        // Each call asks the subclass for a new target, so repeated calls do not reuse one.
        WebInterface target = createTarget();
        target.init();
        target.start();
    }

    /**
     * Subclass hook supplying the target; both convert and start rely on it.
     */
    protected abstract WebInterface createTarget();

    public String getParameter(String key) {
        return attributes.getStringAttribute(key);
    }

    public Object getObjectParameter(String key) {
        return attributes.getAttribute(key);
    }

    public void setAttribute(String key, Object object) {
        if (key.equalsIgnoreCase("DOC_LIST")) {
            // For the key DOC_LIST (any case), a non-List value is stored as a prefixed string, so
            // "a.pdf" becomes "DOC_LIST=a.pdf". List values are stored as is.
            if (!(object instanceof List)) {
                object = new StringBuffer().append("DOC_LIST=")
                    .append(object).toString();
            }
        }
        attributes.setAttribute(key, object);
    }

    public Object getAttribute(String s) {
        // Always returns null, so stored values are read through getParameter or
        // getObjectParameter, not here.
        return null;
    }

    public URL getCodeBase() {
        return null;
    }

    public URL getDocumentBase() {
        return null;
    }

    public java.awt.Component getComponent() {
        return null;
    }

    public Object getContext() {
        return null;
    }

    public void init() {}
    
    public void start() {
        WebInterface target = createTarget();
        target.init();
        target.start();
    }


    public void stop() {}

    public void destroy() {}


}
