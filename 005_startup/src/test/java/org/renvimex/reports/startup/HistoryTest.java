/*
 * Reads history from a StandInDevice into report windows by pressing Go on a BarPanel and checks
 * the rows against the device's boiler.csv resource. Setup runs once. The device is started on a
 * fixed free port so it can be restarted on the same port after the unreachable test stops it. The
 * start-up refresh of startPanels saves the device's datalog before the bar is built. Each test
 * sets the range with csvRows, which also filters the expected rows from the CSV, and go presses
 * Go and waits for the read dialog and the report tab. The tests share one bar and one device,
 * which is why the last test restarts the device in finally.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.renvimex.device.StandInDevice;
import org.renvimex.reports.main.myDATA;
import org.renvimex.reports.startup.Bar.BarPanel;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.ReadHistoJDialog;
import org.renvimex.reports.startup.timezoom.timeZoom;

/** Reading history with Go into a report window. */
public class HistoryTest {

    /**
     * One format parses both the range strings and the CSV's first column, so expected and read
     * dates compare as equal Date values.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Kept so that a restarted device listens on the port the saved device entry points at.
     */
    private static int ftpPort;
    private static StandInDevice device;
    private static BarPanel bar;

    @BeforeClass
    public static void refreshedDevice() throws Exception {
        freshHome();
        // A free port is taken and released so that the same number can be given to the device and
        // to addDevice.
        try (ServerSocket s = new ServerSocket(0)) {
            ftpPort = s.getLocalPort();
        }
        device = StandInDevice.start("--ftp-port", "" + ftpPort, "--http-port", "0", "--type", "myBOX", "--serial", SERIAL);
        addDevice("Boiler", ftpPort, SERIAL);
        // Waits for the start-up refresh, which saves the datalog and tags that the history read
        // works from.
        comboPanels panels = startPanels();
        bar = onEdt(() -> new BarPanel(panels));
        bar.zoom = onEdt(timeZoom::new);
    }

    @AfterClass
    public static void stopDevice() {
        device.stop();
    }

    @Test
    public void goReadsTheRangeIntoAReportWindow() throws Exception {
        // csvRows keeps rows on both bounds of the hour, and the read must return the same 7 rows.
        List<String[]> rows = csvRows("2026-12-02 06:00:00", "2026-12-02 07:00:00");
        assertEquals(7, rows.size());
        ReadHistoJDialog read = go(0, 0);
        // When rows came, the report tab stays open after the read dialog is closed.
        assertTrue(read.mtc.isOpened());
        assertEquals(7, read.readRecordNo);
        assertRows(rows, read.mtc.data);
    }

    @Test
    public void firstAndLastNLimitTheRows() throws Exception {
        List<String[]> day = csvRows("2026-12-03 00:00:00", "2026-12-03 23:59:59");
        // Of the 144 rows of the day, first-3 must be indices 0 to 2 and last-2 indices 142 and
        // 143.
        assertEquals(144, day.size());
        assertRows(day.subList(0, 3), go(3, 0).mtc.data);
        assertRows(day.subList(142, 144), go(0, 2).mtc.data);
    }

    @Test
    public void rangeWithoutRowsClosesTheWindow() throws Exception {
        // The returned rows are not needed; only the picker range matters, and the read is
        // expected to find 0 records in it.
        csvRows("2026-11-01 00:00:00", "2026-11-01 23:59:59");
        ReadHistoJDialog read = go(0, 0);
        assertEquals(0, read.readRecordNo);
        // With no rows, Go closes the report tab again.
        assertFalse(read.mtc.isOpened());
    }

    @Test
    public void unreachableDeviceGivesItsMessage() throws Exception {
        // Stopping the device makes Go fail to connect; finally restarts it on the same port so
        // that later tests still reach it.
        device.stop();
        try {
            csvRows("2026-12-01 00:00:00", "2026-12-01 23:59:59");
            later(bar.Go::doClick);
            ReadHistoJDialog read = showing(ReadHistoJDialog.class);
            // The connection error shows as a message box that must be answered before the read
            // dialog closes.
            assertEquals(text("NOT-CONNECT-DEVICE"), answer(JOptionPane.OK_OPTION));
            until("the read dialog to close", () -> !read.isDisplayable());
            // The tab state is read on the event thread, where Go closes the tab.
            until("the report tab to close", () -> onEdt(() -> !read.mtc.isOpened()));
            assertFalse(read.mtc.isOpened());
        } finally {
            device = StandInDevice.start("--ftp-port", "" + ftpPort, "--http-port", "0", "--type", "myBOX", "--serial", SERIAL);
        }
    }

