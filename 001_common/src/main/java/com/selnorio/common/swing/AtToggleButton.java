package com.selnorio.common.swing;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

/**
 * An image button that keeps a selected state. A plain left click flips the selection through
 * toggleSelection() before the action listeners are told, so they see the new state. The selected
 * background is painted by AtWidget.
 */
public class AtToggleButton extends AtImageCellWidget {

    public AtToggleButton(ImageIcon icon, boolean selected) {
        super(icon);
        setSelected(selected);
    }

    /**
     * Flips the selection and repaints. Subclasses override it to keep the selection under the
     * control of other code.
     */
    protected void toggleSelection() {
        setSelected(!isSelected());
        repaint();
    }

    public void mouseClicked(MouseEvent evt) {
        // The same clicks that trigger the action: enabled widget, plain left button.
        if (super.isEnabled() && (evt.getModifiers() == MouseEvent.BUTTON1_MASK)) {
            toggleSelection();
        }

        super.mouseClicked(evt);
    }
}
