/*
 * Event type codes that DefaultDocListener matches against DocEvent.getType, plus reason strings
 * it compares, ignoring case, with the details of PAGE_RENDERED events. Codes must stay distinct
 * because dispatch relies on equality alone.
 */
package com.selnorio.common.doc;

import java.io.Serializable;

/**
 * Constants of DocEvent messages.
 */

public class DocConstants  implements Serializable{
	public static final int PAGE_LOADED = 1;
	public static final int PAGE_RENDERED = 2;
	public static final int PAGE_PRINTED = 3;
	public static final int PAGE_COUNT = 4;
	public static final int PAGE_CONVERTED = 5;
	public static final int DOC_SAVED = 20;
	public static final int DOC_PRINT_STARTING = 21;
	public static final int DOC_PRINT_FINISHED = 22;
	public static final int DOC_SHOWN = 23;
	public static final int DOC_ERROR = 24;
	public static final int DOC_LOADED = 25;
	public static final int JOB_STARTED = 26;
	public static final int JOB_FINISHED = 30;
	public static final int JOB_CANCELLED = 35;
	public static final int DOC_PAGEABLE = 40;

	public static final String SOURCE_UNKNOWN = "Source: Unknown";
	/**
	 * Reason strings are compared with equalsIgnoreCase, so a sender's casing does not matter, but
	 * the spelling must match.
	 */
	public static final String PAGE_RENDERING_REASON_THUMBNAIL_LOADING = "PageRenderingReasonThumbnailLoading";
	public static final String PAGE_RENDERING_REASON_PRINTING = "PageRenderingReasonPrinting";
	public static final String PAGE_RENDERING_REASON_VIEWING = "PageRenderingReasonViewing";
	public static final String PAGE_RENDERING_REASON_DATA_CONVERSION = "PageRenderingReasonDataConversion";
}