    /** Sets the pickers to the range and returns the CSV rows in it. */
    private static List<String[]> csvRows(String from, String to) throws Exception {
        Date start = TIME.parse(from);
        Date end = TIME.parse(to);
        JXDatePicker fromDate = field(bar, "jXDateOd");
        JXDatePicker toDate = field(bar, "jXDateDo");
        JSpinner fromTime = field(bar, "jTimeOd");
        JSpinner toTime = field(bar, "jTimeDo");
        // Date and time pickers both get the full Date; the asserts below check that dateFrom and
        // dateTo return exactly these instants, so the expected rows and the read use one range.
        edt(() -> {
            fromDate.setDate(start);
            toDate.setDate(end);
            fromTime.setValue(start);
            toTime.setValue(end);
        });
        assertEquals(start, bar.dateFrom());
        assertEquals(end, bar.dateTo());
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(StandInDevice.class.getResourceAsStream("boiler.csv"), StandardCharsets.UTF_8))) {
            // Skips the header line.
            in.readLine();
            for (String line; (line = in.readLine()) != null;) {
                // Column 0 is the timestamp, columns 1 to 3 are the numbers and column 4 is the
                // Pump text, as assertRows reads them.
                String[] row = line.split(",");
                Date t = TIME.parse(row[0]);
                // Both bounds are inclusive: a row exactly at start or end is kept.
                if (!t.before(start) && !t.after(end)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Go with a first-N or last-N limit (0: none); returns the read dialog after the user closed it
     * and Go has kept the report tab open, or closed it when no rows came.
     */
    private static ReadHistoJDialog go(long first, long last) throws Exception {
        // Both limits are set on every call, so a limit from an earlier call does not carry over.
        limit(field(bar, "jCheckBoxLimitBegin"), field(bar, "jSpinnerLimitBegin"), first);
        limit(field(bar, "jCheckBoxLimitEnd"), field(bar, "jSpinnerLimitEnd"), last);
        later(bar.Go::doClick);
        ReadHistoJDialog read = showing(ReadHistoJDialog.class);
        JButton close = field(read, "jButtonClose");
        // The test treats the close button's icon, whose description ends in /OK.png, as the sign
        // that the read is over.
        until("the end of the read", () -> ((ImageIcon) close.getIcon()).getDescription().endsWith("/OK.png"));
        edt(close::doClick);
        // After closing, the tab must be open exactly when records were read; waiting for the two
        // to agree covers both the kept and the closed case.
        until("the report tab kept or closed", () -> onEdt(() -> read.mtc.isOpened() == (read.readRecordNo > 0)));
        return read;
    }

    private static void limit(JCheckBox box, JSpinner count, long n) throws Exception {
        edt(() -> {
            // A count of 0 unticks the box, while the spinner still gets at least 1; for example,
            // go(0, 2) leaves first-N at 1 but unticked.
            box.setSelected(n > 0);
            count.setValue(Math.max(n, 1));
        });
    }

    /** The report's dates, numeric columns and text column hold exactly these CSV rows. */
    private static void assertRows(List<String[]> rows, myDATA data) throws Exception {
        // The column names come from the tags: three numeric series and Pump as the only text
        // column.
        assertArrayEquals(new String[]{"Temperature", "Pressure", "Flow"}, data.mydata.seriesColumnNames);
        assertArrayEquals(new String[]{"Pump"}, data.mydata.stringsColumnNames);
        assertEquals(rows.size(), data.mydata.dates.size());
        for (int r = 0; r < rows.size(); r++) {
            String[] row = rows.get(r);
            assertEquals(TIME.parse(row[0]), data.mydata.dates.get(r));
            for (int c = 0; c < 3; c++) {
                // A delta of 0 means each value must come through exactly as parsed from the CSV
                // text.
                assertEquals(Double.parseDouble(row[c + 1]), data.mydata.data[c].get(r), 0);
            }
            assertEquals(row[4], data.mydata.strings[0].get(r));
        }
    }
}
