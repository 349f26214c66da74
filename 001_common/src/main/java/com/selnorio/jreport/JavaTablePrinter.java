package com.selnorio.jreport;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.internal.RowBreakInfo;
import com.selnorio.common.report.internal.TableInfoHolder;
import com.selnorio.common.report.internal.TableSplitInfoHolder;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Prints a <code>JTable</code>: turns it into report pages (<code>TablePage</code>) of the
 * printer's page format, as a <code>Pageable</code> that can be printed, previewed or converted
 * (for example to PDF by <code>ConversionFactory.saveAsPdf</code>).
 * <ul>
 * <li> Rows are split over pages by height. The column header is printed on the first page and,
 *      when the header is repeated, on every page.
 * <li> With fit-to-page-width, a table wider than the imageable width is scaled down to fit it.
 *      Otherwise the columns that do not fit go to further pages: all rows of the first columns,
 *      then all rows of the next ones.
 * <li> The page number is drawn at the printer's page number location (4 hides it); a
 *      header/footer listener gets each page's number and the total page count.
 * </ul>
 */
public class JavaTablePrinter extends AbstractReportPrinter {

    protected boolean repeatHeader = true;
    protected boolean drawCellBorder = true;
    protected boolean headerBold = false;

    public JavaTablePrinter() {
        super();
    }

    /**
     * Sets whether the column header is printed on every page (true) or on the first page of the
     * columns only.
     */
    public void setRepeatHeader(boolean repeatHeader) {
        this.repeatHeader = repeatHeader;
    }

    /**
     * Sets whether each cell is drawn with a border in the table's grid colour.
     */
    public void setDrawCellBorder(boolean drawCellBorder) {
        this.drawCellBorder = drawCellBorder;
    }

    /**
     * Sets whether the column header text is bold.
     */
    public void setHeaderBold(boolean headerBold) {
        this.headerBold = headerBold;
    }

    /**
     * Gets the pages of the table.
     * @param dataObjectToPrint the <code>JTable</code> to print.
     * @return a <code>Book</code> of <code>TablePage</code>s, each with its page format.
     */
    public Pageable getPageable(Object dataObjectToPrint) {
        objectToPrint = dataObjectToPrint;
        previewPages = createPages(PRINT);
        book = new Book();
        for (int i = 0; i < previewPages.size(); i++) {
            TablePage page = (TablePage) previewPages.get(i);
            book.append(page, page.getPageFormat());
        }
        return book;
    }

    /**
     * Gets the pages of the table, with the page number drawn at the given location.
     * @param dataObjectToPrint the <code>JTable</code> to print.
     * @param pageNumberLocation where the page number goes (0 bottom centre, 1 bottom right,
     *        2 top centre, 3 top right, 4 hidden).
     */
    public Pageable getPageable(Object dataObjectToPrint, int pageNumberLocation) {
        setPageNumberLocation(pageNumberLocation);
        return getPageable(dataObjectToPrint);
    }

    /**
     * Gets the pages of the table in the given page format, which becomes the printer's format.
     */
    public Pageable getPageable(Object dataObjectToPrint, PageFormat pageFormat) throws AtException {
        setPageFormat(pageFormat);
        return getPageable(dataObjectToPrint);
    }

