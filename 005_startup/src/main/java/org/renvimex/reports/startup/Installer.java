/*
 * Turns off the platform's own toolbars and sets the network stack to prefer IPv4 when the module
 * is restored. Then, on the Swing event thread once the main window exists, it installs a toolbar
 * from ToolbarComponentProvider in that window's root pane, with a root layout that is given the
 * same toolbar.
 */
package org.renvimex.reports.startup;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.openide.modules.ModuleInstall;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall {

	@Override
    public void restored() {
        System.setProperty("netbeans.winsys.no_toolbars", "true");
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("netbeans.buildnumber", "7.0.14");

        // Deferred with invokeLater so the window work runs on the event thread, after the system
        // properties are already set.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
				JFrame mw = (JFrame) WindowManager.getDefault().getMainWindow();
				// for modular toolbar
				JComponent toolbar = ToolbarComponentProvider.getDefault().createToolbar();

				mw.getRootPane().setLayout(new ToolbarRootLayout(toolbar));
				// The layer client property puts the toolbar in the layered pane's default layer
				// when it is added.
				toolbar.putClientProperty(JLayeredPane.LAYER_PROPERTY, JLayeredPane.DEFAULT_LAYER);
				mw.getRootPane().getLayeredPane().add(toolbar, 0);
				// end for modular toolbar
            }
        });
    }
}
