/*
 * Draws a page-setup preview: a shadowed white paper rectangle scaled into the panel, a dashed
 * light-gray rectangle for the area inside the margins, and arrowed rulers labelled with the paper
 * width and height in inches. Paper size comes from the media size object in 1/72-inch units, and
 * the margins use the same units. resetPaperProperties turns media size, orientation and margins
 * into paperArea and imageableArea, and paintComponent scales those into panel pixels. setMargins,
 * setPageOrientation and setMediaSizeObject call refresh to recompute and repaint, but the
 * single-margin setters only store the value, so refresh must be called after them.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.swing.ArrowMaker;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JPanel;

/**
 * Swing component that shows the current page setup
 *
 */
public class PageFormatView extends JPanel {

    /**
     * Blank pixels kept on every side of the drawing area, leaving room for the rulers 22 pixels
     * outside the paper and for the size label below it.
     */
    private final int inset = 35;

    private final float[] dashArray = { 0.4f };
    /**
     * A thin dashed stroke used only for the imageable-area rectangle; paintComponent puts the
     * original stroke back straight after using it.
     */
    private final Stroke dashedStroke = new BasicStroke(0.4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            1.0f, dashArray, 0.3f);

    /**
     * Floors for getMinimumSize. They are static and not final, so changing them affects every
     * instance.
     */
    public static int MIN_WIDTH = 170;
    public static int MIN_HEIGHT = 200;

    // property objects
    protected AtMediaSizeObject mediaSizeObject;

    protected Dimension minSize = new Dimension(120, 120);

    // derived from other properties
    protected Rectangle2D.Double paperArea = new Rectangle2D.Double();

    /**
     * The margin-inset rectangle in paper units: x and y are the left and top margins. Its width
     * or height goes negative when the margins add up to more than the paper.
     */
    protected Rectangle2D.Double imageableArea = new Rectangle2D.Double();

    // such properties are in 1/72 inch (pixel)
    protected double left = 72.0;

    protected double right = 72.0;

    protected double top = 72.0;

    protected double bottom = 72.0;

    protected Font fontToUse = new Font("Arial", Font.PLAIN, 10);

    /**
     * Only LANDSCAPE is tested for, so any other value is laid out as portrait.
     */
    protected int pageOrientation = PageFormat.PORTRAIT;

    /**
     * Configured in the instance initializer below, which runs before the constructor body.
     */
    protected ArrowMaker arrowMaker;
    {
        arrowMaker = new ArrowMaker();
        arrowMaker.setAttribute("drawArrow", Boolean.TRUE);
    }

    /**
     * Stores the margins and computes both areas before postInit runs, so subclass hooks see them
     * filled. With a null media object the areas stay at zero and painting is skipped.
     */
    public PageFormatView(AtMediaSizeObject mediaSizeObject, double left, double right, double top, double bottom) {
        super();
        this.mediaSizeObject = mediaSizeObject;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        resetPaperProperties();
        postInit();
    }

    /**
     * Override this method to do post initialization
     */
    protected void postInit() {
    }

    /**
     * Recomputes the cached areas from the current fields, then schedules a repaint; call it after
     * any single-margin setter.
     */
    public void refresh() {
        resetPaperProperties();
        repaint();
    }

    /**
     * @return double paper width
     */
    public double getPaperWidth() {
        // -1 signals that there is no media object; resetPaperProperties returns before using this
        // value in that case.
        double paperWidth = -1;
        AtMediaSizeObject mediaSizeObject = this.getMediaSizeObject();
        if (mediaSizeObject != null) {
            paperWidth = mediaSizeObject.getMediaWidthPixel();
        }
        return paperWidth;
    }

    /**
     * @return double paper height
     */
    public double getPaperHeight() {
        double paperHeight = -1;
        AtMediaSizeObject mediaSizeObject = this.getMediaSizeObject();
        if (mediaSizeObject != null) {
            paperHeight = mediaSizeObject.getMediaHeightPixel();
        }
        return paperHeight;
    }

