package com.selnorio.common.report.watermark;

import com.selnorio.common.report.page.AbstractReportPage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;

/**
 * A text watermark: the text is drawn in light grey, across the page from the lower left to the
 * upper right corner, and sized to about two thirds of the page diagonal.
 */
public class TextWatermark implements Watermark {

    protected String text;
    protected Color color = new Color(192, 192, 192);

    public TextWatermark(String text) {
        this.text = text;
    }

    public void applyWatermark(Graphics g, AbstractReportPage page) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        PageFormat pf = page.getPageFormat();
        double w = pf.getWidth();
        double h = pf.getHeight();
        double diagonal = Math.sqrt(w * w + h * h);

        // The state of the page's Graphics is left untouched.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Font font = new Font("Helvetica", Font.BOLD, 100);
            FontMetrics fm = g2.getFontMetrics(font);
            // The size is scaled from 100 points so the text covers two thirds of the diagonal.
            float size = (float) (100 * diagonal * 2 / 3 / Math.max(1, fm.stringWidth(text)));
            font = font.deriveFont(size);
            fm = g2.getFontMetrics(font);
            g2.setFont(font);
            g2.setColor(color);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g2.translate(w / 2, h / 2);
            g2.rotate(-Math.atan2(h, w));
            g2.drawString(text, -fm.stringWidth(text) / 2f, (fm.getAscent() - fm.getDescent()) / 2f);
        } finally {
            g2.dispose();
        }
    }
}
