/*
 * Provides print helpers for tiling a large image onto pages and for measuring, colouring and
 * drawing multi-line JTable cells. createPagesFromImage walks the image in horizontal strips of
 * the page's imageable height. It hands each strip to createImagePages, which cuts it left to
 * right into imageable-width tiles wrapped in ImagePage objects. The tiles are then renumbered in
 * that row-major order. The cell methods get colours, border and component from the cell's
 * renderer, measure each newline-separated line with the table's font metrics, and draw lines with
 * a zoom-scaled font.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.ImagePage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 
 * An internal class providing some additional mathematical
 * methods required for printing operations. 
 * 
 */
public class PrintMathProvider implements Serializable {

		/**
		 * Example: a 1000x1500 image on a page with an imageable area of 400x600 gives strips at y
		 * 0, 600 and 1200. Each strip is cut into tiles 400, 400 and 200 wide, making nine pages,
		 * with the last row 300 tall.
		 */
		public Pageable createPagesFromImage(BufferedImage image,
		int pageNumber, int pageNumberLoc, PageFormat pf,
		PageHeaderFooterListener headerFooterListener, double zoom,
		DemoShape demoShape
		) {
		Book result = new Book();

		// A null image yields an empty book rather than an exception.
		if (image == null) return result;

		int y = 0;

		int height = image.getHeight(null);

		AtDebug.debug("doing horizontalBreak()");
		do {

			Pageable pages = createImagePages(image, pf, y, (int) pf.getImageableWidth(), (int) pf.getImageableHeight(), (int) pf.getImageableX(), (int) pf.getImageableY(), pageNumber, pageNumberLoc, headerFooterListener, zoom, demoShape);

			for(int i=0; pages!=null && i<pages.getNumberOfPages() ;i++){
				AbstractPage printable = (AbstractPage)pages.getPrintable(i);
				result.append(printable, printable.getPageFormat());
			}

			// The compound assignment truncates the double sum back to int.
			y += pf.getImageableHeight();
		} while (y < height);

		// createImagePages numbers each strip from the same starting value, so the numbers are
		// reassigned here in sequence across all strips.
		for(int i=0; result!=null && i<result.getNumberOfPages() ;i++) {
			AbstractReportPage arp = (AbstractReportPage)result.getPrintable(i);
			arp.setPageNumber(pageNumber++);
			arp.setPageNumbeLocation(pageNumberLoc);
		}
		
		AtDebug.debug("done horizontalBreak()");
		
		return result;
	}

	private Pageable createImagePages(BufferedImage image, PageFormat pf, int y1, int width,
		int height, int iX, int iY, int pageNumber, int pageNumberLoc,
		PageHeaderFooterListener headerFooterListener, double zoom,
		DemoShape demoShape) {
		Book result = new Book();

		int width2 = image.getWidth(null);
		int height2 = image.getHeight(null);

		int x1 = 0;

		int x2 = x1+width;
		int y2 = y1+height;

		while (true) {
			// Tile bounds are exclusive on the right and bottom. Both are clamped to the image, so
			// edge tiles are smaller than a full page.
			if (x2 > width2) {
				x2 = width2;
			}

			if (y2 > height2) {
				y2 = height2;
			}

			BufferedImage pImage = image.getSubimage(x1, y1, x2-x1, y2-y1);

			ImagePage ptbp1 = new ImagePage(pImage, iX, iY, pf, pageNumber++, pageNumberLoc, headerFooterListener, zoom, false, false, demoShape);

			result.append(ptbp1, ptbp1.getPageFormat());

			// Stops once a tile reaches the right edge, so each strip yields at least one tile.
			if (x2 >= width2) break;

			x1 = x2;
			x2 = x1 + width;
		}
		
		return result;
	}

