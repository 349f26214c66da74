/*
 * Supplies a document password and, as a java.net.Authenticator, answers URL authentication
 * requests from a stored user name and password. Proxy host, port and set flag are only stored and
 * returned here. A property map carries extra key-value data. getPasswordAuthentication reads the
 * URL fields on each call, so setter changes apply to the next request.
 */
package com.selnorio.common.object;

import java.net.PasswordAuthentication;
import java.util.HashMap;

public class DefaultPasswordProvider extends PasswordProvider {

  /**
   * Null keys are ignored by setProperty, but null values are stored. getProperty therefore
   * returns null both for a missing key and for a key mapped to null.
   */
  private final HashMap properties = new HashMap();

  protected String password;

  protected String urlAuthUser;
  protected String urlAuthPassword;
  /**
   * Transient, so it is not serialized; every getPasswordAuthentication call builds it again.
   */
  protected transient PasswordAuthentication urlAuth;

  protected String proxyHost;
  protected String proxyPort;
  protected String proxySet;

  public DefaultPasswordProvider() {}

  public DefaultPasswordProvider(String password) {
    this.password = password;
  }

  public DefaultPasswordProvider(String password, String urlAuthUser, String urlAuthPassword) {
    this.password = password;
    this.urlAuthUser = urlAuthUser;
    this.urlAuthPassword = urlAuthPassword;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
  
  public void setProperty(Object key, Object value) {
    if (key != null) properties.put(key, value);
  }

  public Object getProperty(Object key) {
    return properties.get(key);
  }

  public PasswordAuthentication getPasswordAuthentication() {
    // Without a user there are no credentials, and returning null gives the authentication request
    // no answer.
    if (urlAuthUser == null) return null;
    // A null password becomes an empty char array, so a user with no password still gets
    // credentials.
    char[] password = (urlAuthPassword == null) ? "".toCharArray() : urlAuthPassword.toCharArray();
    urlAuth = new PasswordAuthentication(urlAuthUser, password);
    return urlAuth;
  }

  public void setUrlAuthUser(String urlAuthUser) {
    this.urlAuthUser = urlAuthUser;
  }

  public String getUrlAuthUser() {
    return urlAuthUser;
  }

  public void setUrlAuthPassword(String urlAuthPassword) {
    this.urlAuthPassword = urlAuthPassword;
  }

  public String getUrlAuthPassword() {
    return urlAuthPassword;
  }

  public void setProxyHost(String proxyHost) {
    this.proxyHost = proxyHost;
  }

  public String getProxyHost() {
    return proxyHost;
  }

  public void setProxyPort(String proxyPort) {
    this.proxyPort = proxyPort;
  }

  public String getProxyPort() {
    return proxyPort;
  }

  public void setProxySet(String proxySet) {
    this.proxySet = proxySet;
  }

  public String getProxySet() {
    return proxySet;
  }

  public String toString() {
    return new StringBuffer()
    .append("[docPassword=").append(password).append("] ")
    .append("[urlAuthUser=").append(urlAuthUser).append("] ")
    .append("[urlAuthPswd=").append(urlAuthPassword).append("]")
    .toString();
  }
}
