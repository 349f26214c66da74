package com.selnorio.common.doc;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the DocListeners of a printer or page and passes each event to them in the order they
 * were added. A listener is held once, however often it is added.
 */
public class DocListenerManager implements Serializable {
	private final Vector listeners = new Vector();

	public void addDocListener(DocListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeDocListener(DocListener l) {
		listeners.remove(l);
	}

	public void removeAllDocListeners() {
		listeners.clear();
	}

	public int getDocListenerCount() {
		return listeners.size();
	}

	public DocListener[] getDocListeners() {
		return (DocListener[]) listeners.toArray(new DocListener[0]);
	}

	/**
	 * Works on a copy of the list, so a listener may add or remove listeners while it is told.
	 */
	public void notifyDocListeners(DocEvent e) {
		DocListener[] all = getDocListeners();
		for (int i = 0; i < all.length; i++) {
			all[i].activityPerformed(e);
		}
	}
}
