/*
 * Prints one block of a JTable, a range of columns and rows, onto a page, and can also turn the
 * same block into element descriptors grouped into lines. Both paths share the cursor fields sx
 * and sy. Each pass starts them at the block origin x,y. sx advances by each column's width from
 * maxColWidths, and sy advances by the header height and then by each row height. draw scales the
 * graphics and hands off to the inner CellPainter's paint, while getLineElements runs collectLines
 * once and caches the lines. When fitSmallerTableToPageWidth is set, getZoom reports 1.0 and fonts
 * are used unscaled, which changes every size derived on both paths.
 */
package com.selnorio.common.report.page;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtBorderRenderer;
import com.selnorio.common.report.AtElement;
import com.selnorio.common.report.AtIconElement;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.AtStringElement;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PrintableCell;
import com.selnorio.common.report.internal.ComponentTableElementDescriptor;
import com.selnorio.common.report.internal.ElementDescriptor;
import com.selnorio.common.report.internal.IconTableElementDescriptor;
import com.selnorio.common.report.internal.LineDescriptor;
import com.selnorio.common.report.internal.StringTableElementDescriptor;
import com.selnorio.common.report.util.ReportUtil;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;

/** 
*<ul>
*<li> Prints a page of a table. The page layout is taken from the pageFormat.
*<li> Creates an element descriptor for each cell of the page.
*<li> It contains the contents of table to be printed, pagenumber, pagesintotal etc.
*</ul>
*/
public class TablePage extends AbstractReportPage {
    /**
    * Leading alignment.
    * @section Property:
    */
    public static final int LEADING = 10;
    /**
    * Center alignment.
    * @section Property:
    */
    public static final int CENTER = 11;
    /**
    * Trailing alignment.
    * @section Property:
    */
    public static final int TRAILING = 12;
    /**
    * Top alignment.
    * @section Property:
    */
    public static final int TOP = 13;
    /**
    * Bottom alignment.
    * @section Property:
    */
    public static final int BOTTOM = 14;
    /**
    * An empty string.
    * @section Property:
    */
    public static final String EMPTY_STRING = "";
    /**
    * text for boolean value true. Used to draw components such as toggle button.
    * @section Property:
    */
    protected static String TRUE_TEXT = AtCommonResource.MESSAGE_RESOURCE.getText("TRUE_SHORT_CUT");
    /**
    * text for boolean value false. used to draw components such as toggle button.
    * @section Property:
    */
    protected static String FALSE_TEXT = AtCommonResource.MESSAGE_RESOURCE.getText("FALSE_SHORT_CUT");

    /**
     * First and last body row, both inclusive, used with table.getValueAt and the cell renderer
     * lookups. A value of -1 in either one means the block has no body rows: paintRows returns
     * early and collectLines skips the row loop, so only the header, if enabled, is produced.
     */
    protected int startRow;
    protected int endRow;
    /**
     * First and last column, both inclusive. Every index in this range is also used to read
     * maxColWidths and table.getColumnModel().getColumn, so both must hold at least endCol + 1
     * entries.
     */
    protected int startCol;
    protected int endCol;
    /**
     * When true, the header line is produced before the rows and sy moves down by the header
     * height first, so body rows start below it.
     */
    protected boolean printHeader;
    /**
     * Page position of the block's top-left corner. Every paint or collect pass copies x and y
     * into sx and sy, and each body row resets sx back to x.
     */
    protected int x;
    protected int y;
    /**
     * Width of each table column in page units, indexed by column. Column positions are running
     * sums from startCol. For example, with x = 72 and widths 100 and 50, the cells start at 72
     * and 172, and the cursor ends at 222.
     */
    protected double[] maxColWidths = null;
    protected JTable table = null;
    /**
     * When true, header fonts are made bold with deriveFont before adjustFont scales them, so the
     * bold style survives zooming.
     */
    protected boolean headerBold = true;
    /**
     * Read by drawBorder when painting, and copied into each descriptor's drawBorder flag when
     * collecting lines.
     */
    protected boolean drawCellBorder = false;
    /**
     * Owns the CellPainter that does all painting and descriptor building for this page. Each page
     * instance creates its own renderer.
     */
    protected TablePage.PageRenderer pageRenderer = new TablePage.PageRenderer();
    /**
     * Optional painter for cell borders. When it is null, drawBorder outlines each cell in the
     * table's grid colour instead.
     */
    protected AtBorderRenderer tableCellBorderRenderer;

    /** column alignment 
     * @section Property:
      */
    protected Hashtable colAlignment = new Hashtable();

    /** column order 
     * @section Property:
      */
    protected Hashtable colOrdering = new Hashtable();

    /** Fit smaller table to paper width on printing. 
     * @section Property:
      */
    protected boolean fitSmallerTableToPageWidth = false;

    /** x and y location of the cell being drawn 
     * @section Property:
      */
    protected int sx = 0;
    /**
     * After a full paint, sy holds the y just below the last row drawn; getImageEnd returns this
     * value.
     */
    protected int sy = 0;
    /**
     * Guards the line cache. collectLines runs only on the first getLineElements call, and later
     * calls reuse lineElements, a Vector holding one Vector of descriptors per line.
     */
    protected boolean isLinesGenerated = false;
    protected Vector lineElements = null;
    /**
     * Scratch rectangle that is rewritten for every cell. The painting paths clone it before
     * passing it to any renderer, so what they receive is a copy of the current cell's box.
     */
    protected Rectangle cellBbox = new Rectangle();

    /** 
     *Creates a new instance of this page.
     * @section General:
    */
    public AbstractPage newInstance() {
        // Copies field by field. The alignment and ordering tables and the line cache are cloned
        // shallowly. maxColWidths, table, the border renderer and cellBbox are shared by
        // reference, so the two pages write cell boxes into one Rectangle.
        TablePage page = new TablePage();
        page.startRow = this.startRow;
        page.endRow = this.endRow;
        page.startCol = this.startCol;
        page.endCol = this.endCol;
        page.printHeader = this.printHeader;
        page.x = this.x;
        page.y = this.y;
        page.maxColWidths = this.maxColWidths;
        page.table = this.table;
        page.headerBold = this.headerBold;
        page.drawCellBorder = this.drawCellBorder;
        page.tableCellBorderRenderer = this.tableCellBorderRenderer;
        if (this.colAlignment != null) {
            // A cloned table lets the copy's column alignments change without touching this page.
            // The Integer values inside are immutable, so sharing them is harmless.
            page.colAlignment = (Hashtable) this.colAlignment.clone();
        }
        if (this.colOrdering != null) {
            page.colOrdering = (Hashtable) this.colOrdering.clone();
        }
        page.fitSmallerTableToPageWidth = this.fitSmallerTableToPageWidth;
        page.sx = this.sx;
        page.sy = this.sy;
        page.isLinesGenerated = this.isLinesGenerated;
        if (this.lineElements != null) {
            // Vector.clone copies only the outer list; the per-line Vectors and their descriptors
            // remain shared with this page.
            page.lineElements = (Vector) this.lineElements.clone();
        }
        page.cellBbox = this.cellBbox;
        // Base-class state is copied by copyAttributes. After that, the header and footer heights
        // are set from this page's own getters.
        super.copyAttributes(page);
        page.setHeaderHeight(this.getHeaderHeight());
        page.setFooterHeight(this.getFooterHeight());
        return page;
    }

    /** 
    * control column alignment. Overrides the alignment of the cell contents.
     * @param column a column to align
     * @param alignment - Integer
     * @section General:
      */
    public void setColumnAlignment(int column, Integer alignment) {
        // Stored under the boxed column index and consulted first by getAlignment for both header
        // and body cells. drawText only recognises CENTER and TRAILING, so any other value is laid
        // out as leading. A null alignment makes Hashtable.put throw NullPointerException.
        this.colAlignment.put(new Integer(column), alignment);
    }
    /** 
    * get column alignment
     * @param column a column
     * @section General:
      */
    public Integer getColumnAlignment(int column) {
        // Returns null when no override was set for the column; getAlignment then falls back to
        // AtPrintUtil.getCellAlignment.
        return (Integer) this.colAlignment.get(new Integer(column));
    }

