/*
 * Renders pages to images, and PageImageConverter.toImages delegates here. Each page is copied
 * with newInstance, and the copy's page format is resized by the given factor. The copy is then
 * drawn onto a white RGB BufferedImage whose size is the format's width and height times the page
 * scale.
 */
package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;

import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

public class PageRenderer {
    final BufferedImage[] render(AbstractPage pages[]) throws AtException {
        return render(pages, 1.0D, false);
    }

    final BufferedImage[] render(AbstractPage pages[], double resizeFactor, boolean autoMatchOutputSize) throws AtException {
        BufferedImage bufferedImages[] = null;
        if (pages == null) {
            throw new AtException("null pages can not convert.");
        }
        // There is one image per input page, in the same order, and an empty array gives an empty
        // result.
        bufferedImages = new BufferedImage[pages.length];
        for (int i = 0; i < pages.length; i++) {
            AbstractPage pg = pages[i].newInstance();
            PageFormat pf = pg.getPageFormat();
            if (pf == null) {
                throw new AtException("null page format can not convert.");
            }
            pf = (PageFormat) pf.clone();
            pg.resizePageFormat(pg, resizeFactor, autoMatchOutputSize);
            double scl = pg.getScale();
            java.awt.image.BufferedImage img = null;
            // Pixel size is the format size times the scale, truncated by the int casts below; for
            // example, width 612 at scale 1.5 gives 918 pixels.
            double pageW = pf.getWidth() * scl;
            double pageH = pf.getHeight() * scl;
            AtDebug.debug("getImagesForPages()" + "...pageW=" + pageW + ", pageH=" + pageH);
            // Image type 1 is BufferedImage.TYPE_INT_RGB; the white fill below gives pages a white
            // background wherever draw paints nothing.
            img = new BufferedImage((int) pageW, (int) pageH, 1);
            Graphics g = img.getGraphics();
            g.setColor(SystemColor.white);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            try{
                // The copy is marked as drawing for image conversion before draw is called, and
                // any failure while drawing is rethrown as an AtException.
                pg.setIsImageConversion(true);
                pg.draw(g);
            } catch (Throwable e) {
                throw new AtException(e);
            }
            bufferedImages[i] = img;
        }
        return bufferedImages;
    }
}
