package org.renvimex.reports.startup;

import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.google.gson.Gson;

import org.renvimex.device.StandInDevice;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.ProjectData;

/**
 * What the device tests share: a temporary home folder for the settings file, a stand-in device on
 * free FTP and HTTP ports (the history port is fixed at 11012, as TCPClient has it), and a way to
 * drive the program's dialogs from the test thread.
 */
final class DeviceTestSupport {

    static final String SERIAL = "4242";

    private DeviceTestSupport() {
    }

    /** Points user.home at a fresh folder and starts from settings with no device. */
    static void freshHome() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("device-test").toString());
        ProjectData.settings = new ProjectData.settingsData();
    }

    static StandInDevice startDevice() throws Exception {
        return StandInDevice.start("--ftp-port", "0", "--http-port", "0", "--type", "myBOX", "--serial", SERIAL);
    }

    /** A myBOX device entry for the stand-in, added to the settings and saved. */
    static ProjectData.settingsDevice addDevice(String alias, int ftpPort, String serial) {
        ProjectData.settingsDevice device = new ProjectData.settingsDevice();
        device.alias = alias;
        device.ip = "127.0.0.1";
        device.port = ftpPort;
        device.type = "myBOX";
        device.serNo = serial;
        ProjectData.settings.devices.add(device);
        ProjectData.writeSettings();
        return device;
    }

    /** The settings as saved in settings.set. */
    static ProjectData.settingsData saved() throws Exception {
        File file = new File(ProjectData.getHomeDir(), "settings.set");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(in, ProjectData.settingsData.class);
        }
    }

    static String text(String key) {
        return ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString(key);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // e.g. a settings file half written
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] made = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                made[0] = c.call();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) made[0];
        return t;
    }

    /**
     * Makes the device/datalog/view combos as the toolbar does and waits for their start-up
     * refresh of the selected device: firstRefresh turns false once its modal dialog has returned
     * and the combos are refilled.
     */
    static comboPanels startPanels() throws Exception {
        comboPanels panels = onEdt(comboPanels::new);
        until("the start-up refresh", () -> !(Boolean) onEdt(() -> field(panels, "firstRefresh")));
        return panels;
    }

    /** A left click on a table cell, as the dialogs' mouse listeners take it. */
    static void click(JTable table, int row, int column) throws Exception {
        edt(() -> {
            Rectangle cell = table.getCellRect(row, column, true);
            int x = cell.x + cell.width / 2;
            int y = cell.y + cell.height / 2;
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** For a click that opens a modal window: the test thread goes on while it shows. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T showing(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        until(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found[0] = w;
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    /** Waits for a message or question box, answers it with option and returns its message. */
    static String answer(int option) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        until("a message box", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    Container content = ((JDialog) w).getContentPane();
                    if (content.getComponentCount() > 0 && content.getComponent(0) instanceof JOptionPane) {
                        pane[0] = (JOptionPane) content.getComponent(0);
                        return true;
                    }
                }
            }
            return false;
        });
        String message = String.valueOf(pane[0].getMessage());
        edt(() -> pane[0].setValue(option));
        return message;
    }
}
