package com.selnorio.common.doc;

import java.io.Serializable;

/**
 * A named setting a viewer applies when a document has been loaded, such as fit to width (a
 * Boolean) or the page index to show (an Integer).
 */
public class OnLoadProperty implements Serializable {
	private final String property;
	private final Object propertyValue;

	public OnLoadProperty(String property, Object propertyValue) {
		this.property = property;
		this.propertyValue = propertyValue;
	}

	public String getProperty() {
		return property;
	}

	public Object getPropertyValue() {
		return propertyValue;
	}
}
