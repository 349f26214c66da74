/*
 * Checks that device and view choices in the toolbar combos are saved and that changing the device
 * runs a refresh. Two entries share one StandInDevice, and startPanels refreshes the first,
 * Boiler, at start-up. choose changes the device, then waits for the refresh dialog to close and
 * the combos to be refilled before anything is read, because the file and the combos settle only
 * after both.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.*;

import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import org.junit.Test;
import org.renvimex.device.StandInDevice;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.ProjectData;
import org.renvimex.reports.startup.dialogs.ReadDatalogJDialog;

/** Choosing a device, datalog and view in the toolbar combos. */
public class SelectionTest {

    @Test
    public void choicesAreSavedAndADeviceChangeRefreshesIt() throws Exception {
        freshHome();
        StandInDevice device = DeviceTestSupport.startDevice();
        try {
            addDevice("Boiler", device.getFtpPort(), SERIAL);
            addDevice("Spare", device.getFtpPort(), SERIAL);
            comboPanels panels = startPanels();
            JComboBox<?> devices = field(panels, "jComboBoxDevice");
            JComboBox<?> datalogs = field(panels, "jComboBoxDatalog");
            JComboBox<?> views = field(panels, "jComboBoxDatalogView");
            assertEquals("Boiler", panels.getDevice().alias);
            assertEquals("All Tags", panels.getDatalogView().name);
            // Right after start-up the saved datalog choice is empty, although a view is already
            // selected in the combos.
            assertEquals("", saved().selectedDatalog);

            choose(devices, "Spare");
            assertEquals("Spare", saved().selectedDevice);
            // The refresh that follows the device change gave Spare its own datalog.
            assertEquals(1, ProjectData.settings.devices.get(1).datalogs.size());
            assertEquals("boiler", datalogs.getSelectedItem());

            // a device with datalogs selects and saves its first datalog and view
            choose(devices, "Boiler");
            // A view change runs no refresh, so it is saved at once.
            edt(() -> views.setSelectedItem("Values"));
            ProjectData.settingsData saved = saved();
            assertEquals("Boiler", saved.selectedDevice);
            assertEquals("boiler", saved.selectedDatalog);
            assertEquals("Values", saved.selectedDatalogView);
            assertEquals("Values", panels.getDatalogView().name);
        } finally {
            device.stop();
        }
    }

    /**
     * A device change opens the refresh dialog, which closes once the refresh succeeds; then the
     * combos are refilled, which alone changes the device list after the change.
     */
    private static void choose(JComboBox<?> devices, String alias) throws Exception {
        // An array so that the listener lambda can set the flag.
        boolean[] refilled = new boolean[1];
        ItemListener refill = e -> refilled[0] = true;
        edt(() -> {
            // The listener is added after the selection in the same event-thread task, so the
            // selection's own events are missed and only the later refill sets the flag.
            devices.setSelectedItem(alias);
            devices.addItemListener(refill);
        });
        ReadDatalogJDialog refresh = showing(ReadDatalogJDialog.class);
        until("the refresh dialog to close", () -> !refresh.isDisplayable());
        assertTrue(refresh.ok);
        until("the combos refilled", () -> onEdt(() -> refilled[0]));
        // Removed so that a later call counts only its own refill.
        edt(() -> devices.removeItemListener(refill));
    }
}
