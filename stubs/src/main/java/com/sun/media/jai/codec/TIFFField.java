/*
 * Stands in for JAI's TIFF field (com.sun.media.jai.codec), with the members
 * conversion/export/TiffEncoder calls: the constructor and the TIFF_SHORT and TIFF_RATIONAL types.
 * The data is held as the JDK's TIFF field takes it (char[] for SHORT, long[][] for RATIONAL) and
 * is handed on as a javax.imageio.plugins.tiff.TIFFField.
 */
package com.sun.media.jai.codec;

import java.lang.reflect.Array;

import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.plugins.tiff.TIFFTagSet;

public class TIFFField {

    public static final int TIFF_SHORT = TIFFTag.TIFF_SHORT;
    public static final int TIFF_RATIONAL = TIFFTag.TIFF_RATIONAL;

    private final int tag;
    private final int type;
    private final int count;
    private final Object data;

    public TIFFField(int tag, int type, int count, Object data) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    int getTag() {
        return tag;
    }

    /** The field for the JDK TIFF writer, with the first count values of the data. */
    javax.imageio.plugins.tiff.TIFFField toImageIO(TIFFTagSet tagSet) {
        Object values = Array.newInstance(data.getClass().getComponentType(), count);
        System.arraycopy(data, 0, values, 0, count);
        return new javax.imageio.plugins.tiff.TIFFField(tagSet.getTag(tag), type, count, values);
    }
}
