/*
 * Gives WebContextImpl the WebViewContext type, so a viewing context can be typed as one.
 */
package com.selnorio.common.web;

import com.selnorio.common.attr.reader.CommonAttributeReader;

import java.awt.Component;

/**
 * WebViewContextImpl is the WebContextImpl used as a WebViewContext.
 */

public class WebViewContextImpl extends WebContextImpl implements
        WebViewContext {

    /**
     * Passes every argument unchanged to WebContextImpl.
     */
    public WebViewContextImpl(Object webContext,
            CommonAttributeReader attributes, Component contextOwner) {
        super(webContext, attributes, contextOwner);
    }

}