    /**
     * Example: media 600x800 with 72 margins in landscape gives paperArea 800x600 and
     * imageableArea x=72, y=72, w=656, h=456. The margins keep their sides and are not rotated
     * with the paper.
     */
    protected void resetPaperProperties() {
        if (mediaSizeObject == null) {
            AtDebug
                    .debug("resetPaperProperties(): null MediaSizeObject is not allowed. Do nothing and return.");
            return;
        }
        double paperWidth = getPaperWidth();
        double paperHeight = getPaperHeight();

        // Landscape only swaps the two paper dimensions; the media object itself is left
        // unchanged.
        if (this.getPageOrientation() == PageFormat.LANDSCAPE) {
            double swap = paperWidth;
            paperWidth = paperHeight;
            paperHeight = swap;
        }

        // the paper area
        paperArea.x = 0;
        paperArea.y = 0;
        paperArea.width = paperWidth;
        paperArea.height = paperHeight;

        // the imageable area
        double imageableWidth = paperWidth - left - right;
        double imageableHeight = paperHeight - top - bottom;

        imageableArea.x = left;
        imageableArea.y = top;
        imageableArea.width = imageableWidth;
        imageableArea.height = imageableHeight;
    }

    /**
     * Stores the value only; the cached imageableArea is stale until refresh is called.
     */
    public void setLeftMargin(double left) {
        this.left = left;
    }

    public double getLeftMargin() {
        return this.left;
    }

    public void setTopMargin(double top) {
        this.top = top;
    }

    public double getTopMargin() {
        return this.top;
    }

    public void setRightMargin(double right) {
        this.right = right;
    }

    public double getRightMargin() {
        return this.right;
    }

    public void setBottomMargin(double bottom) {
        this.bottom = bottom;
    }

    public double getBottomMargin() {
        return this.bottom;
    }

    /**
     * Sets all four margins and refreshes once, instead of once per margin.
     */
    public void setMargins(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        refresh();
    }

    public void setPageOrientation(int pageOrientation) {
        this.pageOrientation = pageOrientation;
        refresh();
    }

    public int getPageOrientation() {
        return this.pageOrientation;
    }

    public AtMediaSizeObject getMediaSizeObject() {
        return this.mediaSizeObject;
    }

    public void setMediaSizeObject(AtMediaSizeObject mediaSizeObject) {
        this.mediaSizeObject = mediaSizeObject;
        refresh();
    }

    // start JComponent

    public Dimension getMinimumSize() {
        // Takes the larger of the current size and the floor on each axis, so the reported minimum
        // never drops below the size the panel already has.
        Dimension size = super.getSize();
        return new Dimension(size.width > MIN_WIDTH ? size.width : MIN_WIDTH, size.height > MIN_HEIGHT ? size.height
                : MIN_HEIGHT);
    }

    /**
     * Preferred and minimum sizes are the same value.
     */
    public Dimension getPreferredSize() {
        return this.getMinimumSize();
    }

