/*
 * Font attribute keys and style codes, where BOLD_ITALIC equals BOLD | ITALIC.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

public interface DocWriterAttributes extends Serializable{
	
	public static final String FONT = "Font", FONT_SIZE = "fontSize";
	
	public static final int PLAIN = 0, BOLD = 1, ITALIC = 2, BOLD_ITALIC = 3;
	

}
