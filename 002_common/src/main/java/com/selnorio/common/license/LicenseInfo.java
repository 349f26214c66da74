/*
 * Plain holder of six license fields, filled by the checker and returned to callers.
 */
package com.selnorio.common.license;

public class LicenseInfo {
  public String product;
  public String licensedTo;
  public String version;
  public String email;
  public String company;
  public String expiredOn;

  public LicenseInfo () {
  }
}