    /**
     * Every coordinate comes from paperArea and imageableArea, so these must have been refreshed
     * after the last change to margins, orientation or media.
     */
    public void paintComponent(Graphics g1) {
        super.paintComponent(g1);
        if (mediaSizeObject == null) {
            return;
        }
        Dimension size = this.getSize();
        Color originalColor = g1.getColor();
        Font originalFont = g1.getFont();
        // Example: a 300x400 panel gives a drawing area of x=35, y=35, w=230, h=330.
        Rectangle2D.Double drawingArea = new Rectangle2D.Double(inset, inset, size.width - 2 * inset, size.height - 2
                * inset);
        double drawingWidth = drawingArea.width;
        double drawingHeight = drawingArea.height;

        double paperWidth = paperArea.width;
        double paperHeight = paperArea.height;

        // get the current drawing scale
        double drawingToPaper = Math.min(drawingWidth / paperWidth, drawingHeight / paperHeight);

        // get the paper and imageable rectnalge in drawing coordinate space
        Rectangle2D.Double paper = toPanel(paperArea, drawingToPaper);
        Rectangle2D.Double imageable = toPanel(imageableArea, drawingToPaper);

        Graphics2D g2 = (Graphics2D) g1;
        Stroke originalStroke = g2.getStroke();

        double x = drawingArea.getX();
        double y = drawingArea.getY();
        double pw = paper.width;
        double ph = paper.height;
        // adjust x, y
        if (pw < drawingArea.width) {
            x = x + (drawingArea.width - pw) / 2;
            if (x < drawingArea.x) {
                x = drawingArea.x;
            }
        }
        if (ph < drawingArea.height) {
            y = y + (drawingArea.height - ph) / 2;
            if (y < drawingArea.y) {
                y = drawingArea.y;
            }
        }

        // fill the shadow and paper (super fill)
        g2.setColor(SystemColor.BLACK);
        Rectangle2D.Double r = new Rectangle2D.Double(x, y, pw, ph);
        // The shadow is offset 3 pixels and filled before the paper, so only its lower and right
        // edges stay visible.
        g2.fill(new Rectangle2D.Double(x + 3, y + 3, pw, ph));

        g2.setColor(SystemColor.white);
        g2.fill(r);

        g2.setColor(SystemColor.black);
        g2.draw(r);
        // draw the imageable area dash
        g2.setColor(SystemColor.lightGray);
        double imgx = r.x + imageable.x;
        double imgy = r.y + imageable.y;
        double imgw = imageable.width;
        double imgh = imageable.height;
        // Keeps the dashed rectangle at least one pixel inside the paper outline, so that zero or
        // tiny margins do not draw dashes over the black border.
        if (imgx <= r.x) {
            imgx = r.x + 1;
        }
        if (imgy <= r.y) {
            imgy = r.y + 1;
        }
        if (imgx + imgw >= r.x + r.width) {
            imgw = r.x + r.width - imgx - 1;
        }
        if (imgy + imgh >= r.y + r.height) {
            imgh = r.y + r.height - imgy - 1;
        }
        Rectangle2D.Double imgRect = new Rectangle2D.Double(imgx, imgy, imgw, imgh);
        g2.setStroke(dashedStroke);
        g2.draw(imgRect);
        // Restores the solid stroke before the rulers are drawn.
        g2.setStroke(originalStroke);
        g2.setColor(SystemColor.black);
        // draw the width ruler
        double rulerX = r.x;
        // The width ruler runs 22 pixels above the paper. Each end tick runs from 17 to 27 pixels
        // above it, which is 5 pixels either side of the ruler.
        double rulerY = r.y - 22;
        double rulerW = r.width;
        double rulerH = rulerY;

        g2.draw(new Line2D.Double(rulerX, rulerY, rulerX + rulerW, rulerH)); // horizontal line
        g2.draw(new Line2D.Double(r.x, r.y - 17, rulerX, rulerY - ((r.y - 17) - rulerY)));// vertical left
        g2.draw(new Line2D.Double(r.x + r.width, r.y - 17, rulerX + rulerW, rulerY - ((r.y - 17) - rulerY)));// vertical right

        // draw the height ruler

        rulerX = r.x - 22;
        rulerY = r.y;
        rulerW = rulerX;
        rulerH = r.y + r.height;

        g2.draw(new Line2D.Double(rulerX, rulerY, rulerW, rulerH)); // vertical
        g2.draw(new Line2D.Double(r.x - 17, rulerY, rulerX - ((r.x - 17) - rulerX), rulerY));// pre-top
        g2.draw(new Line2D.Double(r.x - 17, rulerH, rulerX - ((r.x - 17) - rulerX), rulerH));// pre-bottom

        // draw dimension description text
        g2.setFont(fontToUse);
        double textHeight = getFontMetrics(fontToUse).getHeight();
        // draw width dimension
        String widthDescribeText = DataUtil.getString((paperWidth / 72), 2);
        x = r.x + (r.x + r.width - r.x) / 2;
        double widthDemisionTextWidth = GraphicsUtil.stringWidth(fontToUse, widthDescribeText);
        x = x - widthDemisionTextWidth / 2;
        // Putting the baseline a quarter of the text height below the ruler roughly centres the
        // glyphs on the line. The background box below, padded by 2 pixels, blanks the ruler
        // behind the text.
        y = (r.y - 22) + (textHeight) / 4;

        Rectangle2D.Double widthRect = new Rectangle2D.Double(x - 2, y - textHeight / 4 * 3, widthDemisionTextWidth + 4,
                textHeight);
        g2.setColor(this.getBackground());
        g2.fill(widthRect);
        g2.setColor(SystemColor.black);
        g2.drawString(widthDescribeText, (int) x, (int) y);
        // draw height dimemsion
        String heightDemesionText = DataUtil.getString((paperHeight / 72), 2);
        double heightDemesionTextWidth = GraphicsUtil.stringWidth(fontToUse, heightDemesionText);
        // The height text is centred horizontally on the vertical ruler and vertically on the
        // paper, with its own background box.
        x = rulerX - heightDemesionTextWidth / 2;
        y = r.y + (r.y + r.height - r.y) / 2 + textHeight / 4;

        Rectangle2D.Double heightRect = new Rectangle2D.Double(x - 2, y - textHeight / 4 * 3, heightDemesionTextWidth + 4,
                textHeight);
        g2.setColor(this.getBackground());
        g2.fill(heightRect);
        g2.setColor(SystemColor.black);
        g2.drawString(heightDemesionText, (int) x, (int) y);
        // draw page dimension text
        String pageDimensionText = "(" + widthDescribeText + " x " + heightDemesionText + ") "
                + AtCommonResource.MESSAGE_RESOURCE.getText("INCH");

        // The combined size label is centred under the paper, 17 pixels below its bottom edge.
        x = r.x + r.width / 2 - GraphicsUtil.stringWidth(fontToUse, pageDimensionText) / 2.0;
        y = r.y + r.height + 17 + textHeight / 4;
        g2.drawString(pageDimensionText, (int) x, (int) y);

        // draw beautiful arrow lines
        GraphicsUtil.applyAntiAlias(g2);
        Point2D.Double p1, p2;
        p1 = new Point2D.Double(r.x, r.y - 22);
        p2 = new Point2D.Double(r.x + r.width, r.y - 22);
        // Each ruler gets two calls with the points reversed, one head at each end. Only the first
        // shape returned by createArrow is filled.
        g2.fill(arrowMaker.createArrow(p1, p2, arrowMaker.getArrowBaseDiagonalDistance(),
                arrowMaker.getArrowBaseHalfWidth())[0]);
        g2.fill(arrowMaker.createArrow(p2, p1, arrowMaker.getArrowBaseDiagonalDistance(),
                arrowMaker.getArrowBaseHalfWidth())[0]);
        p1 = new Point2D.Double(r.x - 22, r.y);
        p2 = new Point2D.Double(r.x - 22, r.y + r.height);
        g2.fill(arrowMaker.createArrow(p1, p2, arrowMaker.getArrowBaseDiagonalDistance(),
                arrowMaker.getArrowBaseHalfWidth())[0]);
        g2.fill(arrowMaker.createArrow(p2, p1, arrowMaker.getArrowBaseDiagonalDistance(),
                arrowMaker.getArrowBaseHalfWidth())[0]);

        // Restores the colour and font that were saved on entry.
        g1.setColor(originalColor);
        g1.setFont(originalFont);
    }

    // end JComponent

    private Rectangle2D.Double toPanel(Rectangle2D.Double rect, double scale) {
        double x, y, w, h;
        x = rect.x * scale;
        y = rect.y * scale;
        w = rect.width * scale;
        h = rect.height * scale;
        return new Rectangle2D.Double(x, y, w, h);
    }

}
