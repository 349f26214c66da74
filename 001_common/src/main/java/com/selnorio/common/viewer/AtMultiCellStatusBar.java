package com.selnorio.common.viewer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A status bar made of status cells laid out in one row, in the order given. Cells with a
 * negative preferred width share the room left by the others.
 */
public class AtMultiCellStatusBar extends JPanel {
    protected final ArrayList cells;

    public AtMultiCellStatusBar(ArrayList cells) {
        super(new GridBagLayout());
        this.cells = cells;
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        for (int i = 0; i < cells.size(); i++) {
            AtStatusCell cell = (AtStatusCell) cells.get(i);
            c.weightx = cell.preferredWidth < 0 ? 1 : 0;
            add(cell, c);
        }
    }

    /**
     * Returns the cell at index, or null when there is none.
     */
    public AtStatusCell getStatusCellAt(int index) {
        if (index < 0 || index >= cells.size()) {
            return null;
        }
        return (AtStatusCell) cells.get(index);
    }
}
