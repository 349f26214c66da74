/*
 * Turns Swing tables, trees and styled text into measured, zoomed print elements and laid-out
 * pages. Table and tree helpers ask each cell's renderer component for its value, alignment, icon
 * and width. getTreeRowLineDescriptor combines these into one LineDescriptor per tree row:
 * expansion icon, node icon, then value. Text height is found by running the text through the same
 * layout chain used for printing: string descriptors split at newlines, lines of a fixed width,
 * then pages, whose used height becomes the cell height. Alignment travels as numeric codes,
 * 10/11/12 horizontal and 13/11/14 vertical, shared by the descriptor setters and the positioning
 * methods. A shared scratch Graphics2D supplies font metrics, and the multi-line cell routines
 * hand off to a single PrintMathProvider.
 */
package com.selnorio.common.report;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.NewlineElementDescriptor;
import com.selnorio.common.report.internal.PageBreakDescriptor;
import com.selnorio.common.report.internal.PageDescriptor;
import com.selnorio.common.report.internal.PrintMathProvider;
import com.selnorio.common.report.internal.SplittedElement;
import com.selnorio.common.report.internal.StringElementDescriptor;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.Page;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.utils.AtComponentUtil;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class AtPrintUtil {
	/**
	 * Horizontal gap set on every line descriptor built by getTreeRowLineDescriptor; it is
	 * separate from the caller's gap, which feeds only the indentation arithmetic.
	 */
	private static final int GAP = 3;
	/**
	 * Tiny image whose only job in this class is to back scratchGraphics; its pixel size has no
	 * effect on the metrics obtained through it.
	 */
	private static BufferedImage scratchImage = new BufferedImage(2,2,BufferedImage.TYPE_INT_ARGB);  
	/**
	 * Shared static graphics context used for font queries by getFontMetrics and getDefaultFont;
	 * changing its font anywhere changes what getDefaultFont returns for every caller.
	 */
	private static Graphics2D scratchGraphics = scratchImage.createGraphics();          
	/**
	 * Installed on scratchGraphics by the static block; getDefaultFont reads the font back from
	 * the graphics context, not from this field.
	 */
	private static Font defaultFont = new Font("Times New Roman", java.awt.Font.PLAIN, 11);        
	/**
	 * One shared provider serves createPagesFromImage and the four multi-line cell methods.
	 */
	private static PrintMathProvider mathProvider = new PrintMathProvider();
	/**
	 * Shared measurer behind getCellRendererWidth, getCellRendererHeight, calculateMaxRowHeight
	 * and the print branch of getTreeCellDescriptor, so all of them agree on cell sizes.
	 */
	public final static DefaultPrintableCell defaultPrintableCell = new DefaultPrintableCell();
	/**
	 * Filled lazily on the first getViewportComponent call and reused afterwards; two threads
	 * racing on the first call would each store the same Class object.
	 */
	private static Class viewportClass;
	
	static {
		// Runs once at class load; it fixes the font getDefaultFont reports, while getFontMetrics
		// takes its own font argument and ignores this one.
		scratchGraphics.setFont(defaultFont);
	}
	
	
	/**
	 * Get the aligned x position for this element. The space available in the drawing context provided to the 
	 * draw method is passed in as an argument.
	 * Alignment values: 10 = left, 11 = center, 12 = right.
	 */
	public static final double getHorizontalAlignedX(Rectangle2D boundary, ElementDescriptor elementDescriptor) {
		double width = elementDescriptor.getWidth();
		
		// Starting from the left edge means any code other than 10, 11 or 12 falls back to left
		// alignment.
		double x = boundary.getX();
	
		if (elementDescriptor.getHorizontalAlignment() == 10) {
			x = boundary.getX();
		} else if (elementDescriptor.getHorizontalAlignment() == 12) {
			// Right alignment, e.g. boundary x=10, width=100 and element width 30 give
			// 10+100-30=80.
			x = boundary.getX() + boundary.getWidth() - width;
		} else if (elementDescriptor.getHorizontalAlignment() == 11){
			// Centering, e.g. the same boundary has centerX 60, so a 30-wide element starts at
			// 60-15=45.
			x = boundary.getCenterX() - width/2;
		}
		return x;
	}
	
	/**
	 * Get the aligned y position for this element based on alignmnet. The space available in the drawing context 
	 * provided to the draw method is passed in as an argument.
	 * Alignment values: 13 = top, 11 = center, 14 = bottom.
	 */
	public static final double getVerticalAlignedY(Rectangle2D boundary, ElementDescriptor elementDescriptor) {
		double height = elementDescriptor.getHeight();
		// Starts at absolute 0 rather than at the boundary top, so an unknown vertical code puts
		// the element at y=0.
		double y = 0;

		// For strings the result is a baseline for drawString, not a top edge; the lowest quarter
		// of the string height is treated as lying below the baseline.
		if (elementDescriptor instanceof StringElementDescriptor) {
			double strHeight = height;
			if (elementDescriptor.getVerticalAlignment() == 13) {
				// Top alignment, e.g. boundary y=0 and string height 16 give a baseline of
				// 0+16-4=12.
				y = boundary.getY() + strHeight - strHeight/4;
			} else if (elementDescriptor.getVerticalAlignment() == 11) {
				// Centering, e.g. centerY 50 and height 16 give 50+8-4=54, which puts the text box
				// from 42 to 58 around the center.
				y = boundary.getCenterY() + strHeight/2 - strHeight/4;
			} else if (elementDescriptor.getVerticalAlignment() == 14) {
				// Bottom alignment puts the baseline a quarter of the string height above the
				// boundary's bottom edge.
				y = boundary.getY() + boundary.getHeight() - strHeight/4;
			}
		} else {
			// Other elements return their top edge, so the same boundary and code yield a
			// different y than for a string.
			if (elementDescriptor.getVerticalAlignment() == 13) {
				y = boundary.getY();
			} else if (elementDescriptor.getVerticalAlignment() == 11) {
				// E.g. centerY 50 and element height 20 give a top of 40.
				y = boundary.getCenterY() - height/2;
			} else if (elementDescriptor.getVerticalAlignment() == 14) {
				y = boundary.getY() + boundary.getHeight() - height;
			}
		}
		return y;
	}

	public static final void drawIconElement(Graphics g, AtIconElement element, Rectangle dimension, double zoom) {
		// Only fit-to-width elements are rescaled through getZoomedElement; any other image is
		// drawn at its own pixel size whatever the zoom.
		if (element.isImageFitToWidth() == true) {
			element = element.getZoomedElement(zoom);
		}
		Image img = element.getImage();
		int align = element.getHorizontalAlignment();
		// The image is centered horizontally and top-aligned in dimension, e.g. centerX 100 and
		// image width 40 draw at x=80.
		g.drawImage(img, (int)(dimension.getCenterX() - img.getWidth(null)/2.0), dimension.y, null);
	}

	public static final void drawStringElement(AtStringElement strElm, Graphics2D g2d, 
		int w, int h, int x, int y, double zoom) {

		// Size is zoom-scaled and truncated by getFont, e.g. an 11-point font at zoom 1.5 becomes
		// 16 points.
		Font font = getFont(strElm.getFont(), zoom);

		FontMetrics fm = AtStringElement.getFontMetrics(font);
		// Width is measured with the zoomed font so that alignment matches the text actually
		// drawn.
		int strWidth = GraphicsUtil.stringWidth(font, strElm.getText());

		int align = strElm.getHorizontalAlignment();
		// The default is left alignment with a 3-pixel inset; any code other than 11 or 12 stays
		// left.
		float strX = x + 3;
		if (align == 11) { // center
			// Centering, e.g. x=0, w=100 and strWidth 40 give 30; the division is on ints, so an
			// odd remainder is dropped.
			strX = x + (w - strWidth)/2;
		} else if (align == 12) { // right
			// Right alignment keeps the same 3-pixel inset from the right edge, e.g. 100-3-40=57.
			strX = x + w - 3 - strWidth;
		}
	
		float strHeight = fm.getHeight();
		float strY = 0;
		if (strHeight < h) {
			// Text that fits is centered in h with its baseline three quarters down the text
			// height, e.g. y=0, h=20 and strHeight 12 give 4+9=13.
			strY = y + (h - strHeight)/2 + strHeight/4*3;
		} else {
			// Text taller than the cell puts its baseline three quarters down the cell; h/4 is
			// integer division, so h=10 gives 2*3=6, not 7.5.
			strY = y + h/4*3;
		}
		
		// The caller's color and font are saved and restored at the end, because g2d is reused for
		// further drawing after this call.
		Color c = g2d.getColor();
		Font f = g2d.getFont();
		g2d.setColor(strElm.getForeground());
		g2d.setFont(font);
		g2d.drawString(strElm.getText(), strX, strY);
		if (strElm.isUnderlined() == true) {
			// Underline runs one pixel below the baseline across the measured text width.
			g2d.drawLine((int)strX, (int)strY+1, (int)(strX + strWidth), (int)strY+1);
		}

		if (strElm.isStrikeThrough() == true) {
			Color strikeThroughColor = strElm.getStrikeThroughColor();
			if (strikeThroughColor == null) {
				// Fallback colour used only when the element has no strike-through colour of its
				// own.
				strikeThroughColor = SystemColor.blue.darker().darker();
			}
			g2d.setColor(strikeThroughColor);
			// The strike line sits a quarter of the font height above the baseline.
			float strikeThroughHeight = strY - fm.getHeight()/4;
			g2d.drawLine((int)strX, (int)strikeThroughHeight, (int)(strX + strWidth), (int)strikeThroughHeight);
		}
		g2d.setColor(c);
		g2d.setFont(f);
	}

	/**
	 * Get the cell value for a table at the specified location.
	 * If the rowNumber is less than 0, then it is a table header value.
	 */
	public static final Object getCellValue(JTable table, int rowNumber, int columnNumber) {
		Object cellVal = null;
		
		// Any negative row selects the header here, whereas getCellRendererComponent treats only
		// exactly -1 as the header.
		if (rowNumber < 0) {// header
			TableColumn tc = table.getColumnModel().getColumn(columnNumber);
			cellVal = tc.getHeaderValue();
		} else {
			cellVal = table.getValueAt(rowNumber, columnNumber);
		}
		return cellVal;
	}
	
	/**
	 * Get the renderer component for a table cell at the specified location.
	 * If the rowNumber is -1, then it is the table header renderer component.
	 */
	public static final Component getCellRendererComponent(JTable table, int rowNumber, int columnNumber, boolean print) {
		TableColumn tc = table.getColumnModel().getColumn(columnNumber);
		Component rc = null;
		Object cellVal = null;
		
		if (rowNumber == -1) {// header
			// A column's own header renderer takes precedence over the table header's default
			// renderer.
			TableCellRenderer rr = tc.getHeaderRenderer();
			if (rr == null) {
				rr = table.getTableHeader().getDefaultRenderer();
			}
			cellVal = tc.getHeaderValue();
			if (rr != null) {
				// The renderer is asked for its unselected, unfocused look, with the header row
				// index passed as -1.
				rc = rr.getTableCellRendererComponent(table, cellVal, false, false, rowNumber, columnNumber);
			}
		} else {
			TableCellRenderer rr = table.getCellRenderer(rowNumber, columnNumber);
			cellVal = table.getValueAt(rowNumber, columnNumber);
			if (rr != null) {
				rc = rr.getTableCellRendererComponent(table, cellVal, false, false, rowNumber, columnNumber);
			}
		}
		// Null when neither the column nor the table supplies a renderer.
		return rc;
	}

	/**
	 * Get the width of the cell at a row,col as computed by the default printable cell.
	 */
	public static final int getCellRendererWidth(JTable table, int rowNumber, int columnNumber, boolean print) {
		return defaultPrintableCell.getCellWidth(table, rowNumber, columnNumber, print);
	}
	
	/**
	 * Height counterpart of getCellRendererWidth, taken from the same shared cell measurer and not
	 * scaled by zoom, unlike calculateMaxRowHeight.
	 */
	public static final int getCellRendererHeight(JTable table, int rowNumber, int columnNumber, boolean print) {
		return defaultPrintableCell.getCellHeight(table, rowNumber, columnNumber, print);
	}

	/*
	 * Get the component in a JViewPort. This is the component in the JScrollPane,
	 */
	public static Component getViewportComponent(Component component) {
		// The JViewport Class is resolved once through classForName and cached in viewportClass;
		// component must be a Container or the cast throws ClassCastException.
		JViewport vp = (JViewport)AtComponentUtil.findComponent((Container)component, 
			(viewportClass == null ? (viewportClass = classForName("javax.swing.JViewport")) : viewportClass), true);
		if (vp != null) {
			return vp.getView();
		}
		// Null when no viewport is found inside component.
		return null;
	}
	
	/**
	 * Width is icon width plus, for non-empty text, the icon-text gap plus the text width measured
	 * with fm's font rather than the label's own font, e.g. 16+4+50=70. Unlike the one-argument
	 * Helpers version, it adds no padding.
	 */
	public static double getJLabelWidth(JLabel jLabel, FontMetrics fm) {
		if (jLabel == null) {
			return 0.0;
		}

		double width = 0.0;
	        
		Icon icon = jLabel.getIcon();
		if (icon != null) {
			width += icon.getIconWidth();
		}

		String str = jLabel.getText();
		if (str != null && str.length() > 0) {
			width += jLabel.getIconTextGap();
			width += GraphicsUtil.stringWidth(fm.getFont(), str);
		}
		return width;
	}
	
	/**
	 * Same sum as getJLabelWidth(JLabel, FontMetrics), but for a toggle button and accumulated in
	 * an int before being returned as a double.
	 */
	public static double getToggleButtonWidth(JToggleButton button, FontMetrics fm) {
		if (button == null) {
			return 0.0;
		}
		int width = 0;
		Icon icon = button.getIcon();
		if (icon != null) {
			width += icon.getIconWidth();
		}

		String str = button.getText();
		if (str != null && str.length() > 0) {
			width += button.getIconTextGap();
			width += GraphicsUtil.stringWidth(fm.getFont(), str);
		}
		return width;
	}
	
	/**
	 * Create a copy of the book for printing. Collate the pages if collate is true, 
	 * else print multiple copies of each page. 
	 */
	public static Book createCollatedCopiesForPrint(Book book, boolean collate, 
		int copies) {
		// Each page in the new book is a fresh copy from newInstance, appended with that copy's
		// own page format.
		Book printBook = new Book();

		// Collated: the whole sequence repeats, so pages A and B with copies=2 give A,B,A,B;
		// copies of zero or less give an empty book.
		if (collate == true) {
			for (int i = 0 ; i < copies ; i++) {
				// A null book yields an empty book, and every printable in book must be an
				// AbstractPage or the cast throws ClassCastException.
				for (int j = 0 ; book != null && j < book.getNumberOfPages() ; j++) {
					AbstractPage page = (AbstractPage)book.getPrintable(j);
					AbstractPage collatedCopyPage = page.newInstance();
					printBook.append(collatedCopyPage, collatedCopyPage.getPageFormat());
				}
			}
		} else  {
			// Uncollated: each page is repeated before the next, giving A,A,B,B for the same
			// input.
			for (int j = 0 ; book != null && j < book.getNumberOfPages() ; j++) {
				AbstractPage page = (AbstractPage)book.getPrintable(j);
				for (int i = 0 ; i < copies ; i++) { 
					AbstractPage collatedCopyPage = page.newInstance();
					printBook.append(collatedCopyPage, collatedCopyPage.getPageFormat());
				}
			}
		}
		return printBook;
	}

	public final static Point getTreeCellRendererAlignment(JTree tree, int row, Object cellVal) {
		// JTree.getPathForRow returns null for a row outside the visible range, which would make
		// the next line throw NullPointerException.
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();
		// The renderer is called with the caller's cellVal and an unselected, unfocused state;
		// expansion and leaf flags come from the path.
		Component rc = tree.getCellRenderer().getTreeCellRendererComponent(tree, cellVal, 
			false, tree.isExpanded(path), tree.getModel().isLeaf(node), row, false);
		
		// horizontal: 10 = left, 11 = center, 12 = right; vertical: 13 = top, 11 = center, 14 = bottom
		int hAlignment = 10;
		int vAlignment = 11;

		if (rc instanceof JLabel) {
			JLabel jl = (JLabel)rc;
			int hal = jl.getHorizontalAlignment();
		
			if (hal == JLabel.LEFT || hal == JLabel.LEADING) {
				hAlignment = 10;
			} else if (hal == JLabel.CENTER) {
				hAlignment = 11;
			} else if (hal == JLabel.RIGHT || hal == JLabel.TRAILING) {
				hAlignment = 12;
			}
			
			// A JLabel with vertical CENTER keeps the initial code 11.
			int val = jl.getVerticalAlignment();
			if (val == JLabel.TOP) {
				vAlignment = 13;
			} else if (val == JLabel.BOTTOM) {
				vAlignment = 14;
			}
		} else if (rc != null){
			// To cater for apps that are using a treecellrenderer component other than JLabel
			float xAlignmentRatio = rc.getAlignmentX();
			// Alignment ratios run from 0 (left) through 0.5 (center) to 1 (right), e.g.
			// Component.LEFT_ALIGNMENT (0.0) maps to 10; 0.5 is exact in float, so the equality
			// test is reliable.
			if (xAlignmentRatio == 0.5) {
				hAlignment = 11;
			} else if (xAlignmentRatio < 0.5) {
				hAlignment = 10;
			} else if (xAlignmentRatio > 0.5) {
				hAlignment = 12;
			}
			// The same split vertically: below 0.5 is top (13), above is bottom (14).
			float yAlignmentRatio = rc.getAlignmentY();
			if (yAlignmentRatio == 0.5) {
				vAlignment = 11;
			} else if (yAlignmentRatio < 0.5) {
				vAlignment = 13;
			} else if (yAlignmentRatio > 0.5) {
				vAlignment = 14;
			}
		}
		return new Point(hAlignment, vAlignment);
	}

	/**
	 * Result is the renderer icon's width times zoom, or 0 when the renderer is not a JLabel or
	 * has no icon.
	 */
	public final static double getIconWidthForTreeCell(JTree tree, int row, Object cellVal, double zoom) {
		double iconWidth = 0.0;
		
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();

		Component rc = tree.getCellRenderer().getTreeCellRendererComponent(tree, cellVal, 
			false, tree.isExpanded(path), tree.getModel().isLeaf(node), row, false);

		if (rc instanceof JLabel) {
			JLabel jl = (JLabel)rc;
			Icon icon = jl.getIcon();
			if (icon != null) {
				iconWidth = icon.getIconWidth();
			}
		} 
		iconWidth = iconWidth*zoom;
		return iconWidth;
	}	

	/**
	 * Height counterpart of getIconWidthForTreeCell, built from the same renderer call, so both
	 * describe the same icon.
	 */
	public final static double getIconHeightForTreeCell(JTree tree, int row, Object cellVal, double zoom) {
		double iconHeight = 0.0;
		
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();

		Component rc = tree.getCellRenderer().getTreeCellRendererComponent(tree, cellVal, 
			false, tree.isExpanded(path), tree.getModel().isLeaf(node), row, false);

		if (rc instanceof JLabel) {
			JLabel jl = (JLabel)rc;
			Icon icon = jl.getIcon();
			if (icon != null) {
				iconHeight = icon.getIconHeight();
			}
		} 
		iconHeight = iconHeight*zoom;
		return iconHeight;
	}	

	//////////////
	/// Routines to get tree node hierarchy information
	//////////////
	public final static boolean isLeaf(JTree tree, int row) {
		// Leaf status comes from the model, not the renderer, so a collapsed node with children is
		// not a leaf.
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();
		return tree.getModel().isLeaf(node);	
	}

	public final static boolean isExpanded(JTree tree, int row) {
		return tree.isExpanded(row);
	}

	/**
	 * Public and reassignable; replacing either icon changes the defaults returned below, the
	 * fallbacks in getTreeNodeExpansionIcon and the fallback width in getTreeIndentationWidth.
	 */
	public static ImageIcon PLUS_ICON = AtImageList.IMAGE_LIST.PLUS;
	public static ImageIcon MINUS_ICON = AtImageList.IMAGE_LIST.MINUS;

	public final static Image getDefaultTreeCollapsedIcon() {
		return PLUS_ICON.getImage();
	}

	public final static Image getDefaultTreeExpansionIcon() {
		return MINUS_ICON.getImage();
	}
	
	/**
	 * Get the icon used to indicate whether the node has children and if it is 
	 * expanded or collapsed.
	 */
	public final static Image getTreeNodeExpansionIcon(JTree tree, int row, Image defaultExpansionIcon, Image defaultCollapsedIcon) {
		// Row 0 never gets a plus or minus icon, even when that node has children.
		if (row == 0) {
			return null;
		}
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();
		if (tree.getModel().isLeaf(node)) {
			return null;
		}
		if (tree.isExpanded(path)) {
			// Caller-supplied images take precedence; the shared PLUS/MINUS images are used only
			// when they are null.
			if (defaultExpansionIcon != null) {
				return defaultExpansionIcon;
			}
			return MINUS_ICON.getImage();
		} else {
			if (defaultCollapsedIcon != null) {
				return defaultCollapsedIcon;
			}
			return PLUS_ICON.getImage();
		}
	}
	
	/**
	 * Indentation of an icon for a tree at a row.
	 * The node hierarchy determines the indentation.
	 */
	public final static int getTreeNodeIconIndentationX(JTree tree, int row, 
		Image defaultExpandIcon, Image defaultCollapsedIcon, int horizGap, double zoom) {
        // Depth from the path length, e.g. the root row has depth 1 and its children depth 2.
        int hierarchy = getNodeHierarchyCount(tree, row);
        Image nodeImage = getTreeNodeExpansionIcon(tree, row, defaultExpandIcon, defaultCollapsedIcon);
		// Rows below 0 with no expansion icon (leaves) borrow defaultExpandIcon's width so they
		// line up with expandable siblings; if that is null too, the icon width stays 0.
		if (row > 0 && nodeImage == null) { // child node
			nodeImage = defaultExpandIcon;
		}
		
		double iconWidth = 0.0;
		if (nodeImage != null) {
			iconWidth = nodeImage.getWidth(null);
		}
        // Indentation is gap + (iconWidth*zoom + gap)*(depth-1), e.g. gap 4, icon 9, zoom 1 and
        // depth 3 give 4+13*2=30; depth 1 gives just the gap.
        return (int)(horizGap + ((iconWidth*zoom + horizGap) * (hierarchy - 1)));
	}
 
	public final static int getTreeNodeExpIconCenterIndentationX(JTree tree, int row, 
		Image defaultExpandIcon, Image defaultCollapsedIcon, int horizGap, int indentation, double zoom) {
		Image nodeImage = getTreeNodeExpansionIcon(tree, row, defaultExpandIcon, defaultCollapsedIcon);
		double iconWidth = 0.0;
		if (nodeImage != null) {
			iconWidth = nodeImage.getWidth(null)/2.0*zoom;
		}
		// Returns the x of the expansion icon's center, e.g. indentation 30, gap 4 and a 9-wide
		// icon give 30-4-4.5=25.5, truncated to 25.
		return (int)(indentation - horizGap - iconWidth);
	}

	public static Image getIconImageForTreeCell(JTree tree, int row, Object cellVal) {
		Component rc = getTreeCellRendererComponent(tree, row);

		// The icon is only picked up from a JLabel renderer, so any other renderer type returns
		// null.
		Icon icon = null;
		if (rc instanceof JLabel) {
			JLabel jl = (JLabel)rc;
			icon = jl.getIcon();
			if (icon instanceof ImageIcon) {
				ImageIcon i = (ImageIcon)icon;
				// An ImageIcon's own image is returned directly; other Icon types are painted
				// below.
				return i.getImage();
			}
		}
		
		if (icon != null) {
			int iconWidth = icon.getIconWidth();
			int iconHeight = icon.getIconHeight();
			// An icon reporting zero or negative width or height makes this constructor throw
			// IllegalArgumentException.
			BufferedImage bImage = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D tempG = bImage.createGraphics();
			tempG.setBackground(SystemColor.white);
			// A white fill comes first so that transparent parts of the icon show white in the RGB
			// result.
			tempG.fillRect(0, 0, bImage.getWidth(), bImage.getHeight());
			icon.paintIcon(tree, tempG, 0, 0);
			return bImage;
		}
		return null;
	}
	
	/**
	 * Get the Component this tree uses to draw a cell at a row.
	 */
	public final static Component getTreeCellRendererComponent(JTree tree, int row) {
		TreePath path = tree.getPathForRow(row);
		Object node = path.getLastPathComponent();
		TreeCellRenderer rr = tree.getCellRenderer();
		
		boolean expanded = tree.isExpanded(path);
		boolean leaf = tree.getModel().isLeaf(node);
		Object cellVal = null;
		if (path != null) {
			cellVal = path.getLastPathComponent();
		}
		// The renderer is called with the node itself as its value, unselected and unfocused.
		return rr.getTreeCellRendererComponent(tree, cellVal, false, expanded, leaf, row, false);
	}

	public final static Object getTreeCellValue(JTree tree, int row) {
		Component rc = getTreeCellRendererComponent(tree, row);
		if (rc == null) {
			return null;
		}
		// A JLabel renderer yields its text as a String; any other renderer yields an Image
		// snapshot of the component.
		if (rc instanceof JLabel) {
			JLabel jl = (JLabel)rc;
			return jl.getText();
		}
		
		// The renderer's current size is used, so a renderer that has never been sized (0x0) makes
		// BufferedImage throw IllegalArgumentException.
		BufferedImage bImage = new BufferedImage(rc.getWidth(), rc.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D tempG = bImage.createGraphics();
		tempG.setColor(SystemColor.white);
		tempG.fillRect(0, 0, bImage.getWidth(), bImage.getHeight());
		rc.paintAll(tempG);
		
		return bImage;
	}

	public final static double getTreeCellWidth(JTree tree, Object cellVal, JTable table, 
		int row, int col, int horizGap, FontMetrics fm, double zoom, 
		Image defaultExpandIcon, Image defaultCollapsedIcon, boolean print) {
		TreeCellDescriptor td = getTreeCellDescriptor(tree, cellVal, table, row, col, 
			horizGap, fm, zoom, defaultExpandIcon, defaultCollapsedIcon, print);
		// Total of indentation, node icon width and value width plus gap, truncated to an int when
		// the descriptor was built.
		return td.width;
	}
	
	/**
	 * Get the image clip used to draw each cell's elements in a tree row.
	 * Create a line descriptor to represent all elements in a row.
	 * The line is drawn on the page to accomodate all tree cells in the row.
	 * Get the descriptors for expansion icon, node icon and component.
	 * The elements are drawn in the order they are added.
	 * @param tree - the tree for which this row is drawn.
	 * @param row - the row being drawn.
	 * @param horizontalGap - the gap between two elements.
	 * @param fm - the fontmetrics of the tree font.
	 * @param zoom - the zoom factor.
	 * @param defaultExpIcon - if provided, use this otherwise use system icon.
	 * @param defaultColIcon - if provided, use this otherwise use system icon.
	 */
	public final static LineDescriptor getTreeRowLineDescriptor(JTree tree, int row, 
		int horizontalGap, FontMetrics fm, double zoom, PageFormat pf, 
		Image defaultExpIcon, Image defaultColIcon, boolean print) {
		tree.getModel();
		TreePath path = tree.getPathForRow(row);
		Object cellVal = null;
		// The renderer component supplies the colours copied onto each element by
		// populateElementProperties.
		Component rc = getTreeCellRendererComponent(tree, row);
		if (path != null) {
			cellVal = path.getLastPathComponent();
		}

		// Only td.indentation is used below: it is the base for the expansion icon position, or
		// the start offset when there is no icon.
		TreeCellDescriptor td = getTreeCellDescriptor(tree, cellVal, null, 
			row, -1, horizontalGap, fm, zoom, defaultExpIcon, defaultColIcon, print);

		// Elements are placed on this line in the order added: expansion icon, node icon, then
		// value.
		LineDescriptor lineDesc = new LineDescriptor(pf, print);
		lineDesc.setHorizontalGap(GAP);
		// Every offset below is added to this base start position of the line.
		float startX = lineDesc.getImageStartX();

		Image nodeImage = getTreeNodeExpansionIcon(tree, row, defaultExpIcon, defaultColIcon);
		double x = -1;
		if (nodeImage != null) {
			double h = nodeImage.getHeight(null);
			double w = nodeImage.getWidth(null)*zoom;
			h = h*zoom;
			int nodeImageIndentationX = getTreeNodeExpIconCenterIndentationX(tree, row, 
				defaultExpIcon, defaultColIcon, horizontalGap, (int)td.indentation, zoom);
		
			// Converts the icon's center to its left edge, e.g. center 25 and scaled width 9 give
			// 20.5.
			x = nodeImageIndentationX - w/2.0;
		}

		Point p = getTreeCellRendererAlignment(tree, row, cellVal);
		if (nodeImage != null) {
			// The line begins at the expansion icon's left edge, and later elements follow after
			// it.
			lineDesc.setImageStartX(startX + (float)x);
			IconElementDescriptor ie = new IconElementDescriptor(nodeImage, 
				2, null, null, null, false);
			populateElementProperties(ie, rc, zoom, p);
			// A non-null result means the element did not fit on the line; here it is logged and
			// the row carries on.
			SplittedElement elm = lineDesc.addElement(ie);
			if (elm != null) {
				AtDebug.debug("Node expansion/collapse Image was not added.");
			}
		} else {
			// With no expansion icon the line starts at the full indentation.
			lineDesc.setImageStartX(startX + (float)td.indentation);
		}
			
		Image cellImg = getIconImageForTreeCell(tree, row, cellVal);
		if (cellImg != null) {
			IconElementDescriptor ie  = new IconElementDescriptor(cellImg, 2, 
				null, null, null, -1, -1, false);
			populateElementProperties(ie, rc, zoom, p);
			SplittedElement elm = lineDesc.addElement(ie);
			if (elm != null) {
				AtDebug.debug("Tree node Image was not added.");
			}
		}
		
		// Either the renderer's label text or an image snapshot of the renderer; each becomes a
		// string or icon element respectively.
		Object cellValObject = getTreeCellValue(tree, row);
		if (cellValObject != null) {
			if (cellValObject instanceof java.lang.String) {
				StringElementDescriptor se = new StringElementDescriptor((String)cellValObject, 1, 
					fm.getFont(), fm, null);
				populateElementProperties(se, rc, zoom, p);
				SplittedElement elm = lineDesc.addElement(se);
				if (elm != null) {
					AtDebug.debug("Tree cell value as String was not added.");
				}
			} else if (cellValObject instanceof java.awt.Image) {
				IconElementDescriptor ie = new IconElementDescriptor((Image)cellValObject, 2,
					null, null, null, false);
				populateElementProperties(ie, rc, zoom, p);
				SplittedElement elm = lineDesc.addElement(ie);
				if (elm != null) {
					AtDebug.debug("Tree cell value as Image was not added.");
				}
			}
		}
		return lineDesc;
	}
	
	public final static void populateElementProperties(ElementDescriptor e, Component rc, double zoom, Point p) {
		// Sets zoom, copies the renderer's background and foreground as styles, then applies the
		// alignment codes from p (x horizontal, y vertical). A null p leaves the element's
		// alignment as it was.
		e.setZoom(zoom);
		if (rc != null) {
			if (rc.getBackground() != null) {
				e.addStyle("BackgroundColor", rc.getBackground());
			}
			if (rc.getForeground() != null) {
				e.addStyle("ForegroundColor", rc.getForeground());
			}
		}
		if (p != null) {
			int hal = p.x;
			int val = p.y;
			e.setHorizontalAlignment(hal);
			e.setVerticalAlignment(val);
		}
	}
	
	/**
	 * Returns a descriptor TreeCellDescriptor which encapsulates information about indentation, 
     * gap, total width of the cell
	 * For a jtree/string value it will compute the preferred size as width of the string + gap +
	 * the node icon indentation.
	 * For any other value, returns the table column width or the tree width.
	 * @param tree - the JTree.
	 * @param cellVal - the value displayed in the cell.
	 * @param table - the table displaying the tree. This is a table header cell
	 * if table is null.
	 * @param row - the row displaying the node, if any.
	 * @param col - the column displaying the node, if any.
	 * @param gap - the gap between two elements.
	 * @param fm - the font metric of the treeFont.
	 * @param zoom - the zoom factor.
	 */
	public final static TreeCellDescriptor getTreeCellDescriptor(JTree tree, Object cellVal, JTable table, 
		int row, int col, int gap, FontMetrics fm, double zoom, 
		Image defaultExpIcon, Image defaultColIcon, boolean print) {
			
		JTree jtree = tree;
		double width = 0;
		// Indentation follows the same rule as getTreeNodeIconIndentationX, e.g. 30 for depth 3
		// with gap 4 and a 9-wide icon.
		int indentation = getTreeNodeIconIndentationX(tree, row, defaultExpIcon, defaultColIcon, 
			gap, zoom);
		int iconWidth = 0;
		double cellWidth = 0;

		Image cellImg = getIconImageForTreeCell(tree, row, cellVal);
		if (cellImg != null) {
			// Node icon width is scaled by zoom and truncated to an int.
			iconWidth = (int)(cellImg.getWidth(null)*zoom);
		}
		
		double stringWidth = 0;
		// A null value takes the table column's width, or the whole tree's width when no table is
		// given, scaled by zoom.
		if (cellVal == null) {
			double columnWidth = 0;
			if (table != null) {
				columnWidth = table.getColumnModel().getColumn(col).getWidth();
			} else {
				columnWidth = tree.getSize().width;
			}
			width = columnWidth*zoom;
		} else if (print == true) {
			// Print mode comes before every value-type branch below and measures through the
			// shared cell measurer, even when table is null.
			cellWidth = defaultPrintableCell.getCellWidth(table, row, col, false);
			width = cellWidth*zoom;
		} else if (table != null && table instanceof PrintableCell) {
			PrintableCell t = (PrintableCell)table;
			cellWidth = t.getCellWidth(table, row, col, false);
			width = cellWidth*zoom;
		} else if (jtree != null && (Object)jtree instanceof JLabel) {
			width = getJLabelWidth((JLabel)(Object)jtree, fm);
		} else if (jtree != null && (Object)jtree instanceof JToggleButton) {
			width = getToggleButtonWidth((JToggleButton)(Object)jtree, fm);
		} else if (cellVal != null && cellVal instanceof Number) {
			String s = ((Number)cellVal).toString();
			stringWidth = GraphicsUtil.stringWidth(fm.getFont(), s);
			width = stringWidth;
		} else if (cellVal instanceof java.lang.String) {
			String s = (String)cellVal;
			stringWidth = GraphicsUtil.stringWidth(fm.getFont(), s);
			width = stringWidth;
		} else if (cellVal instanceof javax.swing.Icon) {
			Icon icon = (Icon)cellVal;	
			int w = icon.getIconWidth();
			width = w*zoom;
		} else if (cellVal instanceof java.awt.Image) {
			Image img = (Image)cellVal;
			// Image.getWidth returns -1 while the width is not yet known, which gives a negative
			// width here and skips the gap below.
			int w = img.getWidth(tree);
			width = w*zoom;
		}  else if (cellVal instanceof Boolean) {
			Boolean b = (Boolean)cellVal;
			String s = b.toString();
			stringWidth = GraphicsUtil.stringWidth(fm.getFont(), s);
			width = stringWidth;
		}  else if (cellVal instanceof TreeNode) {
			TreeNode tNode = (TreeNode)cellVal;
			String s = tNode.toString();
			stringWidth = GraphicsUtil.stringWidth(fm.getFont(), s);
			width = stringWidth;
		}  else {
			// Any other value type falls back to the same column or tree width used for null
			// values.
			double columnWidth = 0;
			if (table != null) {
				columnWidth = table.getColumnModel().getColumn(col).getWidth();
			} else {
				columnWidth = tree.getSize().width;
			}
			width = columnWidth*zoom;
		}
		// The gap is added only after a positive width, so a zero-width value gets no trailing
		// gap.
		if (width > 0) {
			width += gap;
		}
		// E.g. indentation 30, node icon 16 and text 50 with gap 4 give 30+16+54=100.
		double totalWidth = indentation + iconWidth + width;
		TreeCellDescriptor td = new TreeCellDescriptor();
		td.indentation = indentation;
		td.image = cellImg;
		td.value = cellVal;
		td.gap = gap;
		// Truncated to an int although the field is a double.
		td.width = (int)totalWidth;
		return td;
	}		

	/**
	 * Fields start at -1 to mark values not yet set; getTreeCellDescriptor fills all five.
	 */
	public static class TreeCellDescriptor implements Serializable {
		public double indentation = -1;
		public double width = -1;
		public double gap = -1;
		public Object value;
		public Image image;
	}

	/**
	 * Get the depth of the node from the root.
	 * The root is at 1, it represents the top level in the tree.
	 * Children of the root will be at level two.
	 */
	public final static int getNodeHierarchyCount(JTree tree, int row) {
		TreePath path = tree.getPathForRow(row);
		// The path count includes the model root even when the tree hides it, so with a hidden
		// root the first visible row reports 2.
		return path.getPathCount();
	}

	/**
	 * Given the tree and root index, return the indentation width in 
	 * pixels.
	 * Get the icon used to indicate a collapsed node. This is normally the
	 * plus sign. If there is no other icon defined for nodes.
	 */
	public final static int getTreeIndentationWidth(JTree tree, int row) {
		// Half the row's node icon width, e.g. 16 gives 8; when the renderer has no icon, the full
		// PLUS_ICON width is returned instead.
		Image nodeIcon = getIconImageForTreeCell(tree, row, tree.getModel().getRoot());
		if (nodeIcon != null) {
			return (int)(nodeIcon.getWidth(null)/2.0);
		}
		
		return PLUS_ICON.getIconWidth();
	}

	public final static int getRootIconWidth(JTree tree) {
		
		// Width of the first visible row's node icon, or -1 when its renderer has no icon.
		Image nodeIcon = getIconImageForTreeCell(tree, 
			0, tree.getModel().getRoot());
		
		if (nodeIcon != null) {
			return nodeIcon.getWidth(null);
		}
		return -1;
	}
	//////////////
	/// Routines to get tree information ends
	//////////////

	public static Pageable createPagesFromImage(Image image, int startX, 
		int startY, PageFormat format, PageHeaderFooterListener headerFooterListener, 
		double zoom, DemoShape demoShape) {

		// The source image is scaled by zoom into an RGB buffer before paging; the sizes are
		// truncated, and a result of zero pixels makes BufferedImage throw.
		double w = image.getWidth(null)*zoom;
		double h = image.getHeight(null)*zoom;
		BufferedImage bImage = new BufferedImage((int)w, (int)h, BufferedImage.TYPE_INT_RGB);	
		bImage.getGraphics().drawImage(image, 0, 0, (int)w, (int)h, null);

		return mathProvider.createPagesFromImage(bImage, startX, startY, 
			format, headerFooterListener, zoom, demoShape);

	}

	public final static Component getTableHeaderCellRenderer(JTable table, int columnIndex) {
		JTableHeader header = table.getTableHeader();
		TableColumn tCol = table.getColumnModel().getColumn(columnIndex);
		// Falls back to the header's default renderer, so the table must have a header when the
		// column defines no renderer of its own.
		TableCellRenderer renderer = tCol.getHeaderRenderer();
		if (renderer == null)
			renderer = header.getDefaultRenderer();
		return renderer.getTableCellRendererComponent(table, tCol.getHeaderValue(),
			false, false, -1, columnIndex);
	}

	public static void drawMultlineCellValue(java.awt.Graphics g,
		JTable table, java.lang.Object cellValue, int rowIndex, int columnIndex, 
		boolean printable, java.awt.Rectangle cellRect, double zoom, int leftMargin, int topMargin) {
		
		// Hands off to the shared PrintMathProvider, as do the three methods that follow; their
		// behaviour is defined there.
		mathProvider.drawMultlineCellValue(g, table, cellValue, 
			rowIndex, columnIndex, printable, cellRect, zoom, leftMargin, topMargin);
	}

	public static double getMaxCellHeightOfAMultilineCell(JTable table, 
		int rowIndex, int columnIndex, boolean printable, int availWidth) {
		return mathProvider.getMaxCellHeightOfAMultilineCell(table, 
			rowIndex, columnIndex, printable, availWidth);
	}

	public static double getMaxCellWidthOfMultilineCell(JTable table,
		int rowIndex, int columnIndex, boolean printable, int availWidth) {
		return mathProvider.getMaxCellWidthOfMultilineCell(table, 
			rowIndex, columnIndex, printable, availWidth);
	}

	public static Color[] getCellBackgroundForeground(JTable table, 
		int rowIndex, int columnIndex, boolean printable) {
		return mathProvider.getCellBackgroundForeground(table, 
			rowIndex, columnIndex, printable);
	}

	public final static Color cloneColor(Color c) {
		if (c == null) {
			return null;
		}

		// Rebuilding from the RGBA parts gives the caller a separate plain sRGB Color, so a
		// SystemColor or other subclass comes back as a plain Color.
		int r = c.getRed();
		int g = c.getGreen();
		int b = c.getBlue();
		int a = c.getAlpha();

		return new Color(r, g, b, a);
	}

	public static final void notifyForHeaderAndFooter(java.util.Vector pVector) {
		Object mObj;
		AbstractReportPage page;
        
		// The total set on each page is the vector's size, which includes any null or non-page
		// entries that the loop skips.
		for(int i=0; pVector!=null && i<pVector.size();i++){
			mObj=pVector.get(i);
			if(mObj==null)continue;
			if(!(mObj instanceof AbstractReportPage))continue;
			page=(AbstractReportPage) mObj;
			// The total is set before the listener runs, so the page already carries it when its
			// header and footer are filled in.
			page.setTotalPage(pVector.size());
			
			PageHeaderFooterListener listener = page.getHeaderFooterListener();
			if(listener != null) {
				listener.setPageHeaderAndFooter(page);
			}
		}
	}

	public final static Font getFont(Font f, double zoom) {
		if (f == null) {
			return null;
		}
		// E.g. 11 points at zoom 1.5 gives 16.5, truncated to 16; a very small zoom can truncate
		// the size to 0.
		double size = f.getSize();
		size *= zoom;
	
		// Truncate the decimal part
		int truncSize = roundToLowerInt(size);
		// Only name, style and the new size carry over; any other attributes of f are not passed
		// to the new Font.
		return new Font(f.getName(), f.getStyle(), truncSize);
	}

	public final static int roundToLowerInt(double d) {
		// Keeps the text before the decimal point, so it truncates toward zero, e.g. 16.5 gives 16
		// and -2.7 gives -2.
		String s = String.valueOf(d);
		int idx = s.indexOf('.');
	
		String val = null;
		if (idx >= 0) {
			val = s.substring(0, idx);
		} else {
			val = s;
		}
		int intVal = 0;
		if (val != null) {
			intVal = Integer.parseInt(val);
		}
		return intVal;	
	}
	
	public static final double getMaxRowNumberWidth(JTable table, double zoom) {
		int rowCount = table.getRowCount();
		Font tableFont = table.getFont();
		Font font = getFont(tableFont, zoom);
		FontMetrics fm = table.getFontMetrics(font);
		// The row count stands for the widest row number, e.g. 250 rows measure the string 250.
		String maxRowNumber = String.valueOf(rowCount);
		double maxWidth = GraphicsUtil.stringWidth(fm.getFont(), maxRowNumber);
		// The row header label is also measured, so the column is never narrower than its title.
		int stringWidth = GraphicsUtil.stringWidth(fm.getFont(), AtCommonResource.MESSAGE_RESOURCE.getText("ROW_ID"));
		if (maxWidth < stringWidth) {
			maxWidth = stringWidth;
		}
		return maxWidth;
	}
	
	
	public static final double getComponentWidth(Component comp) {
		return AtPrintUtil.Helpers.Implementation.getComponentWidth(comp);
	}
	
	/**
	 * Get the maximum cell height at a given row, scaled by the zoom factor.
	 */
	public static final double calculateMaxRowHeight(JTable table, Font font, double zoom, int row, boolean print) {
		int maxHeight = 0;
		int colCount = table.getColumnCount();
		
		// Takes the tallest cell across all columns; a table with no columns gives 0.
		for (int i = 0 ; i < colCount ; i++) {
			int cellHeight = defaultPrintableCell.getCellHeight(table, row, i, print);
			if (cellHeight > maxHeight) {
				maxHeight = cellHeight;
			}
		}
		// E.g. a tallest cell of 20 at zoom 1.5 gives 30; the result is truncated to an int.
		maxHeight = (int)(maxHeight*zoom);
		return maxHeight;
	}
	
	public static FontMetrics getFontMetrics(Font f){
		return scratchGraphics.getFontMetrics(f);
	}
        
    public static Font getDefaultFont(){
    	// This is the scratch graphics font, which is the Times New Roman default set by the
    	// static block unless that context has been changed.
    	return scratchGraphics.getFont();
    }

	public final static Graphics getDefaultGraphics() {
		// A new image and Graphics are made on every call, and the caller is left holding the
		// returned Graphics.
		BufferedImage tImage = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
		return tImage.getGraphics();
	}
        
	public static final void debugPageFormat(PageFormat pf) {
		double ix = pf.getImageableX();
		double iy = pf.getImageableY();
		double iw = pf.getImageableWidth();
		double ih = pf.getImageableHeight();
		double tw = pf.getWidth();
		double th = pf.getHeight();
		// Writes all imageable and full page dimensions plus the orientation as one debug line.
		AtDebug.debug("PageFormat: " + pf + "[ix=" + ix + ", iy=" + iy + ", iw=" + iw + ",ih=" + ih + ", tw=" + tw + ", th=" +
			th + ", orientation=" + pf.getOrientation() + "]");
	}
	
	
	/**
	 * Get the cell alignment for the cell value. The jTable contains this
	 * value. The header value if used if headerCell is true.
	 * IMplemented only for JComponent (JLabel) and JTree. Other Component types use
	 * the default alignment.
	 * @param table - the jTable containing this value.
	 * @param headerCell - this is the header column if this is true.
	 */
	public static int getCellAlignment(JTable table, boolean headerCell, 
		int row, int column, Object cellVal) {
		return Helpers.Implementation.getCellAlignment(table, headerCell, row, 
			column, cellVal);
	}
	
	public static double getCellHeight(int width, String text, Font font,
			FontMetrics fm, double zoom) {
		// Uses 5-pixel left and top margins and normal rather than preview layout.
		return getCellHeight(width, text, font, fm, zoom, 5, 5, false);
	}

	/** 
	 * return the height of the string element.
	 */
	public static double getCellHeight(double width, String text, Font font,
			FontMetrics fm, double zoom, double leftMargin, double topMargin, boolean printPreview) {
		return Helpers.Implementation.computeCellHeight(width, text, font, fm, zoom, 
			leftMargin, topMargin, printPreview);
		}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked ClassNotFoundException into an unchecked error while keeping its
			// cause, so the lazy lookup in getViewportComponent needs no try block.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
		
	/**
	 * Holder for the layout and measurement code that the public static methods above delegate to.
	 */
	static class Helpers implements Serializable {
		static class Implementation implements Serializable{

			static double computeCellHeight(double width, String text, Font font,
					FontMetrics fm, double zoom, double leftMargin, double topMargin, boolean printPreview) {

				// Null or empty text returns one line height from fm as given, without zoom or
				// margins.
				if (text == null || text.equals("")) {
					return fm.getHeight(); // default case
				}
				
				// The layout uses the zoomed font; fm is consulted only in the empty-text case
				// above.
				font = getFont(font, zoom);
				Paper paper = new Paper();
				PageFormat pf = new PageFormat();
				pf.setOrientation( PageFormat.PORTRAIT);
				
				// Set the imageable width to max and height to max
				paper.setSize(width, Integer.MAX_VALUE);
				// The text width is the given width less both side margins, e.g. 200 wide with
				// 5-pixel margins leaves 190.
				paper.setImageableArea(leftMargin, topMargin,
						width - 2*leftMargin, Integer.MAX_VALUE);
				pf.setPaper(paper);
				
				AtStringElement strElement = new AtStringElement(text, font);
				Vector elementDescriptors = createStringDescriptors(strElement);
				Vector lineDescriptors = createLineDescriptors(elementDescriptors, pf, printPreview);
				// The page height is effectively unlimited, so all lines land on the first page
				// and only that page is read.
				Vector pages = createPages(lineDescriptors, pf, zoom, false, false, null);
				PageDescriptor pageDesciptor = (PageDescriptor)pages.get(0);
				// The first page's getImageEnd value plus top and bottom margins, e.g. 45 with
				// margin 5 gives 55.
				return pageDesciptor.getImageEnd() + 2*topMargin;
			}
		
			static Vector createStringDescriptors(AtStringElement strElement) {
				Vector elementDescriptors = new Vector();
				if (strElement == null || strElement.getStr() == null) {
					// A null element or a null string is rejected with a NullPointerException
					// carrying a resource message.
					throw new NullPointerException(AtCommonResource.MESSAGE_RESOURCE.getText("TRYING_TO_ADD_NULL_ELEMENT_TO_PAGEABLE"));
				}
		
				String str = strElement.getStr();
				
				// Tab need to be handled differently
				StringBuffer buff = new StringBuffer(str.length());
				// Each tab becomes eight spaces and each carriage return is dropped, so "a\tb\r\n"
				// becomes a, eight spaces, b, newline.
				for (int i = 0 ; i  < str.length() ; i++) {
					if (str.charAt(i) ==  '\t') {
						appendTab(buff);
					} else if (str.charAt(i) != '\r'){
						buff.append(str.charAt(i));
					}
				}
				str = buff.toString();
				
				Font font = strElement.getFont();
				// A missing font, foreground or background is replaced by the AtElement defaults,
				// so every text run below carries all three styles.
				if (font == null) {
					font = AtElement.DEFAULT_FONT;
				}
				FontMetrics fm = AtElement.getFontMetrics(font);
				
				Color foreground = strElement.getForeground();
				if (foreground == null) {
					foreground = AtElement.DEFAULT_FOREGROUND;
				}
				
				Color background = strElement.getBackground();
				if (background == null) {
					background = AtElement.DEFAULT_BACKGROUND;
				}
				
				// Newlines are returned as their own tokens, e.g. "ab\n\ncd" yields ab, \n, \n,
				// cd, so two newlines in a row give an empty line.
				StringTokenizer tokenizer = new StringTokenizer(str, "\n", true);
				while(tokenizer.hasMoreTokens()) {
					String newLineOrStr = tokenizer.nextToken();
					AtDebug.debug("token=" + newLineOrStr);
					if (newLineOrStr.equals("\n")) {
						// Newline descriptors always use the default font, whatever font the text
						// has.
						NewlineElementDescriptor element = new NewlineElementDescriptor(newLineOrStr, 1, AtElement.DEFAULT_FONT, 
							AtElement.getFontMetrics(AtElement.DEFAULT_FONT), strElement.getAttributeSet());
	
						element.addStyle("Font", element.getFont());
						elementDescriptors.add(element);
						continue;
					}
					StringElementDescriptor stringElement = new StringElementDescriptor(newLineOrStr, 1, font, fm, strElement.getAttributeSet());
					AtDebug.debug("StringElement...adding font: " + font);
					stringElement.addStyle("Font", font);
					stringElement.addStyle("ForegroundColor", foreground);
					stringElement.addStyle("BackgroundColor", background);
				
					// Underline and strike-through styles are added only when set, so their
					// absence means off.
					if (strElement.isUnderlined()) {
						stringElement.addStyle("Underline", new Boolean(strElement.isUnderlined()));
					} 
					if (strElement.isStrikeThrough()) {
						stringElement.addStyle("StrikeThrough", new Boolean(strElement.isStrikeThrough()));
						stringElement.addStyle("StrikeThroughColor", strElement.getStrikeThroughColor());
					}
					elementDescriptors.add(stringElement);
				}
				
				return elementDescriptors;
			}
			
			static void appendTab(StringBuffer buff) {
				// A tab is always eight spaces, not padding to the next tab stop, e.g. "ab\t"
				// becomes ab followed by eight spaces.
				for (int i = 0 ; i < 8 ; i++) {
					buff.append(' ');
				}
			}
			
			/**
			 * Split the elements into lines. Each line has elements in the same 
			 * order as the elements are added.
			 * The elements that do not fit in this line are added to the next
			 * line.
			 */
			static Vector createLineDescriptors(Vector elementDescriptors, PageFormat pf, boolean printPreview) {
				Vector lineDescriptors = new Vector();
				
				LineDescriptor ld = null;
				ld = new LineDescriptor(pf, printPreview);
				
				// elementDescriptors is the caller's vector and is changed in place, and its size
				// is re-read on each pass because the loop inserts into it.
				for (int i = 0 ; i < elementDescriptors.size() ; i++) {
					ElementDescriptor elementDescriptor = (ElementDescriptor)elementDescriptors.get(i);
					if (elementDescriptor == null) {
						continue;
					} else if (elementDescriptor instanceof NewlineElementDescriptor) {
						// A newline closes the current line even when it is empty, so blank lines
						// survive as empty line descriptors.
						ld.lineFilled = true;
						lineDescriptors.add(ld);
						ld = new LineDescriptor(pf, printPreview);
					}  else {
						// A null result means the whole element fit on this line; otherwise the
						// SplittedElement describes what moves on.
						SplittedElement splittedElement = ld.addElement(elementDescriptor);
						if (splittedElement != null) {
							AtDebug.debug("got the splitted elm, elm1= [" + splittedElement.element1 + "], elm2=[" + splittedElement.element2 + "]");
						}
						if (splittedElement != null) {
							// element types: 1 = string, 2 = icon, 3 = at-icon
							if (splittedElement.elmType == 1) {
								if (splittedElement.splitted) {
									// The part that fit replaces the original entry, and the rest
									// is inserted right after it so that the next pass places it
									// on a fresh line.
									elementDescriptors.setElementAt(splittedElement.element1, i);
									elementDescriptors.insertElementAt(splittedElement.element2, i+1);
								} else {
									// Nothing of the element fit, so its element2 is inserted next
									// to be tried again on the new line.
									elementDescriptors.insertElementAt(splittedElement.element2, i+1);
								}
							} else if (splittedElement.elmType == 2){
			
							} else if (splittedElement.elmType == 3){
		
							}
							// The current line is closed and a new one started whenever addElement
							// reports a split.
							lineDescriptors.add(ld);
							ld = new LineDescriptor(pf, printPreview);
						}
					}
				}
			
				// A trailing line is added only if it holds elements, so text ending in a newline
				// gets no extra empty line.
				if (ld != null && ld.getElementCount() > 0) {
					ld.lineFilled = true;
					lineDescriptors.add(ld);
				}
			
				return lineDescriptors;
			}
		
			/**
			 * Divide the line descriptors into pages.
			 * The PageDescriptor maintains a start position and line lineDescriptors in this page.
			 * When the space available in the current page is
			 * not sufficient for the line descriptor, set the page as filled. Add it to the 
			 * Vector of pages.
			 */		
			static Vector createPages(Vector lineDescriptors, PageFormat pf, double zoom, boolean printable, boolean printPreview, DemoShape demoShape) {
				ArrayList pages = new ArrayList();
				Vector pVector = new Vector();
				PageFormat pageFormat = pf;
				int orientation = 4;
				int pageNumber = 1;
			
				// Each page starts at the imageable origin, with the imageable height as its
				// capacity.
				PageDescriptor pageDesc = new PageDescriptor(	(float)pf.getImageableX(),
																		(float)pf.getImageableY(),
																		(float)pf.getImageableHeight());
				
				for (int i = 0 ; i < lineDescriptors.size() ; i++) {
					Object obj = lineDescriptors.elementAt(i);
					if (obj instanceof PageBreakDescriptor) {// signifies page break. Don't fill the line descriptors
						// A break closes the current page only if it has lines, so consecutive
						// breaks never make a blank page.
						if (pageDesc.getLineCount() > 0) {
	
							// Add the page to the list
							pageDesc.pageFilled = true;
							pVector.add(pageDesc);
							pages.add(new Page(pageDesc, pageNumber++, orientation, pageFormat, null, zoom, printable, printPreview, demoShape));
	
							// Start a new page
							pageDesc = new PageDescriptor(	(float)pf.getImageableX(),
																					(float)pf.getImageableY(),
								(float)pf.getImageableHeight());
						}
					} else {
					
						LineDescriptor line = (LineDescriptor)obj;
						// add returns false when the line does not fit the page's remaining
						// height.
						if (pageDesc.add(line) == false) {
							if (pageDesc.isBiggerThanAvailableHeight(line)) {
								if (pageDesc.getLineCount() == 0) {
									// A line taller than a whole page is forced onto an empty
									// page, its height and gap are counted by hand, and the page
									// is closed at once.
									pageDesc.addOnlyElement(line);
									pageDesc.usedImageHeight += line.getMaxHeight();
									pageDesc.usedImageHeight += line.getLineGap();
									// Add the page to the list
									pageDesc.pageFilled = true;
									pVector.add(pageDesc);
									pages.add(new Page(pageDesc, pageNumber++, orientation, pageFormat, null, zoom, printable, printPreview, demoShape));
	
									// Start a new page
									pageDesc = new PageDescriptor(	(float)pf.getImageableX(),
																						(float)pf.getImageableY(),
																						(float)pf.getImageableHeight());
								} else {
									// The page already has lines and the oversize line cannot join
									// it, so the page is closed and the line is retried on the
									// fresh page, where the forced path above takes it.
									pageDesc.pageFilled = true;
	
									// Add the page to the list
									pVector.add(pageDesc);
									pages.add(new Page(pageDesc, pageNumber++, orientation, pageFormat, null, zoom, printable, printPreview, demoShape));
	
									// Start a new page
									pageDesc = new PageDescriptor(	(float)pf.getImageableX(),
																						(float)pf.getImageableY(),
																						(float)pf.getImageableHeight());
									i--; // placed again, now on the new empty page
								}
							} else {
								// Add the page to the list
								pVector.add(pageDesc);
								pages.add(new Page(pageDesc, pageNumber++, orientation, pageFormat, null, zoom, printable, printPreview, demoShape));
	
								// Start a new page
								pageDesc = new PageDescriptor(	(float)pf.getImageableX(),
																					(float)pf.getImageableY(),
																					(float)pf.getImageableHeight());
								// Add the element to the next page.
								pageDesc.add(line);
							}
						}
					}
				}
				// The last page has a chance of not being filled
				if (pageDesc.pageFilled == false && pageDesc.getLineCount() > 0) {
					pVector.add(pageDesc);
					pages.add(new Page(pageDesc, pageNumber++, orientation, pageFormat, null, zoom, printable, printPreview, demoShape));
				}
				// Page descriptors come back in layout order; empty input, or input with only page
				// breaks, gives an empty vector.
				return pVector;
			
			}
		
		
			static int getCellAlignment(JTable table, boolean headerCell, 
				int row, int column, Object cellVal) {
		
				Component rc = null;
		
				if (headerCell == true) {
					// For headers only the column's own header renderer is consulted, not the
					// header's default renderer, so such columns fall back to left (10).
					TableCellRenderer rr = table.getTableHeader().getColumnModel().
						getColumn(column).getHeaderRenderer();
					if (rr != null) {		
						// Header renderers are called with row 0 here, not -1 as elsewhere in this
						// class.
						rc = rr.getTableCellRendererComponent(table, cellVal, false, false, 
							0, column);
					}
				} else {	
					TableCellRenderer rr = table.getCellRenderer(row, column);
					if (rr != null) {		
						rc = rr.getTableCellRendererComponent(table, cellVal, false, false, 
							row, column);
					}
				}
				// 10 = left, 11 = center, 12 = right
				int alignment = 10;
			
				if (rc != null) {
					if (rc instanceof JLabel) {
						int hal = ((JLabel)rc).getHorizontalAlignment();
						if (hal == JLabel.LEFT || hal == JLabel.LEADING) {
							alignment = 10;
						} else if (hal == JLabel.CENTER) {
							alignment = 11;
						} else if (hal == JLabel.RIGHT || hal == JLabel.TRAILING) {
							alignment = 12;
						}
					} else if (rc instanceof JTree) {
						// A JTree renderer takes the horizontal code of that tree's renderer at
						// the same row.
						alignment = getTreeCellRendererAlignment((JTree)rc, row, cellVal).x;
					} 
				}
				return alignment;
			}

		
			/**
			 * Get the width of the component. Labels and buttons are measured from
			 * their icon and text.
			 */
			static double getComponentWidth(Component comp) {
				// Null gives -1; labels and buttons get padded icon-and-text widths; any other
				// component reports its current width.
				if (comp == null) {
					return -1;
				} else if (comp instanceof JLabel) {
					return getJLabelWidth((JLabel)comp);
				} else if (comp instanceof AbstractButton) {
					AbstractButton b = (AbstractButton)comp;
					// The button's text and icon go into a new JLabel, which is measured with that
					// label's own default font, not the button's.
					JLabel label = new JLabel(b.getText(),b.getIcon(), JLabel.LEADING);
					return getJLabelWidth(label);
				}

				return comp.getWidth();
			}

			static int getJLabelWidth(JLabel jLabel) {
				// Padding is 6 base, 3 on each side of an icon and 3 after text, e.g. icon 16 and
				// text 50 give 6+22+53=81; empty text still adds its 3.
				int width = 6;
			
				Icon icon = jLabel.getIcon();
				if (icon != null) {
					width += 3;
					width += icon.getIconWidth();
					width += 3;
				}
				
				String str = jLabel.getText();
				if (str != null) {
					width += GraphicsUtil.stringWidth(jLabel.getFont(), str);
					width += 3;
				}
				return width;
			}
		}
	}
}
