/*
 * Checks that DOC_LIST is cut out of a reply of ampersand-joined parameters and split into its
 * bracketed items, and that blanks are escaped only in URLs.
 */
package com.selnorio.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class WebUtilTest {

	@Test
	public void docListKeepsAmpersandsInsideItsItems() {
		String reply = "A=1&DOC_LIST=[http://h/a.pdf?x=1&y=2][b.pdf]&B=2";
		String docList = WebUtil.parseDocListParam("DOC_LIST", reply);
		assertEquals("[http://h/a.pdf?x=1&y=2][b.pdf]", docList);
		assertEquals(Arrays.asList("http://h/a.pdf?x=1&y=2", "b.pdf"), WebUtil.getDocListParameter(docList));
		// A value without brackets ends at the next ampersand and becomes a one-item list.
		assertEquals(Arrays.asList("c.pdf"), WebUtil.getDocListParameter(WebUtil.parseDocListParam("DOC_LIST", "DOC_LIST=c.pdf&B=2")));
	}

	@Test
	public void blanksAreEscapedInUrlsOnly() {
		assertEquals("http://h/my%20doc.pdf", StringUtil.getWhiteSpaceEnabledURL("http://h/my doc.pdf"));
		assertEquals("C:\\my doc.pdf", StringUtil.getWhiteSpaceEnabledURL("C:\\my doc.pdf"));
	}
}
