package org.renvimex.reports.dialogs;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.renvimex.reports.main.mainTopComponent;

/**
 * Refresh
 *
 */
public class RefreshJDialog extends javax.swing.JDialog {

    /** Creates new form RefreshJDialog */
    public RefreshJDialog(java.awt.Frame parent, boolean modal, final mainTopComponent comp, final boolean b) {
        super(parent, modal);
        jLabelText = new javax.swing.JLabel();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // setUndecorated has to come before pack, because it throws IllegalComponentStateException
        // once the dialog is displayable.
        this.setUndecorated(true);
        jLabelText.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabelText.setHorizontalAlignment(SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelText, org.openide.util.NbBundle.getMessage(RefreshJDialog.class, "RefreshJDialog.jLabelText.text")); // NOI18N
        jLabelText.setBorder(BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 3));
        jLabelText.setOpaque(true);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelText, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelText, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE));

        pack();

        // The refresh starts once the dialog is shown, so it cannot dispose the dialog before
        // the modal setVisible call that would then never return.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
                new RefreshRunnable(RefreshJDialog.this, comp, b).run();
            }
        });
    }
    Timer timer = null;
    int no100ms = 0;
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelText;
    // End of variables declaration
}
