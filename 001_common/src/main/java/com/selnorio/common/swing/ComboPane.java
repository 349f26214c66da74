package com.selnorio.common.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A panel built around a selection (such as a combo box) that tells its selection change
 * listeners when the selection changes; subclasses call notifySelectionChangeListeners.
 */
public class ComboPane extends JPanel {
    protected final Vector selectionChangeListeners = new Vector();

    public void addSelectionChangeListener(ItemListener listener) {
        if (!selectionChangeListeners.contains(listener)) {
            selectionChangeListeners.add(listener);
        }
    }

    protected void notifySelectionChangeListeners(ItemEvent e) {
        for (int i = 0; i < selectionChangeListeners.size(); i++) {
            ((ItemListener) selectionChangeListeners.get(i)).itemStateChanged(e);
        }
    }
}
