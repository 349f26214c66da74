/*
 * Opens the report window on the five-row sample data, or on variants of it, and checks the table,
 * the statistics table and the JFreeChart charts after each user step. The steps cover time zoom,
 * filter fields, saved filter sets, the date range, the chart type and the histogram series. Each
 * step runs on the event thread and is followed by waitIdle or waitFor, so assertions read the
 * settled state. The time-zone test restores the default zone in finally. typeFilter, showTab and
 * withValve are package-visible helpers that other tests in the package use.
 */
package org.renvimex.reports.main;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.statistics.HistogramDataset;
import org.junit.Test;
import org.renvimex.reports.startup.timezoom.timeZoom;

import static org.junit.Assert.*;
import static org.renvimex.reports.ReportTestSupport.*;

/**
 * The report window: refresh, time zoom, filters, charts and statistics.
 */
public class ReportWindowTest {

    @Test
    public void refreshFillsTableAndStatistics() {
        mainTopComponent tc = openWindow(sampleData());
        assertEquals(5, ((JTable) field(tc, "TableData")).getRowCount());
        assertEquals(7, ((JTable) field(tc, "TableStats")).getRowCount());
        // The display name joins the source names with the row count, 5 here.
        assertEquals("D1/L1/V1/5", tc.getDisplayName());
    }

    @Test
    public void timeZoomAggregatesEachMinute() {
        mainTopComponent tc = openWindow(sampleData());
        // A new timeZoom is pointed at this window through its public field, so its combo boxes
        // regroup this window's table.
        timeZoom zoom = new timeZoom();
        zoom.lastMainTopComponent = tc;
        final JComboBox range = field(zoom, "TimeRange");
        final JComboBox sum = field(zoom, "SumRange");
        final JXTable table = field(tc, "TableData");
        // SUM, AVG, MIN, MAX, CNT of T over 10:00 (1.5, 2.25, 3) and 10:01 (4, 5.5)
        double[][] expected = {{6.75, 9.5}, {2.25, 4.75}, {1.5, 4}, {3, 5.5}, {3, 2}};
        for (int mode = 0; mode < expected.length; mode++) {
            final int m = mode;
            onEdt(() -> {
                // Range index 1 groups by minute, and SumRange index m picks the function that the
                // window then reports as Agregate. For example, mode 1 (AVG) over 10:00 gives 6.75
                // / 3 = 2.25.
                range.setSelectedIndex(1);
                sum.setSelectedIndex(m);
            });
            // Polls until the window reports the new function and exactly two grouped rows, so the
            // values are not read from the previous grouping.
            waitFor("grouped rows", () -> tc.Agregate == m && table.getRowCount() == 2);
            waitIdle();
            // Each grouped row is dated at the start of its minute.
            assertEquals(at(0, 0, 0), table.getModel().getValueAt(0, 0));
            assertEquals(at(1, 0, 0), table.getModel().getValueAt(1, 0));
            assertEquals(expected[mode][0], (Double) table.getModel().getValueAt(0, 1), 1e-9);
            assertEquals(expected[mode][1], (Double) table.getModel().getValueAt(1, 1), 1e-9);
        }
    }

