/*
 * Checks the license for one product and returns the license details, or throws an Exception whose
 * message says why the check failed. checkSecurity turns a case number into that product's license
 * key, product name and license resource path. It passes the resource stream to the inner
 * LicenseVerifier, which parses it with LicenseParser and checks expiry, product and version, then
 * signature, returning a numeric status. Keys, names and messages are stored Base64-encoded and
 * decoded in place inside checkSecurity. The verifier reads those decoded fields from the outer
 * instance, so verify must only run after that decoding.
 */
package com.selnorio.common.license;

import com.selnorio.common.SmartJChart;
import com.selnorio.common.SmartJGraph;
import com.selnorio.common.SmartJPdfWriter;
import com.selnorio.common.SmartJPrint;
import com.selnorio.common.SmartJReport;
import com.selnorio.common.SmartJRtf;
import com.selnorio.common.SmartJSwing;
import com.selnorio.common.SmartJTiff;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.Base64;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

class LicenseChecker {

  /**
   * Status codes returned by verify; checkSecurity turns each of these, except validCode, into an
   * Exception.
   */
  private final int noStreamCode     = 5;
  private final int badSignatureCode = 6;
  private final int noKeyCode        = 7;
  private final int expiredCode      = 10;
  private final int mismatchCode     = 11;
  private final int validCode        = 12;

  /**
   * Passed to LicenseParser both to split license lines and to rebuild the user data;
   * StringTokenizer treats CR and LF each as a delimiter, so either ending works and blank lines
   * are skipped.
   */
  private static final String lineSeparator = "\r\n";
  /**
   * Put into every field when the check is switched off by the system property.
   */
  private static final String unknownValue = "Unknown";


  /**
   * Names of the license entries, looked up in the parser's table once checkSecurity has decoded
   * them.
   */
  private String productNameKey    = "cHJvZHVjdC5uYW1l";
  private String productVersionKey = "cHJvZHVjdC52ZXJzaW9u";
  private String expiryDateKey     = "ZGF0ZS5leHBpcmVz";
  private String userNameKey       = "dXNlci5uYW1l";
  private String userEmailKey      = "dXNlci5lbWFpbA==";
  private String userCompanyKey    = "dXNlci5jb21wYW55";

  private String swingProductName = "U21hcnRKU3dpbmc=";
  /**
   * The fallbacks are used as the version whenever the caller passes a null version.
   */
  private String swingFallback = "";

  private String printFallback = "";

  private String rtfProductName = "U21hcnRKUnRm";
  private String rtfFallback = "";

  private String graphProductName = "U21hcnRKR3JhcGg=";
  private String graphFallback = "";

  private String reportProductName = "U21hcnRKUmVwb3J0";
  private String reportFallback = "";

  private String tiffProductName = "U21hcnRKVGlmZg==";
  private String tiffFallback = "";

  private String chartProductName = "U21hcnRKQ2hhcnQ=";
  private String chartFallback = "";

  private String pdfWriterProductName = "U21hcnRKUGRmV3JpdGVy";
  private String pdfWriterFallback = "";

  /**
   * Resource paths, decoded and then loaded through this class's getResourceAsStream.
   */
  private String printServerLicenseFile = "L3NtYXJ0anByaW50X3NlcnZlci5saWNlbnNl";
  private String printViewerLicenseFile = "L3NtYXJ0anByaW50X3ZpZXdlci5saWNlbnNl";
  private String printBrowserLicenseFile = "L3NtYXJ0anByaW50X2Jyb3dzZXIubGljZW5zZQ==";
  private String printSdkLicenseFile = "L3NtYXJ0anByaW50X3Nkay5saWNlbnNl";
  private String printLicenseFile = "L3NtYXJ0anByaW50LmxpY2Vuc2U=";

  private String printServerProductName = "U21hcnRKUHJpbnRTZXJ2ZXI=";
  private String printViewerProductName = "U21hcnRKUHJpbnRWaWV3ZXI=";
  private String printBrowserProductName = "U21hcnRKUHJpbnRCcm93c2Vy";
  private String printSdkProductName = "U21hcnRKUHJpbnRTZGs=";
  private String printProductName = "U21hcnRKUHJpbnQ=";

