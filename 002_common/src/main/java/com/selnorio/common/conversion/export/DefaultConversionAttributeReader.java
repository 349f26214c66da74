/*
 * Supplies the default values for conversion attributes, keyed by attribute name, to the
 * attribute-reading logic inherited from DefaultCommonAttributeReader.
 */
package com.selnorio.common.conversion.export;

import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;

import java.util.HashMap;
import java.util.Map;

public class DefaultConversionAttributeReader extends DefaultCommonAttributeReader {
	/**
	 * Built once when the class loads and shared by every instance; its values are Boolean,
	 * Integer or Double objects.
	 */
	private final static HashMap defaultAttributes;
	static{
		defaultAttributes = new HashMap();
		defaultAttributes.put( "APPLY_PREPRESS", Boolean.FALSE );
		defaultAttributes.put( "AUTO_MATCH_OUTPUT_TO_PAGE_SIZE", Boolean.TRUE );
		defaultAttributes.put( "DPI", new Integer( 92 ) );
		defaultAttributes.put( "USE_DEFAULT_DPI", Boolean.TRUE );
		defaultAttributes.put( "QUALITY_FACTOR", new Double( 1D ) );
		defaultAttributes.put( "RESIZE_FACTOR", new Double( 1D ) );
		defaultAttributes.put( "SINGLE_THREADED", Boolean.TRUE );
		defaultAttributes.put( "SUBSTITUTE_FONT", Boolean.TRUE );
		defaultAttributes.put( "USE_COMPRESSION", Boolean.TRUE );
		defaultAttributes.put( "DEBUG", Boolean.FALSE );
	}

	/**
	 * Returns the shared map itself, not a copy, so a change made by a caller is seen by every
	 * instance.
	 */
	public Map getDefaultAttributes(){ return defaultAttributes; }
}
