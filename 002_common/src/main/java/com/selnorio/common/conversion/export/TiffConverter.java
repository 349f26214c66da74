package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Supports TIFF formats. Performs write TIFF image to stream, file.
 *
 */
public class TiffConverter extends FormatBase {
	static String format = "TIFF";

	/**
	 * PackBits compression.
	 */
	final static int packBitsCompression = 32773;

	public final static void saveToFile( AbstractPage[] pages, String fileName, boolean compress ) throws AtException {
		String outputFileName = fileName;
		FileOutputStream fos = null;
		try{ fos = new FileOutputStream( outputFileName );
		} catch (Throwable e) {
			String msg = StringUtil.getStackTrace(e);
			throw new AtException(msg);
		}
		write(pages, fos, compress);
	}

	public final static void saveToFile(AbstractPage pages[], String fileName, boolean compress, int compression) throws AtException {
		FileOutputStream fos = null;
		try{ fos = new FileOutputStream(fileName);
		} catch (Throwable e) {
			throw new AtException(e);
		}
		write(pages, fos, compress, compression);
	}

	/**
	 * Writes image.
	 * 
	 * @param pages
	 * @param out
	 * @param compress - sets the compression of the image.
	 * @throws AtException
	 */
	public final static void write(AbstractPage pages[], OutputStream out, boolean compress) throws AtException {
		write(pages, out, compress, packBitsCompression);
	}
  
	/**
	 * Writes image.
	 * 
	 * @param pages
	 * @param out
	 * @param compress - sets the compression of the image.
	 * @param compression - compression type.
	 * 
	 * @throws AtException
	 */
	public final static void write(AbstractPage pages[], OutputStream out, boolean compress, int compression) throws AtException {
		write(pages, out, compress, compression, -1, true);
	}

	public final static void write(AbstractPage[] pages, OutputStream out, boolean compress, int compression, int dpi) throws AtException {
		write(pages, out, compress, compression, dpi, false);
	}

	public final static void write(AbstractPage[] pages, OutputStream out, boolean compress, int compression, int dpi, boolean isDefaultDpi ) throws AtException {
		write( pages, out, compress, compression, dpi, isDefaultDpi, 1, false );
	}

	public final static void write(AbstractPage[] pages, OutputStream out, boolean compress, int compression, int dpi, boolean isDefaultDpi, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
		new TiffEncoder(format).saveAsTiff2(pages, out, compress, compression, dpi, isDefaultDpi, resizeFactor, autoMatchOutputSize);
	}
}
