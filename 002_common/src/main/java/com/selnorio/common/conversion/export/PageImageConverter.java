package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.awt.image.BufferedImage;

/**
 * Draws pages into image.
 *
 */
public class PageImageConverter {
    /**
     * Renders pages: creates equivalent of the pages with size matched with original page format,
     * creates image, draws page on image.
     *
     * @param pages pages to render.
     * @return images of the pages rendered with 1.0 resize factor.
     * @throws AtException 
     */
    public final static BufferedImage[] toImages(AbstractPage pages[]) throws AtException {
        return toImages(pages, 1.0D, false);
    }

    public final static BufferedImage[] toImages(AbstractPage[] pages, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
        PageRenderer renderer = new PageRenderer();
        return renderer.render( pages, resizeFactor, autoMatchOutputSize );
    }
}
