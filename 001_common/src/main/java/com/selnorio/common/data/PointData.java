/*
 * Stores an x,y point as decimal strings in a KeyValue key and value, parsing them on each get;
 * the no-argument form starts at 0.0,0.0.
 */
package com.selnorio.common.data;

/**
 * Utility class to embed a point data item.
 */
public class PointData extends KeyValue {

	/**
	 * Constructor.
	 */
	public PointData() {
		this(0.0D, 0.0D);
	}

	/**
	 * Constructor.
	 */
	public PointData(double x, double y) {
		super(String.valueOf(x), String.valueOf(y));
	}

	public double getX() {
		return Double.parseDouble((String)getKey());
	}

	public void setX(double x) {
		setKey(String.valueOf(x));
	}

	public double getY() {
		return Double.parseDouble((String)getValue());
	}

	public void setY(double y) {
		setValue(String.valueOf(y));
	}

	/**
	 * Makes a new point from the parsed coordinates instead of sharing the stored strings.
	 */
	public Object clone() {
		return new PointData(getX(), getY());
	}

	public String toString() {
		// For x 1.5 and y 2 this gives "x=1.5,y=2.0".
		return new StringBuffer().append("x=").append(getX()).append(",y=").append(getY()).toString();
	}

}
