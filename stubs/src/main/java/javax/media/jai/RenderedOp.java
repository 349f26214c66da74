/*
 * Stands in for JAI's RenderedOp (the result of JAI.create), with the members
 * conversion/export/TiffEncoder calls: getProperty and getAsBufferedImage. The result is computed
 * at once and held as a BufferedImage, so it can be the source of the next operation.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

public class RenderedOp extends BufferedImage {

    RenderedOp(BufferedImage image, Hashtable<String, Object> properties) {
        super(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), properties);
    }

    public BufferedImage getAsBufferedImage() {
        return this;
    }
}