    /** 
    * control column order.
     * @param column a column
     * @param order value
     * @section General:
      */
    public void setColumnOrder(int column, Integer order) {
        // Stored under the boxed column index. As with alignment, a null order makes Hashtable.put
        // throw NullPointerException.
        this.colOrdering.put(new Integer(column), order);
    }
    /** 
    * get column order
     * @param column for which order is required
     * @section General:
      */
    public Integer getColumnOrder(int column) {
        // Returns null when no order was recorded for the column.
        Integer val = (Integer) this.colOrdering.get(new Integer(column));
        return (val != null) ? val : null;
    }

    /** 
    * Control whether to fit smaller table to paper width during printing
     * @param fitSmallerTableToPageWidth
     * @section General:
      */
    public void setFitSmallerTableToPageWidth(boolean fitSmallerTableToPageWidth) {
        // Changing this flag affects later calls to getZoom, adjustFont and the descriptor zoom.
        // Lines already cached by getLineElements are not rebuilt, so set it before the first
        // call.
        this.fitSmallerTableToPageWidth = fitSmallerTableToPageWidth;
    }
    /** 
    * Check whether a smaller table is fit to the paper width
     * @section Property:
      */
    public boolean isFitSmallerTableToPageWidth() {
        return this.fitSmallerTableToPageWidth;
    }

    /** 
    * Creates a new tablePage. default constructor.
     * @section General:
      */
    protected TablePage() {
    }

    /** 
    * Creates a new tablePage at the given offset.
     * @param startCol starting column index.
     * @param endCol ending column index.
     * @param startRow starting row index.
     * @param endRow ending row index.
     *@param printHeader whether column headers need to be printed or not.
     *@param maxColWidths maximum column widths of columns.
     *@param table component to be printed
     *@param pageNumber page number of the page.
     *@param pageCount page count -- total number of pages.
     *@param pageFormat pageformat
     *@param x x offset of the printable area
     *@param y y offset of the printable area
     *@param headerBold whether header needs to be bold.
     *@param drawCellBorder whether to draw border for each cell.
     *@param listener page the header footer listener.
     *@param zooomFactor zoom factor for this page.
     *@param isAntiAliased whether to enable anti aliasing for this page.
     *@param tableCellBorderRenderer border renderer for table cell drawing.
     *@param extraFlag flag passed on to the base page.
     *@param demoShape demo shape (optional)
     * @section General:
      */
    public TablePage(int startCol, int endCol, int startRow, int endRow, boolean printHeader, double[] maxColWidths, JTable table, int pageNumber, int pageCount, PageFormat pageFormat, int x, int y, boolean headerBold, boolean drawCellBorder, PageHeaderFooterListener listener, double zooomFactor, boolean isAntiAliased, AtBorderRenderer tableCellBorderRenderer, boolean extraFlag, DemoShape demoShape) {
        // The block origin x,y is given explicitly here instead of being taken from the page
        // format. All paging and zoom details go to the base page.
        super(pageNumber, pageCount, pageFormat, listener, zooomFactor, isAntiAliased, extraFlag, demoShape);
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;

        this.endCol = endCol;
        this.printHeader = printHeader;
        this.x = x;
        this.y = y;
        this.maxColWidths = maxColWidths;
        this.table = table;
        this.drawCellBorder = drawCellBorder;
        this.headerBold = headerBold;
        this.tableCellBorderRenderer = tableCellBorderRenderer;

    }

    /** 
    * Creates a new tablePage.
     * @param startCol starting column index.
     * @param endCol ending column index.
     * @param startRow starting row index.
     * @param endRow ending row index.
     *@param printHeader whether column headers need to be printed or not.
     *@param maxColWidths maximum column widths of columns.
     *@param table component to be printed
     *@param pageNumber page number of the page.
     *@param pageCount page count -- total number of pages.
     *@param pageFormat pageformat
     *@param headerBold whether header needs to be bold.
     *@param drawCellBorder whether to draw border for each cell.
     *@param listener page the header footer listener.
     *@param zoomFactor zoom factor for this page.
     *@param isAntiAliased whether to enable anti aliasing for this page.
     *@param extraFlag flag passed on to the base page.
     *@param tableCellBorderRenderer border renderer for table cell drawing.
     *@param demoShape demo shape (optional)
     * @section General:
      */
    public TablePage(int startCol, int endCol, int startRow, int endRow, boolean printHeader, double[] maxColWidths, JTable table, int pageNumber, int pageCount, PageFormat pageFormat, boolean headerBold, boolean drawCellBorder, PageHeaderFooterListener listener, double zoomFactor, boolean isAntiAliased, boolean extraFlag, AtBorderRenderer tableCellBorderRenderer, DemoShape demoShape) {
        // The block origin is the imageable origin of pageFormat, truncated to int; an imageable X
        // of 72.9 becomes 72.
        super(pageNumber, pageCount, pageFormat, listener, zoomFactor, isAntiAliased, extraFlag, demoShape);
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;
        this.endCol = endCol;
        this.printHeader = printHeader;
        this.x = (int) pageFormat.getImageableX();
        this.y = (int) pageFormat.getImageableY();
        this.maxColWidths = maxColWidths;
        this.table = table;
        this.drawCellBorder = drawCellBorder;
        this.headerBold = headerBold;
        this.isAntiAliased = isAntiAliased;

        this.tableCellBorderRenderer = tableCellBorderRenderer;

    }

    /** 
    * return whether heading will be printed for each page.
     * @section Property:
      */
    public boolean isPrintHeader() {
        return printHeader;
    }

    /** 
    * set whether heading will be printed for each page.
     * @section Property:
      */
    public void setPrintHeader(boolean printHeader) {
        this.printHeader = printHeader;
    }

    /** 
    * return whether we are drawing boundary for each cell of the table.
     * @section Property:
      */
    public boolean isDrawCellBorder() {
        return drawCellBorder;
    }

    /** 
    * set whether we are drawing boundary for each cell of the table.
     * @section Property:
      */
    public void setDrawCellBorder(boolean drawCellBorder) {
        this.drawCellBorder = drawCellBorder;
    }

    /** takes effect only if header is printed.
     * true, if header text is bold
     * false, if column header is not bold.
     * @param headerBold true, if header text is bold.
     * @section Property:
     */
    public void setHeaderBold(boolean headerBold) {
        this.headerBold = headerBold;
    }

    /** 
    * Tell us whether column header text is drawn using bold font.
     * @section Property:
      */
    public boolean isHeaderBold() {
        return headerBold;
    }
    /**
     * Runs a complete draw on AtPrintUtil's default graphics only to move the cursor, and then
     * returns sy, the bottom of the block. For example, y = 72, a 20-point header and two 15-point
     * rows give 122. The draw also paints the header, footer and page number on that graphics.
     */
    int getImageEnd() {
        draw(AtPrintUtil.getDefaultGraphics());
        return sy;

    }

    /** 
     * scales the graphics and delegates the painting to its pageRenderer. 
     * @param g the Graphics context
     * @section General:
     */
    public void draw(Graphics g) {
        AtDebug.debug("TablePage.draw() page#" + this.getPageNumber() + ", zoom=" + this.getZoom());
        // The cast requires a Graphics2D; any other Graphics raises ClassCastException.
        Graphics2D g2d = (Graphics2D) g;
        // Scaling first lets every cursor position and width below stay in unscaled page units.
        // The scale stays on g after this method returns.
        g2d.scale(scale, scale);
        pageRenderer.helper.paint(g2d);

    }

    /** return the elements of the line. All the elements are contained in a vector
     * The vector index 0 - n give us the line from top to bottom.
     * @section General:
     */
    public LineDescriptor[] getLineElements() {
        // Lines are built lazily, once per page; later calls wrap the same cached descriptors in
        // new LineDescriptor objects.
        if (!this.isLinesGenerated) {
            this.lineElements = pageRenderer.helper.collectLines();
            this.isLinesGenerated = true;
        }
        if (this.lineElements == null) {
            return null;
        }
        // One LineDescriptor is built per cached line. The header line comes first when it is
        // printed, followed by the rows from top to bottom, and each line keeps its cells in
        // column order.
        LineDescriptor line[] = new LineDescriptor[this.lineElements.size()];
        for (int i = 0; this.lineElements != null && i < (lineElements.size()); i++) {
            Vector elements = (Vector) lineElements.get(i);
            LineDescriptor descriptor = new LineDescriptor(getPageFormat(), isUseCellRenderer());
            for (int j = 0; j < elements.size(); j++) {
                descriptor.addElementWithoutCheck((ElementDescriptor) elements.get(j));
            }
            line[i] = descriptor;
        }
        return line;
    }

