/*
 * Gives WebContextImpl the WebPrintContext type, so a printing context can be typed as one.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;

/**
 * WebPrintContextImpl is the WebContextImpl used as a WebPrintContext.
 */

public class WebPrintContextImpl extends WebContextImpl implements
        WebPrintContext {

    /**
     * Passes every argument unchanged to WebContextImpl.
     */
    public WebPrintContextImpl(Object webContext,
            CommonAttributeReader attributes, Component contextOwner) {
        super(webContext, attributes, contextOwner);
    }

}
