package org.renvimex.reports;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import junit.framework.Test;

import org.netbeans.junit.NbModuleSuite;
import org.netbeans.junit.NbTestCase;

/**
 * Starts the built application with all its clusters and modules and checks what the first start
 * shows in the main window. The program's classes live in its module, so they are found by name.
 */
public class ApplicationStartIT extends NbTestCase {

    private static final String COMBOS = "org.renvimex.reports.startup.comba.comboPanels";
    private static final String BAR = "org.renvimex.reports.startup.Bar.BarPanel";
    private static final String ZOOM = "org.renvimex.reports.startup.timezoom.timeZoom";
    private static final String START_PAGE = "org.renvimex.reports.startpage.StartPageTopComponent";

    public ApplicationStartIT(String name) {
        super(name);
    }

    public static Test suite() {
        return NbModuleSuite.createConfiguration(ApplicationStartIT.class)
                .gui(true).clusters(".*").enableModules(".*").suite();
    }

    /**
     * The Installer puts the strip of combos, time range bar and time zoom between the menu bar
     * and the content pane; the start page is open and the device combo holds the default device.
     */
    public void testMainWindowShowsToolbarStartPageAndDefaultDevice() throws Exception {
        final JFrame[] main = new JFrame[1];
        // The Installer adds the strip from a queued task once the main window exists.
        for (int i = 0; i < 120 && main[0] == null; i++) {
            Thread.sleep(500);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (Frame f : Frame.getFrames()) {
                        if (f instanceof JFrame && f.isShowing() && !find(f, COMBOS).isEmpty()) {
                            main[0] = (JFrame) f;
                        }
                    }
                }
            });
        }
        assertNotNull("no main window with the toolbar strip", main[0]);

        // The window system may open the start page a little after the strip is added.
        final String[] failure = new String[1];
        for (int i = 0; i < 20; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    failure[0] = check(main[0]);
                }
            });
            if (failure[0] == null) {
                break;
            }
            Thread.sleep(500);
        }
        assertNull(failure[0], failure[0]);
    }

    private static String check(JFrame frame) {
        frame.getRootPane().validate();
        Component combos = find(frame, COMBOS).get(0);
        List<Component> bars = find(frame, BAR);
        List<Component> zooms = find(frame, ZOOM);
        if (bars.size() != 1 || zooms.size() != 1) {
            return "strip parts: " + bars.size() + " bar panels, " + zooms.size() + " time zooms";
        }
        Container strip = combos.getParent();
        if (bars.get(0).getParent() != strip || zooms.get(0).getParent() != strip) {
            return "the three panels are not in one strip";
        }
        if (!combos.isShowing() || !bars.get(0).isShowing() || !zooms.get(0).isShowing()) {
            return "a panel of the strip is not showing";
        }
        if (combos.getX() >= bars.get(0).getX() || bars.get(0).getX() >= zooms.get(0).getX()) {
            return "the panels are not side by side in the order combos, bar, zoom";
        }
        JMenuBar menuBar = frame.getJMenuBar();
        int top = menuBar != null && menuBar.isVisible() ? menuBar.getY() + menuBar.getHeight() : 0;
        Container content = frame.getContentPane();
        if (strip.getY() < top || strip.getY() + strip.getHeight() > content.getY() || strip.getHeight() <= 0) {
            return "the strip (" + strip.getBounds() + ") is not between the menu bar (bottom " + top
                    + ") and the content pane (" + content.getBounds() + ")";
        }
        boolean startPage = false;
        for (Component c : find(frame, START_PAGE)) {
            startPage |= c.isShowing();
        }
        if (!startPage) {
            return "the start page is not showing";
        }
        Object device = null;
        for (Component c : find((Container) combos, JComboBox.class.getName())) {
            Object item = ((JComboBox) c).getSelectedItem();
            if ("This computer".equals(item)) {
                device = item;
            }
        }
        return device == null ? "the default device \"This computer\" is not selected" : null;
    }

    /** Components below root whose class, or a superclass of it, has the given name. */
    private static List<Component> find(Container root, String className) {
        List<Component> found = new ArrayList<Component>();
        for (Component c : root.getComponents()) {
            for (Class<?> k = c.getClass(); k != null; k = k.getSuperclass()) {
                if (k.getName().equals(className)) {
                    found.add(c);
                    break;
                }
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, className));
            }
        }
        return found;
    }
}
