package org.renvimex.reports.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.reports.main.mainTopComponent;

/**
 * Refreshes the component on a background thread while a 100 ms Swing timer counts ticks on the
 * dialog; whichever finishes first disposes the dialog.
 */
final class RefreshRunnable implements Runnable {

    final mainTopComponent component;
    final boolean refreshStats;
    final RefreshJDialog dialog;

	RefreshRunnable(RefreshJDialog dialog, mainTopComponent component, boolean refreshStats)
	{
		this.dialog = dialog;
		this.component = component;
		this.refreshStats = refreshStats;
	}

    /**
     * Starts the refresh on a background thread and a timer which closes the dialog
     * when the refresh takes too long.
     */
    @Override
    public final void run() {
        // process refreshing on the background thread
        final Thread worker = new Thread(new Runnable() {

            @Override
            public final void run() {
                if (component != null) {
                    try {
                        // Any exception from the refresh is logged, and the dialog is still
                        // closed below.
                        component.refreshCode(refreshStats);
                    } catch (Exception ex) {
                        Logger.getLogger(RefreshRunnable.class.getName()).log(Level.WARNING, null, ex);
                    }
                }
                // Stop the timeout timer so it cannot count on or dispose the dialog again.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public final void run() {
                        dialog.timer.setRepeats(false);
                        dialog.timer.stop();
                        // end of refreshing
                        try {
                            dialog.dispose();
                        } catch (Exception ex) {
                            // pocitani skoncilo
                        }
                    }
                });
            }
        });

        // close the dialog when refreshing runs longer than 100 seconds
        dialog.timer = new Timer(100, new ActionListener() {

            @Override
            public final void actionPerformed(ActionEvent e) {
                dialog.no100ms++;
                // 1000 ticks of 100 ms is 100 seconds; after that the dialog is closed even if the
                // refresh is still running.
                if (dialog.no100ms > 1000) {
                    dialog.timer.setRepeats(false);
                    dialog.timer.stop();
                    try {
                        dialog.dispose();
                    } catch (Exception E) {
                    }
                }
            }
        });
        dialog.timer.setRepeats(true);
        dialog.timer.start();
        worker.start();
    }
}
