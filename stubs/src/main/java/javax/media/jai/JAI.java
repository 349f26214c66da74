/*
 * Stands in for the JAI (Java Advanced Imaging) operation registry, which no registry serves, with
 * the three operations conversion/export/TiffEncoder runs to turn a page image into a bilevel one:
 * "bandCombine" (a ParameterBlock with the source and a matrix of one row per output band and one
 * column per source band plus a constant), "histogram" (256 bins over 0..256 for each band, kept
 * as the result's "histogram" property) and "binarize" (1 where a sample is at least the
 * threshold, else 0). The work is done in plain Java on the image's Raster.
 */
package javax.media.jai;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Hashtable;

public final class JAI {

    private JAI() {
    }

    public static RenderedOp create(String opName, ParameterBlock args) {
        if ("bandCombine".equalsIgnoreCase(opName)) {
            return bandCombine(args.getRenderedSource(0), (double[][]) args.getObjectParameter(0));
        }
        throw new IllegalArgumentException("Unsupported operation: " + opName);
    }

    public static RenderedOp create(String opName, RenderedImage source) {
        if ("histogram".equalsIgnoreCase(opName)) {
            Hashtable<String, Object> props = new Hashtable<String, Object>();
            props.put("histogram", new Histogram(source.getData(), 256, 0D, 256D));
            return new RenderedOp(toBufferedImage(source), props);
        }
        throw new IllegalArgumentException("Unsupported operation: " + opName);
    }

    public static RenderedOp create(String opName, RenderedImage source, Object param) {
        if ("binarize".equalsIgnoreCase(opName)) {
            return binarize(source, ((Number) param).doubleValue());
        }
        throw new IllegalArgumentException("Unsupported operation: " + opName);
    }

    private static BufferedImage toBufferedImage(RenderedImage image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        return new BufferedImage(image.getColorModel(), image.copyData(null), image.getColorModel().isAlphaPremultiplied(), null);
    }

    private static RenderedOp bandCombine(RenderedImage source, double[][] matrix) {
        Raster src = source.getData();
        int w = src.getWidth();
        int h = src.getHeight();
        int bands = src.getNumBands();
        int dataType = src.getDataBuffer().getDataType();
        WritableRaster dst = Raster.createBandedRaster(dataType, w, h, matrix.length, null);
        double[] pixel = new double[bands];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                src.getPixel(src.getMinX() + x, src.getMinY() + y, pixel);
                for (int row = 0; row < matrix.length; row++) {
                    double v = matrix[row][bands];
                    for (int b = 0; b < bands; b++) {
                        v += matrix[row][b] * pixel[b];
                    }
                    dst.setSample(x, y, row, clamp(v, dataType));
                }
            }
        }
        ColorSpace cs = ColorSpace.getInstance(matrix.length == 1 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
        ComponentColorModel cm = new ComponentColorModel(cs, false, false, Transparency.OPAQUE, dataType);
        return new RenderedOp(new BufferedImage(cm, dst, false, null), new Hashtable<String, Object>());
    }

    /** Rounds and clamps a value into the range of an integral data type, as JAI does. */
    private static double clamp(double v, int dataType) {
        switch (dataType) {
            case DataBuffer.TYPE_BYTE:
                return Math.max(0, Math.min(255, Math.round(v)));
            case DataBuffer.TYPE_USHORT:
                return Math.max(0, Math.min(65535, Math.round(v)));
            case DataBuffer.TYPE_SHORT:
                return Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
            case DataBuffer.TYPE_INT:
                return Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(v)));
            default:
                return v;
        }
    }

    private static RenderedOp binarize(RenderedImage source, double threshold) {
        Raster src = source.getData();
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        WritableRaster out = dst.getRaster();
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                double v = src.getSampleDouble(src.getMinX() + x, src.getMinY() + y, 0);
                out.setSample(x, y, 0, v >= threshold ? 1 : 0);
            }
        }
        return new RenderedOp(dst, new Hashtable<String, Object>());
    }
}
