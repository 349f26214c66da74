package com.selnorio.common.object;

import java.io.Serializable;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Extends Authenticator so an instance can be passed to Authenticator.setDefault.
 */
public abstract class PasswordProvider extends Authenticator implements Serializable {
  public abstract String getPassword();
  /** get the user/password for URL authentication; none by default */
  public PasswordAuthentication getPasswordAuthentication() {
    return null;
  }
}
