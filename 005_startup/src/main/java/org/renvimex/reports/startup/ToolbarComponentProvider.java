package org.renvimex.reports.startup;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.renvimex.reports.startup.Bar.BarPanel;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.timezoom.timeZoom;

/**
 * Builds the strip that the Installer puts under the main window's menu bar: the device, datalog
 * and view combos, the time range bar and the time zoom, side by side in one row.
 */
public class ToolbarComponentProvider {

    private static ToolbarComponentProvider instance;

    public static synchronized ToolbarComponentProvider getDefault() {
        if (instance == null) {
            instance = new ToolbarComponentProvider();
        }
        return instance;
    }

    /**
     * Each call builds a new strip. The bar gets the strip's time zoom, which its Go and Open
     * buttons hand to the windows they open.
     */
    public JComponent createToolbar() {
        comboPanels combos = new comboPanels();
        BarPanel barPanel = new BarPanel(combos);
        timeZoom zoom = new timeZoom();
        barPanel.zoom = zoom;

        // The combos and the time zoom keep their own widths; the bar takes the rest of the row.
        // The combos' fixed 320 px is narrower than their layout needs in wider fonts, which hides
        // the "..." buttons, so they get the width their layout asks for.
        Dimension combosSize = new Dimension(combos.getLayout().preferredLayoutSize(combos).width, combos.getPreferredSize().height);
        combos.setMinimumSize(combosSize);
        combos.setPreferredSize(combosSize);
        combos.setMaximumSize(combosSize);
        zoom.setMaximumSize(zoom.getPreferredSize());
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.LINE_AXIS));
        toolbar.add(combos);
        toolbar.add(barPanel);
        toolbar.add(zoom);
        return toolbar;
    }
}
