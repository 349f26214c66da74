/*
 * String constants for plain, bold, italic and bold-italic styles, available to any type that
 * implements this interface.
 */
package com.selnorio.common.data;

import java.io.Serializable;

public interface DataConstants extends Serializable {
	public static final String PLAIN = "plain";
	public static final String BOLD = "bold";
	public static final String ITALIC = "italic";
	public static final String BOLD_ITALIC = "boldItalic";
}