    /**
     * In fit mode the font is used exactly as the renderer supplied it. Otherwise
     * AtPrintUtil.getFont scales it by the zoom. If either step gives null, the default print font
     * is used so that text drawing always has a font.
     */
    private Font adjustFont(Font drawFont) {
        Font scaledFont = null;
        if (isFitSmallerTableToPageWidth()) {
            scaledFont = drawFont;
        } else {
            scaledFont = AtPrintUtil.getFont(drawFont, this.getZoom());
        }
        if (scaledFont == null) {
            return AtPrintUtil.getDefaultFont();
        }
        return scaledFont;

    }

    /** 
     * returns 1.0 if smaller tables are fit to the page width, otherwise the page zoom.
     * @section General:
     */
    public double getZoom() {
        // Every zoom-dependent size in this class goes through this override. Fit mode therefore
        // turns off zoom for row heights, fonts, images, renderer snapshots and descriptor zoom
        // alike.
        if (this.isFitSmallerTableToPageWidth()) {
            return 1.0;
        }
        return super.getZoom();
    }
    /**
     * Clips a cell so it does not run past the right edge of the imageable area; only cellBbox is
     * read. For example, with a paper width of 612, imageable X 72 and imageable width 468, the
     * right border is 72. A cell at x 500 that is 100 wide then gets 612 − 500 − 72 = 40.
     */
    protected double getOptimumCellWidth(Rectangle cellBbox, double cellWidth) {
        PageFormat pageFormat = super.getPageFormat();
        double rightHandBorder = (pageFormat.getWidth() - pageFormat.getImageableX()) - pageFormat.getImageableWidth();
        double paperRightX = pageFormat.getWidth() - cellBbox.x - rightHandBorder;
        double actualCellWidth = cellBbox.width;
        if (cellBbox.width > paperRightX) {
            actualCellWidth = paperRightX;
        }
        return actualCellWidth;
    }

    /**
     * Hook called after a cell's content has been drawn, so the border is painted over the
     * content. It delegates to the painter's drawBorder, which checks the drawCellBorder flag
     * itself.
     */
    protected void drawCellBorder(Graphics2D g, double cellWidth, double cellHeight, Object value, int row, int column, boolean isHeader) {
        pageRenderer.helper.drawBorder(g, cellWidth, cellHeight, value, row, column, isHeader);
    }

    /**
     * Paints the cells of the page and creates their element descriptors.
     */
    private class PageRenderer implements Serializable {
        /**
         * The single painter this renderer uses for both drawing and descriptor building.
         */
        TablePage.PageRenderer.CellPainter helper = new TablePage.PageRenderer.CellPainter();

        /**
         * Every method here reads and moves the enclosing page's sx, sy and cellBbox. Cell methods
         * therefore assume the cursor already points at the current cell, and the loops advance it
         * only after each call.
         */
        class CellPainter implements Serializable
        {
            int mode = 0;
            /**
             * One empty attribute set is shared by every descriptor this painter creates.
             */
            AttributeSet nullAttributes = new SimpleAttributeSet();

            /**
             * Mirrors the header and row loops of paint but creates descriptors instead of
             * drawing. It returns a Vector with one Vector per line, the header first when
             * printed.
             */
            Vector collectLines() {
                Vector pageLine = new Vector();
                TableColumnModel columnModel = table.getColumnModel();

                // The cursor is reset so that each pass starts at the block origin, whatever an
                // earlier paint left in sx and sy.
                sx = x;
                sy = y;

                // draw the column headers if requested
                if (isPrintHeader()) {
                    Vector headerLine = new Vector();
                    // One header height is used for every header cell. It comes from AtPrintUtil
                    // with row 0 and the header flag set, and it already reflects getZoom.
                    double headerHeight = AtPrintUtil.calculateMaxRowHeight(table, null, getZoom(), 0, true);
                    for (int c = startCol; c <= endCol; c++) {
                        // Row -1 together with the header flag asks AtPrintUtil for the header
                        // renderer of column c.
                        Component comp = AtPrintUtil.getCellRendererComponent(table, -1, c, true);
                        // colours and font from the header cell renderer
                        Color foreground = table.getForeground();
                        Color background = table.getBackground();
                        Font font = table.getFont();
                        // For header cells the renderer's colours and font replace the table
                        // defaults even when they are null; body cells below keep the table values
                        // in that case.
                        if (comp != null) {
                            foreground = comp.getForeground();
                            background = comp.getBackground();
                            font = comp.getFont();
                        }
                        if (isHeaderBold()) {
                            font = font.deriveFont(Font.BOLD);
                        }
                        Font headerFont = adjustFont(font);
                        TableColumn tc = columnModel.getColumn(c);
                        // Widths are used as stored and are not multiplied by the zoom here.
                        double cellWidth = maxColWidths[c];
                        Object value = tc.getHeaderValue();
                        int alignment = getAlignment(table, -1, c, value, true);
                        // The descriptor records the current sx and sy, so it must be created
                        // before sx moves on to the next column.
                        ElementDescriptor descriptor = createDescriptor(value, headerFont, null, foreground, background, cellWidth, headerHeight, isDrawCellBorder(), true, -1, c, alignment, comp);
                        headerLine.add(descriptor);

                        //jump to the next x position
                        sx += cellWidth;
                    }
                    // The header occupies a single line, so sy moves down only once, after all of
                    // its cells.
                    sy += headerHeight;
                    pageLine.add(headerLine);
                }

                // Rows are collected only when both bounds are set; -1 in either one leaves just
                // the header line.
                if (startRow != -1 && endRow != -1) {
                    for (int r = startRow; r <= endRow; r++) {
                        // Each row starts again at the block's left edge.
                        sx = x;
                        // The row height is the largest height among the row's cells, so every
                        // descriptor in a line shares the same height.
                        double rowHeight = AtPrintUtil.calculateMaxRowHeight(table, null, getZoom(), r, false);
                        Vector line = new Vector();
                        for (int c = startCol; c <= endCol; c++) {
                            Component comp = AtPrintUtil.getCellRendererComponent(table, r, c, false);
                            Color foreground = table.getForeground();
                            Color background = table.getBackground();
                            Font font = table.getFont();

                            if (comp != null) {
                                // Null colours or fonts from the renderer fall back to the table's
                                // own values, one property at a time.
                                foreground = comp.getForeground() != null ? comp.getForeground() : foreground;
                                background = comp.getBackground() != null ? comp.getBackground() : background;
                                font = comp.getFont() != null ? comp.getFont() : font;
                            }
                            Font drawFont = adjustFont(font);
                            double cellWidth = maxColWidths[c];
                            Object value = table.getValueAt(r, c);
                            int alignment = getAlignment(table, r, c, value, false);
                            ElementDescriptor descriptor = createDescriptor(value, drawFont, null, foreground, background, cellWidth, rowHeight, isDrawCellBorder(), false, r, c, alignment, comp);
                            line.add(descriptor);
                            //jump to the next x position
                            sx += cellWidth;
                        }
                        pageLine.add(line);
                        //jump to the next y position
                        sy += rowHeight;
                    }
                }

                // The result is also the cache content that getLineElements wraps into
                // LineDescriptor objects.
                return pageLine;
            }

            // a column alignment overrides the alignment of the cell itself
            int getAlignment(JTable table, int row, int col, Object value, boolean isHeader) {
                // Starts as LEADING, the value used when nothing else gives an alignment.
                int alignment = 10;
                try {
                    // A column override from setColumnAlignment takes precedence over whatever the
                    // renderer would report.
                    Integer ialignment = getColumnAlignment(col);
                    if (ialignment != null) {
                        alignment = ialignment.intValue();
                    } else {
                        alignment = AtPrintUtil.getCellAlignment(table, isHeader, row, col, value);
                    }
                } catch (Throwable t) {
                    // A failure inside getCellAlignment is logged and the cell keeps LEADING, so
                    // one bad renderer does not stop the page.
                    AtDebug.debug(AtDebug.LEVEL_ERROR, t);
                }
                return alignment;
            }