	public void drawMultlineCellValue(Graphics g, JTable table, Object value, int row,
					int column, boolean isHeader, Rectangle area, double zoom, int leftMargin, int topMargin) {
		Graphics2D g2 = (Graphics2D) g;
		
		Color previousColor = g2.getColor();
		Font previousFont = g2.getFont();
		Font fontToSave = table.getFont();
		
		Color[] colors = getCellBackgroundForeground(table, row, column, isHeader);
		Color cellBackgroundColor = colors[0]; Color cellForegroundColor = colors[1];
		
		// Header cells always get a filled background and a two-tone bevel: a darker outer
		// rectangle and a brighter inner one inset by one pixel.
		if (isHeader) {
			fontToSave = table.getTableHeader().getFont();
			g2.setColor(cellBackgroundColor); 
			g2.fill(area); 
			g2.setColor(cellBackgroundColor.darker());
			g2.draw(new Rectangle(area.x, area.y, area.width-1, area.height-1));
			g2.setColor(cellBackgroundColor.brighter());
			g2.draw(new Rectangle(area.x+1, area.y+1, area.width-2, area.height-2));
		}
		
		// For body cells, white backgrounds are left unpainted, and any other color fills the cell.
		if (!isHeader && !cellBackgroundColor.equals(SystemColor.white)) {
			g2.setColor(cellBackgroundColor);
			g2.fill(area);
		}	
		
		Font font = AtPrintUtil.getFont(fontToSave, zoom);
		FontMetrics fm = table.getFontMetrics(font);
		
		g2.setFont(font);
		g2.setColor(cellForegroundColor);
		
		// The value must be a String. The tokenizer skips empty lines, so consecutive newlines
		// draw no blank line.
		String val = (String)value;
		
		// underlining of a text is not supported
		float x = area.x+leftMargin;
		float y = area.y+topMargin;
		
		// tokenize
		StringTokenizer tokenizer = new StringTokenizer(val, "\n");
		while (tokenizer.hasMoreTokens()) {
			String valToken = tokenizer.nextToken();
			// Uses integer division: with a font height of 16, the baseline drops 12 from the line
			// top. Then 4 plus leading moves y to the next line's top.
			y +=  (fm.getHeight() / 4 * 3);
			g2.drawString(valToken, x, y);
			y +=  (fm.getHeight() / 4 + fm.getLeading());
		}
		
		// Restores the caller's colour and font so later drawing on the same Graphics is
		// unaffected.
		g2.setColor(previousColor); g2.setFont(previousFont);
	}
	
	/**
	 * Height is the line count times the unzoomed font height, plus top and bottom margins. Three
	 * lines at height 15 with margin 2 give 49. A null value counts as zero lines.
	 */
	public double getMaxCellHeightOfAMultilineCell(JTable table, int row, int column, boolean isHeader, int topMargin) {
		TableModel model = table.getModel();
		Object value = null;
		
		if (isHeader) {
			value = table.getTableHeader().getColumnModel().getColumn(column).getHeaderValue();
		} else {
			value = model.getValueAt(row, column);
		}
		
		Font font 			= table.getFont();
		if (isHeader)
			font = table.getTableHeader().getFont();
		
		FontMetrics fontMetrics = table.getFontMetrics(font);
		String val = null;
		
		if (value instanceof String)
			val = (String)value;
		else if (value != null)
			val = value.toString();
		
		int numberOfLines 	= (val == null) ? (0) : (new StringTokenizer(val, "\n").countTokens());
		
		float height 		= numberOfLines * (fontMetrics.getHeight());
		return (height+2*topMargin);
	}
	
	/**
	 * Returns the widest line plus the left and right margins, measured with the unzoomed header
	 * or body font.
	 */
	public double getMaxCellWidthOfMultilineCell(JTable table, int row, int column, boolean isHeader, int leftMargin) {
		Font font 			= table.getFont();
		if (isHeader)
			font = table.getTableHeader().getFont();
		
		FontMetrics fontMetrics = table.getFontMetrics(font);
		
		double width = 0;
		
		if (isHeader) {
			width = getMaxWidthOfMultilineHeaderCell(table, column, fontMetrics);
		} else {
			width = getMaxWidthOfMultilineRowCell(table, row, column, fontMetrics);
		}
		
		return (width+2*leftMargin);
	}
	