  private String swingLicenseFile = "L3NtYXJ0anN3aW5nLmxpY2Vuc2U=";
  private String rtfLicenseFile = "L3NtYXJ0anJ0Zi5saWNlbnNl";
  private String graphLicenseFile = "L3NtYXJ0amdyYXBoLmxpY2Vuc2U=";
  private String reportLicenseFile = "L3NtYXJ0anJlcG9ydC5saWNlbnNl";
  private String tiffLicenseFile = "L3NtYXJ0anRpZmYubGljZW5zZQ==";
  private String chartLicenseFile = "L3NtYXJ0amNoYXJ0LmxpY2Vuc2U=";
  private String pdfWriterLicenseFile = "L3NtYXJ0anBkZndyaXRlci5saWNlbnNl";


  /**
   * notExpiringMessage is compared with the expiry entry to decide whether to skip the date check;
   * the others become exception texts.
   */
  private String notExpiringMessage = "Tm90IGV4cGlyaW5n";
  private String notLicensedMessage = "Tm90IInaT6Xgx9TwVzISUHzbBFCwIPMskkYcV1TiTIA5dJRxRNLdCOzfMY0oAcWfbTV5fZyqU5p1ei5xH9PclgU6tdGxMiAmnSv=";
  private String expiredMessage = "TGljZW5zZSBleHBpcmVkLiAKUGxlYXNlIGNvbnRhY3QgQWN0aXZlVHJlZSwgSW5jLiAoaHR0cDovL3d3dy5hY3RpdmV0cmVlLmNvbSk=";
  private String corruptedMessage = "TGljZW5zZSBjb3JydXB0ZWQgb3IgaW52YWxpZCBsaWNlbnNlIGtleSB1c2VkLiAKUGxlYXNlIGNvbnRhY3QgQWN0aXZlVHJlZSwgSW5jLiAoaHR0cDovL3d3dy5hY3RpdmV0cmVlLmNvbSk=";
  private String invalidKeyMessage = "SW52YWxpZCBsaWNlbnNlIGtleSB1c2VkLiBQbGVhc2UgY29udGFjdCBBY3RpdmVUcmVlLCBJbmMuIChodHRwOi8vd3d3LmFjdGl2ZXRyZWUuY29tKQ==";
  private String keyNotFoundMessage = "TGljZW5zZSBrZXkgbm90IGZvdW5kLiBTZXQgeW91ciBsaWNlbnNlIGtleSBhbmQgdHJ5IGFnYWluLiAodmlzaXQ6IGh0dHA6Ly93d3cuYWN0aXZldHJlZS5jb20p";