            /**
             * The steps run in a fixed order: clip to the imageable area, reset the cursor, paint
             * the header, paint the rows, and finally draw the header, footer and page number over
             * the cells.
             */
            void paint(Graphics g) {
                //constrain the rendering into the imageable area
                clipPrintableArea(g);
                TableColumnModel columnModel = table.getColumnModel();
                sx = x;
                sy = y;
                // Sets a starting colour for the page. Each cell routine saves and restores the
                // colour it changes.
                g.setColor(table.getTableHeader().getForeground());
                // draw the column headers if requested
                if (isPrintHeader()) {
                    paintHeader((Graphics2D) g, columnModel);
                }
                paintRows((Graphics2D) g);
                // Drawn last so the header, footer and page number are never covered by cell
                // backgrounds.
                drawHeaderFooterPageNumber(g);
            }

            /**
             * Paints the header cells along one line at the current sy, then moves sy down by the
             * header height so the rows start below it.
             */
            void paintHeader(Graphics2D g, TableColumnModel columnModel) {
                double headerHeight = AtPrintUtil.calculateMaxRowHeight(table, null, getZoom(), 0, true);
                for (int c = startCol; c <= endCol; c++) {
                    Component comp = AtPrintUtil.getCellRendererComponent(table, -1, c, true);
                    // colours and font from the header cell renderer
                    Color foreground = table.getForeground();
                    Color background = table.getBackground();
                    Font font = table.getFont();
                    if (comp != null) {
                        foreground = comp.getForeground();
                        background = comp.getBackground();
                        font = comp.getFont();
                    }
                    if (isHeaderBold()) {
                        font = font.deriveFont(Font.BOLD);
                    }
                    Font headerFont = adjustFont(font);
                    TableColumn tc = table.getColumnModel().getColumn(c);
                    double cellWidth = maxColWidths[c];
                    Object value = tc.getHeaderValue();
                    paintCell(value, g, headerHeight, cellWidth, -1, c, true, headerFont, background, foreground, getAlignment(table, -1, c, value, true), comp);
                    //jump to the next x position
                    sx += cellWidth;
                }
                sy += headerHeight;
            }

            /**
             * Returns at once when the block has no body rows, leaving sy just below the header.
             */
            void paintRows(Graphics2D g) {
                if (startRow == -1 || endRow == -1) {
                    return;
                }
                for (int r = startRow; r <= endRow; r++) {
                    sx = x;
                    // Every cell in the row is painted with this same height, the largest in the
                    // row.
                    double rowHeight = AtPrintUtil.calculateMaxRowHeight(table, null, getZoom(), r, false);

                    for (int c = startCol; c <= endCol; c++) {
                        Component comp = AtPrintUtil.getCellRendererComponent(table, r, c, false);
                        Color foreground = table.getForeground();
                        Color background = table.getBackground();
                        Font font = table.getFont();
                        // Unlike collectLines, renderer colours are taken even when null.
                        // fillBackground skips a null background, so such a cell is left unfilled.
                        if (comp != null) {
                            foreground = comp.getForeground();
                            background = comp.getBackground();
                            font = comp.getFont();
                        }
                        Font drawFont = adjustFont(font);
                        double cellWidth = maxColWidths[c];
                        Object value = table.getValueAt(r, c);

                        // paintCell expects sx and sy to point at this cell; sx is advanced only
                        // after it returns.
                        paintCell(value, g, rowHeight, cellWidth, r, c, false, drawFont, background, foreground, getAlignment(table, r, c, value, false), comp);

                        //jump to the next x position
                        sx += cellWidth;
                    }

                    //jump to the next y position
                    sy += rowHeight;
                }

            }

            /**
             * Decides how each cell is drawn, in this order: renderer mode; a table that is a
             * PrintableCell; a tree renderer; a null value; then String, Number, ImageIcon and
             * Image values; and finally the renderer component. The background is filled first and
             * the border drawn last.
             */
            void paintCell(Object value, Graphics2D g, double cellHeight, double cellWidth, int row, int column, boolean isHeader, Font font, Color cellBackground, Color cellForeground, int alignment, Component comp) {

                cellBbox.x = sx;
                cellBbox.y = sy;
                cellBbox.width = (int) cellWidth;
                cellBbox.height = (int) cellHeight;
                // The width is clipped to the imageable right edge before the box is cloned, so
                // renderers never get a box that runs past the margin.
                cellBbox.width = (int) getOptimumCellWidth(cellBbox, cellWidth);
                Rectangle imageableArea = (Rectangle) cellBbox.clone();
                // The background fill uses the full, unclipped cellWidth.
                fillBackground(cellBackground, g, sx, sy, cellWidth, cellHeight);
                // When renderer mode is on, the default printable cell provides every cell's
                // content, ahead of all other branches.
                if (isUseCellRenderer) {
                    AtElement tableElement = AtPrintUtil.defaultPrintableCell.getContent(table, row, column, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    } else {
                        AtPrintUtil.defaultPrintableCell.draw(g, table, value, row, column, isHeader, imageableArea, getZoom());
                    }
                } else if (table instanceof PrintableCell && ((PrintableCell) table).getContent(table, row, column, isHeader, imageableArea, getZoom()) != null) {
                    AtElement tableElement = ((PrintableCell) table).getContent(table, row, column, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    }
                } else if (table instanceof PrintableCell) {
                    ((PrintableCell) table).draw(g, table, value, row, column, isHeader, imageableArea, getZoom());
                } else if (comp instanceof JTree) {

                    paintTreeCell(g, (JTree) comp, row, column, isHeader, value, cellWidth, cellHeight, font,
                            cellBackground, cellForeground, alignment, comp);
                } else if (value == null) {
                    // A null value is drawn through its renderer component. With no component,
                    // nothing is drawn beyond the background and border.
                    paintComponentCell(value, g, cellHeight, cellWidth, row, column, isHeader, font, cellBackground, cellForeground, alignment, comp);
                } else if (value instanceof String) {
                    drawText((String) value, g, cellWidth, cellHeight, font, cellBackground, cellForeground, alignment);
                } else if (value instanceof Number) {
                    String numStr = value.toString();
                    // Numbers are printed with toString; no number formatting is applied.
                    drawText(numStr, g, cellWidth, cellHeight, font, cellBackground, cellForeground, alignment);
                } else if (value instanceof ImageIcon) {
                    drawImage(((ImageIcon) value).getImage(), g, cellHeight, cellWidth, cellBackground);
                } else if (value instanceof java.awt.Image) {
                    drawImage((Image) value, g, cellHeight, cellWidth, cellBackground);
                } else {
                    paintComponentCell(value, g, cellHeight, cellWidth, row, column, isHeader, font, cellBackground, cellForeground, alignment, comp);
                }
                // The border comes last so it stays visible over the cell's background and
                // content.
                drawCellBorder(g, cellWidth, cellHeight, value, row, column, isHeader);
            }

