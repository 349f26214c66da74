package com.selnorio.common.object;

import java.io.Serializable;

/**
 * A label with a number, for example "150%" with 150. A combo box shows the label, because
 * toString returns it.
 */
public class KeyValueObject implements Serializable {
	private final String key;
	private final double value;

	public KeyValueObject(String key, double value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public double getValue() {
		return value;
	}

	public String toString() {
		return key;
	}
}