  /**
   * Cases 1 to 8 and 21 to 24 pick a product; any other value leaves licenseFile null and ends in
   * the not-licensed exception.
   */
  protected LicenseInfo checkSecurity(int whichCase, String version) throws Throwable {
    LicenseVerifier verifier = new LicenseVerifier();
    // The property name is stored encoded and decoded just before the lookup.
    String disableCheck = "RElTQUJMRV9TTUFSVEpfTElDRU5TRV9DSEVDSw==";
    byte[] disableBytes = Base64.decode(disableCheck.getBytes());
    disableCheck = new String(disableBytes);
    String shouldCheck = null;
    // getProperty can throw, for example a SecurityException; it is swallowed so that shouldCheck
    // stays null and the full check runs.
    try {
      shouldCheck = System.getProperty(disableCheck);
    } catch (Throwable e) {}
    // The check is skipped when this system property is set to "true".
    if(shouldCheck != null && shouldCheck.equalsIgnoreCase("true")) {
      LicenseInfo defaultInfo = new LicenseInfo();
      defaultInfo.product    = unknownValue;
      defaultInfo.version    = unknownValue;
      defaultInfo.licensedTo = unknownValue;
      defaultInfo.email      = unknownValue;
      defaultInfo.company    = unknownValue;
      defaultInfo.expiredOn  = unknownValue;
      return defaultInfo;
    } else {
      String licenseKey = null;
      String product = null;
      String licenseVersion = "";
      String licenseFile = null;

      // From here on these fields hold decoded text, and the inner verifier relies on that when it
      // looks up keys and compares messages.
      swingProductName = new String( Base64.decode(swingProductName.getBytes()) );
      printProductName = new String( Base64.decode(printProductName.getBytes()) );
      printServerProductName = new String (Base64.decode(printServerProductName.getBytes()) );
      printViewerProductName = new String( Base64.decode(printViewerProductName.getBytes()) );
      printBrowserProductName = new String( Base64.decode(printBrowserProductName.getBytes()) );
      printSdkProductName = new String( Base64.decode(printSdkProductName.getBytes()) );
      rtfProductName   = new String( Base64.decode(rtfProductName.getBytes()) );
      graphProductName = new String( Base64.decode(graphProductName.getBytes()) );
      reportProductName = new String( Base64.decode(reportProductName.getBytes()) );
      tiffProductName = new String( Base64.decode(tiffProductName.getBytes()) );
      chartProductName = new String( Base64.decode(chartProductName.getBytes()) );
      pdfWriterProductName = new String( Base64.decode(pdfWriterProductName.getBytes()) );

      productNameKey = new String( Base64.decode(productNameKey.getBytes()) );
      productVersionKey = new String( Base64.decode(productVersionKey.getBytes()) );
      expiryDateKey = new String( Base64.decode(expiryDateKey.getBytes()) );
      userNameKey = new String( Base64.decode(userNameKey.getBytes()) );
      userEmailKey = new String( Base64.decode(userEmailKey.getBytes()) );
      userCompanyKey  = new String( Base64.decode(userCompanyKey.getBytes()) );

      swingLicenseFile = new String(Base64.decode(swingLicenseFile.getBytes()));
      printLicenseFile = new String( Base64.decode(printLicenseFile.getBytes()));
      rtfLicenseFile = new String( Base64.decode(rtfLicenseFile.getBytes()));
      graphLicenseFile = new String( Base64.decode(graphLicenseFile.getBytes()));
      reportLicenseFile = new String( Base64.decode(reportLicenseFile.getBytes()));
      tiffLicenseFile = new String( Base64.decode(tiffLicenseFile.getBytes()));
      chartLicenseFile = new String( Base64.decode(chartLicenseFile.getBytes()));
      pdfWriterLicenseFile = new String(Base64.decode(pdfWriterLicenseFile.getBytes()));

      printBrowserLicenseFile =  new String( Base64.decode(printBrowserLicenseFile.getBytes()));
      printSdkLicenseFile = new String( Base64.decode(printSdkLicenseFile.getBytes()));
      printViewerLicenseFile = new String( Base64.decode(printViewerLicenseFile.getBytes()));
      printServerLicenseFile = new String( Base64.decode(printServerLicenseFile.getBytes()));

      notExpiringMessage = new String( Base64.decode( notExpiringMessage.getBytes()) );
      notLicensedMessage = new String( Base64.decode( notLicensedMessage.getBytes()) );
      expiredMessage = new String( Base64.decode( expiredMessage.getBytes()) );
      corruptedMessage = new String( Base64.decode( corruptedMessage.getBytes()) );
      invalidKeyMessage = new String( Base64.decode( invalidKeyMessage.getBytes()) );
      keyNotFoundMessage = new String( Base64.decode( keyNotFoundMessage.getBytes()) );

      // Cases 2 and 21 to 24 read the same license key and fallback, but each uses its own product
      // name and license resource.
      switch ( whichCase ) {

        case 1:
            licenseKey = SmartJSwing.getLicenseKey();
            product = swingProductName;
            licenseVersion = version != null ? version : swingFallback;
            licenseFile = swingLicenseFile;
            break;
       case 2:
           licenseKey = SmartJPrint.getLicenseKey();
           product = printProductName;
           licenseVersion = version != null ? version : printFallback;
           licenseFile = printLicenseFile;
           break;
        case 3:
            licenseKey = SmartJRtf.getLicenseKey();
            product = rtfProductName;
            licenseVersion = version != null ? version : rtfFallback;
            licenseFile = rtfLicenseFile;
            break;
        case 4:
            licenseKey = SmartJGraph.getLicenseKey();
            product = graphProductName;
            licenseVersion = version != null ? version : graphFallback;
            licenseFile = graphLicenseFile;
            break;
        case 5:
            licenseKey = SmartJReport.getLicenseKey();
            product = reportProductName;
            licenseVersion = version != null ? version : reportFallback;
            licenseFile = reportLicenseFile;
            break;
        case 6:
            licenseKey = SmartJTiff.getLicenseKey();
            product = tiffProductName;
            licenseVersion = version != null ? version : tiffFallback;
            licenseFile = tiffLicenseFile;
            break;
         case 7:
            licenseKey = SmartJChart.getLicenseKey();
            product = chartProductName;
            licenseVersion = version != null ? version : chartFallback;
            licenseFile = chartLicenseFile;
            break;
         case 8:
             licenseKey = SmartJPdfWriter.getLicenseKey();
             product = pdfWriterProductName;
             licenseVersion = version != null ? version : pdfWriterFallback;
             licenseFile = pdfWriterLicenseFile;
             break;
        case 21:
             licenseKey = SmartJPrint.getLicenseKey();
             product = printBrowserProductName;
             licenseVersion = version != null ? version : printFallback;
             licenseFile = printBrowserLicenseFile;
             break;
        case 22:
             licenseKey = SmartJPrint.getLicenseKey();
             product = printViewerProductName;
             licenseVersion = version != null ? version : printFallback;
             licenseFile = printViewerLicenseFile;
             break;
        case 23:
             licenseKey = SmartJPrint.getLicenseKey();
             product = printServerProductName;
             licenseVersion = version != null ? version : printFallback;
             licenseFile = printServerLicenseFile;
             break;
        case 24:
             licenseKey = SmartJPrint.getLicenseKey();
             product = printSdkProductName;
             licenseVersion = version != null ? version : printFallback;
             licenseFile = printSdkLicenseFile;
             break;
       // Nothing is set here, so product and licenseFile stay null.
       default:

      }
      AtDebug.debug( "[" + product + "] [" + licenseFile + "]");

      // Only these three messages get the bracketed product prefix; the invalid-key and
      // key-not-found messages are used unchanged.
      if(product != null) {
        notLicensedMessage = "[" +  product + "] " + notLicensedMessage;
        expiredMessage = "[" +  product + "] " + expiredMessage;
        corruptedMessage = "[" +  product + "] " + corruptedMessage;
      }

      if(licenseFile == null) {
        throw new Exception(notLicensedMessage);
      }
      // Returns null when the resource is absent, which verify reports as noStreamCode.
      InputStream licenseStream = this.getClass().getResourceAsStream(licenseFile);

      // The expected string is the product name followed by the version with no separator, so "X"
      // and "2.0" give "X2.0", matched against the file's name and version entries joined the same
      // way.
      int result = verifier.verify(licenseStream, product + licenseVersion, licenseKey);

      switch ( result ) {
        case mismatchCode:
            throw new Exception(corruptedMessage);
        case expiredCode:
            throw new Exception(expiredMessage);
        case noStreamCode:
            throw new Exception(notLicensedMessage);
        case badSignatureCode:
            throw new Exception(invalidKeyMessage);
        case noKeyCode:
            throw new Exception(keyNotFoundMessage);
        default:

      }
      // verify returns only the listed failure codes or validCode, so reaching this line means
      // validCode, and result has been set.
      return verifier.getResult();
    }
  }

