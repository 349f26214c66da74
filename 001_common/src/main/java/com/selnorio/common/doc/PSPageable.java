package com.selnorio.common.doc;

import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.MediaUtil;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Utility class for pages, pageable object to generate printable document.
 */

public class PSPageable implements Pageable {

	/**
	 * This may be null, and then the pageable reports zero pages.
	 */
	AbstractPage pages[] = null;

	public PSPageable(AbstractPage[] pages) {
		this.pages = pages;
	}

	public int getNumberOfPages() {
		return pages == null ? 0 : pages.length;
	}

	/**
	 * Returns the specified PageFormat within this Pageable object.
	 * @param pageIndex the zero based index of the page within this Pageable object.
	 * this first page in this Pageable object has the index 0.
	 * @return the specified PageFormat.
	 * @throws IndexOutOfBoundsException - if pageIndex is outside the range
     * of page values for which a PageFormat object is available.
	 */
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		// An index outside the array throws ArrayIndexOutOfBoundsException, a subclass of the
		// declared exception.
		AbstractPage page = pages[pageIndex];
		// Clears the page's printing flag every time its format is requested.
		page.setPrinting(false);
		// Returns a clone, so a caller that changes the format does not alter the page's own one.
		return MediaUtil.getClonedPageFormat(page.getPageFormat());
	}

	/**
	 * Returns the a Printable within this Pageable.
	 * @param pageIndex the zero based index of the page within this Pageable object.
	 * this first page in this Pageable object has the index 0.
	 * @return the Printable object corresponding to this page.
	 * @throws IndexOutOfBoundsException - if pageIndex is outside the range
     * of page values for which a PageFormat object is available.
	 */
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		// The page itself is the Printable, with no wrapper or copy.
		return pages[pageIndex];
	}

}
