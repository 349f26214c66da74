package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;

/**
 * Holds the descriptor of a new line (an enter button).
 */
public class NewlineElementDescriptor extends StringElementDescriptor {
	public NewlineElementDescriptor(String value, int type, Font font,
			FontMetrics fM, AttributeSet attrSet) {
		super(value, type, font, fM, attrSet);
	}

	/**
	 * A fixed width of 1 keeps a newline from taking horizontal space.
	 */
	public float getWidth() {
		// ***** return size of the character '\n'.
		return 1F;
	}

	// Return the height of the character '\n'.
	public float getHeight() {
		// Needs a font or font metrics, since getFontMetrics returns null without both.
		return this.getFontMetrics().getHeight();
	}
}
