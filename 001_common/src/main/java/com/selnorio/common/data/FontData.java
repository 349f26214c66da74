package com.selnorio.common.data;

import java.io.Serializable;

/**
 * A font as family name, style text ("plain", "bold", "italic" or "boldItalic") and point size.
 */
public class FontData implements Serializable {
	private final String fontName;
	private final String style;
	private final int size;

	public FontData(String fontName, String style, int size) {
		this.fontName = fontName;
		this.style = style;
		this.size = size;
	}

	public String getFontName() {
		return fontName;
	}

	public String getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}
}
