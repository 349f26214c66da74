package com.selnorio.common.report;

/**
 * Ends the current page; the shared instance is AtElement.PAGE_BREAK.
 */
public class AtPageBreak extends AtElement {
}
