/*
 * Serializable holder of one public object; newInstance makes a new holder that shares the same
 * data reference.
 */
package com.selnorio.common.data;

import java.io.Serializable;

public class GridCellInfoHolder implements Serializable {
	public Object data;

	public GridCellInfoHolder newInstance() {
		GridCellInfoHolder gchi = new GridCellInfoHolder();
		gchi.data = this.data;
		return gchi;
	}
}