	/**
	 * Returns zero for a null header value. Non-String values are measured by their toString text.
	 */
	public double getMaxWidthOfMultilineHeaderCell(JTable table, int column, FontMetrics fontMetrics) {
		Object value = table.getColumnModel().getColumn(column).getHeaderValue();
		String val = null;
		
		if (value != null && value instanceof String)
			val = (String)value;
		else if (value != null)
			val = value.toString();
		
		double maxWidth = 0;
		if (val != null) {
			StringTokenizer tokenizer = new StringTokenizer(val, "\n");
			while (tokenizer.hasMoreTokens()) {
				String valToken = tokenizer.nextToken();
				float width = GraphicsUtil.stringWidth(fontMetrics.getFont(), valToken);
				if (maxWidth < width) maxWidth = width;
			}
		}
		
		return maxWidth;
	}
	
	/**
	 * The model value is expected to be a non-null String, since it is cast and tokenized
	 * directly.
	 */
	public double getMaxWidthOfMultilineRowCell(JTable table, int row, int column, FontMetrics fontMetrics) {
		TableModel model = table.getModel();
		Object value = model.getValueAt(row, column);
		String val = (String)value;
		
		double maxWidth = 0;
		StringTokenizer tokenizer = new StringTokenizer(val, "\n");
		while (tokenizer.hasMoreTokens()) {
			String valToken = tokenizer.nextToken();
			float width = GraphicsUtil.stringWidth(fontMetrics.getFont(), valToken);
			if (maxWidth < width) maxWidth = width;
		}
		
		return maxWidth;
	}
	
	/**
	 * Asks the renderer for its component as an unselected, unfocused cell, using row -1 for
	 * headers, and reads its colours. With no renderer, as when a column has no header renderer of
	 * its own, it falls back to a white background and black foreground. Element 0 is the
	 * background and element 1 the foreground.
	 */
	public Color[] getCellBackgroundForeground(JTable table, int row, int column, boolean isHeader) {
		Object value = null;		
		if (isHeader)
			value = table.getColumnModel().getColumn(column).getHeaderValue();
		else
			value = table.getValueAt(row, column);
		
		TableCellRenderer renderer = null;
		if (isHeader)
			renderer = table.getColumnModel().getColumn(column).getHeaderRenderer();
		else
			renderer = table.getCellRenderer(row, column);
		
		Component comp = null;
		
		if (renderer != null) {
			if (isHeader)
				comp = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
			else
				comp = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
		}
		
		Color cellBackgroundColor = SystemColor.white;
		Color cellForegroundColor = SystemColor.black;
		
		if (comp != null) {
			cellBackgroundColor = comp.getBackground();
			cellForegroundColor = comp.getForeground();
		}
		
		return new Color[] {cellBackgroundColor, cellForegroundColor};
	}

	/**
	 * Uses the same renderer lookup as getCellBackgroundForeground. Returns null when there is no
	 * renderer or the component is not a JComponent.
	 */
	public Border getCellBorder(JTable table, int row, int column, boolean isHeader) {
		Object value = null;		
		if (isHeader)
			value = table.getColumnModel().getColumn(column).getHeaderValue();
		else
			value = table.getValueAt(row, column);
		
		TableCellRenderer renderer = null;
		if (isHeader)
			renderer = table.getColumnModel().getColumn(column).getHeaderRenderer();
		else
			renderer = table.getCellRenderer(row, column);
		
		Component comp = null;
		
		if (renderer != null) {
			if (isHeader)
				comp = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
			else
				comp = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
		}
			
		if (comp != null && comp instanceof JComponent)
			return ((JComponent) comp).getBorder();
		
		return null;
	}
	
	/**
	 * Uses the same lookup again and returns the configured renderer component itself, or null
	 * without a renderer.
	 */
	public Component getCellComponent(JTable table, int row, int column, boolean isHeader) {
		Object value = null;		
		if (isHeader)
			value = table.getColumnModel().getColumn(column).getHeaderValue();
		else
			value = table.getValueAt(row, column);
		
		TableCellRenderer renderer = null;
		if (isHeader)
			renderer = table.getColumnModel().getColumn(column).getHeaderRenderer();
		else
			renderer = table.getCellRenderer(row, column);
		
		Component comp = null;
		
		if (renderer != null) {
			if (isHeader)
				comp = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
			else
				comp = renderer.getTableCellRendererComponent(table, value, false, false, row, column);
		}
			
		return comp;
	}
	
}
