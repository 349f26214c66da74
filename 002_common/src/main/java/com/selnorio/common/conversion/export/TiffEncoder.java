/*
 * Writes one or more pages as a multi-page TIFF with the JAI codec. saveAsTiff2 encodes the first
 * page directly and hands the remaining pages to a PageImageIterator set as the encoder's extra
 * images, which renders each page only when asked. When compression is on with a Group 3 or Group
 * 4 type, each rendered image is reduced to one bit per pixel by binarize. Resolution fields are
 * added only for a non-default DPI.
 */
package com.selnorio.common.conversion.export;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.StringUtil;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;

/**
 * Encodes pages as TIFF images by Sun JAI (Java Advanced Imaging) libraries.
 *
 */
public class TiffEncoder extends JaiSupportCheck {
	private String format = "TIFF";
	TiffEncoder( String format ) throws AtException {
		this.format = format;
	}

	final void saveAsTiff2( AbstractPage pages[], OutputStream out, boolean compress, int compression, int dpi, boolean isDefaultDpi, 
	double resizeFactor, boolean autoMatchOutputSize ) throws AtException {
		AtDebug.debug( "BEGIN saveAsTiff() pages "+ ( pages != null ? pages.length : 0 ) );
		try{
			// the first page is encoded directly, the rest are supplied as extra images
			AbstractPage[] pgs2 = null;
			// pgs2 stays null for zero or one page, which leaves the iterator empty; for three
			// pages it holds pages 1 and 2.
			for( int i = 1; pages != null && i < pages.length; i ++ ){
	   			if( pgs2 == null ) pgs2 = new AbstractPage[ pages.length - 1 ];
	   			pgs2[ i - 1 ] = pages[ i ];
			}
			PageImageIterator memImageIte = new PageImageIterator( pgs2, compression, compress, resizeFactor, autoMatchOutputSize );
			TIFFEncodeParam params = new TIFFEncodeParam();
			// When compress is false, the compression argument is ignored here and in the
			// iterator.
			if( compress ) params.setCompression( compression );
			params.setExtraImages( memImageIte );
			if( !isDefaultDpi ){
				params.setExtraFields( createExtraFields(dpi) );
				AtDebug.debug( "DPI: "+ dpi );
			}else{
				AtDebug.debug( "DPI (default is used)" );
			}
	
			ImageEncoder encoder = ImageCodec.createImageEncoder( format, out, params );
			// The first page goes through a one-page iterator, so it gets the same rendering and
			// binarization as the extra pages.
			if( pages.length > 0 ){
				AbstractPage[] pgs = { pages[ 0 ] };
				encoder.encode( ( RenderedImage )new PageImageIterator( pgs, compression, compress, resizeFactor, autoMatchOutputSize ).getImageForPage( 0 ) );
			}
			// The stream is closed on success and on failure; TiffConverter.saveToFile relies on
			// this, since it never closes its file stream.
			out.close();
		}catch( Throwable e ){
			try{ out.close(); }catch( Throwable ignored ){}
			String msg = StringUtil.getStackTrace( e );
			throw new AtException( msg );
		}
		AtDebug.debug( "END saveAsTiff() pages "+ ( pages != null ? pages.length : 0 ) );
	}

	/**
	 * Writes dpi as the rational dpi/1 for both axes, so 300 gives 300/1, with the resolution unit
	 * set to inch.
	 */
	private final TIFFField[] createExtraFields( final int dpi ){
		TIFFField[] fields = new TIFFField[ 4 ];
	   	fields[ 0 ] = new TIFFField( 282 /* XResolution */, TIFFField.TIFF_RATIONAL, 1, new long[][]{ { dpi, 1 }, { 0, 0 } } );
		fields[ 1 ] = new TIFFField( 283 /* YResolution */, TIFFField.TIFF_RATIONAL, 1, new long[][]{ { dpi, 1 }, { 0, 0 } } );
		fields[ 2 ] = new TIFFField( 262 /* PhotometricInterpretation */, TIFFField.TIFF_SHORT, 1, new char[]{ (char)0 } );
		// resolution unit: inch
		fields[ 3 ] = new TIFFField( 296 /* Resolution unit */, TIFFField.TIFF_SHORT, 1, new char[]{ (char)2 } );
		return fields;
	}

