package com.selnorio.common.data;

/**
 * A pair of numbers to be plotted: the key is the x value, the value the y value.
 */
public class Value2D extends KeyValue {
	public Value2D(Number xValue, Number value) {
		super(xValue, value);
	}
}
