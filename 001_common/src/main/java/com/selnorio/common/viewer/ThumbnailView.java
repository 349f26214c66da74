/*
 * A Swing panel that draws one page as a thumbnail: a drop shadow, a white page area with the
 * rendered page image, and the page number below, with selection colours when the data is
 * selected. The constructor calls calculateSize, which takes the aspect ratio from the page's
 * printable area and derives the thumbnail height, the preferred panel size and the zoom scale,
 * then sets the first bounding boxes. paintComponent recomputes those boxes from the current size
 * on every paint. On the first paint with loading enabled, it queues createThumbNailIcon on the
 * event thread to render the page into a BufferedImage at that scale.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ThumbnailView extends JPanel {

    protected Color selectionBackground  = AtConstants.SELECTION_BACKGROUND;
    protected Color selectionForeground = AtConstants.SELECTION_FOREGROUND;
    protected int shadowThickness = 3;
    protected JComponent parentView;
    /**
     * Must be non-null when the panel is built, because calculateSize reads its page; after
     * clean() sets it to null, paintComponent paints only the background and returns.
     */
    protected ThumbnailData data;
    protected Insets insets = new Insets(0,0,0,0);
    protected Insets selectionInsets  = new Insets(5,5,5,5);
    /**
     * The width is fixed at this value, while the height of 70 is replaced in calculateSize by a
     * value that follows the page's aspect ratio.
     */
    protected int thumbnailWidth = 55;
    private int thumbnailHeight = 70;
    /**
     * Stays -1 until calculateSize runs; after that it is the zoom passed to the page when the
     * thumbnail is rendered.
     */
    protected double scaleToUse = -1;
    private boolean thumbnailLoadingEnabled = true;
    /**
     * Takes one of three states: null means not yet requested, the ThumbnailData object means a
     * render is queued, and an Image means the rendered thumbnail.
     */
    private Object thumbnail;
    // These bounding boxes keep track of the area in which the shadow and
    // image icons are drawn.  To them selection happens
    // and/or a hot tracking box is drawn
    protected Rectangle pageIconBounds;
    protected Rectangle pageSelectionBbox;
    protected Rectangle pageNoBbox;
    private double pageWidthToHeightRatio;

    /**
     * Only the constructor here calls calculateSize, so later changes to width, insets or shadow
     * keep the preferred size and scale computed at this point.
     */
    public ThumbnailView(ThumbnailData data,JComponent parentView) {
        this.data = data;
        this.parentView = parentView;
        calculateSize();
    }
    public void clean() {
        this.parentView = null;
        this.data = null;
        this.thumbnail = null;
    }
    /**
     * Returns the printable area unchanged; calculateSize derives the width-to-height ratio and
     * the scale from it.
     */
    public Rectangle2D getRotatedPrintableArea(AbstractPage page) {
        return page.getPrintableArea();
    }
    protected void calculateSize() {
        AbstractPage thePage = data.getPage();
        Rectangle2D printerPageFormat = getRotatedPrintableArea(thePage);
        double width = printerPageFormat.getWidth();
        double height = printerPageFormat.getHeight();
        // Example: a 500 by 700 area gives a ratio of about 0.714, so the height is (int)(55 /
        // 0.714) = 77.
        pageWidthToHeightRatio = width/height;
        thumbnailHeight  = (int)((double)thumbnailWidth / pageWidthToHeightRatio);
        // Clears any format on the page after its area has been read; createThumbNailIcon later
        // installs its own thumbnail-sized format.
        thePage.setPrinterPageFormat(null);
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        int lineHeight = metrics.getHeight();
        // With the default zero insets, 5 + 55 + 3 + 5 gives a width of 68.
        int pWidth = insets.left + selectionInsets.left +
                     thumbnailWidth + shadowThickness +
                     selectionInsets.right + insets.right;
        // Three quarters of a line is reserved for the page number, using integer division: a line
        // height of 16 gives 12, and 15 gives 3 * 3 = 9.
        int pHeight = insets.top + selectionInsets.top + thumbnailHeight +
                      shadowThickness + selectionInsets.bottom + (lineHeight / 4 * 3)+insets.bottom;
        // The smaller ratio makes the page fit both ways; for the 500 by 700 example, both 55/500
        // and 77/700 are 0.11.
        scaleToUse = Math.min((double)thumbnailWidth/width,(double)thumbnailHeight/height);
        this.setPreferredSize(new Dimension(pWidth,pHeight));
        // Before layout the panel size is usually zero, so contentBBox can be negative here, but
        // the three boxes kept depend only on the insets and the fixed sizes.
        initBounds();
    }
    protected void initBounds() {
        // Take care of Insets
        Insets insets = getInsets();
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        if (insets != null)
        {
            top    = insets.top;
            left   = insets.left;
            bottom = insets.bottom;
            right  = insets.right;
        }
        Dimension size = getSize();
        int wi = size.width;
        int hi = size.height;
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        // The index is shown one-based, so index 0 is labelled "1".
        String thumbNailString = String.valueOf(data.pageIndex+1);
        int strWidth = GraphicsUtil.stringWidth(this.getFont(),thumbNailString);
        int lineHeight = metrics.getHeight();
        Rectangle contentBBox = new Rectangle(left,top,(wi-(left+right))-1,(hi-(top+bottom))-1);
        this.pageSelectionBbox = new Rectangle(contentBBox.x,contentBBox.y, selectionInsets.left + thumbnailWidth + shadowThickness + selectionInsets.right,
                                                 selectionInsets.top + thumbnailHeight + shadowThickness + selectionInsets.bottom);
        Rectangle pageIcon = new Rectangle(this.pageSelectionBbox.x + this.selectionInsets.left,this.pageSelectionBbox.y + this.selectionInsets.top, thumbnailWidth, thumbnailHeight);
        pageIconBounds = pageIcon;
        // Centres the number under the icon: an icon at x 5 and 55 wide has getCenterX 32.5, which
        // truncates to 32, and a 14-pixel string then starts at 25.
        int strX = (int)pageIcon.getCenterX() - (strWidth / 2);
        int strY = this.pageSelectionBbox.y + this.pageSelectionBbox.height;
        // The number box sits directly under the selection box and is widened on each side by the
        // selection insets.
        pageNoBbox = new Rectangle(strX - selectionInsets.left,strY,selectionInsets.left + strWidth + selectionInsets.right,
                                            (lineHeight / 4 * 3));
    }
    public double getPageWidthToHeightRatio() {
        return this.pageWidthToHeightRatio;
    }
    /**
     * Storing an image also replaces a pending marker, and because the field is then non-null,
     * paintComponent queues no render.
     */
    public void setThumbnailImage(Image image) {
        this.thumbnail = image;
    }
    public Image getThumbnailImage() {
        // Returns null both before a render is requested and while it is pending, since the
        // pending marker is not an Image.
        return thumbnail instanceof Image ? (Image)thumbnail : null;
    }
    public java.awt.Insets getInsets() {
        return insets;
    }
    public void setInsets(java.awt.Insets insets) {
        this.insets = insets;
    }
    public double getScale() {
        return scaleToUse;
    }
    public void setThumbnailLoadingEnabled(boolean thumbnailLoadingEnabled) {
        this.thumbnailLoadingEnabled = thumbnailLoadingEnabled;
    }
    public boolean isThumbnailLoadingEnabled() {
        return thumbnailLoadingEnabled;
    }
    public void setSelectionColor(java.awt.Color selectionColor) {
        this.selectionBackground = selectionColor;
    }
    public java.awt.Color getSelectionBackground() {
        return selectionBackground;
    }
    public java.awt.Color getSelectionForeground() {
        return selectionForeground;
    }
    public void setSelectionForeground(java.awt.Color selectionForeground) {
        this.selectionForeground =  selectionForeground;
    }
    public Insets getSelectionInsets() {
        return selectionInsets;
    }
    public void setSelectionInsets(java.awt.Insets selectionInsets) {
        this.selectionInsets = selectionInsets;
    }
    public int getShadowThickness() {
        return shadowThickness;
    }
    public void setShadowThickness(int shadowThickness) {
        this.shadowThickness = shadowThickness;
    }
    public ThumbnailData getData() {
        return data;
    }
    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }
    public int getThumbnailWidth() {
        return thumbnailWidth;
    }
    public int getThumbnailHeight() {
        return thumbnailHeight;
    }
    public Rectangle getPageIconBounds() {
        return pageIconBounds;
    }
    public Rectangle getPageSelectionBBox() {
        return pageSelectionBbox;
    }
    public Rectangle getPageNumberSelectionBBox() {
        return pageNoBbox;
    }
    /**
     * Renders the page onto a white image exactly the size of the thumbnail. A portrait format
     * whose paper and imageable area equal the thumbnail size is installed on the page along with
     * fit-to-area and the zoom, and these settings stay on the page after the method returns.
     */
    protected BufferedImage createThumbNailIcon() throws AtException {
        AbstractPage thePage = data.getPage();
        java.awt.print.PageFormat pageFormatToUse = new java.awt.print.PageFormat();
        pageFormatToUse.setOrientation(java.awt.print.PageFormat.PORTRAIT);
        java.awt.print.Paper paper = new java.awt.print.Paper();
        paper.setSize(thumbnailWidth,thumbnailHeight);
        paper.setImageableArea(0,0,thumbnailWidth,thumbnailHeight);
        BufferedImage thumbnail = null;
        // TYPE_INT_RGB has no alpha, so the white fill below sets the background the page draws
        // over.
        thumbnail = new BufferedImage(thumbnailWidth,thumbnailHeight, BufferedImage.TYPE_INT_RGB);
        pageFormatToUse.setPaper(paper);
        thePage.setPrinterPageFormat(pageFormatToUse);
        thePage.setFitToPrintableArea(true);
        Graphics g = thumbnail.getGraphics();
        try {
            g.setColor(java.awt.SystemColor.white);
            g.fillRect(0,0,thumbnail.getWidth(),thumbnail.getHeight());
            thePage.setZoom(scaleToUse);
            thePage.draw(g);
        } finally {
            g.dispose();
        }
        return thumbnail;
    }
    public void paintComponent(java.awt.Graphics graphics) {
        super.paintComponent(graphics);
        if (data == null) return;
        // Because the marker makes the field non-null, a render is requested only once per view,
        // whatever the number of paints.
        if (thumbnail == null && isThumbnailLoadingEnabled()) {
            Runnable drawThumbnailIconDeferred = new Runnable() {
                public void run() {
                    try {
                          // Runs later on the event thread. If it succeeds, the image replaces the
                          // marker and a repaint shows it. If it fails, the marker stays, so no
                          // retry is made and only the blank page area is painted.
                          thumbnail = createThumbNailIcon();
                          repaint();
                    } catch (Throwable e) {
                    }
                }
            };
            // Marks the thumbnail as pending so it is only requested once
            thumbnail = data;
            SwingUtilities.invokeLater(drawThumbnailIconDeferred);
        }
        Graphics2D g = (Graphics2D)graphics;
        // Take care of Insets
        Insets insets = getInsets();
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        if (insets != null) {
            top    = insets.top;
            left   = insets.left;
            bottom = insets.bottom;
            right  = insets.right;
        }
        java.awt.Dimension size = getSize();
        int wi = size.width;
        int hi = size.height;
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        String thumbNailString = String.valueOf(data.pageIndex+1);
        int strWidth = GraphicsUtil.stringWidth(this.getFont(),thumbNailString);
        int lineHeight = metrics.getHeight();
        Rectangle contentBBox = new Rectangle(left,top,(wi-(left+right))-1,(hi-(top+bottom))-1);
        // The geometry repeats initBounds, but it is rebuilt on each paint so that the bounds
        // returned by the getters match the last painted size and insets.
        pageSelectionBbox = new Rectangle(contentBBox.x,contentBBox.y,
                                                 selectionInsets.left + thumbnailWidth + shadowThickness + selectionInsets.right,
                                                 selectionInsets.top + thumbnailHeight + shadowThickness + selectionInsets.bottom);
        Rectangle pageIcon = new Rectangle(pageSelectionBbox.x + selectionInsets.left,pageSelectionBbox.y + selectionInsets.top,
                                                    thumbnailWidth,thumbnailHeight);
        pageIconBounds = pageIcon;
        // The shadow is offset down and right by shadowThickness and filled before the white page,
        // so only an L-shaped edge stays visible.
        Rectangle pageShadow = new Rectangle(pageIcon.x + shadowThickness,pageIcon.y + shadowThickness,pageIcon.width,pageIcon.height);
        int strX = ((int)pageIcon.getCenterX()) - (strWidth / 2);
        int strY = pageSelectionBbox.y + pageSelectionBbox.height;
        pageNoBbox = new Rectangle(strX - selectionInsets.left,strY,selectionInsets.left + strWidth + selectionInsets.right,
                                            (lineHeight / 4 * 3));
        g.setColor(this.getBackground());
        g.fill(contentBBox);
        // The selection background fills the whole selection box behind the shadow and page, which
        // leaves a coloured margin of the selection insets around them.
        if (data.selected) {
            g.setColor(this.getSelectionBackground());
            g.fill(pageSelectionBbox);
        }
        g.setColor(java.awt.SystemColor.controlDkShadow);
        g.fill(pageShadow);
        g.setColor(java.awt.SystemColor.white);
        g.fill(pageIcon);
        if (this.thumbnail != null && this.thumbnail instanceof Image)
            g.drawImage((Image)this.thumbnail,pageIcon.x,pageIcon.y,this);
        if (data.selected) {
            g.setColor(this.getSelectionBackground());
            g.fill(pageNoBbox);
        }
        if (data.selected)
            g.setColor(this.getSelectionForeground());
        else
            g.setColor(this.getForeground());
        // The baseline is the bottom of the selection box plus half a line height, since
        // lineHeight / 4 * 2 is half; a height of 16 puts it 8 pixels below the box.
        g.drawString(thumbNailString, strX, this.pageSelectionBbox.y + this.pageSelectionBbox.height + lineHeight - (lineHeight / 4 * 2));
        g.setColor(java.awt.SystemColor.black);
        // The black outline is drawn last so it frames the page on top of the rendered image.
        g.draw(pageIcon);
    }
    /**
     * Draws the page with whatever format and zoom it holds at the time, and ignores any Throwable
     * the page throws.
     */
    protected void draw(java.awt.Graphics g) {
        try {
            data.getPage().draw(g);
		} catch (Throwable t) {
		}
	}
}
