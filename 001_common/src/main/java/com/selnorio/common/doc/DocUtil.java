/*
 * Helpers that turn a document object into bytes through DataCommUtil and split a comma- or
 * space-separated string into a list of non-empty tokens.
 */
package com.selnorio.common.doc;

import com.selnorio.common.utils.DataCommUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility class for document operations.
 */

public class DocUtil implements Serializable {
	public final static byte[] getDocBytes(Object doc) {
		byte[] data = null;
		try {
			data = DataCommUtil.getByteData(doc);
		}
		catch (Throwable th) {
			// Any Throwable, including Errors, leaves as a RuntimeException carrying only the
			// message, without the original cause.
			throw new RuntimeException(th.getMessage());
		}
		return data;
	}
	

	/**
	 * Splits on commas and spaces, so "a, b,,c" gives [a, b, c]; null, empty or delimiter-only
	 * input gives null, never an empty list.
	 */
	public static List getSimpleList(String delimitedString) {
		if (delimitedString == null || delimitedString.length() == 0) return null;
		StringTokenizer st = new StringTokenizer(delimitedString, ", ");
		String value = null;
		ArrayList al = null;
		while (st.hasMoreTokens()) {
			value = st.nextToken().trim();
			if (value != null && value.length() > 0) {
				if (al == null) {
					al = new ArrayList();
				}
				al.add(value);
			}
		}
		return al;
	}
}
