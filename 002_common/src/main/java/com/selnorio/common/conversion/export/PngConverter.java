package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.StringUtil;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Supports PNG format. Performs write PNG image to stream, file.
 *
 */
public class PngConverter extends FormatBase {
	static String format = "PNG";

	/**
	 * Saves PNG for specified page.
	 *
	 * @param p AbstractPage used to generate PNG.
	 * @param fileName Set file name where to store PNG.
	 * @throws AtException
	 */
	public static void saveToFile(AbstractPage p, String fileName) throws AtException {
		FileOutputStream fos = null;
		try{ fos = new FileOutputStream(fileName);
		}catch( Throwable e ){
			String msg = StringUtil.getStackTrace(e);
			throw new AtException(msg);
		}
		try{
			write(p, fos);
		}finally{
			try{ fos.close(); }catch( IOException e ){}
		}
	}

	/**
	 * Saves PNG for specified page.
	 *
	 * @param p AbstractPage used to generate PNG.
	 * @param reportSequencerStream where AbstractPage will be written.
	 * @throws AtException
	 */
	public static void write(AbstractPage p, OutputStream reportSequencerStream) throws AtException {
		write(p, reportSequencerStream, 1, false);
	}

	/**
	 * Saves PNG for specified page.
	 *
	 * @param p AbstractPage used to generate PNG.
	 * @param reportSequencerStream where AbstractPage will be written.
	 * @param resizeFactor
	 * @param autoMatchOutputSize
	 * @throws AtException
	 */
	public static final void write(AbstractPage p, OutputStream reportSequencerStream, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
		try{
			BufferedImage bimg = PageImageConverter.toImages(new AbstractPage[]{ p }, resizeFactor, autoMatchOutputSize )[ 0 ];
			ImageIO.write(bimg, format, reportSequencerStream);
			reportSequencerStream.close();
		}catch ( Throwable e ) {
			String msg = StringUtil.getStackTrace(e);
			throw new AtException(msg);
		}
	}
}
