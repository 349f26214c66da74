/*
 * Each test starts with a fresh home folder and a StandInDevice from DeviceTestSupport, registers
 * the device as Boiler, starts the combo panels and takes the device's first datalog. The device
 * is stopped after each test. The tests build the view dialogs on the event thread, press their
 * buttons and answer the message panes they raise. They then compare the in-memory settings, or
 * the saved project file read through saved(), with what the user did. later() runs a click
 * without waiting for it, so the test thread is free to answer the message that click raises.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.renvimex.device.StandInDevice;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.AddViewJDialog;
import org.renvimex.reports.startup.dialogs.DatalogJDialog;
import org.renvimex.reports.startup.dialogs.ProjectData;
import org.renvimex.reports.startup.dialogs.ReadDatalogJDialog;

/** Adding and deleting a datalog view and changing its tags. */
public class DatalogViewsTest {

    private StandInDevice device;
    private comboPanels panels;
    /**
     * The first datalog of Boiler in ProjectData.settings; tests add views to it directly or
     * through the dialogs.
     */
    private ProjectData.settingsDatalog log;

    @Before
    public void refreshedDevice() throws Exception {
        freshHome();
        device = DeviceTestSupport.startDevice();
        addDevice("Boiler", device.getFtpPort(), SERIAL);
        panels = startPanels();
        log = ProjectData.settings.devices.get(0).datalogs.get(0);
    }

    @After
    public void stopDevice() {
        device.stop();
    }

    @Test
    public void addChangeAndDeleteAView() throws Exception {
        AddViewJDialog add = onEdt(() -> new AddViewJDialog(null, false, log));
        JTextField name = field(add, "jTextFieldName");
        JButton addButton = field(add, "jButtonAdd");
        edt(() -> {
            name.setText("Mine");
            addButton.doClick();
        });
        assertTrue(add.added);
        // Adding writes the view to the project file at once, with its tag list already filled.
        assertEquals(Arrays.asList("1;0", "2;0", "3;0", "4;1"), savedView("Mine"));

        // selectDatalogViewRow tells DatalogJDialog which view row to select when it opens.
        panels.selectDatalogViewRow = 0;
        DatalogJDialog dialog = onEdt(() -> new DatalogJDialog(null, false, "Boiler", panels));
        JTable views = field(dialog, "jTableView");
        JTable tags = field(dialog, "jTableViewSetting");
        JButton delete = field(dialog, "jButtonDelete");
        assertEquals("All Tags", views.getValueAt(0, 0));
        assertFalse(delete.isEnabled()); // the device's views are not the user's to delete

        // Row 2 is the user's view, listed after the device's two.
        click(views, 2, 0);
        assertEquals("Mine", views.getValueAt(2, 0));
        assertTrue(delete.isEnabled());
        // Unselect all empties the view's tags and saves straight away.
        edt(((JButton) field(dialog, "jButtonUnselAll"))::doClick);
        assertEquals(Arrays.asList(), savedView("Mine"));
        // Ticking tag row 1 and then clicking it saves only that one tag.
        edt(() -> tags.setValueAt(true, 1, 0));
        click(tags, 1, 1);
        assertEquals(Arrays.asList("2;0"), savedView("Mine"));

        // the user's view outlives a refresh of the device's datalogs
        ProjectData.settingsDevice boiler = ProjectData.settings.devices.get(0);
        // The refresh dialog rereads the device's datalogs and then closes itself, so the wait is
        // for it to stop being displayable. The user's view must come through with its tags
        // unchanged.
        ReadDatalogJDialog refresh = onEdt(() -> new ReadDatalogJDialog(null, false, boiler, true, true));
        until("the refresh", () -> !refresh.isDisplayable());
        assertTrue(refresh.ok);
        assertEquals(Arrays.asList("2;0"), savedView("Mine"));
        edt(dialog::dispose);

        panels.selectDatalogViewRow = 2;
        DatalogJDialog again = onEdt(() -> new DatalogJDialog(null, false, "Boiler", panels));
        later(((JButton) field(again, "jButtonDelete"))::doClick);
        // The confirmation names the view. The deletion is saved only after the yes answer, hence
        // the wait that follows.
        assertEquals(String.format(text("DELETE-VIEW-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), "Mine"), answer(JOptionPane.YES_OPTION));
        until("the deletion saved", () -> savedView("Mine") == null);
        // Only the device's two views remain.
        assertEquals(2, saved().devices.get(0).datalogs.get(0).views.size());
        edt(again::dispose);
    }

    @Test
    public void anotherDatalogHidesTheButtonsOfTheUsersView() throws Exception {
        ProjectData.settingsDatalog other = new ProjectData.settingsDatalog();
        other.name = "Other";
        other.tags = log.tags;
        other.views.add(log.views.get(0)); // the device's, not editable
        ProjectData.settings.devices.get(0).datalogs.add(other);
        ProjectData.settingsDatalogView mine = new ProjectData.settingsDatalogView();
        mine.name = "Mine";
        log.views.add(mine);

        panels.selectDatalogViewRow = 2;
        DatalogJDialog dialog = onEdt(() -> new DatalogJDialog(null, false, "Boiler", panels));
        JButton selectAll = field(dialog, "jButtonSelAll");
        assertTrue(selectAll.isVisible());
        JTable datalogs = field(dialog, "jTableDatalog");
        // Clicking the second datalog, Other, whose only view is the device's, hides the buttons
        // that edit a user's view.
        click(datalogs, 1, 1);
        assertFalse(selectAll.isVisible());
        edt(dialog::dispose);
    }

    @Test
    public void viewNameMustBeFilledAndNew() throws Exception {
        AddViewJDialog add = onEdt(() -> new AddViewJDialog(null, false, log));
        JTextField name = field(add, "jTextFieldName");
        JButton addButton = field(add, "jButtonAdd");

        edt(() -> name.setText(""));
        later(addButton::doClick);
        assertEquals(text("VIEW-NAME-EMPTY"), answer(JOptionPane.OK_OPTION));

        edt(() -> name.setText("Values"));
        later(addButton::doClick);
        assertEquals(String.format(text("VIEW-NAME-EXIST"), "Values"), answer(JOptionPane.OK_OPTION));

        // An empty task on the event thread returns only after the queued clicks and their
        // messages have been handled, so the checks below see the final state.
        edt(() -> { });
        assertFalse(add.added);
        // Neither attempt added a view, so the datalog still has its two, one of them named
        // Values.
        assertEquals(2, log.views.size());
        edt(add::dispose);
    }

    /** The tags of the saved view of that name, or null when there is none. */
    private static List<String> savedView(String name) {
        try {
            for (ProjectData.settingsDatalogView view : saved().devices.get(0).datalogs.get(0).views) {
                if (view.name.equals(name)) {
                    return new ArrayList<>(view.tags);
                }
            }
            return null;
        } catch (Exception ex) {
            // Checked exceptions from reading the file are wrapped as unchecked, so the method can
            // be used inside until() lambdas.
            throw new IllegalStateException(ex);
        }
    }
}
