/*
 * Static entry points that export page content to PDF, PNG, JPEG, TIFF, GIF, BMP and PostScript,
 * each by handing off to a format-specific converter class. Overloads chain toward one
 * full-argument method per format, filling defaults such as scale 1.0 and invert false on the way.
 * File-path overloads open the output file here and wrap any opening failure in AtException, then
 * call the stream overload. The RTF methods write nothing and always throw ClassNotFoundException.
 */
package com.selnorio.common.conversion;

import com.selnorio.common.conversion.export.GifConverter;
import com.selnorio.common.conversion.export.PageImageConverter;
import com.selnorio.common.conversion.export.BmpConverter;
import com.selnorio.common.conversion.export.PngConverter;
import com.selnorio.common.conversion.export.JpegConverter2;
import com.selnorio.common.conversion.export.TiffConverter;
import com.selnorio.common.conversion.export.PdfConverter;
import com.selnorio.common.conversion.export.PageStreamConverter;
import com.selnorio.common.conversion.export.JpegConverter;
import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;

import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

public final class ConversionFactory implements Serializable  {
    
    public static final void saveAsPdf(OutputStream out, Pageable pageable)
        throws ClassNotFoundException, AtException {
        // Uses a fresh PdfProperties, so the PDF gets its defaults: compression on with the
        // flate-decode code, fonts embedded as Unicode, Identity-H encoding and a plain 10-point
        // Helvetica default font.
        saveAsPdf(out, pageable, new PdfProperties());
    }

    public static final void saveAsPdf(OutputStream out, Pageable pageable,
                                       PdfProperties pro) throws ClassNotFoundException, AtException {
        // A new PdfConverter is built on each call, so no converter state carries over between
        // exports.
        PdfConverter pdfwriter = new PdfConverter();
        pdfwriter.writePdf(out, pageable, pro);
    }

    public static final InputStream getAsPdf(Pageable pageable, PdfProperties pro)
        throws ClassNotFoundException, AtException {
        PdfConverter converter = new PdfConverter();
        // Unlike saveAsPdf, the PDF comes back as an InputStream for the caller to read, rather
        // than being written to a caller-owned stream.
        return converter.toPdfStream(pageable, pro);
    }

    public static final void saveAsRTF(OutputStream out, Pageable pageable)
        throws ClassNotFoundException, AtException {
        // Always throws, whatever the arguments, so a caller that reaches the RTF path must handle
        // ClassNotFoundException.
        throw new ClassNotFoundException("ClassNotFoundException: write to support@vendor.example for help.");
    }

    public static final InputStream getAsRTF(Pageable pageable) throws
        ClassNotFoundException, AtException {
        // Always throws, the same way as saveAsRTF.
        throw new ClassNotFoundException("ClassNotFoundException: write to support@vendor.example for help.");
    }  

    public static final void saveAsPNG(AbstractPage page, String imgFile)
        throws AtException {
        // Full-size, non-inverted output: scale 1.0, invert false.
        saveAsPNG(page, imgFile, 1.0, false);
    }

    public static final void saveAsPNG(AbstractPage page, String imgFile,
                                       double scale, boolean invert) throws
        AtException {
        FileOutputStream ostream = null;
        try {
            // Any Throwable from opening the file becomes an AtException before any image data is
            // produced.
            ostream = new FileOutputStream(imgFile);
        }
        catch (Throwable ex) {
            throw new AtException(ex);
        }
        try {
            // Close runs in finally so the file handle is released even when PngConverter throws.
            // A failure during close is swallowed so that it cannot replace the write exception.
            saveAsPNG(page, ostream, scale, invert);
        }
        finally {
            try {
                ostream.close();
            }
            catch (Throwable t) {
            }
        }
    }

    public static final void saveAsPNG(AbstractPage page, OutputStream ostream)
        throws AtException {
        // The stream belongs to the caller and is not closed here.
        saveAsPNG(page, ostream, 1.0, false);
    }

    public static final void saveAsPNG(AbstractPage page, OutputStream ostream,
                                       double scale, boolean invert) throws
        AtException {
        PngConverter.write(page, ostream, scale, invert);
    }
    
    public static final void saveAsJPEG(AbstractPage page, String imgFile,
                                        float quality) throws AtException {
        saveAsJPEG(page, imgFile, quality, false);
    }

    public static final void saveAsJPEG(AbstractPage page, String imgFile,
                                        float quality, boolean invert) throws
        AtException {
        // Fills in scale 1.0, so saveAsJPEG(page, "a.jpg", 0.8f) ends up as (0.8f, 1.0, false).
        saveAsJPEG(page, imgFile, quality, 1.0, invert);
    }

    public static final void saveAsJPEG(AbstractPage page, String imgFile,
                                        float quality, double scale,
                                        boolean invert) throws AtException {
        FileImageOutputStream istream = null;
        try {
            File file = new File(imgFile);
            // An ImageOutputStream is opened instead of a FileOutputStream because JpegConverter
            // writes through the ImageIO stream type.
            istream = new FileImageOutputStream(file);
        }
        catch (Throwable ex) {
            throw new AtException(ex);
        }
        try {
            saveAsJPEG(page, istream, quality, scale, invert);
        }
        finally {
            try {
                // Close errors are ignored for the same reason as in the PNG file overload.
                istream.close();
            }
            catch (Throwable t) {
            }
        }
    }

    public static final void saveAsJPEG(AbstractPage page,
                                        ImageOutputStream istream,
                                        float quality) throws AtException {
        // Defaults to scale 1.0 and invert false. The quality value passes through unchanged.
        saveAsJPEG(page, istream, quality, 1.0, false);
    }

