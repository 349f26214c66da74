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

/**
 * Supports JPEG formats. Performs write JPEG image to stream, file.
 *
 */
public class JpegConverter extends FormatBase {
	static String format = "JPG";

	/**
	 * Saves JPEG for specified page.
	 *
	 * @param page AbstractPage used to generate JPEG.
	 * @param fileName Set file name where to store JPEG.
	 * @param compressionQuality - the image quality, between 0 and 1.
	 * 1 indicates highest quality.
	 * @throws AtException
	 */
	public static void saveToFile(AbstractPage page, String fileName, float compressionQuality) throws AtException {
		File outputFile = new File( fileName );
		FileImageOutputStream fios = null;
		try{ fios = new FileImageOutputStream( outputFile );
		}catch( Throwable e ){
			String msg = StringUtil.getStackTrace(e);
			throw new AtException(msg);
		}
		boolean written = false;
		try{
			write( page, fios, compressionQuality );
			written = true;
		}finally{
			if( !written ){
				try{ fios.close(); }catch( Throwable t ){}
			}
		}
	}

	/**
	 * Writes the AbstractPage to output stream with specified quality.
	 * 
	 * @param page
	 * @param outputStream
	 * @param compressionQuality - the image quality, between 0 and 1.
	 * 1 indicates highest quality.
	 * @throws AtException
	 */
	public static final void write(AbstractPage page, ImageOutputStream outputStream, float compressionQuality) throws AtException {
		write( page, outputStream, compressionQuality, 1, false );
	}

	/**
	 * Writes the AbstractPage to output stream with specified quality.
	 *
	 * @param page
	 * @param outputStream
	 * @param compressionQuality - the image quality, between 0 and 1.
	 * 1 indicates highest quality.
	 * @param resizeFactor
	 * @param autoMatchOutputSize
	 * @throws AtException
	 */
	public static final void write(AbstractPage page, ImageOutputStream outputStream, float compressionQuality, 
	double resizeFactor, boolean autoMatchOutputSize ) throws AtException {
		BufferedImage[] bimg = PageImageConverter.toImages(new AbstractPage[]{page}, resizeFactor, autoMatchOutputSize );
		try{
			Iterator iter = ImageIO.getImageWritersByFormatName( format );
			if( iter.hasNext() ){
				ImageWriter writer = ( ImageWriter )iter.next();
				IIOImage iioImage = new IIOImage( bimg[ 0 ], null, null );
				ImageWriteParam writeParam = writer.getDefaultWriteParam();	
				writeParam.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
				writeParam.setCompressionQuality( compressionQuality );
				writer.setOutput( outputStream );
				writer.write( null, iioImage, writeParam );
			}
			outputStream.flush();
			outputStream.close();
		}catch( Throwable e ){
			throw new AtException( e );
		}
  }
}
