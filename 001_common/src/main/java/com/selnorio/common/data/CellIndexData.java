/*
 * Keeps a grid row and column as decimal strings in the key and value of a KeyValue, and parses
 * them back to int on each read.
 */
package com.selnorio.common.data;

public class CellIndexData extends KeyValue {
	/**
	 * Constructor.
	 */
	public CellIndexData(int row, int column) {
		super(String.valueOf(row), String.valueOf(column));
	}

	public int getColumn() {
		return Integer.parseInt((String)getValue());
	}

	public void setColumn(int col) {
		setValue(String.valueOf(col));
	}

	public int getRow() {
		return Integer.parseInt((String)getKey());
	}

	public void setRow(int row) {
		setKey(String.valueOf(row));
	}
}