            /**
             * Draws the node icon and the expand or collapse icon, moves sx right past them, and
             * then prints the label in the remaining space. sx and sy are restored at the end, so
             * the caller's sx += cellWidth still lands on the next column.
             */
            void paintTreeCell(Graphics2D g, JTree tree, int row, int column, boolean isHeader, Object value, double cellWidth, double cellHeight, Font font, Color cellBackground, Color cellForeground, int alignment, Component comp) {

                // expansion, collapse and node icons of the tree
                Image expIcon = ReportUtil.getExpansionIcon(tree);
                Image colIcon = ReportUtil.getCollapseIcon(tree);
                Image baseExpIcon = AtPrintUtil.getTreeNodeExpansionIcon(tree, row, expIcon, colIcon);

                Image leafIcon = AtPrintUtil.getIconImageForTreeCell(tree, row, value);

                // keep the current print state.
                JTree comp1 = tree;
                // The cursor is saved because the label step moves sx.
                int oldSx = sx;
                int oldSy = sy;

                // indent the label by the width of the node icon.
                int margin = 3; // a margin.
                // The indent comes from AtPrintUtil, based on the row and the tree's expansion and
                // collapse icons, with a 3-point margin.
                int iconIndentX = AtPrintUtil.getTreeNodeIconIndentationX(tree, row, expIcon, colIcon, margin, getZoom());
                int labelIndentX = iconIndentX;
                // paint the node icon, then the expansion icon.
                double w, h;
                // The node icon is scaled by the zoom and centred vertically. A 16-point icon in a
                // 20-point cell at zoom 1 is drawn at sy + 2. The label indent then grows by the
                // scaled width.
                if (leafIcon != null) {
                    w = leafIcon.getWidth(null);
                    h = leafIcon.getHeight(null);
                    double newW = w * getZoom();
                    double newH = h * getZoom();
                    g.drawImage(leafIcon, sx + iconIndentX, (int) (sy + (cellHeight / 2) - (newH / 2)), (int) newW, (int) newH, null);
                    labelIndentX += newW;

                }
                // The expand or collapse icon is centred on the x that AtPrintUtil returns: half
                // its scaled width is subtracted to get its left edge.
                if (baseExpIcon != null) {
                    h = baseExpIcon.getHeight(null);
                    w = baseExpIcon.getWidth(null);
                    w = w * getZoom();
                    h = h * getZoom();
                    double expIconX = AtPrintUtil.getTreeNodeExpIconCenterIndentationX(tree, row, expIcon, colIcon, margin, iconIndentX, getZoom());
                    expIconX -= (w / 2);
                    g.drawImage(baseExpIcon, (int) (sx + expIconX), (int) (sy + (cellHeight / 2) - (h / 2)), (int) w, (int) h, null);

                }
                // From here on, sx points at the label's start instead of the cell's left edge.
                int tmpSx = sx + labelIndentX;
                sx = tmpSx;

                cellBbox.x = sx;
                cellBbox.y = sy;
                // The label box starts at the shifted sx but keeps the full cellWidth, so only the
                // right-margin clip in getOptimumCellWidth limits it.
                cellBbox.width = (int) cellWidth;
                cellBbox.height = (int) cellHeight;
                cellBbox.width = (int) getOptimumCellWidth(cellBbox, cellWidth);
                Rectangle imageableArea = (Rectangle) cellBbox.clone();

                // Same content order as paintCell, without the tree and null branches. A null
                // value falls through to paintComponentCell.
                if (isUseCellRenderer) {
                    AtElement tableElement = AtPrintUtil.defaultPrintableCell.getContent(table, row, column, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    } else {
                        AtPrintUtil.defaultPrintableCell.draw(g, table, value, row, column, isHeader, imageableArea, getZoom());
                    }
                } else if (table instanceof PrintableCell && ((PrintableCell) table).getContent(table, row, column, isHeader, imageableArea, getZoom()) != null) {
                    AtElement tableElement = ((PrintableCell) table).getContent(table, row, column, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    }

                } else if (table instanceof PrintableCell) {
                    ((PrintableCell) table).draw(g, table, value, row, column, isHeader, imageableArea, getZoom());

                } else if (value instanceof String) {
                    drawText((String) value, g, cellWidth, cellHeight, font, cellBackground, cellForeground, alignment);
                } else if (value instanceof Number) {
                    String numStr = value.toString();
                    drawText(numStr, g, cellWidth, cellHeight, font, cellBackground, cellForeground, alignment);
                } else if (value instanceof ImageIcon) {
                    drawImage(((ImageIcon) value).getImage(), g, cellHeight, cellWidth, cellBackground);
                } else if (value instanceof java.awt.Image) {
                    drawImage((Image) value, g, cellHeight, cellWidth, cellBackground);
                } else {
                    paintComponentCell(value, g, cellHeight, cellWidth, row, column, isHeader, font, cellBackground, cellForeground, alignment, comp);
                }
                // reset state.
                sx = oldSx;
                sy = oldSy;

            }

            /**
             * Draws nothing unless drawCellBorder is set. The rectangle is clipped at the
             * imageable right edge as in getOptimumCellWidth, but a clipped width becomes
             * paperRightX + 12. For example, 40 becomes 52.
             */
            void drawBorder(Graphics2D g, double cellWidth, double cellHeight, Object value, int row, int column, boolean isHeader) {
                if (isDrawCellBorder()) {
                    Color oldColor = g.getColor();
                    java.awt.Font oldFont = g.getFont();
                    Rectangle rect = new Rectangle();
                    rect.x = sx;
                    rect.y = sy;
                    rect.width = (int) cellWidth;
                    rect.height = (int) cellHeight;
                    PageFormat pageFormat = TablePage.this.pageFormat;
                    double rightHandBorder = (pageFormat.getWidth() - pageFormat.getImageableX()) - pageFormat.getImageableWidth();
                    double paperRightX = pageFormat.getWidth() - rect.x - rightHandBorder;
                    double actualCellWidth = rect.width;
                    if (rect.width > paperRightX) {
                        actualCellWidth = paperRightX + 12;
                    }
                    rect.width = (int) actualCellWidth;
                    // Without a border renderer the cell is outlined in the table's grid colour;
                    // otherwise that renderer gets the cell details and the rectangle.
                    if (tableCellBorderRenderer == null) {
                        g.setColor(table.getGridColor());
                        g.draw(rect);
                    } else {

                        tableCellBorderRenderer.drawBorder(table,
                                value, row, column, isHeader, g, rect);

                    }
                    // Colour and font are restored, so a border renderer's changes do not leak
                    // into the next cell.
                    g.setColor(oldColor);
                    g.setFont(oldFont);

                }
            }

            /**
             * Places the text by alignment. Leading text starts at sx + 3. Centred text starts at
             * sx + (cellWidth − w) / 2, and trailing text at sx + cellWidth − 3 − w. With
             * cellWidth 100 and w 40, that gives sx + 30 for centred and sx + 57 for trailing.
             */
            void drawText(String displayString, Graphics2D g, double cellWidth, double cellHeight, Font font, Color background, Color foreground, int alignment) {
                FontMetrics fontMetrics = table.getFontMetrics(font);
                // The width comes from GraphicsUtil for the given font. The table's font metrics
                // are used only for the height.
                int w = GraphicsUtil.stringWidth(font, displayString);
                double tmpSx = sx + 3;
                if (alignment == CENTER) {
                    tmpSx = sx + (cellWidth - w) / 2;
                } else if (alignment == TRAILING) {
                    tmpSx = (sx + cellWidth - 3) - w;
                }
                double tmpSy = 0f;
                double fonth = fontMetrics.getHeight();
                // If the font fits, the baseline is the centred text top plus three quarters of
                // the font height: cellHeight 20 and fonth 12 give sy + 4 + 9 = sy + 13. Otherwise
                // the baseline sits at three quarters of the cell height.
                if (fonth < cellHeight) {
                    tmpSy = sy + (cellHeight - fonth) / 2 + (fonth / 4) * 3;
                } else {
                    tmpSy = sy + (cellHeight / 4) * 3;
                }
                // Font and colour are swapped only for the drawString call and then put back.
                Color oldColor = g.getColor();
                java.awt.Font oldFont = g.getFont();
                g.setFont(font);
                g.setColor(foreground);
                g.drawString(displayString, (int) tmpSx, (int) tmpSy);
                g.setFont(oldFont);
                g.setColor(oldColor);
            }

