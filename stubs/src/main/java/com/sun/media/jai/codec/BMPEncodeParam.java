/*
 * Stands in for JAI's BMP encoding parameters (com.sun.media.jai.codec), with the member
 * conversion/export/BmpEncoder calls: setCompressed.
 */
package com.sun.media.jai.codec;

public class BMPEncodeParam {

    private boolean compressed;

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    boolean isCompressed() {
        return compressed;
    }
}
