/*
 * Paints the words "Trial Only" in bold 20-point Arial and translucent red near the middle of the
 * panel on each repaint, then puts back the font it found.
 */
package com.selnorio.common.swing;

import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Implementation of a JPanel, to be used as a Root JFrame
 * Glass Pane. Paints as Trial Only.
 *
 */
public class GlassPane extends JPanel {

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;

        //---- set font ------
        Font oldFont = g2.getFont();
        Font ourFont = new Font("Arial", Font.BOLD, 20);
        g2.setFont(ourFont);

        Dimension d = getSize();
        int centerx = d.width / 2;
        int centery = d.height / 2;

        String ttxt = "Trial Only";
        int w = GraphicsUtil.stringWidth(g2.getFont(), ttxt);
        int h = g2.getFontMetrics().getHeight();
        // Subtracting half the measured width centers the text horizontally.
        int sx = centerx - w/2;
        // The baseline is lifted three quarters of the line height above center; with integer
        // division a height of 23 gives (23/4)*3 = 15 pixels.
        int sy = centery - (h/4)*3;

        int r = (java.awt.Color.red).getRed();
        int gg = (java.awt.Color.red).getGreen();
        int b = (java.awt.Color.red).getBlue();
        // Alpha 100 of 255 lets whatever lies underneath show through the text.
        g2.setColor(new Color(r, gg, b, 100));
        g2.drawString(ttxt, sx, sy);

        //---- restore ----
        g2.setFont(oldFont);
    }
}