            /**
             * Same layout as drawText, but the font passes through adjustFont and the trailing
             * margin is 4. It also draws the element's underline and strike-through with the
             * element's own colours.
             */
            void drawStringElement(AtStringElement stringElement, Graphics2D g, double cellWidth, double cellHeight) {
                Font font = adjustFont(stringElement.getFont());
                // measure the string element width and set the position according to
                // alignment.
                FontMetrics fontMetrics = AtStringElement.getFontMetrics(font);
                int w = GraphicsUtil.stringWidth(font, stringElement.getText());
                int alignment = stringElement.getAlignment();

                double tmpSx = sx + 3;
                if (alignment == CENTER) {
                    tmpSx = sx + (cellWidth - w) / 2;
                } else if (alignment == TRAILING) {
                    tmpSx = (sx + cellWidth - 4) - w;
                }
                double tmpSy = 0f;
                Color oldColor = g.getColor();
                java.awt.Font oldFont = g.getFont();
                Stroke oldStrk = g.getStroke();
                double fonth = fontMetrics.getHeight();
                if (fonth < cellHeight) {
                    tmpSy = sy + (cellHeight - fonth) / 2 + (fonth / 4) * 3;
                } else {
                    tmpSy = sy + (cellHeight / 4) * 3;
                }
                Color foreground = stringElement.getForeground();
                g.setColor(foreground);
                g.setFont(font);
                String str = stringElement.getText();
                // Empty or null text draws nothing, not even an underline or strike-through,
                // though the graphics state is still saved and restored.
                if (str != null && !str.equals("")) {

                    g.drawString(stringElement.getText(), (int) tmpSx, (int) tmpSy);
                }
                // draw underline.
                if (str != null && !str.equals("")) {
                    if (stringElement.isUnderlined()) {
                        // The underline is one unit below the baseline and as long as the measured
                        // text width.
                        g.drawLine((int) tmpSx, (int) tmpSy + 1, (int) (tmpSx + w), (int) tmpSy + 1);
                    }
                }

                // draw strike through.
                if (str != null && !str.equals("")) {
                    if (stringElement.isStrikeThrough()) {
                        // With no strike-through colour set, blue darkened twice is used.
                        Color c1 = stringElement.getStrikeThroughColor();
                        if (c1 == null) {
                            c1 = SystemColor.blue.darker().darker();
                        }
                        g.setColor(c1);
                        // The strike-through line is a quarter of the font height above the
                        // baseline: baseline 13 with height 12 gives 10.
                        double newTmpSy = (tmpSy - fontMetrics.getHeight() / 4);

                        g.drawLine((int) tmpSx, (int) newTmpSy, (int) (tmpSx + w), (int) newTmpSy);
                    }
                }
                // Colour, font and stroke are all restored so the next cell starts from the page
                // state.
                g.setColor(oldColor);
                g.setFont(oldFont);
                g.setStroke(oldStrk);
            }

            void drawImage(Image img, Graphics2D g, double cellHeight, double cellWidth, Color background) {
                // Image.getWidth(null) returns -1 when the size is not yet known; that value is
                // scaled and used as it is.
                int width = img.getWidth(null);
                int height = img.getHeight(null);
                // adjust the width and height based on zoom.
                width = (int) (width * getZoom());
                // The image is scaled by the zoom and then centred. A 16×16 image at zoom 1.5
                // becomes 24×24. In a 100×20 cell it goes to sx + 50 − 12 = sx + 38 and sy + 10 −
                // 12 = sy − 2. The halving uses integer division, so 25 halves to 12.
                height = (int) (height * getZoom());
                // Adjust Image position.
                double left_x = sx + (cellWidth / 2 - width / 2);
                double left_y = sy + (cellHeight / 2 - height / 2);
                // keep the image origin inside the cell.

                if (left_y >= sy + cellHeight) {
                    left_y = sy + cellHeight - 1;
                }
                if (left_x >= sx + cellWidth) {
                    left_x = sx + cellWidth - 1;
                }
                g.drawImage(img, (int) left_x, (int) left_y, width, height, null);
            }

            /**
             * Needs a renderer component; without one it logs and returns. The renderer's size
             * comes from AtPrintUtil and is multiplied by the zoom. Labels, toggle buttons and all
             * other components each get their own routine.
             */
            void paintComponentCell(Object value, Graphics2D g, double cellHeight, double cellWidth, int row, int col, boolean isHeader, Font font, Color cellBackground, Color cellForeground, int alignment, Component comp) {
                Color oldColor = g.getColor();
                java.awt.Font oldFont = g.getFont();
                //if no component specified - we don't know how to print this
                if (comp == null) {
                    AtDebug.debug("TablePage: cell renderer comp null - returning.");
                    return;
                }
                // compWidth and compHeight are the renderer's unzoomed size; realWidth and
                // realHeight below are that size multiplied by the zoom.
                double compWidth = AtPrintUtil.getCellRendererWidth(table, row, col, isHeader);
                double compHeight = AtPrintUtil.getCellRendererHeight(table, row, col, isHeader);
                double realHeight = compHeight * getZoom();
                double realWidth = compWidth * getZoom();
                // paint the component
                if (comp instanceof JLabel) {
                    paintLabel((JLabel) comp, g, realWidth, realHeight, cellHeight, cellWidth, isHeader, alignment, font, cellBackground, cellForeground);
                } else if (comp instanceof JToggleButton) {
                    paintToggleButton((JToggleButton) comp, g, realWidth, realHeight, cellHeight, cellWidth, isHeader, alignment, font, cellBackground, cellForeground);
                } else {
                    paintComponent(g, comp, realWidth, realHeight, cellHeight, cellWidth, isHeader, row, col, cellBackground, cellForeground, value);
                }
                // Colour and font are restored after whichever routine ran.
                g.setColor(oldColor);
                g.setFont(oldFont);
            }

            /**
             * Uses the same content order as paintCell, but PrintableCell content is fed
             * AtPrintUtil.getCellValue instead of the passed value. A plain JComponent is printed
             * into an off-screen image, which is then copied into the cell.
             */
            void paintComponent(Graphics2D g, Component comp, double realWidth, double realHeight, double cellHeight, double cellWidth, boolean isHeader, int row, int col, Color cellBackground, Color cellForeground, Object value) {
                cellBbox.x = sx;
                cellBbox.y = sy;
                cellBbox.width = (int) cellWidth;
                cellBbox.height = (int) cellHeight;
                cellBbox.width = (int) getOptimumCellWidth(cellBbox, cellWidth);
                Rectangle imageableArea = (Rectangle) cellBbox.clone();
                // Used by the PrintableCell and renderer-mode draw calls; the final fallback still
                // draws the original value.
                Object objectValue = AtPrintUtil.getCellValue(table, row, col);
                if (isUseCellRenderer) {
                    AtElement tableElement = AtPrintUtil.defaultPrintableCell.getContent(table, row, col, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    } else {
                        AtPrintUtil.defaultPrintableCell.draw(g, table, objectValue, row, col, isHeader, imageableArea, getZoom());
                    }
                } else if (table instanceof PrintableCell && ((PrintableCell) table).getContent(table, row, col, isHeader, imageableArea, getZoom()) != null) {
                    AtElement tableElement = ((PrintableCell) table).getContent(table, row, col, isHeader, imageableArea, getZoom());
                    if (tableElement instanceof AtStringElement) {
                        AtPrintUtil.drawStringElement((AtStringElement) tableElement, g, (int) cellWidth, (int) cellHeight, sx, sy, getZoom());

                    } else if (tableElement instanceof AtIconElement) {
                        AtPrintUtil.drawIconElement(g, (AtIconElement) tableElement, imageableArea, getZoom());
                    }

                } else if (table instanceof PrintableCell) {
                    ((PrintableCell) table).draw(g, table, objectValue, row, col, isHeader, imageableArea, getZoom());

                } else if (comp instanceof JComponent) {
                    // The component is printed off screen because it is not part of any visible
                    // hierarchy during printing.
                    JComponent printComp = (JComponent) comp;
                    int imgWidth = (int) realWidth;
                    int imgHeight = (int) realHeight;
                    // This resizes the renderer component to the renderer size times the
                    // zoom. Both sizes must be at least 1 after truncation, because the
                    // BufferedImage constructor rejects zero or negative sizes.
                    printComp.setSize(imgWidth, imgHeight);
                    //print the component into an image
                    BufferedImage bImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
                    // The image context is disposed after printAll so its resources are released
                    // before the image is drawn.
                    Graphics2D g1 = bImage.createGraphics();
                    //set paint color to white
                    g1.setColor(SystemColor.white);
                    //clear background
                    g1.fillRect(0, 0, imgWidth, imgHeight);
                    // The image already has the zoomed size, and the context is scaled too, so the
                    // component's natural size fills it. A 50×16 component at zoom 2 becomes a
                    // 100×32 image.
                    double zoom = getZoom();
                    g1.scale(zoom, zoom);
                    printComp.printAll(g1);
                    g1.dispose();
                    // The image sits 1 point in from the left edge and is centred vertically. A
                    // 32-point image in a 20-point cell starts at sy − 6.
                    g.drawImage(bImage, sx + 1, sy + (int) (cellHeight / 2 - realHeight / 2), table);
                } else if (comp != null) {
                    //try printing the renderer which we have
                    AtPrintUtil.defaultPrintableCell.draw(g, table, value, row, col, isHeader, imageableArea, getZoom());
                }
            }

