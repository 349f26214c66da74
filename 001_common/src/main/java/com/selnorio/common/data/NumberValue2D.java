package com.selnorio.common.data;

/**
 * A tuple consisting of a double value and a double value
 * to be plotted with x,y co-ordinate.
 * Usage:
 *		NumberValue2D value = new NumberValue2D(new Double(value1), new Double(value2));
 */

public class NumberValue2D extends Value2D {
	public NumberValue2D(Number xValue, Number value) {
		super(xValue, value);
	}

	/**
	 * Key and value come in as Numbers through the constructor, and each getter casts them back
	 * before widening to double.
	 */
	public double getX() {
		return ((Number)key).doubleValue();
	}

	public double getY() {
		return ((Number)value).doubleValue();
	}

	/**
	 * Outputs the tuple in the form {key,value}.
	 * @return String
	 */
	public String toString() {
		return new StringBuffer().append("{").append(key).append(",").append(value).append("}").toString();
	}
}
