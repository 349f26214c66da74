/*
 * Drives the report window's export buttons on the sample data, then reads the written files back
 * with Apache POI, iText and ImageIO to check cells, page sizes and text. Each export follows the
 * same order: press the button, answer the file chooser, wait for the settings or progress dialog,
 * then read the file. The options test changes the default time zone and the module preferences
 * and restores both in finally, so tests after it see the defaults again.
 */
package org.renvimex.reports.dialogs;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdesktop.swingx.JXTable;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.renvimex.reports.charts.mySettingsOptionsPanelController;
import org.renvimex.reports.charts.mySettingsPanel;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;

import static org.junit.Assert.*;
import static org.renvimex.reports.ReportTestSupport.*;

/**
 * The exports of the report window (XLS, CSV, PDF, chart images) and the display options that
 * change what the table and the exports show.
 */
public class ReportExportTest {

    /**
     * Each call makes a new temporary folder, so exports that reuse a name such as table.pdf never
     * meet a file from an earlier step.
     */
    private static File out(String name) throws Exception {
        return new File(Files.createTempDirectory("export").toFile(), name);
    }

    @Test
    public void exportsDataAndStatisticsToXls() throws Exception {
        mainTopComponent tc = openWindow(sampleData());
        File data = out("data.xls");
        click((AbstractButton) field(tc, "jButtonExport"));
        chooseFile(data);
        closeWhenDone(waitWindow(ExportDataJDialog.class));
        // Sheet row 0 holds the headers and sheet row r+1 holds data row r. So row 2 is the second
        // sample row (T 2.25) and row 5 is the last one (P 50).
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(data)).getSheet("1-5");
        assertEquals("T", sheet.getRow(0).getCell(1).getStringCellValue());
        assertEquals(at(0, 20, 45), sheet.getRow(2).getCell(0).getDateCellValue());
        assertEquals(2.25, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
        assertEquals(50.0, sheet.getRow(5).getCell(2).getNumericCellValue(), 0);

        File stats = out("stats");
        click((AbstractButton) field(tc, "jButtonStatisticTabExport"));
        chooseFile(stats);
        closeWhenDone(waitWindow(ExportDataJDialog.class));
        // The file was chosen without an extension, and the statistics export is read back from
        // that name with .xls added.
        sheet = new HSSFWorkbook(new FileInputStream(new File(stats.getPath() + ".xls"))).getSheetAt(0);
        // Eight rows: the header plus one per statistics row. Row 2 holds the sums, for T 1.5 +
        // 2.25 + 3 + 4 + 5.5 = 16.25.
        assertEquals(8, sheet.getPhysicalNumberOfRows());
        assertEquals(16.25, sheet.getRow(2).getCell(1).getNumericCellValue(), 1e-9);
        assertEquals(5.0, sheet.getRow(1).getCell(2).getNumericCellValue(), 0);
    }

    @Test
    public void exportsTableToCsvWithSeparatorAndDecimalComma() throws Exception {
        mainTopComponent tc = openWindow(sampleData());
        List<String> lines = exportCsv(tc, "|");
        // Six lines: one header line, whose first column takes its name from the main bundle, then
        // one line per sample row. The decimal-comma choice turns 2.25 into 2,25.
        assertEquals(6, lines.size());
        assertEquals(bundle("main", "Date") + "|T|P", lines.get(0));
        assertTrue(lines.get(2), lines.get(2).endsWith("|2,25|20,0"));
    }

    @Test
    public void csvKeepsTheRowsAfterAMissingText() throws Exception {
        myDATA sample = sampleData();
        myDATA d = new myDATA();
        // Row 1 gets a null Valve text while the other four say OPEN. The assertions show the null
        // neither drops that row nor stops the rows after it from being written.
        d.initData(new String[]{"T", "P"}, new String[]{"Valve"}, new String[]{"#.##", "#.#"}, new Integer[]{0, 0});
        for (int r = 0; r < 5; r++) {
            d.addSeriesRow(sample.mydata.dates.get(r), new Double[]{sample.mydata.data[0].get(r), sample.mydata.data[1].get(r)}, new String[]{r == 1 ? null : "OPEN"});
        }
        d.mydata.info = sample.mydata.info;
        List<String> lines = exportCsv(openWindow(d), "|");
        assertEquals(6, lines.size());
        assertTrue(lines.get(2), lines.get(2).contains("|2,25|20,0"));
        assertTrue(lines.get(5), lines.get(5).endsWith("|OPEN"));
    }

