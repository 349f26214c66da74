package com.selnorio.common.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * One cell of the status bar: an icon followed by a label. A cell made animated shows a block
 * sweeping across it between startAnimation and stopAnimation, to tell that work is going on.
 */
public class AtStatusCell extends JComponent {
    protected String displayLabel;
    protected Color normalLabelColor;
    protected ImageIcon icon;
    protected boolean animated;
    /** A negative width lets the cell take the room the other cells leave (AtMultiCellStatusBar). */
    protected int preferredWidth = -1;
    protected Timer animationTimer;
    protected int animationStep = -1;

    /**
     * @param displayLabel the text shown
     * @param tooltip the tooltip
     * @param normalLabelColor the colour of the text, or null for the foreground colour
     * @param icon the icon shown before the text, or null
     * @param animated whether startAnimation animates this cell
     */
    public AtStatusCell(String displayLabel, String tooltip, Color normalLabelColor, ImageIcon icon, boolean animated) {
        this.displayLabel = displayLabel;
        this.normalLabelColor = normalLabelColor;
        this.icon = icon;
        this.animated = animated;
        setTooltip(tooltip);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 3, 1, 3)));
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
        revalidate();
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Insets in = getInsets();
        int iconW = icon == null ? 0 : icon.getIconWidth() + 3;
        int iconH = icon == null ? 0 : icon.getIconHeight();
        // A stretching cell asks for no room for its text, so a long message never pushes the
        // fixed cells out of the bar.
        int width = preferredWidth >= 0 ? preferredWidth : in.left + iconW + in.right;
        return new Dimension(width, in.top + Math.max(fm.getHeight(), iconH) + in.bottom);
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
        repaint();
    }

    public void setTooltip(String tooltip) {
        setToolTipText(tooltip == null || tooltip.length() == 0 ? null : tooltip);
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
        repaint();
    }

    public void setNormalLabelColor(Color color) {
        normalLabelColor = color;
        repaint();
    }

    public void startAnimation() {
        if (!animated) {
            return;
        }
        if (animationTimer == null) {
            animationTimer = new Timer(100, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    animationStep = (animationStep + 1) % 20;
                    repaint();
                }
            });
        }
        animationTimer.start();
    }

    public void stopAnimation() {
        if (animationTimer != null) {
            animationTimer.stop();
        }
        animationStep = -1;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        Insets in = getInsets();
        int h = getHeight() - in.top - in.bottom;
        int x = in.left;
        if (animationStep >= 0) {
            // A block a quarter of the cell wide moves from left to right in 20 steps.
            int w = getWidth() - in.left - in.right;
            g.setColor(new Color(153, 153, 255, 120));
            g.fillRect(in.left + (w - w / 4) * animationStep / 19, in.top, w / 4, h);
        }
        if (icon != null) {
            icon.paintIcon(this, g, x, in.top + (h - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + 3;
        }
        if (displayLabel != null) {
            FontMetrics fm = g.getFontMetrics(getFont());
            g.setFont(getFont());
            g.setColor(normalLabelColor != null ? normalLabelColor : getForeground());
            g.drawString(displayLabel, x, in.top + (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
