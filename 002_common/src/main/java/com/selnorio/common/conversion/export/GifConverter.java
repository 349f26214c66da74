package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

/**
 * <p> This class offers a set of convenient functions to convert
 * pages into GIF format. The page images are produced by
 * PageImageConverter and written through ImageIO.
 * <p> GIF support has been added to Sun JRE 1.6.0. For Java
 * runtime environments lower than JRE 1.6.0, GIF support will
 * not be available.
 */
public class GifConverter
    extends FormatBase {

  static String format = "GIF";

  /**
   * <p>write a page to a GIF image file.</p>
   *
   * @param page           AbstractPage
   * @param pngFile        name of the file to write.
   * @param widthHeightRatio ratio passed to the page image conversion.
   * @param landscape      landscape flag passed to the page image conversion.
   * @throws AtException
   */
  public static final void writeGif(AbstractPage page,
                                    String pngFile,
                                    double widthHeightRatio,
                                    boolean landscape) throws
      AtException {
    OutputStream ous = null;
    try {
      // Ownership of the stream passes to writeGifStream, which closes it on success; on failure
      // it is closed here.
      ous = new FileOutputStream(pngFile);
    }
    catch (Throwable th) {
      String errorMsg = StringUtil.getStackTrace(th);
      throw new AtException(errorMsg);
    }
    try {
      writeGifStream(page, ous, widthHeightRatio, landscape);
    }
    catch (AtException e) {
      try {
        ous.close();
      }
      catch (Throwable ignore) {
      }
      throw e;
    }
  }

  /**
   * <p>write a page to a GIF image.</p>
   *
   * @param page           AbstractPage
   * @param out            an OutputStream. A typical one is via
   *          FileOutputStream.
   * @param widthHeightRatio ratio passed to the page image conversion.
   * @param landscape      landscape flag passed to the page image conversion.
   * @throws AtException
   */
  public static void writeGifStream(AbstractPage page,
                                    OutputStream out,
                                    double widthHeightRatio,
                                    boolean landscape) throws
      AtException {
    try {
      // Inside the try, so image conversion failures are wrapped in AtException too.
      BufferedImage[] images = PageImageConverter.toImages(new AbstractPage[] {
          page}, widthHeightRatio, landscape);

      Iterator writers = ImageIO.getImageWritersByFormatName(format);

      boolean gifSupported = false;

      // This is to check if Sun JRE version supports GIF
      if (writers.hasNext()) { // if java run time engine supports gif format
        // The writer is fetched only to test that one exists; ImageIO.write selects its own
        // writer.
        ImageWriter aWriter = (ImageWriter) writers.next();
        if (aWriter != null) {
          gifSupported = true;
        }
      }

      if (!gifSupported) { // no writer available for the format
        // Caught immediately below and rethrown wrapped in an AtException.
        throw new RuntimeException(
            "You need JRE 1.6.0 or higher version of Java Runtime for " +
            format + " conversion.");
      }

      ImageIO.write(images[0], format, out);

      // Clean up, as usual.
      out.close();
    }
    catch (Throwable th) {
      throw new AtException(th);
    }
  }
}
