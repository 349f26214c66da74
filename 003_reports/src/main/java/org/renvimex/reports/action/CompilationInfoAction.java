/*
 * Each time the Help menu entry fires, a new modal dialog is built. mySCADAsettingsPanel fills its
 * centre, and a bottom strip holds a right-aligned icon button that disposes the dialog. The
 * window is centred over the "mainTopComponent" window when that window exists, and is then shown.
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
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens a modal dialog holding mySCADAsettingsPanel and one button that closes it. A new dialog
 * and panel are built on every invocation. It is the Help menu's module information item.
 */
@ActionID(category = "Help", id = "org.renvimex.reports.action.CompilationInfoAction")
@ActionRegistration(displayName = "Module Information")
@ActionReference(path = "Menu/Help", position = 1350)
public final class CompilationInfoAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {


        final JPanel settingsPanel = new mySCADAsettingsPanel ();

        final JButton dodajButton = new JButton(ResourceBundle.getBundle ("org/renvimex/reports/action/Bundle").getString ("Hide"));

        // The dialog is modal and owned by the main window, so the setVisible call at the end
        // blocks this action until the dialog is disposed. Disposing on close, rather than hiding,
        // lets each invocation's dialog be released.
        final JDialog dodajDialog = new JDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle ("org/renvimex/reports/action/Bundle").getString ("CTL_CompilationInfoAction"), true);
        dodajDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        
            // Giving the button one size as its maximum, minimum and preferred size keeps it at 90
            // by 25 pixels, whatever text and icon it gets.
            Dimension dim = new Dimension(90, 25);
            dodajButton.setMaximumSize(dim);
            dodajButton.setMinimumSize(dim);
            dodajButton.setPreferredSize(dim);
            ImageIcon iconAdd = new ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"));

            dodajButton.setIcon(iconAdd);

        dodajButton.setFocusPainted(false);

        dodajButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // dodajDialog is captured from the enclosing method, which is why it is final.
                // Disposing it ends the modal wait in the outer actionPerformed.
                dodajDialog.dispose();



            }
        });

        JPanel addPanel = new JPanel();
        addPanel.setLayout(new BorderLayout());
        addPanel.setSize(600, 25);
        addPanel.add(dodajButton, BorderLayout.EAST);

        dodajDialog.add(settingsPanel, BorderLayout.CENTER);
        dodajDialog.add(addPanel, BorderLayout.SOUTH);

        dodajDialog.setSize(600, 250);
        

        // When no top component has this id, the dialog keeps its default position instead of
        // being centred.
        TopComponent tc = WindowManager.getDefault().findTopComponent("mainTopComponent");
        if (tc != null) {
            dodajDialog.setLocationRelativeTo(tc.getRootPane());
        }
        dodajDialog.setVisible(true);
        
    }
}