            /**
             * Lays out an icon, then text, from the cell's left edge, 3 points down from its top.
             * offsetY shrinks when the label would pass the cell's bottom, and the text is centred
             * around mid_label. With sy 100, cellHeight 20, realHeight 16 and a 12-point font,
             * mid_label is 111 and the baseline is 114.
             */
            void paintLabel(JLabel comp, Graphics2D g, double realWidth, double realHeight, double cellHeight, double cellWidth, boolean isHeader, int alignment, Font font, Color cellBackground, Color cellForeground) {
                Color oldColor = g.getColor();
                java.awt.Font oldFont = g.getFont();
                double x = (double) sx;
                double y = (double) sy + 3;
                double offsetX = realWidth;
                double offsetY = realHeight;
                if (x + realWidth >= sx + cellWidth) {
                    offsetX = sx + cellWidth - 3 - x;
                }
                if (y + realHeight >= sy + cellHeight) {
                    offsetY = sy + cellHeight - 3 - y;
                }
                // draw a labelimage first
                Icon icon = comp.getIcon();
                double mid_label = y + offsetY / 2;
                // Only ImageIcon icons are drawn. They are scaled by the zoom and centred in
                // offsetY, and the text then starts after the icon.
                if (icon != null && icon instanceof javax.swing.ImageIcon) {
                    Image labelImage = ((javax.swing.ImageIcon) icon).getImage();
                    double label_w = icon.getIconWidth();
                    double label_h = icon.getIconHeight();
                    double imagex = x + 3;
                    double imagey = y + (offsetY - label_h) / 2;
                    // draw the image

                    double newW = label_w * getZoom();
                    double newH = label_h * getZoom();

                    g.drawImage(labelImage, (int) imagex, (int) imagey, (int) newW, (int) newH, table);
                    x = imagex + newW;
                    mid_label = imagey + newH / 2.0;
                    // now draw the string.
                    x = (int) x;
                    mid_label = (int) mid_label;
                }

                String labelText = comp.getText();
                // An empty label prints only its icon, if it has one.
                if (labelText != null && labelText.length() > 0) {
                    y = mid_label + comp.getFontMetrics(font).getHeight() / 4;

                    g.setFont(font);
                    g.setColor(cellForeground);
                    g.drawString(labelText, (float) (x + 3), (float) y);
                }
                g.setFont(oldFont);
                g.setColor(oldColor);
            }

            /**
             * Centres the toggle across the cell and keeps it at least 3 points from the left
             * edge. With cellWidth 100 and realWidth 20, it starts at sx + 40. An ImageIcon is
             * drawn 3 points smaller in each direction and is not zoomed. Otherwise the resource
             * text for true or false is printed.
             */
            void paintToggleButton(JToggleButton comp, Graphics2D g, double realWidth, double realHeight, double cellHeight, double cellWidth, boolean isHeader, int alignment, Font font, Color cellBackground, Color cellForeground) {
                Color oldColor = g.getColor();
                java.awt.Font oldFont = g.getFont();
                double x = (double) sx;
                double y = (double) sy + 3;
                // center it over center of the cell.
                double startx = x + (cellWidth - realWidth) / 2;
                if (startx - 3 <= x) {
                    startx = x + 3;
                }
                x = startx;

                double offsetX = realWidth;
                double offsetY = realHeight;
                if (x + realWidth >= sx + cellWidth) {
                    offsetX = sx + cellWidth - 3 - x;
                }
                if (y + realHeight >= sy + cellHeight) {
                    offsetY = sy + cellHeight - 3 - y;
                }
                // draw a labelimage first
                Icon icon = comp.getIcon();
                double mid_label = y + offsetY / 2;
                if (icon != null && icon instanceof javax.swing.ImageIcon) {
                    Image labelImage = ((javax.swing.ImageIcon) icon).getImage();
                    double label_w = icon.getIconWidth();
                    double label_h = icon.getIconHeight();
                    double imagex = x + 3;
                    double imagey = y + (offsetY - label_h) / 2;
                    // draw the image

                    double newW = label_w - 3;
                    double newH = label_h - 3;

                    g.drawImage(labelImage, (int) imagex, (int) imagey, (int) newW, (int) newH, table);
                    x = imagex + newW + 3;
                    mid_label = imagey + newH / 2;
                } else {
                    // draw True or False
                    String labelText = FALSE_TEXT;
                    // The selected state picks TRUE_TEXT; otherwise FALSE_TEXT is printed.
                    if (comp.isSelected()) {
                        labelText = TRUE_TEXT;
                    }
                    // now draw the string.
                    y = mid_label + table.getFontMetrics(table.getFont()).getHeight() / 4;
                    g.setColor(cellForeground);
                    g.setFont(font);
                    g.drawString(labelText, (float) (x + 3.0), (float) y);
                }
                g.setFont(oldFont);
                g.setColor(oldColor);
            }

