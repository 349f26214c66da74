/*
 * Reads a license stream byte by byte and splits it at the signature marker into license text and
 * the signature bytes that follow. It then parses the first six lines of the text as key=value
 * pairs into a table. The constructor parses immediately and closes the stream. getValue,
 * getUserData and getSignatureBytes only read what parse stored. getUserData rebuilds the text in
 * a fixed order with a supplied key appended, so it can be compared with the signature.
 */
package com.selnorio.common.license;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LicenseParser {

  
  /**
   * Message of the Exception thrown whenever parsing fails.
   */
  private String errorMessage;
  private String lineDelimiter;

    Hashtable map;
    InputStream lf;
	String data;
	byte[] sign;

  /**
   * Parsing happens here, so a bad stream fails the constructor and no instance is created.
   */
  public LicenseParser(InputStream stream, String errorMessage, String lineDelimiter)  throws Throwable {
    this.lf=stream;
    this.errorMessage=errorMessage;
    this.lineDelimiter = lineDelimiter;
    this.map=parse();
  }

  protected Hashtable parse() throws Throwable {
    Hashtable map = new Hashtable();
    try {
      InputStream in=lf;

      String signature = "selnorio.license.signature=";
      ByteArrayOutputStream out=new ByteArrayOutputStream(0);
      ByteArrayOutputStream signatureBuf=new ByteArrayOutputStream(0);
      int chr = -1;
      boolean foundSig = false;

        // Everything up to the signature marker is license data, the rest is the signature.
        while((chr=in.read())!=-1) {
        	if(!foundSig) {
          		 out.write(chr);
        		 // The whole buffer is converted on every byte, so data ends with the marker text
        		 // itself.
        		 String outStr = out.toString();
        		 if(outStr.indexOf(signature) != -1) {
        			data=outStr;
        			foundSig = true;
        		 }
        	} else {
        		signatureBuf.write(chr);
        	}
        }

      in.close();
      out.close();
      signatureBuf.close();
	  // Every byte after the marker, including any line break that follows it.
	  this.sign = signatureBuf.toByteArray();
      // If the marker never appears, data stays null, this throws, and the catch turns it into
      // errorMessage.
      StringTokenizer tokens=new StringTokenizer(data,lineDelimiter);
      // The first six non-empty lines are taken in this order; fewer lines throw
      // NoSuchElementException, which is also reported as errorMessage.
      String prodName=tokens.nextToken();
      String prodVerson=tokens.nextToken();
      String userPerson=tokens.nextToken();
      String userEmail=tokens.nextToken();
      String userCompany=tokens.nextToken();
      String endUserDate=tokens.nextToken();
      // Each line is cut at '=' and only the first two tokens are kept, so "a=b=c" yields key "a"
      // and value "b", and an empty value throws.
      tokens=new StringTokenizer(prodName,"=");
      String prodName_key=tokens.nextToken();
      String prodName_value=tokens.nextToken();
      tokens=new StringTokenizer(prodVerson,"=");
      String prodVersion_key=tokens.nextToken();
      String prodVersion_value=tokens.nextToken();
      tokens=new StringTokenizer(userPerson,"=");
      String person_key=tokens.nextToken();
      String person_value=tokens.nextToken();
      tokens=new StringTokenizer(userEmail,"=");
      String email_key=tokens.nextToken();
      String email_value=tokens.nextToken();
      tokens=new StringTokenizer(userCompany,"=");
      String company_key=tokens.nextToken();
      String company_value=tokens.nextToken();
      tokens=new StringTokenizer(endUserDate,"=");
      String endDate_key=tokens.nextToken();
      String endDate_value=tokens.nextToken();

      // The keys come from the file itself, so getValue finds an entry only if the file used that
      // exact name.
      map.put(prodName_key,prodName_value);
      map.put(prodVersion_key,prodVersion_value);
      map.put(person_key,person_value);
      map.put(email_key,email_value);
      map.put(company_key,company_value);
      map.put(endDate_key,endDate_value);
    }catch (Exception ex) {
      throw new Exception(errorMessage);
    }
    return map;
  }

  /**
   * Returns value associated with key.
   */
  public String getValue(String key) {
    return (String) map.get(key);
  }

  /**
   * Returns lic data up to and including selnorio.license.signature inclusive.
   * So that a key can easily be matched.
   */
  public String getUserData(String licenseKey) {
	  // These keys are fixed literals; an entry that is missing shows up as the text "null"
	  // through string concatenation.
	  String product    = getValue( "product.name"    );
	  String prdversion = getValue( "product.version" );
    String userName   = getValue( "user.name"       );
    String userEmail  = getValue( "user.email"      );
    String userCompany= getValue( "user.company");
    String expDate    = getValue( "date.expires"   );

    StringBuffer buf  = new StringBuffer();

    buf.append( "product.name="   + product   +  lineDelimiter);
    buf.append( "product.version="+ prdversion+ lineDelimiter);
    buf.append( "user.name="      + userName  + lineDelimiter);
    buf.append( "user.email="     + userEmail + lineDelimiter);
    buf.append( "user.company="   + userCompany+ lineDelimiter);
    buf.append( "date.expires="   + expDate            + lineDelimiter);
    buf.append( "license.key="    +  licenseKey        + lineDelimiter);
    // Ends with the marker, matching the way data ends with it.
    buf.append( "selnorio.license.signature="       );

    return buf.toString();
  }

  public byte[] getSignatureBytes(){
  return sign;
  }
}