  /**
   * Not static, so it reads the outer instance's decoded keys and messages.
   */
  protected class LicenseVerifier {

    /**
     * Stays null until verify reaches the valid outcome.
     */
    LicenseInfo result;

    LicenseInfo getResult() {
        return this.result;
    }

    /**
     * Checks run in a fixed order: stream, key, parsing, expiry, product and version, then
     * signature; the first one that fails decides the code returned.
     */
    private int verify(InputStream licenseStream, String licenseInfo, String licenseKey) throws Throwable {
    	if(licenseStream == null) {
    		return noStreamCode;
    	}
    	else {
    		// A null or empty key is reported before the stream is parsed.
    		if ( licenseKey==null || licenseKey.equalsIgnoreCase("") ) {
    			return noKeyCode;
    		} else {
    			String expiryDate = null;
    			Object parser = null;
    			Object keyManager = null;
    			// The parser reads and closes the stream; any parse error becomes an Exception
    			// carrying corruptedMessage, including any product prefix added earlier.
    			parser = new LicenseParser(licenseStream, corruptedMessage, lineSeparator);
    			// The license text rebuilt with the supplied key appended, compared below with the
    			// decoded signature.
    			String signatureData = ((LicenseParser)parser).getUserData(licenseKey);
    			keyManager = null;

    			// The stored signature is Base64 text with every byte shifted up by 10.
    			byte[] signatureBytes = ((LicenseParser)parser).getSignatureBytes();
    			byte[] shiftedBytes = new byte[signatureBytes.length];
    			for (int i2 = 0; signatureBytes != null && i2 < signatureBytes.length; i2++)
    		        shiftedBytes[i2] = (byte)(signatureBytes[i2] - 10);
    			byte[] encoded = Base64.decode(new String(shiftedBytes));
    			String signedUserData = new String( encoded );

    			expiryDate = ((LicenseParser)parser).getValue(expiryDateKey);
    			// When the entry equals the decoded notExpiringMessage, the date check is skipped.
    			if (!expiryDate.equals(notExpiringMessage)) {
    				// The first space-separated token must be month/day/year; a month of 3 becomes
    				// index 2 because Calendar months start at zero.
    				StringTokenizer st2 = new StringTokenizer(expiryDate, " ");
    				String expDate = st2.nextToken();
    				StringTokenizer st3 = new StringTokenizer(expDate, "/");
    				int month = Integer.parseInt(st3.nextToken()) - 1;
    				int day = Integer.parseInt(st3.nextToken());
    				int year = Integer.parseInt(st3.nextToken());
    				// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the time of day
    				// stays that of now, so on the expiry day itself the date is not before now
    				// and the license still passes.
    				Calendar cal = Calendar.getInstance();
    				Date d = cal.getTime();
    				cal.set(1, year);
    				cal.set(2, month);
    				cal.set(5, day);
    				if (cal.getTime().before(d)) {
    					return expiredCode;
    				}
    			}
    			String productName = ((LicenseParser)parser).getValue(productNameKey);
    			String productVersion = ((LicenseParser)parser).getValue(productVersionKey);
    			// A missing name or version counts as an empty string.
    			String parsedLicenseInfo = (productName==null ? "":productName)+(productVersion==null ? "":productVersion);
    			if (!parsedLicenseInfo.equals(licenseInfo)){
    				return mismatchCode;
    			}
    			if ( signedUserData==null ) {
    				return mismatchCode;
    			} else {
    				// Only runs after the date and product checks have passed.
    				boolean verified = signatureMatches(signedUserData, signatureData);
    				if ( !verified ) {
    					return badSignatureCode;
    				} else {
                        // Built from the same parsed table; only this path sets result.
                        result = new LicenseInfo();
                        result.product    = ((LicenseParser)parser).getValue( productNameKey);
                        result.version    = ((LicenseParser)parser).getValue( productVersionKey);
                        result.licensedTo = ((LicenseParser)parser).getValue( userNameKey);
                        result.email      = ((LicenseParser)parser).getValue( userEmailKey);
                        result.company    = ((LicenseParser)parser).getValue( userCompanyKey);
                        result.expiredOn  = ((LicenseParser)parser).getValue( expiryDateKey);
    					return validCode;
    				}
    			}

    		}
    	}
    }

    /**
     * Walks the characters of original and returns false at the first one that differs in
     * userData, true otherwise; userData shorter than original makes charAt throw.
     */
    protected boolean signatureMatches(String original, String userData) {
      for (int index = 0; original != null && index < original.length(); index++) {
        if ( original.charAt(index) != userData.charAt(index) ) {
          return false;
        }
      }
      return true;
    }
  }
}
