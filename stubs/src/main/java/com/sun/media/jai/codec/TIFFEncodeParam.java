/*
 * Stands in for JAI's TIFF encoding parameters (com.sun.media.jai.codec), with the members
 * conversion/export/TiffEncoder calls. Compressions are the TIFF Compression tag values; the
 * encoder maps them to the compression type names of the JDK's TIFF writer.
 */
package com.sun.media.jai.codec;

import java.util.Iterator;

public class TIFFEncodeParam {

    public static final int COMPRESSION_GROUP3_1D = 2;
    public static final int COMPRESSION_GROUP3_2D = 3;
    public static final int COMPRESSION_GROUP4 = 4;
    public static final int COMPRESSION_LZW = 5;

    private int compression = 1;
    private Iterator<?> extraImages;
    private TIFFField[] extraFields;

    public void setCompression(int compression) {
        this.compression = compression;
    }

    int getCompression() {
        return compression;
    }

    public void setExtraImages(Iterator<?> extraImages) {
        this.extraImages = extraImages;
    }

    Iterator<?> getExtraImages() {
        return extraImages;
    }

    public void setExtraFields(TIFFField[] extraFields) {
        this.extraFields = extraFields;
    }

    TIFFField[] getExtraFields() {
        return extraFields;
    }

    /** The JDK TIFF writer's name for a TIFF compression value; null for none (1) or unknown. */
    static String compressionTypeName(int compression) {
        switch (compression) {
            case COMPRESSION_GROUP3_1D: return "CCITT RLE";
            case COMPRESSION_GROUP3_2D: return "CCITT T.4";
            case COMPRESSION_GROUP4: return "CCITT T.6";
            case COMPRESSION_LZW: return "LZW";
            case 7: return "JPEG";
            case 8: return "ZLib";
            case 32773: return "PackBits";
            case 32946: return "Deflate";
            default: return null;
        }
    }
}
