package com.selnorio.common.swing;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * A flat button that shows an image. Clicking it sends its action command to the action
 * listeners; while pressed the image moves one pixel down and right, and when disabled it is
 * drawn greyed out.
 */
public class AtImageCellWidget extends AtWidget {
    protected ImageIcon icon;

    public AtImageCellWidget(ImageIcon icon) {
        this.icon = icon;
        calculateWidgetSize();
    }

    protected void calculateWidgetSize() {
        pSize.width = getWidgetWidth();
        pSize.height = (icon == null ? 0 : icon.getIconHeight()) + getWidgetMargin();
    }

    public int getWidgetWidth() {
        return (icon == null ? 0 : icon.getIconWidth()) + getWidgetMargin();
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        // The preferred size follows the new image.
        calculateWidgetSize();
        repaint();
    }

    protected void paintForeground(Graphics2D g2d) {
        if (icon == null) {
            return;
        }
        Icon paintIcon = icon;
        if (!isEnabled()) {
            Icon disabled = UIManager.getLookAndFeel().getDisabledIcon(this, icon);
            if (disabled != null) {
                paintIcon = disabled;
            }
        }
        Dimension dim = getSize();
        int x = (dim.width - icon.getIconWidth()) / 2;
        int y = (dim.height - icon.getIconHeight()) / 2;
        if (mousePressed) {
            x++;
            y++;
        }
        paintIcon.paintIcon(this, g2d, x, y);
    }
}
