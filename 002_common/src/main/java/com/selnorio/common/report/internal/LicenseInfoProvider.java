/*
 * Parses a line-based license resource into a map of its fields plus two display strings.
 * getLicenseInformation reads the whole resource and splits it into lines. For each line holding a
 * known key, it stores the text after the first '=' under that key. It also builds a
 * product-version suffix and an HTML-style summary of user, company and expiry. The company value
 * is further split by parseHostInfo into host and customer fields, which are merged into the same
 * map.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.resource.AtCommonResource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads license information from a license resource.
 */
public class LicenseInfoProvider {	
	public static final String LICENSE_VERSION = "license.version";
	public static final String PRODUCT_NAME = "product.name";
	public static final String PRODUCT_VERSION = "product.version";
	public static final String USER_NAME = "user.name";
	public static final String USER_EMAIL = "user.email";
	public static final String USER_COMPANY = "user.company";
	public static final String DATE_EXPIRES = "date.expires";
	public static final String LICENSE_KEY = "license.key"; 
	public static final String LICENSE_SIGNATURE = "selnorio.license.signature";

	public static final String INFORMATION = "information";
	
	/**
	 * Looked up once per instance at construction and used only in the fallback strings after a
	 * failure.
	 */
	String unknown = AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN");
	
	/**
	 * Returns a map containing useful information.
	 *
	 * @param licenseFile resource path of the licenseFile to be parsed...
	 * @return a map containing the user information.
	 */
	public Map getLicenseInformation(String licenseFile) {
		String token;
		String productVersion = "";
		String other="";
		
		Hashtable map = new Hashtable();
		
		try{
			InputStream is = this.getClass().getResourceAsStream(licenseFile);

			int ch;
			StringBuffer licenseBuffer = new StringBuffer();
			// Each byte becomes one char, so multi-byte text is not decoded.
			while ( (ch = is.read()) != -1 )
				licenseBuffer.append((char) ch);
			
			String sep = "\r\n";
			// The separator is a set of characters, not the CR LF pair, so both line-ending styles
			// work and blank lines yield no token.
			StringTokenizer st = new StringTokenizer(licenseBuffer.toString(), sep);
			
			while(st.hasMoreTokens()) {
				token = st.nextToken();
				
				// Keys match anywhere in the line. A line without '=' gives indexOf -1, so the
				// whole line becomes the stored value.
				if (token.indexOf(PRODUCT_NAME) >= 0) {
					int pa = token.indexOf('=');
					String pn = token.substring(pa+1);
					if (pn != null) pn = pn.trim();
					map.put(PRODUCT_NAME, pn);
				}

				if (token.indexOf(PRODUCT_VERSION) >= 0) {
					int pa = token.indexOf('=');
					String pn = token.substring(pa+1);
					if (pn != null) pn = pn.trim();
					map.put(PRODUCT_VERSION, pn);
					
					// Display text is added only when '=' is present: 'product.version=2.1' makes
					// productVersion ': 2.1'.
					if (pa >= 0) {
						productVersion = productVersion+": ";
						productVersion = productVersion+pn;
					} 
				} 
					
				if (token.indexOf(USER_NAME) >= 0) {
					int ua = token.indexOf('=');
					String un = token.substring(ua+1);
					if (un != null) un = un.trim();
					map.put(USER_NAME, un);
					
					if (ua >= 0) {
						other = other+": ";
						other = other+un;
					} 
				}
				
				if (token.indexOf(USER_EMAIL) >= 0) {
					int ea = token.indexOf('=');
					String em = token.substring(ea+1);
					if (em != null) em = em.trim();
					map.put(USER_EMAIL, em);
										
					if (ea >= 0) {
						// After 'user.name=abc' and 'user.email=e', other reads ': abc (e)'.
						other = other+" (";
						other = other+em;
						other = other+")";
					} 
				}

				if (token.indexOf(USER_COMPANY) >= 0) {
					int ca = token.indexOf('=');
					
					if (ca >= 0) {
						other = other+"<br>";
						other = other+"Company name: ";
						String ct = token.substring(ca+1);
						// The untrimmed value is parsed. If no customer name comes back, the raw
						// value is shown instead.
						Map hostInfo = parseHostInfo(ct);
						String cn = ct;
						if (hostInfo.get("cust.name") != null) cn = (String)hostInfo.get("cust.name");
						other = other+cn;
						
						map.putAll(hostInfo);
					} 
				}
				
				if (token.indexOf(DATE_EXPIRES) >= 0) {
					int de = token.indexOf('=');
					String dt = token.substring(de+1);
					if (dt != null) dt = dt.trim();
					map.put(DATE_EXPIRES, dt);
										
					if (de >= 0) {
						other = other+"<br>";
						other = other+"Date expires: ";
						other = other+dt;
					}
				} 
			}
			
		} catch(Throwable e){
			// Any failure, including a missing resource, replaces both display strings, but fields
			// already in the map stay.
			other = ": "+unknown;
			productVersion = ": "+unknown;
		}
		
		map.put(PRODUCT_VERSION, productVersion);
		map.put(INFORMATION, other);
		
		return map;
	} // end getLicenseInformation(licenseFile)
	
	/**
	 * Splits on the characters '[' and ']' and assigns the trimmed pieces by position: for
	 * '[h][i][c][t][d][n]', cust.name is 'n'. Empty bracket pairs give no piece, but blank text
	 * between groups does and shifts later fields.
	 */
	private Map parseHostInfo(String s) {
		HashMap map = new HashMap();
		
		try {
			int key = -1;
			
			String sep = "[]";
			StringTokenizer st = new StringTokenizer(s, sep);
			
			while(st.hasMoreTokens()) {
				key++;
				String token = st.nextToken().trim();
				switch (key) {
					case 0: map.put("host.name", token); break;
					case 1: map.put("host.ip", token); break;
					case 2: map.put("host.cpu.count", token); break;
					case 3: map.put("host.type", token); break;
					case 4: map.put("cust.domain", token); break;
					case 5: map.put("cust.name", token); break;
				}	
			}
			
		} catch(Throwable e){}
		
		return map;
	}
}