            /** 
             *entry point for TablePage to create a descriptor based on contents and other parameters.
             *@param value Object cell contents.
             *@param font font of cell contents.
             *@param fm metrics .
             *@param foreground color of the text.
             *@param background color that fills the cell
             *@param cellWidth printing width of the cell
             *@param cellHeight printing height of the cell
             *@param drawBorder whether cell border needs to be drawn.
             *@param isHeader whether cell is a header cell.
             *@param row row of the cell.
             *@param column column of the cell.
             *@param alignment alignment of this cell.
             *@param comp renderer for this cell.
             *@return the corresponding elementDescriptor
             * @section General:
            */
            ElementDescriptor createDescriptor(Object value, Font font, FontMetrics fm, Color foreground, Color background, double cellWidth, double cellHeight, boolean drawBorder, boolean isHeader, int row, int column, int alignment, Component comp) {
                // Chooses the descriptor type for a cell. Renderer mode, or a table that is a
                // PrintableCell, always gets a component descriptor. Otherwise the choice goes by
                // value: null, Number, String, ImageIcon, Image or Component, with blank string
                // cells where there is no renderer. The common step at the end then sets position,
                // size and style.
                ElementDescriptor elementDescriptor = null;
                if (isUseCellRenderer) {
                    elementDescriptor = new ComponentTableElementDescriptor(value, 3, font, fm, nullAttributes, isUseCellRenderer());
                    ((ComponentTableElementDescriptor) elementDescriptor).setWidth((float) cellWidth);
                    ((ComponentTableElementDescriptor) elementDescriptor).setHeight((float) cellHeight);
                    ((ComponentTableElementDescriptor) elementDescriptor).setRow(row);
                    ((ComponentTableElementDescriptor) elementDescriptor).setColumn(column);
                    ((ComponentTableElementDescriptor) elementDescriptor).setIsHeaderCell(isHeader);
                    ((ComponentTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((ComponentTableElementDescriptor) elementDescriptor).setX(sx);
                    ((ComponentTableElementDescriptor) elementDescriptor).setY(sy);
                } else if (table != null && table instanceof PrintableCell) {
                    elementDescriptor = new ComponentTableElementDescriptor(value, 3, font, fm, nullAttributes, isUseCellRenderer());
                    ((ComponentTableElementDescriptor) elementDescriptor).setWidth((float) cellWidth);
                    ((ComponentTableElementDescriptor) elementDescriptor).setHeight((float) cellHeight);
                    ((ComponentTableElementDescriptor) elementDescriptor).setRow(row);
                    ((ComponentTableElementDescriptor) elementDescriptor).setColumn(column);
                    ((ComponentTableElementDescriptor) elementDescriptor).setIsHeaderCell(isHeader);
                    ((ComponentTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((ComponentTableElementDescriptor) elementDescriptor).setX(sx);
                    ((ComponentTableElementDescriptor) elementDescriptor).setY(sy);
                } else if (value == null) {
                    if (comp == null) {
                        // a blank cell keeps the columns aligned.
                        elementDescriptor = new StringTableElementDescriptor(" ", 1, font, fm, nullAttributes, alignment);
                        elementDescriptor.addStyle("Font", font);
                        elementDescriptor.addStyle("ForegroundColor", foreground);
                        elementDescriptor.addStyle("BackgroundColor", background);
                        if (isFitSmallerTableToPageWidth()) {
                            ((StringTableElementDescriptor) elementDescriptor).setZoom(1);
                        } else {
                            ((StringTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                        }
                    } else {
                        elementDescriptor = new ComponentTableElementDescriptor(value, 3, font, fm, nullAttributes, isUseCellRenderer());
                        ((ComponentTableElementDescriptor) elementDescriptor).setWidth((float) cellWidth);
                        ((ComponentTableElementDescriptor) elementDescriptor).setHeight((float) cellHeight);
                        ((ComponentTableElementDescriptor) elementDescriptor).setRow(row);
                        ((ComponentTableElementDescriptor) elementDescriptor).setColumn(column);
                        ((ComponentTableElementDescriptor) elementDescriptor).setIsHeaderCell(isHeader);
                        ((ComponentTableElementDescriptor) elementDescriptor).setTable(table);
                        if (isFitSmallerTableToPageWidth()) {
                            ((ComponentTableElementDescriptor) elementDescriptor).setZoom(1);
                        } else {
                            ((ComponentTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                        }
                        ((ComponentTableElementDescriptor) elementDescriptor).setX(sx);
                        ((ComponentTableElementDescriptor) elementDescriptor).setY(sy);
                    }

                } else if (value instanceof Number) {
                    String numStr = null;
                    if (value != null && value instanceof Number) {
                        numStr = value.toString();
                    }
                    // The number's toString text becomes a string descriptor aligned like text
                    // cells.
                    elementDescriptor = new StringTableElementDescriptor(numStr, 1, font, fm, nullAttributes, alignment);

                    elementDescriptor.addStyle("Font", font);
                    elementDescriptor.addStyle("ForegroundColor", foreground);
                    elementDescriptor.addStyle("BackgroundColor", background);
                    ((StringTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((StringTableElementDescriptor) elementDescriptor).setX(sx);
                    ((StringTableElementDescriptor) elementDescriptor).setY(sy);
                } else if (value instanceof String) {
                    elementDescriptor = new StringTableElementDescriptor(value, 1, font, fm, nullAttributes, alignment);
                    elementDescriptor.addStyle("Font", font);
                    elementDescriptor.addStyle("ForegroundColor", foreground);
                    elementDescriptor.addStyle("BackgroundColor", background);
                    ((StringTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((StringTableElementDescriptor) elementDescriptor).setX(sx);
                    ((StringTableElementDescriptor) elementDescriptor).setY(sy);
                } else if (value instanceof ImageIcon) {
                    Image image = ((ImageIcon) value).getImage();
                    elementDescriptor = new IconTableElementDescriptor(image, 2, font, fm, nullAttributes);
                    // Icon descriptors take the cell size truncated to int. For a plain Image
                    // value, the value itself is passed as the descriptor's content.
                    setupIconDescriptor((IconTableElementDescriptor) elementDescriptor, image, (int) cellWidth, (int) cellHeight);
                } else if (value instanceof java.awt.Image) {
                    elementDescriptor = new IconTableElementDescriptor(value, 2, font, fm, nullAttributes);
                    setupIconDescriptor((IconTableElementDescriptor) elementDescriptor, (Image) value, (int) cellWidth, (int) cellHeight);
                } else if (value instanceof java.awt.Component) {
                    elementDescriptor = new ComponentTableElementDescriptor(value, 3, font, fm, nullAttributes, isUseCellRenderer());
                    ((ComponentTableElementDescriptor) elementDescriptor).setWidth((float) cellWidth);
                    ((ComponentTableElementDescriptor) elementDescriptor).setHeight((float) cellHeight);
                    ((ComponentTableElementDescriptor) elementDescriptor).setRow(row);
                    ((ComponentTableElementDescriptor) elementDescriptor).setColumn(column);
                    ((ComponentTableElementDescriptor) elementDescriptor).setIsHeaderCell(isHeader);
                    ((ComponentTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((ComponentTableElementDescriptor) elementDescriptor).setX(sx);
                    ((ComponentTableElementDescriptor) elementDescriptor).setY(sy);
                } else if (comp == null) {
                    // A value the code cannot print that has no renderer becomes a blank string
                    // cell, so the line still has one element per column.
                    elementDescriptor = new StringTableElementDescriptor(" ", 1, font, fm, nullAttributes, alignment);
                    elementDescriptor.addStyle("Font", font);
                    elementDescriptor.addStyle("ForegroundColor", foreground);
                    elementDescriptor.addStyle("BackgroundColor", background);
                    ((StringTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((StringTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((StringTableElementDescriptor) elementDescriptor).setX(sx);
                    ((StringTableElementDescriptor) elementDescriptor).setY(sy);
                } else {
                    elementDescriptor = new ComponentTableElementDescriptor(value, 3, font, fm, nullAttributes, isUseCellRenderer());
                    ((ComponentTableElementDescriptor) elementDescriptor).setWidth((float) cellWidth);
                    ((ComponentTableElementDescriptor) elementDescriptor).setHeight((float) cellHeight);
                    ((ComponentTableElementDescriptor) elementDescriptor).setRow(row);
                    ((ComponentTableElementDescriptor) elementDescriptor).setColumn(column);
                    ((ComponentTableElementDescriptor) elementDescriptor).setIsHeaderCell(isHeader);
                    ((ComponentTableElementDescriptor) elementDescriptor).setTable(table);
                    if (isFitSmallerTableToPageWidth()) {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(1);
                    } else {
                        ((ComponentTableElementDescriptor) elementDescriptor).setZoom(getZoom());
                    }
                    ((ComponentTableElementDescriptor) elementDescriptor).setX(sx);
                    ((ComponentTableElementDescriptor) elementDescriptor).setY(sy);
                }
                // Position, size, border flag and font set here apply to every descriptor,
                // whichever branch created it. Non-null renderer colours are added under the same
                // style keys after the defaults above.
                if (elementDescriptor != null) {
                    elementDescriptor.setX(sx);
                    elementDescriptor.setY(sy);
                    elementDescriptor.setWidth((float) cellWidth);
                    elementDescriptor.setHeight((float) cellHeight);
                    elementDescriptor.setDrawBorder(drawBorder);
                    elementDescriptor.setFont(font);
                    elementDescriptor.addStyle("Font", font);
                    if (comp != null) {
                        // Font metrics are taken from the renderer component, so text is measured
                        // with that component's metrics.
                        elementDescriptor.setFontMetrics(comp.getFontMetrics(font));
                        Color bc = comp.getBackground();
                        Color fc = comp.getForeground();
                        if (bc != null) {
                            elementDescriptor.addStyle("BackgroundColor", bc);
                        }
                        if (fc != null) {
                            elementDescriptor.addStyle("ForegroundColor", fc);
                        }
                    }
                    // The border colour is always the table's grid colour, matching the default
                    // outline used by drawBorder.
                    elementDescriptor.setBorderColor(table.getGridColor());
                }

                return elementDescriptor;
            }

            /**
             * Gives an icon descriptor its table, its cell size and the zoom, which is 1 in fit
             * mode.
             */
            void setupIconDescriptor(IconTableElementDescriptor iconDescriptor, Image image, int width, int height) {
                iconDescriptor.setTable(table);
                if (isFitSmallerTableToPageWidth()) {
                    iconDescriptor.setZoom(1);
                } else {
                    iconDescriptor.setZoom(getZoom());
                }
                iconDescriptor.setWidth(width);
                iconDescriptor.setHeight(height);
            }

            /**
             * Fills the cell rectangle at double precision. A null or pure white background is
             * skipped, and alpha is ignored, so a half-transparent white is skipped too.
             */
            void fillBackground(Color background, Graphics2D g, double x, double y, double width, double height) {
                if (background == null) {
                    return;
                }
                if (background.getRed() == 255 && background.getGreen() == 255 && background.getBlue() == 255) {
                    return;
                }
                Color oldColor = g.getColor();
                g.setColor(background);
                g.fill(new Rectangle2D.Double(x, y, width, height));
                g.setColor(oldColor);
            }

        }

    }

}
