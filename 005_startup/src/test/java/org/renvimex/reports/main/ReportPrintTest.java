package org.renvimex.reports.main;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.renvimex.reports.ReportTestSupport.*;

/**
 * Prints the table, the statistics and a chart to the default print service. On the test machine
 * that is a CUPS PDF printer (cups-pdf), which writes each job as a PDF file into the folder
 * named by the system property cups.pdf.dir, by default $HOME/PDF of the printing user.
 */
public class ReportPrintTest {

    private static final File PRINTED = new File(System.getProperty("cups.pdf.dir", System.getenv("HOME") + "/PDF"));

    @Test
    public void printsTableStatisticsAndChart() throws Exception {
        assertNotNull("no print service; start cupsd with a cups-pdf printer", PrintServiceLookup.lookupDefaultPrintService());
        mainTopComponent tc = openWindow(sampleData());

        click((AbstractButton) field(tc, "jButtonPrint"));
        String table = printed(1);
        assertTrue(table, table.contains("D1/L1/V1") && table.contains("2.25"));

        click((AbstractButton) field(tc, "jButtonStatisticTabPrint"));
        String stats = printed(1);
        assertTrue(stats, stats.contains("16.25"));

        ReportWindowTest.showTab(tc, 1);
        click((AbstractButton) field(tc, "jButtonChartPrint"));
        String chart = printed(2); // page setup, then print
        assertTrue(chart, chart.contains("XYTimeChart"));
    }

    /**
     * Presses the default button (OK or Print) of the next print dialogs, then returns the text,
     * without white space, of the first page of the PDF the printer writes.
     */
    private static String printed(int dialogs) throws Exception {
        final Set<String> before = listing();
        for (int i = 0; i < dialogs; i++) {
            waitFor("a print dialog", () -> showing(w -> w.getClass().getName().equals("sun.print.ServiceDialog")) != null);
            JDialog dialog = (JDialog) showing(w -> w.getClass().getName().equals("sun.print.ServiceDialog"));
            onEdt(() -> dialog.getRootPane().getDefaultButton().doClick());
            waitFor("the print dialog to close", () -> !dialog.isShowing());
        }
        File[] file = new File[1];
        waitFor("a printed PDF in " + PRINTED, () -> {
            for (String name : listing()) {
                if (!before.contains(name) && new File(PRINTED, name).length() > 0) {
                    file[0] = new File(PRINTED, name);
                    return true;
                }
            }
            return false;
        });
        sleep(1000); // cups-pdf may still be writing
        // the printed text comes out in pieces, so white space is dropped
        return new PdfTextExtractor(new PdfReader(file[0].getPath())).getTextFromPage(1).replaceAll("\\s", "");
    }

    private static Set<String> listing() {
        String[] names = PRINTED.list();
        return new HashSet<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
    }
}
