/*
 * Checks two things through the ReportTestSupport helpers. First, the start page opens and shows a
 * label whose icon has a real width. Second, the action behind the version dialog lists the
 * program's own module, with its display name and specification version both in bold. Each test
 * closes the window it opened, so later tests start without it.
 */
package org.renvimex.reports;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;
import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;
import org.renvimex.reports.action.CompilationInfoAction;
import org.renvimex.reports.dialogs.mySCADAsettingsPanel;
import org.renvimex.reports.startpage.StartPageTopComponent;

import static org.junit.Assert.*;
import static org.renvimex.reports.ReportTestSupport.*;

/**
 * The start page, and the version dialog that lists the program's modules.
 */
public class StartPageAndVersionTest {

    @Test
    public void startPageShowsWithItsPicture() {
        // A one-element array lets the lambda that runs on the event thread hand the created page
        // back to the test thread.
        StartPageTopComponent[] page = new StartPageTopComponent[1];
        onEdt(() -> {
            page[0] = new StartPageTopComponent();
            page[0].open();
        });
        waitFor("the start page", () -> page[0].isShowing());
        JLabel picture = find(page[0], JLabel.class, l -> l.getIcon() != null);
        assertTrue(picture.getIcon().getIconWidth() > 0);
        onEdt(page[0]::close);
    }

    @Test
    public void versionDialogListsTheProgramModule() {
        // the program's module is on the class path as a module (its manifest names it)
        ModuleInfo program = Modules.getDefault().findCodeNameBase("org.renvimex.reports");
        assertNotNull("the program module is not known to the module system", program);

        // Queued with invokeLater, so this thread does not wait for actionPerformed to return and
        // can go straight on to wait for the settings panel.
        javax.swing.SwingUtilities.invokeLater(() -> new CompilationInfoAction().actionPerformed(null));
        mySCADAsettingsPanel panel = waitComponent(mySCADAsettingsPanel.class);
        String text = ((JLabel) field(panel, "jLabelInfo")).getText();
        assertTrue(text, text.contains("<b>" + program.getDisplayName() + "</b>"));
        assertTrue(text, text.contains("<b>" + program.getSpecificationVersion() + "</b>"));
        onEdt(() -> ((JDialog) javax.swing.SwingUtilities.getWindowAncestor(panel)).dispose());
    }
}
