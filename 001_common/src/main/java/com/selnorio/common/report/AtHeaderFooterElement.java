package com.selnorio.common.report;

/**
 * The text printed as the header or footer of a report page. AbstractReportPage centres it for
 * alignment 10, puts it at the left for 11 and at the right for 12.
 */
public class AtHeaderFooterElement extends AtStringElement {

    public AtHeaderFooterElement(String text) {
        super(text);
    }
}
