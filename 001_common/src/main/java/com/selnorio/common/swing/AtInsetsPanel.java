package com.selnorio.common.swing;

import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel whose insets, the empty space its layout keeps free along the edges, can be set. They
 * are 5 pixels on every side until setInsets is called.
 */
public class AtInsetsPanel extends JPanel {
    protected Insets insets = new Insets(5, 5, 5, 5);

    public AtInsetsPanel() {
        super();
    }

    public AtInsetsPanel(LayoutManager layout) {
        super(layout);
    }

    public void setInsets(Insets insets) {
        this.insets = (Insets) insets.clone();
        revalidate();
    }

    /**
     * The set insets are added to those of the border, if any.
     */
    public Insets getInsets() {
        Insets b = super.getInsets();
        return new Insets(b.top + insets.top, b.left + insets.left, b.bottom + insets.bottom, b.right + insets.right);
    }
}
