/*
 * Builds a three-column table of 120 rows and prints it with JavaTablePrinter on an A4 portrait
 * format, fit to page width, with a bold header repeated on every page and the page number at
 * LOWER_CENTER. It then writes the same Pageable twice: as one PDF through saveAsPdf, and as one
 * PNG per page through saveAsPNG.
 */
package com.selnorio.common.example;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.conversion.ConversionFactory;
import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.jreport.JavaTablePrinter;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Prints a JTable of 120 rows into table.pdf through JavaTablePrinter and
 * ConversionFactory.saveAsPdf, and saves the same pages as page-N.png.
 * The argument is the output folder (default: table-example).
 */
public class TablePdfExample {

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "table-example");
        // An existing folder is kept as it is, and the files written into it replace earlier ones.
        dir.mkdirs();

        DefaultTableModel model = new DefaultTableModel(new Object[]{"Time", "Tag", "Value"}, 0);
        // Row i gets a time of i/60 hours and i%60 minutes and a value of 20 + i/10, so i = 75
        // gives 01:15 and 27.5.
        for (int i = 1; i <= 120; i++) {
            model.addRow(new Object[]{String.format("2024-01-01 %02d:%02d", i / 60, i % 60), "Temperature", Double.valueOf(20 + i / 10.0)});
        }
        JTable table = new JTable(model);
        int[] widths = {130, 100, 60};
        for (int c = 0; c < widths.length; c++) {
            table.getColumnModel().getColumn(c).setWidth(widths[c]);
        }

        JavaTablePrinter printer = new JavaTablePrinter();
        printer.setPageFormat(MediaUtil.getSelectedPageFormat(MediaSizeName.ISO_A4, 72, 72, 72, 72, PageFormat.PORTRAIT));
        printer.setFitToPageWidth(true);
        printer.setRepeatHeader(true);
        printer.setHeaderBold(true);
        // The 120 rows are split by height over several pages, and each page starts with the
        // header because it repeats.
        Pageable pageable = printer.getPageable(table, PrintAttributes.LOWER_CENTER);

        PdfProperties props = new PdfProperties();
        props.setTitle("Table example");
        props.setAuthor("Example");
        // try-with-resources closes the PDF file even when saveAsPdf throws.
        try (OutputStream out = new FileOutputStream(new File(dir, "table.pdf"))) {
            ConversionFactory.saveAsPdf(out, pageable, props);
        }
        for (int i = 0; i < pageable.getNumberOfPages(); i++) {
            // The cast needs every page of the Pageable to be an AbstractPage, and files count
            // from 1, so page index 0 becomes page-1.png.
            ConversionFactory.saveAsPNG((AbstractPage) pageable.getPrintable(i), new File(dir, "page-" + (i + 1) + ".png").getPath());
        }
        System.out.println(pageable.getNumberOfPages() + " pages written to " + new File(dir, "table.pdf") + " and page-1.png ... in " + dir);
    }
}
