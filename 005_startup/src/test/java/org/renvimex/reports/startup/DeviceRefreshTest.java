/*
 * Drives ReadDatalogJDialog against a StandInDevice and checks what a refresh writes into the
 * settings file and when the dialog closes. Each test starts from freshHome, so settings are empty
 * and user.home is a new temporary folder. addDevice then saves the one device entry that the
 * dialog refreshes. The dialog is built on the event thread with onEdt, and the test thread polls
 * with until because the refresh finishes later. Results are read back from the file through
 * saved(), not from memory, so they show what was actually written.
 */
package org.renvimex.reports.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.renvimex.reports.startup.DeviceTestSupport.*;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.renvimex.device.StandInDevice;
import org.renvimex.reports.startup.dialogs.ProjectData;
import org.renvimex.reports.startup.dialogs.ReadDatalogJDialog;

/** Refreshing a device's datalogs: the read dialog's refresh, its refusals and when it closes. */
public class DeviceRefreshTest {

    /**
     * Started once before the tests and stopped after all of them; the first two tests point their
     * entry at its FTP port, while the third uses a closed port instead.
     */
    private static StandInDevice device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = DeviceTestSupport.startDevice();
    }

    @AfterClass
    public static void stopDevice() {
        device.stop();
    }

    @Before
    public void home() throws Exception {
        // Resets user.home and the in-memory settings before each test, so saved().devices.get(0)
        // is the device that this test added.
        freshHome();
    }

    @Test
    public void refreshSavesTheDevicesDatalogsAndViews() throws Exception {
        ProjectData.settingsDevice boiler = addDevice("Boiler", device.getFtpPort(), SERIAL);
        ReadDatalogJDialog dialog = onEdt(() -> new ReadDatalogJDialog(null, false, boiler, true, false));
        // A successful refresh closes the dialog by itself; isDisplayable turns false once the
        // dialog is disposed.
        until("the dialog to close on success", () -> !dialog.isDisplayable());
        assertTrue(dialog.ok);

        // The expected projectID and datalog name "boiler" come from the StandInDevice, not from
        // the alias "Boiler" given above, whose case differs.
        ProjectData.settingsDevice saved = saved().devices.get(0);
        assertEquals("boiler", saved.projectID);
        assertEquals(1, saved.datalogs.size());
        ProjectData.settingsDatalog log = saved.datalogs.get(0);
        assertEquals("boiler", log.name);
        assertEquals(Long.valueOf(600000), log.refreshLog);
        // Each tag is flattened to "id name type" so the whole list compares in one assert; Pump
        // has type 1 and the three numeric tags have 0.
        List<String> tags = new ArrayList<>();
        for (ProjectData.settingsDatalogTag tag : log.tags) {
            tags.add(tag.id + " " + tag.name + " " + tag.type);
        }
        assertEquals(Arrays.asList("1 Temperature 0", "2 Pressure 0", "3 Flow 0", "4 Pump 1"), tags);
        // Two views are saved: "All Tags" lists every tag as "id;type", and "Values" lists only
        // the type-0 tags of this device.
        assertEquals(2, log.views.size());
        assertEquals("All Tags", log.views.get(0).name);
        assertEquals(Arrays.asList("1;0", "2;0", "3;0", "4;1"), log.views.get(0).tags);
        assertEquals("Values", log.views.get(1).name);
        assertEquals(Arrays.asList("1;0", "2;0", "3;0"), log.views.get(1).tags);
    }

    @Test
    public void wrongSerialIsRefusedAndTheRefreshDialogStays() throws Exception {
        ProjectData.settingsDevice other = addDevice("Other", device.getFtpPort(), "1");
        ReadDatalogJDialog dialog = onEdt(() -> new ReadDatalogJDialog(null, false, other, true, false));
        // The dialog's private Swing fields are reached by reflection through field().
        JLabel info = field(dialog, "jLabelInfo");
        JButton close = field(dialog, "jButtonClose");
        // The refusal text is looked up in the dialog's resource bundle, so the test follows the
        // same key the dialog shows.
        until("the refusal", () -> text("NOT-DEFINED-DEVICE'S-SERIAL-NUMBER").equals(info.getText()));
        // The close button takes its bundle label once the refresh has ended, so this waits past
        // the refusal itself to the end of the run.
        until("the end of the refresh", () -> text("ReadDatalogJDialog.jButtonClose.text").equals(close.getText()));
        // A short pause so that a late close would be seen; without it, isDisplayable could be
        // true only because closing had not happened yet.
        Thread.sleep(200);
        assertFalse(dialog.ok);
        assertTrue(dialog.isDisplayable());
        assertTrue(saved().devices.get(0).datalogs.isEmpty());
        // The test disposes the dialog itself because the refusal leaves it open.
        edt(dialog::dispose);
    }

    @Test
    public void unreachableDeviceFailsAndTheStartUpDialogStillCloses() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port from the OS; closing the socket at once leaves a port
        // where nothing listens, so the connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ProjectData.settingsDevice gone = addDevice("Gone", closedPort, SERIAL);
        // True as the last argument: here the dialog is expected to close even though the refresh
        // fails, unlike the second test, which passes false and expects it to stay open.
        ReadDatalogJDialog dialog = onEdt(() -> new ReadDatalogJDialog(null, false, gone, true, true));
        JLabel info = field(dialog, "jLabelInfo");
        until("the dialog to close", () -> !dialog.isDisplayable());
        assertFalse(dialog.ok);
        // The label still holds the failure message after the dialog has closed.
        assertEquals(text("REFRESH-DEVICE-BAD"), info.getText());
    }
}
