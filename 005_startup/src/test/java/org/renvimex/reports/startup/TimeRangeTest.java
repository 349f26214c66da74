/*
 * Checks the range a BarPanel sets for each range button and for back and forward, and that the
 * first-N and last-N limit boxes exclude each other. The panel is built with no combos, and no
 * test here presses Go. Expected ranges are computed with Calendar from today's midnight in the
 * default time zone. assertRange turns a start, unit and count into an end one second before the
 * next period.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.edt;
import static org.renvimex.reports.startup.DeviceTestSupport.field;
import static org.renvimex.reports.startup.DeviceTestSupport.onEdt;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.Test;
import org.renvimex.reports.startup.Bar.BarPanel;

/** The time range buttons (hour, day, week, month, back, forward) and the first-N / last-N limits. */
public class TimeRangeTest {

    @Test
    public void rangeButtonsAndBackForward() throws Exception {
        BarPanel bar = onEdt(() -> new BarPanel(null));
        Calendar day = Calendar.getInstance();
        // Today at midnight is the base from which day, week and month are derived.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        click(bar, "jVyberDen");
        assertRange(bar, day, Calendar.DAY_OF_MONTH, 1);
        // Back shifts the day range by one day, and forward returns it.
        click(bar, "B_DateBack");
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertRange(bar, day, Calendar.DAY_OF_MONTH, 1);
        click(bar, "B_DateForward");
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertRange(bar, day, Calendar.DAY_OF_MONTH, 1);

        click(bar, "jVyberHodina");
        // The hour range is exactly 3600000 ms wide and ends no later than the moment read after
        // the click.
        long now = System.currentTimeMillis();
        assertEquals(3600000L, bar.dateTo().getTime() - bar.dateFrom().getTime());
        assertTrue(bar.dateTo().getTime() <= now && bar.dateTo().getTime() > now - 3600000L);

        Calendar week = (Calendar) day.clone();
        // Walks back to the locale's first day of the week; for example, with Monday first, a
        // Thursday goes back three days.
        while (week.get(Calendar.DAY_OF_WEEK) != week.getFirstDayOfWeek()) {
            week.add(Calendar.DAY_OF_MONTH, -1);
        }
        click(bar, "jVyberTyden");
        assertRange(bar, week, Calendar.DAY_OF_MONTH, 7);

        Calendar month = (Calendar) day.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        click(bar, "jVyberMesic");
        assertRange(bar, month, Calendar.MONTH, 1);
        click(bar, "B_DateForward"); // no month beyond the current one
        assertRange(bar, month, Calendar.MONTH, 1);
        // Back moves by a whole month, to the first day of the previous month.
        click(bar, "B_DateBack");
        month.add(Calendar.MONTH, -1);
        assertRange(bar, month, Calendar.MONTH, 1);
    }

    @Test
    public void firstAndLastLimitsExcludeEachOther() throws Exception {
        BarPanel bar = onEdt(() -> new BarPanel(null));
        JCheckBox first = field(bar, "jCheckBoxLimitBegin");
        JCheckBox last = field(bar, "jCheckBoxLimitEnd");
        JSpinner firstN = field(bar, "jSpinnerLimitBegin");
        JSpinner lastN = field(bar, "jSpinnerLimitEnd");
        // Both count spinners start disabled.
        assertFalse(firstN.isEnabled() || lastN.isEnabled());

        edt(first::doClick);
        assertTrue(first.isSelected() && firstN.isEnabled());
        // Ticking last-N unticks first-N and disables its count.
        edt(last::doClick);
        assertTrue(last.isSelected() && lastN.isEnabled());
        assertFalse(first.isSelected() || firstN.isEnabled());
        // Unticking last-N leaves both limits off.
        edt(last::doClick);
        assertFalse(last.isSelected() || lastN.isEnabled());
    }

    /** from 00:00:00 of start to one second before start + amount units */
    private static void assertRange(BarPanel bar, Calendar start, int unit, int amount) {
        // For example, a month from 1 March ends at 1 April 00:00:00 less one second, that is 31
        // March 23:59:59.
        Calendar end = (Calendar) start.clone();
        end.add(unit, amount);
        end.add(Calendar.SECOND, -1);
        assertEquals(start.getTime(), bar.dateFrom());
        assertEquals(end.getTime(), bar.dateTo());
    }

    /** The range buttons act on a left mouse click. */
    private static void click(BarPanel bar, String button) throws Exception {
        JButton b = field(bar, button);
        // A MOUSE_CLICKED event is sent directly, since doClick fires only the action and would
        // not reach a mouse listener.
        edt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }
}