    public static final void saveAsJPEG(AbstractPage page,
                                        ImageOutputStream istream,
                                        float quality, double scale,
                                        boolean invert) throws AtException {
        JpegConverter.write(page, istream, quality, scale, invert);
    }

    /**
     * This routes to JpegConverter2, while the saveAsJPEG overloads route to JpegConverter. The two
     * are separate implementations.
     */
    public static final void saveAsJPG(AbstractPage page, ImageOutputStream ios,
                                       float quality, double scale,
                                       boolean invert) throws AtException {
        JpegConverter2.writeJpegScaled(page, ios, quality, scale, invert);
    }

    public static final BufferedImage[] getImagesForPages(AbstractPage[] pages) throws
        AtException {
        // Renders at scale 1.0 without inversion.
        return getImagesForPages(pages, 1.0, false);
    }

    public static final BufferedImage[] getImagesForPages(AbstractPage[] pages,
        double scale, boolean invert) throws
        AtException {
        return PageImageConverter.toImages(pages, scale, invert);
    }


    public static final void saveAsTIFF(AbstractPage[] pages, String imgFile,
                                        boolean invert) throws AtException {
        FileOutputStream ostream = null;
        try {
            // An opening failure is wrapped in AtException. Otherwise the defaults come from the
            // stream chain: saveAsTIFF(pages, "x.tif", false) becomes compType 32773, dpi -1 with
            // isDefaultDpi true, then scale 1.0 and interpolate false.
            ostream = new FileOutputStream(imgFile);
        }
        catch (Throwable ex) {
            throw new AtException(ex);
        }
        saveAsTIFF(pages, ostream, invert);
    }

    public static final void saveAsTIFF(AbstractPage[] pages, String imgFile,
                                        boolean invert, int compType) throws
        AtException {
        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(imgFile);
        }
        catch (Throwable ex) {
            throw new AtException(ex);
        }
        // The caller's compression code is used, but dpi is still left at its default through the
        // four-argument stream overload.
        saveAsTIFF(pages, ostream, invert, compType);
    }

    public static final void saveAsTIFF(AbstractPage[] pages,
                                        OutputStream ostream, boolean invert) throws
        AtException {
        // 32773 is the TIFF PackBits compression code
        saveAsTIFF(pages, ostream, invert, 32773);
    }

    /**
     * Passes -1 for dpi with isDefaultDpi true. The next overload passes isDefaultDpi false, so supplying
     * dpi also changes isDefaultDpi.
     */
    public static final void saveAsTIFF(AbstractPage[] pages,
                                        OutputStream ostream, boolean invert,
                                        int compType) throws AtException {
        saveAsTIFF(pages, ostream, invert, compType, -1, true);
    }

    public static final void saveAsTIFF(AbstractPage[] pages,
                                        OutputStream ostream, boolean invert,
                                        int compType, int dpi) throws
        AtException {
        // Supplying dpi clears isDefaultDpi, so dpi 300 reaches the converter as (300, false).
        saveAsTIFF(pages, ostream, invert, compType, dpi, false);
    }

    public static final void saveAsTIFF(AbstractPage[] pages,
                                        OutputStream ostream, boolean invert,
                                        int compType, int dpi,
                                        boolean isDefaultDpi) throws AtException {
        // Fixes scale at 1.0 with interpolation off. Only the eight-argument overload can change
        // them.
        saveAsTIFF(pages, ostream, invert, compType, dpi, isDefaultDpi, 1.0, false);
    }

    public static final void saveAsTIFF(AbstractPage[] pages,
                                        OutputStream ostream, boolean invert,
                                        int compType, int dpi, boolean isDefaultDpi,
                                        double scale, boolean interpolate) throws
        AtException {
        // Every TIFF overload ends at this call.
        TiffConverter.write(pages, ostream, invert, compType, dpi, isDefaultDpi, scale, interpolate);
    }

    public static final void saveAsGIF(AbstractPage page, String imgFile,
                                       double scale, boolean invert) throws
        AtException {
        // The file path goes straight to GifConverter, so opening the file happens there rather
        // than in this class as for PNG and JPEG.
        GifConverter.writeGif(page, imgFile, scale, invert);
    }

    public static final void saveAsGIF(AbstractPage page, OutputStream ostream,
                                       double scale, boolean invert) throws
        AtException {
        GifConverter.writeGifStream(page, ostream, scale, invert);
    }

    public static final void saveAsBMP(AbstractPage page, String imgFile,
                                       double scale, boolean invert) throws
        AtException {
        try {
            // The catch covers both opening the file and BmpConverter.write, so an AtException
            // thrown by the write is wrapped again in a new AtException.
            saveAsBMP(page, new FileOutputStream(imgFile), scale, invert);
        }
        catch (Throwable ex) {
            throw new AtException(ex);
        }
    }

    public static final void saveAsBMP(AbstractPage page, OutputStream ostream,
                                       double scale, boolean invert) throws
        AtException {
        BmpConverter.write(page, ostream, scale, invert);
    }

    /**
     * Declares Exception rather than AtException, so callers must handle the broader type. Each
     * call builds a new PageStreamConverter.
     */
    public static final InputStream getPostScriptOutput(AbstractPage[] pages) throws
        Exception {
        return new PageStreamConverter().toStream(pages);
    }

    public static final void saveAsPostScript(AbstractPage[] pages,
                                              OutputStream ostream) throws
        Exception {
        // A new converter is built per call, and output goes to the caller's stream instead of
        // being returned as with getPostScriptOutput.
        new PageStreamConverter().writeTo(pages, ostream);
    }
}
