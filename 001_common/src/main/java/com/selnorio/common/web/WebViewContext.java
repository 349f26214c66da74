/*
 * Marks a WebContext as the one used for viewing.
 */
package com.selnorio.common.web;

public interface WebViewContext extends WebContext {
}
