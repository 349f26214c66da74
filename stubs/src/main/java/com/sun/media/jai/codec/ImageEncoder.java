/*
 * Stands in for the JAI image encoder (com.sun.media.jai.codec), with the member
 * conversion/export/TiffEncoder and BmpEncoder call: encode. It writes through the JDK's
 * javax.imageio writer for the format: for TIFF the image and then the TIFFEncodeParam's extra
 * images as one multi-page file, with its compression and extra fields; for BMP each encoded image,
 * uncompressed unless the BMPEncodeParam asks for compression.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder {

    private final String format;
    private final OutputStream out;
    private final Object param;

    ImageEncoder(String format, OutputStream out, Object param) {
        this.format = format;
        this.out = out;
        this.param = param;
    }

    public void encode(RenderedImage im) throws IOException {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
        if (!writers.hasNext()) {
            throw new IOException("No image writer for " + format);
        }
        ImageWriter writer = writers.next();
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            ImageWriteParam wp = writer.getDefaultWriteParam();
            if (param instanceof TIFFEncodeParam) {
                TIFFEncodeParam tp = (TIFFEncodeParam) param;
                String type = TIFFEncodeParam.compressionTypeName(tp.getCompression());
                if (type != null) {
                    wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    wp.setCompressionType(type);
                }
                writer.prepareWriteSequence(null);
                writer.writeToSequence(new IIOImage(im, null, tiffMetadata(writer, im, wp, tp)), wp);
                Iterator<?> extra = tp.getExtraImages();
                while (extra != null && extra.hasNext()) {
                    RenderedImage next = (RenderedImage) extra.next();
                    writer.writeToSequence(new IIOImage(next, null, tiffMetadata(writer, next, wp, tp)), wp);
                }
                writer.endWriteSequence();
            } else {
                if (param instanceof BMPEncodeParam && !((BMPEncodeParam) param).isCompressed()) {
                    wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                    wp.setCompressionType("BI_RGB");
                }
                writer.write(null, new IIOImage(im, null, null), wp);
            }
            ios.flush();
        } finally {
            writer.dispose();
            ios.close();
        }
    }

    /** The writer's default metadata for the image, with the extra fields added. */
    private static IIOMetadata tiffMetadata(ImageWriter writer, RenderedImage im, ImageWriteParam wp, TIFFEncodeParam tp) throws IOException {
        TIFFField[] fields = tp.getExtraFields();
        if (fields == null) {
            return null;
        }
        IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(im), wp);
        TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
        for (TIFFField f : fields) {
            // White/BlackIsZero describe one-sample images; a colour image keeps the writer's own
            if (f.getTag() == BaselineTIFFTagSet.TAG_PHOTOMETRIC_INTERPRETATION && im.getSampleModel().getNumBands() != 1) {
                continue;
            }
            dir.addTIFFField(f.toImageIO(BaselineTIFFTagSet.getInstance()));
        }
        return dir.getAsMetadata();
    }
}