	/**
	 * The band combine sums red, green and blue divided by 255, so white becomes 3.0 and black
	 * 0.0. The 50th-percentile value of that band's histogram is used as the threshold, which
	 * splits the pixels roughly in half. A null or empty input gives null.
	 */
	private final BufferedImage[] binarize( RenderedImage[] mimg ){
		BufferedImage[] img = null;
		for( int i = 0; mimg != null && i < mimg.length; i ++ ){
			if( img == null ) img = new BufferedImage[ mimg.length ];

			double rbgAgrregation = 1D / 255D;
			// combine the color bands into a single band
			double[][] convertTo1BandRGB = new double[][] { { rbgAgrregation, rbgAgrregation, rbgAgrregation, 0D } };

			ParameterBlock pb = new ParameterBlock();
			pb.addSource( mimg[ i ] );
			pb.add( convertTo1BandRGB );
			RenderedOp converted4_color_img = JAI.create( "bandCombine", pb );
			Histogram theHist = ( Histogram )JAI.create("histogram", converted4_color_img).getProperty("histogram");
			// GetPtileThreshold allows the automatic derivation of the threshold 
			// that will determine the binarization of the image.
			double[] ptile = theHist.getPTileThreshold(.50);
			// The point operation
			RenderedOp  rimage = JAI.create( "binarize", converted4_color_img, new Double( ptile[ 0 ] ) );
			java.awt.image.BufferedImage bi = rimage.getAsBufferedImage();
			img[ i ] = bi;
		}
		return img;
	}

	/**
	 * hasNext stops once index reaches the page count, so a null page array yields nothing, and
	 * next renders the page at index and then advances.
	 */
	class PageImageIterator implements Iterator {
		private AbstractPage[] pages;
		private boolean compress = false;
		private int compression;
		double scale;
		boolean autoMatchOutputSize;
		PageImageIterator( AbstractPage[] pages, int compression, boolean compress, double resizeFactor, boolean autoMatchOutputSize ){
			this.pages = pages;
			this.compression = compression;
			this.compress = compress;
			this.scale = resizeFactor;
			this.autoMatchOutputSize = autoMatchOutputSize;
		}
		int index = 0;
		int lastIndex = -1;

		public int getPageCount(){
			return pages != null ? pages.length : 0;
		}

		/**
		 * When compress is set, this binarizes for Group 4 and both Group 3 types, fails for LZW,
		 * and keeps the RGB image for any other value. Render failures become RuntimeException
		 * because Iterator methods cannot throw AtException.
		 */
		public Object getImageForPage( int ind ) {
			AbstractPage pg = pages[ ind ];
			AbstractPage[] pgs = { pg };
			BufferedImage[] pgImgArr = null;
			try{
				pgImgArr = PageImageConverter.toImages( pgs, scale, autoMatchOutputSize );
			}catch( Throwable e ){
				AtDebug.debug( AtDebug.LEVEL_ERROR, "MemoryImageMaker.getImagesForPages() got error for pageIndex="+ ind );
				throw new RuntimeException( e.getMessage() );
			}

			if( compress ){
				if( compression == com.sun.media.jai.codec.TIFFEncodeParam.COMPRESSION_GROUP4 ){
					pgImgArr = binarize( pgImgArr );
				}else if( compression == com.sun.media.jai.codec.TIFFEncodeParam.COMPRESSION_GROUP3_1D ){
					pgImgArr = binarize( pgImgArr );
				}else if( compression == com.sun.media.jai.codec.TIFFEncodeParam.COMPRESSION_GROUP3_2D ){
					pgImgArr = binarize( pgImgArr );
				}else if( compression == com.sun.media.jai.codec.TIFFEncodeParam.COMPRESSION_LZW ){
					throw new RuntimeException( "LZW: unsupported compression. Use other compression algorithms." );
				}
			}
			return pgImgArr[ 0 ];
		}

		public boolean hasNext(){ return index != getPageCount(); }
		public Object next() {
				try{
					Object obj = getImageForPage( index );
					lastIndex = index ++;
					return obj;
				}
				catch( IndexOutOfBoundsException e ){
					throw new NoSuchElementException();
				}
		}

		public void remove() {
			throw new RuntimeException( "Read only iterator" );
		}
	}
}