    @Test
    public void exportsTableToPdfInEachOrientation() throws Exception {
        mainTopComponent tc = openWindow(sampleData());
        // The two keys are the labels of the orientation radio buttons. button() finds each button
        // by its localized text, and whether the key holds Landscape decides which page shape is
        // expected.
        for (String orientation : new String[]{"PdfSettingJDialog.jRadioButtonPortrait.text", "PdfSettingJDialog.jRadioButtonLandscape.text"}) {
            File pdf = out("table.pdf");
            click((AbstractButton) field(tc, "jButtonPdf"));
            chooseFile(pdf);
            PdfSettingJDialog settings = waitWindow(PdfSettingJDialog.class);
            onEdt(() -> button(settings, bundle("dialogs", orientation)).doClick());
            click(button(settings, bundle("dialogs", "PdfSettingJDialog.jButtonExport.text")));
            closeWhenDone(waitWindow(SavePdfJDialog.class));

            PdfReader reader = new PdfReader(pdf.getPath());
            Rectangle page = reader.getPageSizeWithRotation(1);
            // A landscape page must come out wider than it is high, and a portrait page not.
            assertEquals(orientation, orientation.contains("Landscape"), page.getWidth() > page.getHeight());
            String text = new PdfTextExtractor(reader).getTextFromPage(1);
            // the header names the source; T is shown with its format #.## and P with #.#
            assertTrue(text, text.contains("D1") && text.contains("V1"));
            assertTrue(text, text.contains("2.25") && text.contains("1.50") && text.contains("50.0"));
        }
        // the statistics table goes the same way, its first column holding names, not dates
        File pdf = out("stats.pdf");
        click((AbstractButton) field(tc, "jButtonStatisticsPdf"));
        chooseFile(pdf);
        PdfSettingJDialog settings = waitWindow(PdfSettingJDialog.class);
        click(button(settings, bundle("dialogs", "PdfSettingJDialog.jButtonExport.text")));
        closeWhenDone(waitWindow(SavePdfJDialog.class));
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        assertTrue(text, text.contains(bundle("main", "count")) && text.contains(bundle("main", "average")));
    }

    @Test
    public void savesChartAsPdfJpgAndPng() throws Exception {
        mainTopComponent tc = openWindow(sampleData());
        onEdt(() -> ((JTabbedPane) field(tc, "jTabbedPane")).setSelectedIndex(1));
        waitIdle();

        File pdf = out("chart.pdf");
        click((AbstractButton) field(tc, "jButtonChartSave"));
        chooseFile(pdf);
        closeWhenDone(waitWindow(SavePdfJDialog.class));
        // Chart saves use a fixed 1024 by 768 size, both for the PDF page and for the raster
        // images.
        Rectangle page = new PdfReader(pdf.getPath()).getPageSize(1);
        assertEquals(1024, page.getWidth(), 0);
        assertEquals(768, page.getHeight(), 0);

        String[] types = {"jpg", "png"};
        for (int i = 0; i < types.length; i++) {
            File image = out("chart." + types[i]);
            click((AbstractButton) field(tc, "jButtonChartJpg"));
            // The option index picks the format in the order of types, 0 for jpg and 1 for png. It
            // is set before chooseFile answers the file chooser.
            answerOption(i);
            chooseFile(image);
            closeWhenDone(waitWindow(SavePdfJDialog.class));
            BufferedImage read = ImageIO.read(image);
            assertEquals(1024, read.getWidth());
            assertEquals(768, read.getHeight());
        }
    }

