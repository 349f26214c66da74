/*
 * Checks how JavaTablePrinter lays a JTable out over pages by writing its pageable to PDF with
 * ConversionFactory and reading each page's text back with PdfReader and PdfTextExtractor. Each
 * test builds a fresh printer on Letter with a footer that writes "page N of T", so page order and
 * totals can be read from the text. The tests cover row order with the header repeated, the header
 * on the first page only, fitting to width against splitting columns, and an empty table.
 */
package com.selnorio.jreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;
import com.selnorio.common.report.page.TablePage;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class JavaTablePrinterTest {

    /** Letter, one inch margins: 468 x 648 points to print in. */
    private static final PageFormat LETTER = MediaUtil.getSelectedPageFormat(MediaSizeName.NA_LETTER, 72, 72, 72, 72, PageFormat.PORTRAIT);

    /** Draws "page N of T" in the footer. */
    static class PageOfTotal implements PageHeaderFooterListener {
        public void drawHeader(Graphics g, Rectangle area, int page, int total, int loc, PageFormat pf, double zoom) {
        }
        public void drawFooter(Graphics g, Rectangle area, int page, int total, int loc, PageFormat pf, double zoom) {
            // Draws 20 units below the top of the footer area; the tests look for exactly this
            // "page N of T" wording.
            g.drawString("page " + page + " of " + total, area.x, area.y + 20);
        }
        public void setPageHeaderAndFooter(PageHeaderFooterRenderer renderer) {
        }
    }

    /** Column headers C0, C1, ...; cells "r001" ... in column 0, numbers elsewhere. */
    private static JTable table(int rows, int columns) {
        DefaultTableModel model = new DefaultTableModel(rows, columns);
        Object[] names = new Object[columns];
        for (int c = 0; c < columns; c++) {
            names[c] = "C" + c;
        }
        model.setColumnIdentifiers(names);
        for (int r = 0; r < rows; r++) {
            // Three digits keep every label the same length, so the pattern r(\d{3}) reads back
            // row numbers 1 to 200 exactly: row index 0 gives r001 and index 199 gives r200.
            model.setValueAt(String.format("r%03d", r + 1), r, 0);
            for (int c = 1; c < columns; c++) {
                // Numbers such as 0.0 and 1.5 for rows 0 and 1 contain no letter r, so only column
                // 0 matches the row pattern.
                model.setValueAt(Double.valueOf(r * 1.5), r, c);
            }
        }
        return new JTable(model);
    }

    private static JavaTablePrinter printer() {
        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setPageFormat(LETTER);
        printer.setPageHeaderFooterListener(new PageOfTotal());
        return printer;
    }

    /** The text of each page of the pageable written as PDF. */
    private static String[] pdfText(Pageable pageable) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ConversionFactory.saveAsPdf(out, pageable);
        PdfReader reader = new PdfReader(out.toByteArray());
        String[] text = new String[reader.getNumberOfPages()];
        for (int i = 0; i < text.length; i++) {
            // PdfTextExtractor numbers pages from 1, while the array counts from 0.
            text[i] = new PdfTextExtractor(reader).getTextFromPage(i + 1);
        }
        return text;
    }

    @Test
    public void printsTheRowsInOrderOverSeveralPagesWithTheHeaderOnEach() throws Exception {
        JavaTablePrinter printer = printer();
        printer.setRepeatHeader(true);

        Pageable pageable = printer.getPageable(table(200, 2), PrintAttributes.PAGE_NONE);
        String[] pages = pdfText(pageable);

        assertTrue(pages.length > 2);
        // Holds the row number expected next. It must climb without gaps or repeats across page
        // breaks, ending at 201 once all 200 rows are seen.
        int next = 1;
        for (int p = 0; p < pages.length; p++) {
            // the viewer picks the page to show by this index
            assertEquals(p, ((TablePage) pageable.getPrintable(p)).getPageIndex());
            assertTrue(pages[p], pages[p].contains("C0") && pages[p].contains("C1"));
            assertTrue(pages[p], pages[p].contains("page " + (p + 1) + " of " + pages.length));
            // each page goes on with the row after the last row of the page before
            Matcher m = Pattern.compile("r(\\d{3})").matcher(pages[p]);
            // Fails if a page holds only a header and footer with no rows.
            assertTrue(m.find());
            do {
                assertEquals(next++, Integer.parseInt(m.group(1)));
            } while (m.find());
        }
        assertEquals(201, next);
    }

    @Test
    public void printsTheHeaderOnTheFirstPageOnlyUnlessRepeated() throws Exception {
        JavaTablePrinter printer = printer();
        printer.setRepeatHeader(false);

        String[] pages = pdfText(printer.getPageable(table(200, 2), PrintAttributes.PAGE_NONE));

        assertTrue(pages[0].contains("C1"));
        // A second page exists because 200 rows span more than two pages, as the previous test
        // checks.
        assertFalse(pages[1].contains("C1"));
    }

    @Test
    public void fitsAWideTableToThePageWidthOrSplitsItsColumns() throws Exception {
        // 12 columns of 75 points are 900 points wide, on 468 points
        JavaTablePrinter printer = printer();
        printer.setFitToPageWidth(true);
        Pageable fitted = printer.getPageable(table(5, 12), PrintAttributes.PAGE_NONE);

        assertEquals(1, fitted.getNumberOfPages());
        // The zoom is the printable width over the table width: 468 / 900 = 0.52.
        assertEquals(468.0 / 900.0, ((TablePage) fitted.getPrintable(0)).getZoom(), 1e-9);
        assertTrue(pdfText(fitted)[0].contains("C11"));

        printer.setFitToPageWidth(false);
        String[] split = pdfText(printer.getPageable(table(5, 12), PrintAttributes.PAGE_NONE));

        // At 75 points each, six columns take 450 points and fit in 468, while seven take 525 and
        // do not. The columns therefore split as C0 to C5 and C6 to C11.
        assertEquals(2, split.length);
        assertTrue(split[0].contains("C5") && !split[0].contains("C6") && split[0].contains("r005"));
        // The row labels sit in column 0 and are not repeated, so the second slice of columns
        // shows no r005.
        assertTrue(split[1].contains("C6") && split[1].contains("C11") && !split[1].contains("r005"));
    }

    @Test
    public void printsAnEmptyTableAsOneHeaderPage() throws Exception {
        String[] pages = pdfText(printer().getPageable(table(0, 3), PrintAttributes.PAGE_NONE));

        // With no rows there is still one page, carrying the header and the footer "page 1 of 1".
        assertEquals(1, pages.length);
        assertTrue(pages[0].contains("C2"));
        assertTrue(pages[0].contains("page 1 of 1"));
    }
}
