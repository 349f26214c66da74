/*
 * Drives the toolbar's Save and Open end to end through the real Swing windows. A sample report
 * window is opened first, and a BarPanel is built on the event thread. Save is clicked, a file is
 * chosen, and the test waits for the save dialog to finish before checking its message and the
 * .info file. The saved file is then picked in the open dialog, and the data it yields is compared
 * with what was saved.
 */
package org.renvimex.reports.startup.dialogs;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.main.myDATA;
import org.renvimex.reports.startup.Bar.BarPanel;
import org.renvimex.reports.startup.timezoom.timeZoom;

import static org.junit.Assert.*;
import static org.renvimex.reports.ReportTestSupport.*;

/**
 * The toolbar's Save writes the active report window's data to a .mrd file, and its Open reads it
 * back into a report window.
 */
public class SaveOpenDataTest {

    @Test
    public void savesDataAndOpensItAgain() {
        myDATA saved = sampleData();
        openWindow(saved);
        // A one-element array lets the lambda run on the event thread hand back the panel it
        // builds, since a lambda can only capture effectively final locals.
        BarPanel[] bar = new BarPanel[1];
        onEdt(() -> {
            bar[0] = new BarPanel(null);
            // The zoom is set by hand because the test later reads lastMainTopComponent from it to
            // find the window that received the opened data.
            bar[0].zoom = new timeZoom();
        });

        // the chooser gives no extension, the toolbar adds .mrd
        click((AbstractButton) field(bar[0], "jButtonSave"));
        chooseFile(new File(home(), "report"));
        SaveDataJDialog save = waitWindow(SaveDataJDialog.class);
        // The progress bar being hidden is taken as the end of the save, so the label is read only
        // after that.
        waitFor("the save", () -> !save.jProgressBarInfo.isVisible());
        String done = ResourceBundle.getBundle("org/renvimex/reports/startup/dialogs/Bundle").getString("DATA-SAVED");
        // DATA-SAVED is a format string; the name typed was "report", so expecting "report.mrd"
        // also proves the extension was added.
        assertEquals(String.format(done, "report.mrd"), save.jLabelInfo.getText());
        onEdt(save::dispose);
        assertTrue(new File(home(), "report.mrd.info").isFile());

        // the open dialog starts in the default folder, the home folder, and lists the file
        click((AbstractButton) field(bar[0], "jButtonOpen"));
        OpenDataJDialog open = waitWindow(OpenDataJDialog.class);
        // The wait ends only when the list holds exactly one entry; any other count keeps it
        // waiting.
        waitFor("the file list", () -> open.jListFile.getModel().getSize() == 1);
        onEdt(() -> {
            open.jListFile.setSelectedIndex(0);
            // After the selection, a synthetic single left click (click count 1, at 5,5) is sent
            // to the list, and the info label is read afterwards.
            open.jListFile.dispatchEvent(new MouseEvent(open.jListFile, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        String info = ((JLabel) field(open, "jLabelInfo")).getText();
        assertTrue(info, info.contains("<td>device</td><td>D1</td>") && info.contains("<td>view</td><td>V1</td>"));

        click(open.jButtonOpen);
        // Comparing by identity with saved separates the new myDATA that Open produced from the
        // one the window was opened with.
        waitFor("the opened data", () -> bar[0].zoom.lastMainTopComponent != null && bar[0].zoom.lastMainTopComponent.data != saved);
        waitIdle();
        myDATA opened = bar[0].zoom.lastMainTopComponent.data;
        assertEquals(saved.mydata.dates, opened.mydata.dates);
        // Only column 1 is compared, with a delta of 0, so the numbers must match exactly.
        assertArrayEquals(saved.mydata.data[1].toArray(), opened.mydata.data[1].toArray(), 0);
        assertEquals(saved.mydata.info, opened.mydata.info);
    }

    @Test
    public void aNameWithDotsKeepsItsName() {
        openWindow(sampleData());
        BarPanel[] bar = new BarPanel[1];
        onEdt(() -> bar[0] = new BarPanel(null));
        click((AbstractButton) field(bar[0], "jButtonSave"));
        // The name already ends in .mrd and holds other dots; expecting boiler.2026.mrd.info shows
        // the earlier dots are kept and no second .mrd is added.
        chooseFile(new File(home(), "boiler.2026.mrd"));
        SaveDataJDialog save = waitWindow(SaveDataJDialog.class);
        waitFor("the save", () -> !save.jProgressBarInfo.isVisible());
        onEdt(save::dispose);
        assertTrue(new File(home(), "boiler.2026.mrd.info").isFile());
    }
}
