package com.selnorio.common.report.internal;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

/**
 * The holder which holds the information of the information struction of table.
 * It includes the print element of header or row line.
 */
public class TableSplitInfoHolder implements Serializable
{
	public JTable table;
	public int columnCount;
	public boolean isDrawHeader = true;
	public boolean isRepeatHeader = false;

	public Hashtable headerLineElements = new Hashtable();
	public Vector rowLineElements = new Vector();

	/**
	 * get the line element of the table at index.
	 * @param index The column index.
	 * @return the line element.
	 */
	public LineDescriptor getHeaderLineElement(int index)
	{
		return (LineDescriptor)headerLineElements.get("" + index);
	}

	/**
	 * get the line element of the table at index.
	 * @param index The row index.
	 * @return the line element.
	 */
	public LineDescriptor getRowLineDescriptor(int index)
	{
		return (LineDescriptor)rowLineElements.get(index);
	}
}
