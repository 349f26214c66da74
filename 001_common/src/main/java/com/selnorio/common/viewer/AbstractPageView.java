/*
 * A Swing panel that shows one document page, taken from a MultiPageView by index and drawn as a
 * BufferedImage at the viewer's zoom. The constructor sets the page without rendering it. The
 * first paintComponent then parks the page in the image field as a loading marker and queues
 * setPage(page, true) on the event thread. That call goes through resizeView, which renders the
 * image, builds the size tooltip and sizes the panel with setViewSize. Rotation is kept in
 * degrees: sizing swaps width and height for quarter turns, and painting rotates the graphics
 * about the panel centre.
 */
package com.selnorio.common.viewer;

import com.selnorio.common.doc.DocConstants;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractPageView extends JPanel {
    /**
     * Localized unit labels appended to the page-size text built in createPageTooltip.
     */
    public static final String INCH_SHORT = AtCommonResource.MESSAGE_RESOURCE.getText("INCH_SHORT");
    public static final String PIXEL_SHORT = AtCommonResource.MESSAGE_RESOURCE.getText("PIXEL_SHORT");
    public static final String CM = AtCommonResource.MESSAGE_RESOURCE.getText("CM");

    protected MultiPageView pagesView;

    protected Insets insets = new Insets(5, 5, 5, 6);
    /**
     * Added to both panel dimensions in setViewSize and used as the offset of the black shadow
     * fill in paintComponent; at 0 the shadow lies fully under the white page.
     */
    protected int pageShadowMargin = 0;
    protected boolean tooltipEnabled = true;
    protected AbstractPage page;
    protected boolean antiAliased = true;
    protected boolean drawPageBorder = true;
    protected boolean singlePageMode = false;

    /**
     * When false, paintComponent never starts rendering and only draws an empty bordered box sized
     * by the fit zoom.
     */
    private boolean pageLoadingEnabled = true;

    protected final Dimension size = new Dimension();
    /**
     * Holds the rendered Image, the page itself as a loading marker while rendering is queued, or
     * null when nothing is rendered yet.
     */
    protected Object image;
    /**
     * Degrees, never normalized, so rotate can push it past 360 or below -360; callers test
     * rotation % 360, so 450 gives 90 and -450 gives -90, and both count as quarter turns.
     */
    protected int rotation = 0;
    protected int pageIndexForView = -1;
    protected String pageSizeInfo;
    protected String pageSizeInfoTooltip;


    /**
     * Passes false, so no image is rendered here; the first paint queues the rendering.
     */
    public AbstractPageView(MultiPageView pagesView, int pageIndexForView, boolean singlePageMode) {
        this.pagesView = pagesView;
        this.pageIndexForView = pageIndexForView;
        this.singlePageMode = singlePageMode;
        setPage(pagesView.getDocViewer().getPageAt(pageIndexForView), false);

        // In multi-page mode the bottom inset becomes 3 and only the first page keeps a top inset
        // of 5, which narrows the gap between stacked pages.
        if (!singlePageMode) {
            if (pageIndexForView == 0) {
                insets = new Insets(5, 5, 3, 6);
            } else {
                insets = new Insets(3, 5, 3, 6);
            }
        }

    }

    /**
     * setViewSize reads pagesView, so after this the view must not be resized; paintComponent
     * returns early because page is null.
     */
    public void clean() {
        pagesView = null;
        page = null;
        image = null;
    }


    public boolean isPageLoadingEnabled() {
        return pageLoadingEnabled;
    }

    public void setPageLoadingEnabled(boolean pageLoadingEnabled) {
        this.pageLoadingEnabled = pageLoadingEnabled;
    }


    public int getPageIndexForView() {
        return pageIndexForView;
    }

    public String getPageSizeInfo() {
        return pageSizeInfo;
    }

    public void setPageSizeInfo(String pageSizeInfo) {
        this.pageSizeInfo = pageSizeInfo;
    }

    public String getPageSizeInfoTooltip() {
        return pageSizeInfoTooltip;
    }

    public void setPageSizeInfoTooltip(String pageSizeInfoTooltip) {
        this.pageSizeInfoTooltip = pageSizeInfoTooltip;
    }

    public int getPageShadowMargin() {
        return pageShadowMargin;
    }

    public void setPageShadowMargin(int pageShadowMargin) {
        this.pageShadowMargin = pageShadowMargin;
    }

    public void setMargins(Insets insets) {
        this.insets = insets;
    }

    public Insets getMargins() {
        return insets;
    }

    public boolean isDrawPageBorder() {
        return drawPageBorder;
    }

    public void setDrawPageBorder(boolean drawPageBorder) {
        this.drawPageBorder = drawPageBorder;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    public void setAntiAliased(boolean antiAliased) {
        this.antiAliased = antiAliased;
    }

    public boolean isAntiAliased() {
        return antiAliased;
    }

    public AbstractPage getPage() {
        return page;
    }

    public void setPageImage(Image image) {
        this.image = image;
    }

    /**
     * Returns null while the field holds the page as a loading marker.
     */
    public Image getPageImage() {
        if (image != null && image instanceof Image)
            return (Image) image;
        return null;
    }

    /**
     * A null page clears the image and sizes the panel from a 10x10 area; at zoom 1.0 with insets
     * (5,5,5,6) and no shadow that gives 21x20.
     */
    public void setPage(AbstractPage page, boolean createImage) {
        super.setToolTipText(null);
        try {
            this.page = page;

            if (page == null) {
                Object nothing = null;
                image = null;
                setViewSize(new Rectangle2D.Float(0, 0, 10, 10), -1);
                repaint();
                return;
            }

            // Without createImage, resizeView only resizes and keeps the current image.
            page.setRenderingReason(DocConstants.PAGE_RENDERING_REASON_VIEWING);
            try {
                // Failures while sizing or rendering are handled inside resizeView. The outer
                // catch only sees failures from setting the page and its rendering reason.
                resizeView(createImage);
            } catch (Throwable ee) {
            }
        } catch (Throwable ee) {
            // Throwables without a message fall back to a localized out-of-memory or general error
            // text.
            String message = ee.getMessage();
            if (message == null) {
                if (ee instanceof OutOfMemoryError) {
                    message = AtCommonResource.MESSAGE_RESOURCE.getText("OUT_OF_MEMORY_ERROR");
                } else {
                    message = AtCommonResource.MESSAGE_RESOURCE.getText("GENERAL_ERROR");
                }
            }

            JOptionPane.showMessageDialog(pagesView.getDocViewer(), message, AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Sizing comes after rendering, so a render failure skips setViewSize and leaves the panel at
     * its previous size.
     */
    public void resizeView(boolean createImage) {
        if (page != null) {
            try {
                Rectangle2D printableArea = getRotatedPrintableArea(page);
                if (createImage) {
                    image = createPageImage(page, printableArea, -1);
                    createPageTooltip(printableArea);
                }
                setViewSize(printableArea, -1);
            } catch (Throwable ee) {
                AtDebug.debug(AtDebug.LEVEL_ERROR, ee);
                // The page is still parked as the loading marker, so the first render failed.
                if (createImage && image == page) {
                    String message = ee.getMessage();
                    if (message == null) {
                        message = AtCommonResource.MESSAGE_RESOURCE.getText(ee instanceof OutOfMemoryError ? "OUT_OF_MEMORY_ERROR" : "GENERAL_ERROR");
                    }
                    JOptionPane.showMessageDialog(pagesView.getDocViewer(), message, AtCommonResource.MESSAGE_RESOURCE.getText("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }


    /**
     * The image's pixel size is used as the printable area, which setViewSize still multiplies by
     * the current user zoom, while paintComponent draws the image at its own pixel size. The page
     * field is left unchanged, and paintComponent draws nothing while it is null.
     */
    public void setPage(BufferedImage image) {
        super.setToolTipText(null);
        try {
            Rectangle2D.Float printableArea = new Rectangle2D.Float(0, 0, image.getWidth(), image.getHeight());
            this.image = image;
            createPageTooltip(printableArea);
            setViewSize(printableArea, -1);
        } catch (Throwable ee) {
            AtDebug.debug(AtDebug.LEVEL_ERROR, ee);
        }
    }


    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        if (page == null)
            return;

        // Storing the page as the marker before invokeLater means the repaints that arrive before
        // the queued render runs skip this block, so the render is queued only once.
        if (image == null && isPageLoadingEnabled()) {

            Runnable refresher = new Runnable() {
                public void run() {
                    try {
                        setPage(page, true);
                        repaint();
                    } catch (Throwable ee) {
                    }
                }
            };

            image = page;
            SwingUtilities.invokeLater(refresher);
        }

        Dimension fakeImageSize = null;
        // createFakeImageSize also calls setViewSize, so painting in this mode resizes the panel
        // with the fit zoom.
        if (image == null && !isPageLoadingEnabled()) {
            fakeImageSize = createFakeImageSize(page);
        }

        Graphics2D g2d = (Graphics2D) graphics;
        // Rotates about the panel centre; everything below is drawn in unrotated coordinates.
        applyTransformation(g2d);

        Dimension d = getSize();
        Color oldColor = g2d.getColor();

        int panelwidth = d.width;
        int panelheight = d.height;
        double imagewidth = -1;
        double imageheight = -1;
        // While the loading marker is stored, it is not an Image and no fake size exists, so both
        // dimensions stay -1.
        if (image != null && image instanceof Image) {
            imagewidth = ((Image) image).getWidth(null);
            imageheight = ((Image) image).getHeight(null);

        } else if (fakeImageSize != null) {
            imagewidth = fakeImageSize.width;
            imageheight = fakeImageSize.height;
        }

        // Centres the page and leaves room for the shadow on the right and bottom; with a
        // 621-pixel panel, a 600-pixel image and a 10-pixel shadow, x = (621 - 600 - 10) / 2 =
        // 5.5, which is truncated to 5 in the Rectangle.
        double x = (panelwidth - imagewidth - getPageShadowMargin()) / 2;
        double y = (panelheight - imageheight - getPageShadowMargin()) / 2;

        Rectangle rect = new Rectangle((int) x, (int) y, (int) imagewidth, (int) imageheight);
        // Draws the shadow as a black fill offset by the margin, covers it with the white page
        // area, then outlines the page.
        if (isDrawPageBorder()) {
            g2d.setColor(SystemColor.black);
            g2d.fillRect(rect.x + getPageShadowMargin(), rect.y + getPageShadowMargin(), rect.width, rect.height);
            g2d.setColor(SystemColor.white);
            g2d.fillRect(rect.x, rect.y, rect.width, rect.height);
            g2d.setColor(SystemColor.black);
            g2d.drawRect(rect.x, rect.y, rect.width, rect.height);
        }

        if (image != null) {
            if (image instanceof Image) {
                g2d.drawImage((Image) image, (int) x, (int) y, this);
            }
        }


        // The outline is drawn again after the image so that the image cannot cover the border.
        if (isDrawPageBorder()) {
            g2d.drawRect(rect.x, rect.y, rect.width, rect.height);
        }

        g2d.setColor(oldColor);
    }

    /**
     * Any failure inside page.draw is swallowed here.
     */
    protected void draw(Graphics graphics) {
        try {
            page.draw(graphics);
        } catch (Throwable ee) {
        }
    }

    /**
     * A zoomFactor of -1 means the viewer's current user-selected zoom. For example, a 612x792
     * area at zoom 1.0, rotation 90, insets (3,5,3,6) and no shadow is swapped to 792x612, giving
     * a panel of 803x618.
     */
    protected void setViewSize(Rectangle2D paper, double zoomFactor) {

        double paperwidth = paper.getWidth();
        double paperheight = paper.getHeight();

        double zoom = zoomFactor;
        if (zoom == -1) {
            zoom = pagesView.getDocViewer().getCurrentUserSelectedZoom();
        }

        // The zoomed size is truncated to int before the insets are added.
        paperwidth = paperwidth * zoom;
        paperheight = paperheight * zoom;

        int rot = rotation % 360;
        if (rot == 90 || rot == 270 || rot == -90 || rot == -270) {
            double tmp = paperwidth;
            paperwidth = paperheight;
            paperheight = tmp;
        }


        size.width = (int) paperwidth + (insets.left + insets.right);
        size.height = (int) paperheight + (insets.top + insets.bottom);
        size.width += getPageShadowMargin();
        size.height += getPageShadowMargin();

        // Sets both the actual and the preferred size so that layout managers and scroll panes use
        // the new size; revalidate queues layout of the ancestors.
        setSize(size);
        setPreferredSize(size);
        validate();
        revalidate();
    }


    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
    }

    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }


    /**
     * Builds a long text with inch, pixel and centimetre sizes and a short text with inches only,
     * and stores them in pageSizeInfoTooltip and pageSizeInfo; neither is passed to setToolTipText
     * here.
     */
    protected void createPageTooltip(Rectangle2D pagesize) {

        if (!isTooltipEnabled()) {
            return;
        }

        String mediaName = null;
        AtMediaSizeObject ms = null;
        try {
            // An exception during matching is treated the same as finding no standard paper.
            ms = StandardPapers.getMatchedMediaSizeObject(pagesize, 1.0, 1.0, 1);
        } catch (Throwable ee) {
        }

        String tooltipStr = "";
        String shortTooltip = "";
        if (ms == null) {
            // With no match, page units are taken as points; 612x792 gives 8.5x11 inches and
            // 21.59x27.94 cm.
            int pagewidthpx = (int) pagesize.getWidth();
            int pageheightpx = (int) pagesize.getHeight();

            // 72 pixels per inch
            double width = 0.013888888888888888 * pagewidthpx;
            double height = 0.013888888888888888 * pageheightpx;
            String widthstr = DataUtil.getString(width, 2);
            String heightstr = DataUtil.getString(height, 2);

            // 2.54 / 72 centimetres per point.
            width = 0.035277777777777776 * pagewidthpx;
            height = 0.035277777777777776 * pageheightpx;
            String widthcmstr = DataUtil.getString(width, 2);
            String heightcmstr = DataUtil.getString(height, 2);

            // The short text puts a space before the unit, while the long text joins the unit
            // straight to the numbers.
            shortTooltip += widthstr + "x" + heightstr + " " + INCH_SHORT;

            tooltipStr = widthstr + "x" +
                    heightstr + "" + INCH_SHORT;
            tooltipStr += " " + pagewidthpx + "x" + pageheightpx + "" + PIXEL_SHORT;

            tooltipStr += " " + widthcmstr + "x" + heightcmstr + "" + CM;
        } else {
            // With a match, the name and every dimension come from the media object, not from the
            // page's own size.
            mediaName = ms.getMediaName();

            tooltipStr += mediaName;

            double width = ms.getMediaWidthInch();
            double height = ms.getMediaHeightInch();
            String widthstr = DataUtil.getString(width, 2);
            String heightstr = DataUtil.getString(height, 2);

            tooltipStr += " " + widthstr + "x" + heightstr + "" + INCH_SHORT;
            shortTooltip += widthstr + "x" + heightstr + " " + INCH_SHORT;


            width = ms.getMediaWidthPixel();
            height = ms.getMediaHeightPixel();
            widthstr = DataUtil.getString(width, 0);
            heightstr = DataUtil.getString(height, 0);
            tooltipStr += " " + widthstr + "x" + heightstr + "" + PIXEL_SHORT;

            width = ms.getMediaWidthCM();
            height = ms.getMediaHeightCM();
            widthstr = DataUtil.getString(width, 2);
            heightstr = DataUtil.getString(height, 2);

            tooltipStr += " " + widthstr + "x" + heightstr + "" + CM;
        }

        pageSizeInfoTooltip = tooltipStr;
        pageSizeInfo = shortTooltip;

    }


    /**
     * Uses the fit zoom for this page's index both to size the panel and to scale the returned
     * box.
     */
    protected Dimension createFakeImageSize(AbstractPage page) {
        double zoom = pagesView.getFitZoom(page.getPageIndex());
        Rectangle2D printableArea = getRotatedPrintableArea(page);
        setViewSize(printableArea, zoom);

        double width = printableArea.getWidth();
        double height = printableArea.getHeight();
        width = width * zoom;
        height = height * zoom;

        return new Dimension((int) width, (int) height);
    }

    /**
     * A zoom of 0 or less uses the current user zoom; resizeView passes -1. The image is filled
     * white before the page is drawn, and the Graphics is disposed even when draw throws, with the
     * Throwable passed on to the caller.
     */
    protected Object createPageImage(AbstractPage page, Rectangle2D printableArea, float zoom) throws Throwable {
        double realzoom = pagesView.getDocViewer().getCurrentUserSelectedZoom();
        if (zoom > 0) {
            realzoom = zoom;
        }
        double width = printableArea.getWidth();
        double height = printableArea.getHeight();

        width = width * realzoom;
        height = height * realzoom;

        // The size is truncated to int. A size of 0 makes BufferedImage throw
        // IllegalArgumentException, which resizeView logs (and reports when the first render
        // fails), leaving the old image.
        BufferedImage img =
                new BufferedImage((int) width,
                        (int) height, BufferedImage.TYPE_INT_RGB);
        Graphics g2 = img.getGraphics();
        g2.setColor(SystemColor.white);
        g2.fillRect(0, 0, img.getWidth(null), img.getHeight(null));
        try {
            page.draw(g2);
        } finally {
            g2.dispose();
        }

        return img;
    }


    /**
     * With rotationParameter, a direction of 1 adds 90 degrees and any other value subtracts 90;
     * without it, rotationValue replaces the angle. Only the panel size changes here; the existing
     * image is drawn rotated at the next paint.
     */
    public void rotate(int direction, int rotationValue, boolean rotationParameter) {

        if (page == null)
            return;

        try {
            if (rotationParameter) {
                pagesView.getDocViewer();
                if (direction == 1) {
                    this.rotation += 90;
                } else {
                    this.rotation -= 90;
                }
            } else {
                this.rotation = rotationValue;
            }

            Rectangle2D printableArea = getRotatedPrintableArea(page);

            setViewSize(printableArea, -1);
            repaint();
        } catch (Throwable ee) {
        }
    }


    protected void applyTransformation(Graphics2D g2d) {
        Dimension size = getSize();
        int cx = size.width / 2;
        int cy = size.height / 2;
        g2d.rotate(Math.toRadians(rotation), cx, cy);
    }

    /**
     * getRotatedPrintableArea returns the unrotated area here, so quarter turns swap the sides; a
     * 612x792 page at -270 degrees returns 792.
     */
    protected double getRotatedPageWidth() {
        AbstractPage page = getPage();
        if (page == null)
            return 0;

        Rectangle2D printableArea = getRotatedPrintableArea(page);

        double width = printableArea.getWidth();
        double height = printableArea.getHeight();
        int rot = rotation % 360;
        if (rot == 90 || rot == 270 || rot == -90 || rot == -270) {
            return height;
        }
        return width;
    }

    protected double getRotatedPageHeight() {
        AbstractPage page = getPage();
        if (page == null)
            return 0;

        Rectangle2D printableArea = getRotatedPrintableArea(page);

        double width = printableArea.getWidth();
        double height = printableArea.getHeight();
        int rot = rotation % 360;
        if (rot == 90 || rot == 270 || rot == -90 || rot == -270) {
            return width;
        }
        return height;
    }

    /**
     * Returns the page's printable area unchanged; the width and height swap for rotation is done
     * by the callers.
     */
    public Rectangle2D getRotatedPrintableArea(AbstractPage page) {
        return page.getPrintableArea();
    }
}
