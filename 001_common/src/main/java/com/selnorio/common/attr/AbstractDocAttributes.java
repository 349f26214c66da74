/*
 * Declares a serializable key-value contract in which implementers store and return arbitrary
 * objects under String keys. The constants are the shared key names, so callers can use them
 * instead of repeating literal strings.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

public interface AbstractDocAttributes extends Serializable{
	
	
	/**
	 * These are keys, not settings; what is stored under each one is supplied by callers through
	 * setAttribute.
	 */
	public static final String DOC_LIST = "DOC_LIST" , CURRENT_DOC = "CURRENT_DOC";
	public static final String DOC_LIST_OBJ = "DOC_LIST_OBJ" , DOC_LISTENER = "DOC_LISTENER";
	public static final String LICENSE_KEY = "LICENSE_KEY";
	/**
	 * Unlike the other constants, JSESSIONID holds a lowercase string rather than its own name.
	 */
	public static final String JSESSIONID = "jsessionid",DOCUMENT = "DOCUMENT";
	public static final String PASSWORD = "PASSWORD";
	public static final String URL_AUTH_ID = "URL_AUTH_ID";
	public static final String URL_AUTH_PASSWORD = "URL_AUTH_PASSWORD";
	public static final String PROXY_HOST = "PROXY_HOST";
	public static final String PROXY_PORT = "PROXY_PORT";
	public static final String PROXY_SET = "PROXY_SET";
	public static final String DEBUG = "DEBUG";
	public static final String DEBUG_LEVEL = "DEBUG_LEVEL";
	public static final  String PAPER = "PAPER";
	public static final  String PAGE_COUNT = "PAGE_COUNT";
	public static final String DOC_COUNT = "DOC_COUNT";
	public static final String PAGE_CONTENT_LENGTH  = "PAGE_CONTENT_LENGTH";
	public static final String BOOKMARK =  "BOOKMARK";
	public static final String DOC_LENGTH = "DOC_LENGTH";
	public static final String DOC_HEADER = "DOC_HEADER";
	public static final String DOC_FOOTER = "DOC_FOOTER";
	public static final String THUMBNAIL = "THUMBNAIL";
	public static final String NAME_PREFIX = "NAME_PREFIX";
	public static final String NOT_FOUND = "NOT_FOUND";
	
	/**
	 * The value is typed as Object, so a caller of getAttribute must cast it back to whatever type
	 * was stored under that key.
	 */
	public void setAttribute(String key, Object value);
	
	public Object getAttribute(String key);
	
}