    @Test
    public void hourlyZoomGoesOnAcrossTheSpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // Europe/Prague has a spring change in which one local hour does not exist, which is the
        // case this test needs.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Prague"));
        try {
            // on 29 March 2026 the clocks go from 02:00 to 03:00
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(2026, Calendar.MARCH, 29, 0, 30);
            myDATA d = new myDATA();
            d.initData(new String[]{"T"}, null, new String[]{"#.#"}, new Integer[]{0});
            // Adding one hour of day each time across the change gives 00:30, 01:30, 03:30 and
            // 04:30 local time, which are still one real hour apart.
            for (int r = 0; r < 4; r++) {
                d.addSeriesRow(c.getTime(), new Double[]{1.0}, null);
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
            d.mydata.info = sampleData().mydata.info;
            mainTopComponent tc = openWindow(d);
            timeZoom zoom = new timeZoom();
            zoom.lastMainTopComponent = tc;
            final JComboBox range = field(zoom, "TimeRange");
            final JXTable table = field(tc, "TableData");
            // Range index 5 is the hourly grouping, which the window reports as Tick 5.
            onEdt(() -> range.setSelectedIndex(5));
            waitFor("four hourly rows", () -> tc.Tick == 5 && table.getRowCount() == 4);
            waitIdle();
            // There is no group for the skipped hour 2 and none lost after it, so the groups start
            // at 0, 1, 3 and 4.
            int[] hours = {0, 1, 3, 4};
            for (int r = 0; r < 4; r++) {
                c.clear();
                c.set(2026, Calendar.MARCH, 29, hours[r], 0);
                assertEquals(c.getTime(), table.getModel().getValueAt(r, 0));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void filterFieldsApplyEachOperator() {
        mainTopComponent tc = openWindow(sampleData());
        JXTable table = field(tc, "TableData");
        // T is 1.50, 2.25, 3.00, 4.00, 5.50
        String[] filters = {">=3", "<=2,25", "<>3", ">4", "<3", "=4", "5", ">=", ""};
        // Traced against T: >=3 keeps 3.00, 4.00 and 5.50. <=2,25 accepts a decimal comma and
        // keeps two rows, <>3 keeps four, and a bare 5 keeps three, so it is not an equality test.
        // An operator with no number, or an empty field, keeps all five.
        int[] rows = {3, 2, 4, 1, 2, 1, 3, 5, 5};
        for (int i = 0; i < filters.length; i++) {
            typeFilter(tc, 1, filters[i]);
            assertEquals(filters[i], rows[i], table.getRowCount());
        }
    }

    @Test
    public void textColumnHasItsOwnFilterField() {
        mainTopComponent tc = openWindow(withValve());
        JXTable table = field(tc, "TableData");
        // Column 4 is Valve, after the date and the three series, and three of its five rows are
        // OPEN.
        typeFilter(tc, 4, "OPEN");
        assertEquals(3, table.getRowCount());
        for (int r = 0; r < 3; r++) {
            assertEquals("OPEN", table.getValueAt(r, 4));
        }
    }

    @Test
    public void sameWindowShowsOtherColumnsAfterTheirTagsChange() {
        mainTopComponent tc = openWindow(sampleData());
        // The filter typed here stays in slot 1 across the refill and still applies to the new
        // data.
        typeFilter(tc, 1, ">=3");
        // as ReadHistoJDialog refills the window that already shows this range
        onEdt(() -> {
            // Setting data and calling Refresh(false) on the event thread refills this same window
            // rather than opening another one.
            tc.data = withValve();
            tc.Refresh(false);
        });
        waitIdle();
        JXTable table = field(tc, "TableData");
        assertEquals(5, table.getColumnCount());
        assertEquals("Q", table.getColumnName(3));
        assertEquals("Valve", table.getColumnName(4));
        // T >= 3 keeps three rows; the first has T 3.00 and therefore Q 300.
        assertEquals(3, table.getRowCount());
        assertEquals(300.0, (Double) table.getValueAt(0, 3), 0);
        assertEquals("OPEN", table.getValueAt(0, 4));
    }

    /** The sample rows and info, a third series Q (100 times T) and the text column Valve. */
    static myDATA withValve() {
        myDATA sample = sampleData();
        myDATA d = new myDATA();
        d.initData(new String[]{"T", "P", "Q"}, new String[]{"Valve"}, new String[]{"#.##", "#.#", "#"}, new Integer[]{0, 0, 0});
        String[] valve = {"CLOSED", "OPEN", "OPEN", "CLOSED", "OPEN"};
        for (int r = 0; r < 5; r++) {
            double t = sample.mydata.data[0].get(r);
            // Q is T times 100, so its values are 150, 225, 300, 400 and 550.
            d.addSeriesRow(sample.mydata.dates.get(r), new Double[]{t, sample.mydata.data[1].get(r), t * 100}, new String[]{valve[r]});
        }
        d.mydata.info = sample.mydata.info;
        return d;
    }

    @Test
    public void savedFilterSetIsLoadedAgain() {
        mainTopComponent tc = openWindow(sampleData());
        JXTable table = field(tc, "TableData");
        typeFilter(tc, 2, ">20");
        // Slot 0 of filterObjects holds the filter-set control with its combo and save button. The
        // later slots hold the column filter fields, and slot 2 is P.
        Object[] slots = field(tc, "filterObjects");
        JComboBox combo = field(slots[0], "combo");
        click((AbstractButton) field(slots[0], "button"));
        // The save button asks for a name. The answer names the set, and the set is written to
        // filters.set under the home folder.
        answerInput("warm");
        waitFor("the saved name", () -> "warm".equals(combo.getSelectedItem()));
        assertTrue(new File(home(), ".renviMex/myREPORTS7/filters.set").isFile());

        typeFilter(tc, 2, "");
        assertEquals(5, table.getRowCount());
        onEdt(() -> {
            // Clearing the selection first makes choosing warm a change from the current item,
            // which loads the saved set back into the fields.
            combo.setSelectedItem(null);
            combo.setSelectedItem("warm");
        });
        waitIdle();
        assertEquals(">20", ((JTextField) slots[2]).getText());
        // P > 20 keeps three of the five rows again.
        assertEquals(3, table.getRowCount());
    }

    @Test
    public void dateRangeFilterKeepsRowsInside() {
        mainTopComponent tc = openWindow(sampleData());
        JXTable table = field(tc, "TableData");
        onEdt(() -> {
            tc.SetDateFrom(at(0, 20, 0));
            tc.SetDateTo(at(1, 0, 0));
        });
        // The date range set above filters the rows only once the DateFilterOn box is clicked.
        click((JCheckBox) field(tc, "DateFilterOn"));
        waitIdle();
        assertEquals(3, table.getRowCount());
        assertEquals(at(0, 20, 45), table.getValueAt(0, 0));
    }

    @Test
    public void lineAndBarCharts() {
        mainTopComponent tc = openWindow(sampleData());
        showTab(tc, 1);
        XYPlot line = ((JFreeChart) field(tc, "chart")).getXYPlot();
        // The line chart holds two datasets. Dataset 1 carries P, whose fifth value is 50.
        assertEquals(2, line.getDatasetCount());
        assertEquals(5, line.getDataset(1).getItemCount(0));
        assertEquals(50.0, line.getDataset(1).getYValue(0, 4), 0);

        // jRadioButton2 switches to bars, rebuilding chart with a category plot of the two series
        // over five dates.
        click((JRadioButton) field(tc, "jRadioButton2"));
        waitIdle();
        CategoryPlot bar = ((JFreeChart) field(tc, "chart")).getCategoryPlot();
        assertEquals(2, bar.getDataset().getRowCount());
        assertEquals(5, bar.getDataset().getColumnCount());
        assertEquals(5.5, bar.getDataset().getValue("T", bar.getDataset().getColumnKey(4)).doubleValue(), 0);
    }

    @Test
    public void statisticsChartsAndHistogram() {
        mainTopComponent tc = openWindow(sampleData());
        JTable stats = field(tc, "TableStats");
        assertEquals(16.25, (Double) stats.getValueAt(1, 1), 1e-9);
        assertEquals(5.5, (Double) stats.getValueAt(3, 1), 0);
        // Selecting statistics row 1, the sums, makes chartS show that statistic per series, so P
        // reads 150.
        onEdt(() -> stats.setRowSelectionInterval(1, 1));
        CategoryPlot bar = ((JFreeChart) field(tc, "chartS")).getCategoryPlot();
        assertEquals(150.0, bar.getDataset().getValue("P", stats.getValueAt(1, 0).toString()).doubleValue(), 0);

        // The pie shows the selected statistic per series, so T has 16.25.
        click((JRadioButton) field(tc, "jRadioButtonPie"));
        waitIdle();
        PiePlot pie = (PiePlot) ((JFreeChart) field(tc, "chartS")).getPlot();
        assertEquals(16.25, pie.getDataset().getValue("T").doubleValue(), 1e-9);

        // P runs up to 50, so its histogram has 50 / 10 = 5 bins
        onEdt(() -> ((JComboBox) field(tc, "ComboBoxSeries")).setSelectedIndex(1));
        HistogramDataset histogram = (HistogramDataset) ((JFreeChart) field(tc, "chartHistogram")).getXYPlot().getDataset();
        assertEquals(5, histogram.getItemCount(0));
    }

    /** Types into filter slot i as a user does: the key release refilters the table. */
    static void typeFilter(mainTopComponent tc, int slot, String text) {
        // filterObjects is an Object array, and its column slots hold text fields.
        JTextField f = (JTextField) ((Object[]) field(tc, "filterObjects"))[slot];
        onEdt(() -> {
            f.setText(text);
            // The field reacts to a key release, so one is dispatched after the text is set. A
            // KEY_RELEASED event does not add the '0' to the text.
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
        });
        waitIdle();
    }

    static void showTab(mainTopComponent tc, int tab) {
        // waitIdle lets pending events on the newly selected tab run before the caller reads it.
        onEdt(() -> ((JTabbedPane) field(tc, "jTabbedPane")).setSelectedIndex(tab));
        waitIdle();
    }
}
