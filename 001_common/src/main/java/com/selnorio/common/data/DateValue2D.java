/*
 * Stores a Date as its epoch milliseconds in a double x value, and getXValue converts it back.
 */
package com.selnorio.common.data;

import java.util.Date;

public class DateValue2D extends NumberValue2D {
	public DateValue2D(Date date, Number value) {
		super(new Double(date.getTime()), value);
	}

	public Date getXValue() {
		double xVal = super.getX();
		return new Date((long)xVal);
	}
}
