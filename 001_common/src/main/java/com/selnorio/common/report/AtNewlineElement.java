package com.selnorio.common.report;

/**
 * Ends the current line; the shared instance is AtElement.NEWLINE.
 */
public class AtNewlineElement extends AtElement {
}
