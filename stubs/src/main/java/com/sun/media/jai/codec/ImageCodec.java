/*
 * Stands in for the JAI codec factory (com.sun.media.jai.codec, which no registry serves), with
 * the member conversion/export/TiffEncoder and BmpEncoder call: createImageEncoder. The encoder it
 * returns writes through the JDK's javax.imageio writers.
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

public abstract class ImageCodec {

    private ImageCodec() {
    }

    /**
     * @param name the format name, "TIFF" or "BMP"
     * @param dst the stream the images are written to
     * @param param a TIFFEncodeParam or BMPEncodeParam, or null for the defaults
     */
    public static ImageEncoder createImageEncoder(String name, OutputStream dst, Object param) {
        return new ImageEncoder(name, dst, param);
    }
}
