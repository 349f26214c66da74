/*
 * Reacts to every table model change by asking the owning main component to resynchronise its
 * filter widths on the Swing event thread.
 */
package org.renvimex.reports.main;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class mainTopComponentTableListener
		implements TableModelListener {
	final mainTopComponent mainComponent;

	mainTopComponentTableListener(mainTopComponent mainComponent) {
		this.mainComponent = mainComponent;
	}


	public final void tableChanged(TableModelEvent tme) {
		// The resync is queued rather than run directly, so it happens after the current model
		// event has finished dispatching.
		SwingUtilities.invokeLater(new Runnable() {

			private mainTopComponentTableListener listener;

			{
				listener = mainTopComponentTableListener.this;
			}

			public final void run() {
				listener.mainComponent.syncFilterWidths();
			}
		});
	}
}
