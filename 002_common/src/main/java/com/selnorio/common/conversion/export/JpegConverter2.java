package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageOutputStream;

public class JpegConverter2 extends FormatBase {

  static String format = "JPEG";

  /**
   * <p>write a page to JPEG file.
   *
   * @param page         AbstractPage
   * @param fileName     File Name of the JPEG file to generate.
   * @param qualityRatio JPEG compression quality
   */
  public static void writeJpeg(AbstractPage page, String fileName,
                               float qualityRatio) throws AtException {
    File file = new File(fileName);

    ImageOutputStream ios = null;
    try {
      // Ownership of the stream passes to writeJpegStream, which closes it on success.
      ios = new FileImageOutputStream(file);
    }
    catch (Throwable th) {
      String errorMsg = StringUtil.getStackTrace(th);
      throw new AtException(errorMsg);
    }
    boolean written = false;
    try {
      writeJpegStream(page, ios, qualityRatio);
      written = true;
    }
    finally {
      if (!written) {
        try {
          ios.close();
        }
        catch (Throwable ignore) {
        }
      }
    }
  }

  /**
   * <p>write a page to JPEG stream.
   *
   * @param page         AbstractPage
   * @param ios          an ImageOutputStream. A typical one is through
   *          FileImageOutputStream stream.
   * @param qualityRatio JPEG compression quality
   */
  public static final void writeJpegStream(AbstractPage page,
                                           ImageOutputStream ios,
                                           float qualityRatio) throws
      AtException {
    // Scale 1.0 and portrait are the defaults for this shortcut.
    writeJpegScaled(page, ios, qualityRatio, 1.0, false);
  }

  /**
   * <p>write a page to JPEG stream with the given image conversion settings.
   *
   * @param page           AbstractPage
   * @param ios            an ImageOutputStream. A typical one is through
   *          FileImageOutputStream stream.
   * @param qualityRatio   JPEG compression quality
   * @param widthHeightRatio ratio passed to the page image conversion
   * @param landscape      landscape flag passed to the page image conversion
   * @throws AtException
   */
  public static final void writeJpegScaled(AbstractPage page,
                                           ImageOutputStream ios,
                                           float qualityRatio,
                                           double widthHeightRatio,
                                           boolean landscape) throws
      AtException {
    // This call is outside the try, so its exceptions propagate unwrapped and the stream is not
    // closed.
    BufferedImage[] images = PageImageConverter.toImages(new AbstractPage[] {
        page}, widthHeightRatio, landscape);

    try {
      Iterator iter = ImageIO.getImageWritersByFormatName(format);
      // With no writer for the format, nothing is written and no error is raised; the stream is
      // still flushed and closed.
      if (iter.hasNext()) {
        ImageWriter writer = (ImageWriter) iter.next();
        // Only the first image is written; the array holds one entry for the single page.
        IIOImage image = new IIOImage(images[0], null, null);
        ImageWriteParam iwparam = writer.getDefaultWriteParam();
        iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // setCompressionQuality accepts only 0.0 to 1.0; other values throw and surface as
        // AtException.
        iwparam.setCompressionQuality(qualityRatio);
        writer.setOutput(ios);
        writer.write(null, image, iwparam);
      }
      // Clean up, as usual.
      ios.flush();
      ios.close();
    }
    catch (Throwable th) {
      throw new AtException(th);
    }
  }

}
