package com.selnorio.common.report.internal;

import java.io.Serializable;

/**
 * This interface defines what methods must be implemented by a parser.
 */
public interface ElementParser extends Serializable {
	/**
	 * To implement this method the input elements must be divided into lines and
	 * pages. Place all the elements in the right line for rendering. Place all the
	 * elements in the right page for rendering.
	 */
	public ElementDescriptor[][] getElements();
}
