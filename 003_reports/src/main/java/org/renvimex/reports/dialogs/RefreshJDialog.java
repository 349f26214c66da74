/*
 * Shows an undecorated dialog holding one bold, centred label while a refresh runs. The
 * constructor builds the label and layout, then queues work on the event thread. A one-shot 100 ms
 * timer runs RefreshRunnable with this dialog, the given component and the refreshStats flag. A
 * repeating 100 ms timer counts the shared field no100ms down and disposes the dialog once the
 * count drops below zero.
 */
package org.renvimex.reports.dialogs;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.reports.main.mainTopComponent;

/**
 * Refresh
 *
 */
public class RefreshJDialog extends javax.swing.JDialog {

    /** Creates new form RefreshJDialog */
    public RefreshJDialog(java.awt.Frame parent, boolean modal, final mainTopComponent comp, final boolean refreshStats) {
        super(parent, modal);
        jLabelText = new javax.swing.JLabel();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // No title bar, so the window has no close button of its own.
        this.setUndecorated(true);
        jLabelText.setFont(new Font("Tahoma", Font.BOLD, 14));
        jLabelText.setHorizontalAlignment(SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelText, org.openide.util.NbBundle.getMessage(RefreshJDialog.class, "RefreshJDialog.jLabelText.text")); // NOI18N
        // A gray 3-pixel frame around the label; the label is made opaque so it paints its own
        // background.
        jLabelText.setBorder(BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102), 3));
        jLabelText.setOpaque(true);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // The label fills the content pane, prefers 400 by 70 pixels, and can grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelText, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelText, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE));

        pack();

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                {
                    // The braces confine the local timer so that the assignment below sets the
                    // field. It starts the refresh once the dialog is shown.
                    Timer timer = new Timer(100, e -> new RefreshRunnable(RefreshJDialog.this, comp, refreshStats).run());
                    timer.setRepeats(false);
                    timer.start();
                }

                // the dialog closes itself after 1000 ticks of 100 ms
                no100ms = 10 * 100;
                // Assigns the field, which the listener reads in order to stop this same timer.
                timer = new Timer(100, new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        // Starting from 1000, the count reaches -1 on the 1001st tick, about 100
                        // seconds after start, and that tick disposes the dialog.
                        no100ms--;
                        if (no100ms < 0) {
                            timer.setRepeats(false);
                            timer.stop();
                            // Any exception from dispose is swallowed so the timer tick ends
                            // quietly.
                            try {
                                dispose();
                            } catch (Exception ex) {
                            }
                            return;
                        }
                    }
                });
                timer.setRepeats(true);
                timer.start();
            }
        });
    }
    /**
     * Holds the countdown timer; the refresh timer is a separate local variable.
     */
    Timer timer = null;
    /**
     * Ticks left before closing; it changes only in Timer callbacks, which run on the event
     * thread.
     */
    int no100ms = 0;
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabelText;
    // End of variables declaration
}
