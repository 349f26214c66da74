package com.selnorio.common.resource;

import java.util.Locale;

/**
 * Contains the common resource strings.
 */

public  class  AtCommonResource
{
	/**
	 * Built once, at class load, for English; BaseResource also falls back to English if this
	 * bundle cannot be found.
	 */
	public static final AtResource MESSAGE_RESOURCE=new AtResource(new Locale("en"),"AtCommonResourceBundle");
}
