/*
 * Bundles a JTable with the settings for printing it in a report: borders, header drawing,
 * repetition and bolding, fitting to page width, and the cell font and colors. The TableModel
 * constructor wraps the model in a new JTable and calls initProperties to install renderers on
 * every column. The JTable constructor keeps the given table and installs nothing. Those renderers
 * read the cell font and color fields each time a cell is painted, so later setter calls change
 * how that table looks. Every header background comes from the static headerBgColor, which all
 * instances share.
 */
package com.selnorio.common.report.internal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableInfoHolder
    implements Serializable
{
	/**
	 * The header's background color.
	 */
	public static java.awt.Color headerBgColor = new java.awt.Color(204,204,204);

	/**
	 * Replaced by setTable without reinstalling renderers, so a new table keeps its own renderers.
	 */
	protected JTable table;
	protected boolean drawCellBorder = true;
	protected boolean drawHeader = true;
	protected boolean repeatHeader = true;
	protected boolean headerBold = false;
	protected boolean isFitToPageWidth = false;
	protected boolean isFitSmallerTableToPageWidth = false;
	/**
	 * Only stored and exposed through its accessors; nothing in this class reads it.
	 */
	protected boolean isUseCellRenderer = false;

	protected Font cellFont;
	protected Color cellBackground;
	protected Color cellForeground;

	/**
	 * Stores the table as given without touching its column renderers, so cellFont and the cell
	 * colors are held here but not applied to this table.
	 */
	public TableInfoHolder(JTable table,
				           boolean drawCellBorder,
						   boolean drawHeader,
						   boolean repeatHeader,
						   boolean headerBold,
				           Font cellFont,
				           Color cellBackground,
				           Color cellForeground,
				           boolean isFitToPageWidth,
				           boolean isFitSmallerTableToPageWidth,
				           boolean isUseCellRenderer
	)
	{
		this.table = table;
		this.drawCellBorder = drawCellBorder;
		this.drawHeader = drawHeader;
		this.repeatHeader = repeatHeader;
		this.headerBold = headerBold;
		this.cellFont = cellFont;
		this.cellBackground = cellBackground;
		this.cellForeground = cellForeground;
		this.isFitToPageWidth = isFitToPageWidth;
		this.isFitSmallerTableToPageWidth = isFitSmallerTableToPageWidth;
		this.isUseCellRenderer = isUseCellRenderer;
	}

	public TableInfoHolder(TableModel tableModel,
					   boolean drawCellBorder,
					   boolean drawHeader,
					   boolean repeatHeader,
					   boolean headerBold,
					   Font cellFont,
					   Color cellBackground,
					   Color cellForeground,
					   boolean isFitToPageWidth,
					   boolean isFitSmallerTableToPageWidth,
					   boolean isUseCellRenderer
	)
	{
		// A JTable built from a model creates one column per model column, so the column model is
		// already filled when initProperties runs.
		this.table = new JTable(tableModel);
		this.drawCellBorder = drawCellBorder;
		this.drawHeader = drawHeader;
		this.repeatHeader = repeatHeader;
		this.headerBold = headerBold;
		this.cellFont = cellFont;
		this.cellBackground = cellBackground;
		this.cellForeground = cellForeground;
		this.isFitToPageWidth = isFitToPageWidth;
		this.isFitSmallerTableToPageWidth = isFitSmallerTableToPageWidth;
		this.isUseCellRenderer = isUseCellRenderer;

		initProperties();
	}

	/**
	 * Installs one shared CellRenderer on all columns and one shared HeaderRenderer on all column
	 * headers. Only columns present at the time of the call get them, so columns added afterwards
	 * keep the default renderers.
	 */
	void initProperties()
	{
		//make ColumnRenderer to pick our properties of table
		class CellRenderer extends DefaultTableCellRenderer
		{
			public java.awt.Component getTableCellRendererComponent(JTable table,
				  	                                        Object value,
				  	                                        boolean isSelected,
				  	                                        boolean hasFocus,
				  	                                        int row,
				  	                                        int column)
			{
				// A null cellFont falls back to the table's own font, a null background to white
				// and a null foreground to black.
				setFont(cellFont == null ? table.getFont() : cellFont);
				setBackground(getCellBackground() == null ? SystemColor.white : getCellBackground());
				setForeground(getCellForeground() == null ? SystemColor.black : getCellForeground());

				// Applies the same font and colors to the JTable itself on every cell paint, so
				// the table's own settings follow the holder's values too.
				table.setFont(cellFont == null ? table.getFont() : cellFont);
				table.setBackground(getCellBackground() == null ? SystemColor.white : getCellBackground());
				table.setForeground(getCellForeground() == null ? SystemColor.black : getCellForeground());

				// DefaultTableCellRenderer treats the colors set above as its unselected colors.
				// The super call then renders the value's text, and a selected cell may still be
				// painted in the table's selection colors.
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
		CellRenderer cellRenderer = new CellRenderer();

		class HeaderRenderer extends DefaultTableCellRenderer
		{
			public java.awt.Component getTableCellRendererComponent(JTable table,
				  	                                        Object value,
				  	                                        boolean isSelected,
				  	                                        boolean hasFocus,
				  	                                        int row,
				  	                                        int column)
			{
				setFont(cellFont == null ? table.getFont() : cellFont);
				// The header ignores cellBackground and always uses the shared static color. It
				// still takes its font and foreground from the cell settings.
				setBackground(headerBgColor);
				setForeground(getCellForeground() == null ? SystemColor.black : getCellForeground());

				table.setFont(cellFont == null ? table.getFont() : cellFont);
				table.setBackground(headerBgColor);
				table.setForeground(getCellForeground() == null ? SystemColor.black : getCellForeground());

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}

		HeaderRenderer headerRenderer = new HeaderRenderer();

		// Reads the column model directly, so a table built from a model with zero columns gets no
		// renderers.
		TableColumnModel colModel = table.getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); i++)
		{
			TableColumn column = colModel.getColumn(i);
			column.setCellRenderer(cellRenderer);
			column.setHeaderRenderer(headerRenderer);
		}
	}

	public boolean isUseCellRenderer()
	{
		return isUseCellRenderer;
	}

	public void setUseCellRenderer(boolean isUseCellRenderer)
	{
		this.isUseCellRenderer = isUseCellRenderer;
	}

	public JTable getTable()
	{
		return this.table;
	}

	/**
	 * Assigns the field only and does not call initProperties.
	 */
	public void setTable(JTable table)
	{
		this.table = table;
	}

	public void setDrawHeader(boolean drawHeader)
	{
		this.drawHeader = drawHeader;
	}

	public boolean isDrawHeader()
	{
		return this.drawHeader;
	}

	public boolean isDrawCellBorder()
	{
		return drawCellBorder;
	}

	public void setDrawCellBorder(boolean drawCellBorder)
	{
		this.drawCellBorder = drawCellBorder;
	}

	public boolean isRepeatHeader()
	{
		return this.repeatHeader;
	}

	public void setRepeatHeader(boolean repeatHeader)
	{
		this.repeatHeader = repeatHeader;
	}

	public boolean isHeaderBold()
	{
		return headerBold;
	}

	public void setHeaderBold(boolean headerBold)
	{
		this.headerBold = headerBold;
	}

    public boolean isFitToPageWidth()
    {
        return isFitToPageWidth;
    }

    public void setFitToPageWidth(boolean isFitToPageWidth)
    {
        this.isFitToPageWidth = isFitToPageWidth;
    }

	public boolean isFitSmallerTableToPageWidth()
	{
		return this.isFitSmallerTableToPageWidth;
	}

	public void setFitSmallerTableToPageWidth(boolean isFitSmallerTableToPageWidth)
	{
		this.isFitSmallerTableToPageWidth = isFitSmallerTableToPageWidth;
	}

	public Font getCellFont()
	{
		return cellFont;
	}

	/**
	 * Renderers installed by initProperties read this field at paint time, so a new font appears
	 * on the next repaint. A null font returns to the table's font.
	 */
	public void setCellFont(Font cellFont)
	{
		this.cellFont = cellFont;
	}

	public Color getCellBackground()
	{
		return cellBackground;
	}

	/**
	 * A null background makes the renderers fall back to white. The header keeps headerBgColor
	 * whatever this value is.
	 */
	public void setCellBackground(Color cellBackground)
	{
		this.cellBackground = cellBackground;
	}

	public Color getCellForeground()
	{
		return cellForeground;
	}

	public void setCellForeground(Color cellForeground)
	{
		this.cellForeground = cellForeground;
	}
}