    /**
     * Splits the table to print into pages. Both layouts (PRINT, PREVIEW) give the same pages.
     * @return a Vector of <code>TablePage</code>s numbered from 1 (page index from 0), each knowing the total count.
     */
    protected Vector createPages(int layout) {
        JTable table = (JTable) objectToPrint;
        TableInfoHolder info = new TableInfoHolder(table, drawCellBorder, true, repeatHeader, headerBold,
                null, null, null, isFitToPageWidth(), false, isUseCellRenderer());

        TableSplitInfoHolder split = new TableSplitInfoHolder();
        split.table = info.getTable();
        split.columnCount = split.table.getColumnCount();
        split.isDrawHeader = info.isDrawHeader();
        split.isRepeatHeader = info.isRepeatHeader();

        PageFormat pf = getPageFormat();
        double[] colWidths = new double[split.columnCount];
        double tableWidth = 0;
        for (int c = 0; c < split.columnCount; c++) {
            colWidths[c] = AtPrintUtil.getCellRendererWidth(split.table, -1, c, true);
            tableWidth += colWidths[c];
        }
        // Fit-to-width only ever shrinks: a table narrower than the page keeps the printer's zoom.
        double pageZoom = getZoom();
        if (info.isFitToPageWidth() && tableWidth * pageZoom > pf.getImageableWidth()) {
            pageZoom = pf.getImageableWidth() / tableWidth;
        }
        for (int c = 0; c < colWidths.length; c++) {
            colWidths[c] *= pageZoom;
        }

        Vector columnBreaks = createColumnBreaks(colWidths, pf.getImageableWidth());
        Vector rowBreaks = createRowBreaks(split, pageZoom, pf.getImageableHeight());

        Vector pages = new Vector();
        for (int i = 0; i < columnBreaks.size(); i++) {
            int[] cols = (int[]) columnBreaks.get(i);
            for (int j = 0; j < rowBreaks.size(); j++) {
                RowBreakInfo rows = (RowBreakInfo) rowBreaks.get(j);
                boolean printHeader = split.isDrawHeader && (j == 0 || split.isRepeatHeader);
                // TablePage hands its "page count" argument to the page number location.
                TablePage page = new TablePage(cols[0], cols[1], rows.fromRowIndex, rows.toRowIndex, printHeader,
                        colWidths, split.table, pages.size() + 1, getPageNumberLocation(), pf,
                        info.isHeaderBold(), info.isDrawCellBorder(), headerFooterListener, pageZoom,
                        isAntialiased(), info.isUseCellRenderer(), null, demoShape);
                page.setFitSmallerTableToPageWidth(info.isFitSmallerTableToPageWidth());
                page.setPageIndex(pages.size());
                pages.add(page);
            }
        }
        AtPrintUtil.notifyForHeaderAndFooter(pages);
        return pages;
    }

    /**
     * Groups the columns from left to right into runs that fit the width; a column wider than
     * the width stands alone.
     * @return a Vector of {first, last} view column indices.
     */
    private Vector createColumnBreaks(double[] colWidths, double width) {
        Vector breaks = new Vector();
        int first = 0;
        double used = 0;
        for (int c = 0; c < colWidths.length; c++) {
            if (c > first && used + colWidths[c] > width) {
                breaks.add(new int[]{first, c - 1});
                first = c;
                used = 0;
            }
            used += colWidths[c];
        }
        breaks.add(new int[]{first, colWidths.length - 1});
        return breaks;
    }

    /**
     * Splits the rows into runs that fit the height below the header of each page. A row taller
     * than that stands alone. A table without rows gives one run from -1 to -1 (a header-only
     * page).
     * @return a Vector of <code>RowBreakInfo</code>.
     */
    private Vector createRowBreaks(TableSplitInfoHolder split, double zoom, double height) {
        Vector breaks = new Vector();
        int rowCount = split.table.getRowCount();
        if (rowCount == 0) {
            breaks.add(new RowBreakInfo(-1, -1));
            return breaks;
        }
        double headerHeight = AtPrintUtil.calculateMaxRowHeight(split.table, null, zoom, 0, true);
        int first = 0;
        double used = split.isDrawHeader ? headerHeight : 0;
        for (int r = 0; r < rowCount; r++) {
            double rowHeight = AtPrintUtil.calculateMaxRowHeight(split.table, null, zoom, r, false);
            if (r > first && used + rowHeight > height) {
                breaks.add(new RowBreakInfo(first, r - 1));
                first = r;
                used = split.isDrawHeader && split.isRepeatHeader ? headerHeight : 0;
            }
            used += rowHeight;
        }
        breaks.add(new RowBreakInfo(first, rowCount - 1));
        return breaks;
    }
}
