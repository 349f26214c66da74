/*
 * Drives DeviceJDialog and AddDeviceDialog through their buttons and checks each change in the
 * saved settings file. The setup reads settings while no file exists, which yields one default
 * device, and writes it, so index 0 is that device and an added one lands at index 1. Buttons that
 * open a modal form or a JOptionPane are pressed with later, because invokeAndWait would block the
 * test thread until the modal window closed. showing and answer then find and answer those
 * windows. Each step waits with until on the file before the next one, since the clicks run later
 * on the event thread.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;
import org.renvimex.reports.startup.dialogs.AddDeviceDialog;
import org.renvimex.reports.startup.dialogs.DeviceJDialog;
import org.renvimex.reports.startup.dialogs.ProjectData;

/** Adding, editing, deleting and clearing devices in the device list dialog. */
public class DeviceSettingsTest {

    @Before
    public void home() throws Exception {
        freshHome();
        ProjectData.readSettings(); // no settings file: the one default device
        // Writing creates settings.set, so saved() has a file to read from the first check on.
        ProjectData.writeSettings();
    }

    @Test
    public void addEditClearAndDeleteDevices() throws Exception {
        DeviceJDialog list = onEdt(() -> new DeviceJDialog(null, false));
        JTable table = field(list, "jTableDevice");

        JButton add = field(list, "jButtonAdd");
        // Pressed with later rather than edt: the add form is modal, and invokeAndWait would not
        // return until it closed.
        later(add::doClick);
        AddDeviceDialog form = showing(AddDeviceDialog.class);
        fill(form, "myBOX", "Boiler", "2121", "4242");
        later(((JButton) field(form, "jButtonAdd"))::doClick);
        until("the new device saved", () -> saved(1) != null);
        ProjectData.settingsDevice boiler = saved(1);
        // All fields are joined into one string so a single failure message shows every field;
        // port and serial come back as the numbers that were typed.
        assertEquals("Boiler myBOX 127.0.0.1 2121 4242", boiler.alias + " " + boiler.type + " " + boiler.ip + " " + boiler.port + " " + boiler.serNo);

        // Row 1 is the new device and row 0 the default one; the simulated click selects the row
        // through the table's mouse listener before Edit is pressed.
        click(table, 1, 1);
        later(((JButton) field(list, "jButtonEdit"))::doClick);
        form = showing(AddDeviceDialog.class);
        fill(form, "myBOX", "Boiler", "2122", "4242"); // its own alias is no duplicate
        later(((JButton) field(form, "jButtonEdit"))::doClick);
        // Waits on the port alone, the only field this edit changes.
        until("the edit saved", () -> saved(1).port == 2122);

        // Gives the device a datalog directly in memory and saves it, so Clear has something to
        // remove.
        ProjectData.settings.devices.get(1).datalogs.add(new ProjectData.settingsDatalog());
        ProjectData.writeSettings();
        click(table, 1, 1);
        later(((JButton) field(list, "jButtonClear"))::doClick);
        // The question is the bundle's format string filled with the alias; YES confirms the
        // clear.
        assertEquals(String.format(text("CLEARE-DEVICE-S"), "Boiler"), answer(JOptionPane.YES_OPTION));
        until("the cleared datalogs saved", () -> saved(1).datalogs.isEmpty());
        // Clearing empties the datalogs but keeps the device entry.
        assertEquals("Boiler", saved(1).alias);

        // Selects row 0, the default device, so deleting it moves Boiler to index 0.
        click(table, 0, 1);
        later(((JButton) field(list, "jButtonDelete"))::doClick);
        answer(JOptionPane.YES_OPTION);
        until("the deletion saved", () -> saved(1) == null);
        // The row count is read on the event thread, where the dialog reloads the table.
        until("the table reloaded", () -> onEdt(table::getRowCount) == 1);
        assertEquals("Boiler", saved(0).alias);
        assertEquals(1, table.getRowCount());
        edt(list::dispose);
    }

    @Test
    public void aliasMustBeFilledAndUnique() throws Exception {
        // Opened on its own, without the device list.
        AddDeviceDialog form = onEdt(() -> new AddDeviceDialog(null, false, -1));
        JButton add = field(form, "jButtonAdd");

        fill(form, "myPRO", "", "2121", "");
        later(add::doClick);
        assertEquals(text("DEVICE-HAS-EMPTY-ALIAS"), answer(JOptionPane.OK_OPTION));

        // "This computer" is the default device's alias from the setup, so the form must refuse it
        // as a duplicate.
        fill(form, "myPRO", "This computer", "2121", "");
        later(add::doClick);
        assertEquals(String.format(text("DEVICE-WITH-ALIAS-S-ALREADY-EXISTS"), "This computer"), answer(JOptionPane.OK_OPTION));

        // An empty task on the event thread returns only after the events queued by the clicks
        // have been handled, so the state below is settled.
        edt(() -> { });
        // Neither refusal added a device or closed the form.
        assertFalse(form.isAdd);
        assertEquals(1, ProjectData.settings.devices.size());
        assertTrue(form.isDisplayable());
        edt(form::dispose);
    }

    /**
     * Sets every field in one event-thread task; the IP is always loopback, where the test devices
     * listen.
     */
    private static void fill(AddDeviceDialog form, String type, String alias, String port, String serial) throws Exception {
        JComboBox<?> types = field(form, "jComboBoxType");
        JTextField aliasField = field(form, "jTextFieldAlias");
        JTextField ip = field(form, "jTextFieldIP");
        JTextField portField = field(form, "jTextFieldPort");
        JTextField serNo = field(form, "jTextFieldSerNo");
        edt(() -> {
            types.setSelectedItem(type);
            aliasField.setText(alias);
            ip.setText("127.0.0.1");
            portField.setText(port);
            serNo.setText(serial);
        });
    }

    /** The saved device at index, or null. */
    private static ProjectData.settingsDevice saved(int index) {
        // Wrapping the checked exception in IllegalStateException lets until catch it as a
        // RuntimeException and retry while the file is half written.
        try {
            ProjectData.settingsData data = DeviceTestSupport.saved();
            // Returns null rather than throwing when the list is shorter, so until can wait for a
            // device to appear or disappear.
            return index < data.devices.size() ? data.devices.get(index) : null;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
