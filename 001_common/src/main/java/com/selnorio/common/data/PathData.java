/*
 * Keeps an ordered, growable list of path points of any type, in the order they were added. Points
 * are appended, replaced by position or removed by equality, and read back as an array or as
 * comma-joined text.
 */
package com.selnorio.common.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents an array of points that depicts a path followed by some
 * object. 
 * Usage:
 *		PathData path = new PathData();
 *		path.addPathPoint(new Point(100,200));
 *		path.addPathPoint(new Point(200,200));
 */
public class PathData implements Serializable {
	protected final ArrayList path = new ArrayList();

	public PathData() {
	}

	public void clear() {
		path.clear();
	}

	public void addPathPoint(Object pointAt) {
		path.add(pointAt);
	}

	/**
	 * ArrayList.set requires 0 <= index < size, so this cannot append past the end.
	 */
	public void setPathPoint(Object pointAt, int index) {
		path.set(index, pointAt);
	}

	public int getPointCount() {
		return path.size();
	}

	/**
	 * Only the first element that equals the argument is removed; an absent point leaves the path
	 * unchanged.
	 */
	public void removePathPoint(Object pointAt) {
		path.remove(pointAt);
	}

	public void removeAllPathPoints() {
		path.clear();
	}

	/**
	 * The array is new on each call, so changing its slots does not change the path, though the
	 * point objects are shared.
	 */
	public Object[] getPathPoints() {
		Object[] pointsAt = new Object[path.size()];
		for(int i=0; pointsAt != null && i < pointsAt.length; i++) {
			pointsAt[i] = path.get(i);
		}
		return pointsAt;
	}

	/**
	 * Gives an empty string when there are no points, e.g. points A and B give "A,B" with no
	 * trailing comma.
	 */
	public String toString() {
		String aString = "";
		for(int i=0; path != null && i<path.size(); i++) {
			aString += path.get(i);
			if(i != path.size()-1) aString += ",";
		}
		return aString;
	}
}
