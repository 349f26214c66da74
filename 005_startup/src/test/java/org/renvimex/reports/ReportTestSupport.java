package org.renvimex.reports;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.reports.dialogs.RefreshJDialog;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;

import static org.junit.Assert.fail;

/**
 * Shared by the report tests: a small data set, a report window holding it, and the clicks a user
 * makes in the dialogs the window opens.
 */
public final class ReportTestSupport {

    static {
        // settings, saved filters and preferences go to a fresh home folder
        try {
            File home = Files.createTempDirectory("reports-home").toFile();
            System.setProperty("user.home", home.getAbsolutePath());
            System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getAbsolutePath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private ReportTestSupport() {
    }

    /** The home folder the program sees. */
    public static File home() {
        return new File(System.getProperty("user.home"));
    }

    /** 5 March 2024 at 10:mm:ss.ms local time. */
    public static Date at(int minute, int second, int ms) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 10, minute, second);
        c.set(Calendar.MILLISECOND, ms);
        return c.getTime();
    }

    /**
     * Five rows of two series, T ("#.##") and P ("#.#"): three in the minute from 10:00 and two in
     * the next one.
     */
    public static myDATA sampleData() {
        myDATA d = new myDATA();
        d.initData(new String[]{"T", "P"}, null, new String[]{"#.##", "#.#"}, new Integer[]{0, 0});
        d.addSeriesRow(at(0, 0, 0), new Double[]{1.5, 10.0}, null);
        d.addSeriesRow(at(0, 20, 45), new Double[]{2.25, 20.0}, null);
        d.addSeriesRow(at(0, 40, 0), new Double[]{3.0, 30.0}, null);
        d.addSeriesRow(at(1, 0, 0), new Double[]{4.0, 40.0}, null);
        d.addSeriesRow(at(1, 30, 0), new Double[]{5.5, 50.0}, null);
        d.mydata.info = "{\"device\":\"D1\",\"datalog\":\"L1\",\"view\":\"V1\",\"timeFrom\":\"10:00\",\"timeTo\":\"10:02\"}";
        return d;
    }

    /** Opens a report window on the data as the toolbar's Open does, and waits for its refresh. */
    public static mainTopComponent openWindow(final myDATA data) {
        final mainTopComponent[] tc = new mainTopComponent[1];
        onEdt(new Runnable() {
            public void run() {
                tc[0] = new mainTopComponent();
                tc[0].open();
                tc[0].data = data;
                tc[0].showInfo();
                tc[0].setNeedsRefresh = true;
                tc[0].Refresh();
                tc[0].requestActive();
            }
        });
        waitIdle();
        return tc[0];
    }

    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks later on the event thread, so a modal dialog the click opens does not block the test. */
    public static void click(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            final boolean[] ok = new boolean[1];
            onEdt(() -> ok[0] = condition.getAsBoolean());
            if (ok[0]) {
                return;
            }
            sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until no refresh dialog is showing and the event queue has run dry. */
    public static void waitIdle() {
        sleep(200);
        waitFor("the refresh to end", () -> showing(w -> w instanceof RefreshJDialog) == null);
        onEdt(() -> { });
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Window showing(Predicate<Window> p) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && p.test(w)) {
                return w;
            }
        }
        return null;
    }

    /** Waits for a showing window that holds a component of the given type. */
    public static <T extends Component> T waitComponent(final Class<T> type) {
        final List<T> found = new ArrayList<T>();
        waitFor("a window with a " + type.getSimpleName(), () -> {
            Window w = showing(x -> find(x, type, c -> true) != null);
            if (w != null) {
                found.add(find(w, type, c -> true));
            }
            return w != null;
        });
        return found.get(0);
    }

    /** Waits for a showing window of the given type. */
    public static <T extends Window> T waitWindow(final Class<T> type) {
        waitFor("a " + type.getSimpleName(), () -> showing(type::isInstance) != null);
        return type.cast(showing(type::isInstance));
    }

    /** Answers the next file chooser with the file. */
    public static void chooseFile(final File file) {
        final JFileChooser fc = waitComponent(JFileChooser.class);
        onEdt(() -> {
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /** Answers the next input pane with the text. */
    public static void answerInput(final String text) {
        final JOptionPane pane = waitComponent(JOptionPane.class);
        onEdt(() -> {
            pane.setInputValue(text);
            pane.setValue(JOptionPane.OK_OPTION);
        });
    }

    /** Chooses option i of the next option pane. */
    public static void answerOption(final int i) {
        final JOptionPane pane = waitComponent(JOptionPane.class);
        onEdt(() -> pane.setValue(pane.getOptions()[i]));
    }

    public static <T extends Component> T find(Component root, Class<T> type, Predicate<? super T> p) {
        if (type.isInstance(root) && p.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                T t = find(c, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The button of the window whose text is the bundle text without its mnemonic mark. */
    public static AbstractButton button(Component root, String bundleText) {
        final String text = bundleText.replace("&", "");
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            fail("no button " + text);
        }
        return b;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
