/*
 * Opens a modal dialog over the main window with a mySCADAsettingsPanel in its center and a Hide
 * button at the bottom right. Each actionPerformed call builds a new panel and a new dialog, and
 * reads the dialog title and button text from the package's Bundle. It then blocks until the
 * window's close control or the Hide button disposes the dialog.
 */
package org.renvimex.reports.action;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.renvimex.reports.dialogs.mySCADAsettingsPanel;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CompilationInfoAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent evt) {
        mySCADAsettingsPanel msp = new mySCADAsettingsPanel();
        final JDialog mainDialog;

        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/reports/action/Bundle");
        JButton hideButton = new JButton(bundle.getString("Hide"));


        // The third argument, true, makes the dialog modal, so setVisible(true) at the end does
        // not return until the dialog is disposed.
        mainDialog = new JDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("CTL_CompilationInfoAction"), true);
        mainDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        // The button gets the same 90 by 25 size as its minimum, maximum and preferred size.
        Dimension btnDimension = new Dimension(90, 25);

        hideButton.setMaximumSize(btnDimension);
        hideButton.setMinimumSize(btnDimension);
        hideButton.setPreferredSize(btnDimension);
        hideButton.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png")));
        hideButton.setFocusPainted(false);
        hideButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                mainDialog.dispose();
            }
        });

        JPanel sPanel = new JPanel();
        sPanel.setLayout(new BorderLayout());
        sPanel.setSize(600, 25);
        sPanel.add(hideButton, BorderLayout.EAST);

        mainDialog.add(msp, BorderLayout.CENTER);
        mainDialog.add(sPanel, BorderLayout.SOUTH);

        mainDialog.setSize(600, 250);

        // If no window is found under that id, the dialog keeps its default position.
        TopComponent tc = WindowManager.getDefault().findTopComponent("mainTopComponent");
        if (tc != null) {
            mainDialog.setLocationRelativeTo(tc.getRootPane());
        }

        mainDialog.setVisible(true);
    }
}
