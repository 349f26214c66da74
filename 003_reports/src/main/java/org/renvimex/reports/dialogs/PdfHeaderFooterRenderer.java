package org.renvimex.reports.dialogs;

import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.PageHeaderFooterRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * Header and footer of a table exported to PDF: the header text centred above the table, and the
 * footer text with the page number centred below it.
 */
public class PdfHeaderFooterRenderer implements PageHeaderFooterListener {

    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 10);

    private final String header;
    private final String footer;

    /**
     * @param header text drawn at the top of every page
     * @param footer text drawn before the page number at the bottom of every page
     */
    public PdfHeaderFooterRenderer(String header, String footer) {
        this.header = header;
        this.footer = footer;
    }

    @Override
    public void drawHeader(Graphics g, Rectangle area, int pageNumber, int totalPageCount, int pageNumberLocation, PageFormat pageFormat, double zoom) {
        drawCentered(g, area, header, zoom);
    }

    /**
     * The page number is drawn as "3 / 12" after the footer text.
     */
    @Override
    public void drawFooter(Graphics g, Rectangle area, int pageNumber, int totalPageCount, int pageNumberLocation, PageFormat pageFormat, double zoom) {
        String text = pageNumber + " / " + totalPageCount;
        if (!footer.isEmpty()) {
            text = footer + "   " + text;
        }
        drawCentered(g, area, text, zoom);
    }

    /**
     * The texts are fixed by the constructor, so the page's own header and footer are not used.
     */
    @Override
    public void setPageHeaderAndFooter(PageHeaderFooterRenderer globalHeaderFooterRenderer) {
    }

    /**
     * Draws the text in black with the font scaled by zoom, centred in the area; the font and
     * colour of g are restored afterwards.
     */
    private void drawCentered(Graphics g, Rectangle area, String text, double zoom) {
        if (text.isEmpty()) {
            return;
        }
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        g.setFont(FONT.deriveFont((float) (FONT.getSize() * zoom)));
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        int x = area.x + (area.width - fm.stringWidth(text)) / 2;
        int y = area.y + (area.height + fm.getAscent() - fm.getDescent()) / 2;
        g.drawString(text, x, y);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
}
