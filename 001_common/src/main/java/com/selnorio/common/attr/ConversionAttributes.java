/*
 * Extends the attribute contract with a convert() operation and the names used to configure a
 * conversion. These are output format names, numeric compression codes, and setting keys such as
 * DPI, quality factor and output directory.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

public interface ConversionAttributes extends AbstractDocAttributes ,WebDocAttributes,  Serializable{
	
	
	
	// Doc Types
	public static final String BMP = "BMP";
	public static final String GIF = "GIF";
	public static final String JPG = "JPG";
	public static final String PDF = "PDF";
	public static final String PNG = "PNG";
	public static final String PS = "PS";
	public static final String TIF = "TIF";
	
	
	/**
	 * The compression codes are Integer objects, so they can be passed straight to
	 * setAttribute(String, Object) as values.
	 */
	public static final Integer COMPRESSION_NONE       = new Integer(1);
	public static final Integer COMPRESSION_PACKBITS   = new Integer(32773);
	public static final Integer COMPRESSION_GROUP3_1D  = new Integer(2);
	public static final Integer COMPRESSION_GROUP3_2D  = new Integer(3);
	public static final Integer COMPRESSION_GROUP4     = new Integer(4);
	public static final Integer COMPRESSION_LZW        = new Integer(5);
	public static final Integer COMPRESSION_JPEG_TTN2  = new Integer(7);
	public static final Integer COMPRESSION_DEFLATE    = new Integer(32946);
	
	
	public static final String SINGLE_THREADED = "SINGLE_THREADED";
	public static final String DOC_TYPE = "DOC_TYPE" ;
	/**
	 * Redeclaring DOC_LIST hides the AbstractDocAttributes constant of the same name. Both hold
	 * the same string, so either name reaches the same key.
	 */
	public static final String DOC_LIST = "DOC_LIST" , PREFIX_LIST = "PREFIX_lIST";
	public static final String OUTPUT_STREAM = "OUTPUT_STREAM";
	public static final String QUALITY_FACTOR = "QUALITY_FACTOR";
	public static final String COMPRESSION_ALGORITHM = "COMPRESSION_ALGORITHM";
	public static final String USE_COMPRESSION = "USE_COMPRESSION";
	public static final String SUBSTITUTE_FONT = "SUBSTITUTE_FONT";
	public static final String APPLY_PREPRESS = "APPLY_PREPRESS";
	public static final String AUTO_MATCH_OUTPUT_TO_PAGE_SIZE = "AUTO_MATCH_OUTPUT_TO_PAGE_SIZE";
	public static final String RESIZE_FACTOR = "RESIZE_FACTOR";
	public static final String OUTPUT_DIRECTORY = "OUTPUT_DIRECTORY";
	public static final String DPI = "DPI";
	public static final String USE_DEFAULT_DPI = "USE_DEFAULT_DPI";
	
	
	
	/**
	 * It takes no arguments and returns nothing, so its inputs and results can only travel through
	 * state of the implementing object, such as values set with setAttribute.
	 */
	public void convert();
	
}
