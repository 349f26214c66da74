package org.renvimex.reports.startup.comba;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * Combo box whose popup list is at least as wide as its widest item, even when the box itself is
 * laid out narrower.
 */
public class WideComboBox extends JComboBox {

    private boolean layingOut = false;

    @Override
    public void doLayout() {
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * The popup takes its width from getSize(); outside the box's own layout this reports at
     * least the preferred width, which the look and feel measures from the widest item.
     */
    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, getPreferredSize().width);
        }
        return size;
    }
}