    @Test
    public void optionsChangeTableAndExports() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A fixed GMT+01:00 zone has no daylight saving, so the UTC shift is exactly one hour
        // (3600000 ms) on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            Date row1 = at(0, 20, 45);
            mainTopComponent tc = openWindow(sampleData());
            // With the default options the cell shows the medium date and time format followed by
            // the milliseconds, 045ms for this row.
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(row1) + " 045ms", dateCell(tc));

            mySettingsOptionsPanelController options = new mySettingsOptionsPanelController();
            mySettingsPanel panel = (mySettingsPanel) options.getComponent(Lookup.EMPTY);
            // update loads the current settings into the panel, and the setters pick short date,
            // no milliseconds, UTC and unformatted exports. applyChanges then applies them, all on
            // the event thread.
            onEdt(() -> {
                options.update();
                ((JRadioButton) field(panel, "jRadioButtonDate1")).setSelected(true);
                ((JCheckBox) field(panel, "jCheckBoxMS")).setSelected(false);
                ((JCheckBox) field(panel, "jCheckBoxUTC")).setSelected(true);
                ((JCheckBox) field(panel, "jCheckBoxUnformatted")).setSelected(true);
                options.applyChanges();
            });
            tc.setNeedsRefresh = true;
            onEdt(tc::Refresh);
            waitIdle();
            // short date, no milliseconds, and the time moved back by the zone's hour
            Date utc = new Date(row1.getTime() - 3600000);
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(utc), dateCell(tc));
            // unformatted dates are exported as milliseconds
            assertTrue(exportCsv(tc, ";").get(2).startsWith(row1.getTime() + ";"));
        } finally {
            TimeZone.setDefault(zone);
            // Clearing the module's preferences drops the options set above, so later tests read
            // the defaults.
            NbPreferences.forModule(mySettingsPanel.class).clear();
        }
    }

    /** What the table shows for the date of row 1. */
    private static String dateCell(mainTopComponent tc) {
        JXTable table = field(tc, "TableData");
        String[] text = new String[1];
        // prepareRenderer returns the label the renderer would paint for view row 1, column 0, so
        // the text is exactly what the user sees, formatting included. The array carries the text
        // off the event thread.
        onEdt(() -> text[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)).getText());
        return text[0];
    }

    private static List<String> exportCsv(mainTopComponent tc, String separator) throws Exception {
        File csv = out("table.csv");
        click((AbstractButton) field(tc, "jButtonCSV"));
        chooseFile(csv);
        CsvJDialog dialog = waitWindow(CsvJDialog.class);
        onEdt(() -> {
            dialog.jTextFieldSeparator.setText(separator);
            // Picks the decimal comma, which the expected values 2,25 and 20,0 rely on.
            button(dialog, bundle("dialogs", "CsvJDialog.jRadioButtonComma.text")).doClick();
        });
        click(button(dialog, bundle("dialogs", "CsvJDialog.jButtonExport.text")));
        // The CSV dialog hiding marks the end of the export, and only then is the file read.
        waitFor("the CSV export", () -> !dialog.isShowing());
        return Files.readAllLines(csv.toPath());
    }

    /** Waits for the export of a progress dialog to end, checks it offers the file, closes it. */
    private static void closeWhenDone(final javax.swing.JDialog dialog) {
        final javax.swing.JProgressBar bar = field(dialog, "jProgressBarInfo");
        // The progress bar hides when the export ends. At that point the Open button must be
        // visible, offering the written file.
        waitFor("the export", () -> !bar.isVisible());
        assertTrue(((AbstractButton) field(dialog, "jButtonOpen")).isVisible());
        onEdt(dialog::dispose);
    }

    private static String bundle(String pkg, String key) {
        // Keys are looked up in the Bundle of org.renvimex.reports plus the given package; for
        // example, dialogs gives org.renvimex.reports.dialogs.Bundle.
        return NbBundle.getBundle("org.renvimex.reports." + pkg + ".Bundle").getString(key);
    }
}
