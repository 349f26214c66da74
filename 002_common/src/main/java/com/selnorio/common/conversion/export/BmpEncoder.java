package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.JreUtil;
import com.selnorio.common.utils.StringUtil;
import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Supports bitmap format. Performs write bitmap image to stream, file.
 *
 */
public class BmpEncoder extends JaiSupportCheck {
	String format = "BMP";
	BmpEncoder( String format ) throws AtException {
		this.format = format;
	}

	/**
	 * Convert and save bitmap to stream.
	 *
	 * @param p page to be converting.
	 * @param os OutputStream that will be used to store bitmap.
	 * @param resizeFactor
	 * @param autoMatchOutputSize
	 * @throws AtException
	 */
	void write(AbstractPage p, OutputStream os, double resizeFactor, boolean autoMatchOutputSize) throws AtException {
		try{
			BufferedImage[] imgArr = PageImageConverter.toImages( new AbstractPage[]{ p }, resizeFactor, autoMatchOutputSize );
		  	// On Java 1.6 the ImageIO BMP writer is used
			if(JreUtil.getJREMajorMinorVersion().equals("1.6")) {
				ImageIO.write(imgArr[0], "BMP", os);
			}
			else {
				BMPEncodeParam encodeParam = new BMPEncodeParam();
				encodeParam.setCompressed(false);
				ImageEncoder imageEncoder = ImageCodec.createImageEncoder(this.format, 
								os, encodeParam);
								
								for (int imageIndex = 0; imgArr != null && imageIndex < imgArr.length; imageIndex++) {
									imageEncoder.encode( imgArr[imageIndex] );
								}
			}
			os.close();
		}catch( Throwable t ){
			String msg = StringUtil.getStackTrace( t );
			throw new AtException( msg );
		}finally{
			try{
				os.close();
			}catch( Exception e ){
			}
		}
	}
}
