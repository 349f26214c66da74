/*
 * Loads raw bytes from a byte array, URL, File or resource name, and builds class loaders from
 * comma-separated lists of archive URLs. Each public entry point is synchronized because it
 * installs the JVM-wide default Authenticator, and may also set proxy system properties, before
 * loading. When done it resets the Authenticator to null. A name is looked up through a fixed
 * chain of candidate locations in loadFromName. Every network read goes through loadFromUrl, which
 * reports its outcome in a LoadResult. loadBytes then turns that result into data or an
 * AtException.
 */
package com.selnorio.common.utils;

import com.selnorio.common.exception.AtException;
import com.selnorio.common.object.DefaultPasswordProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class DataCommUtil implements Serializable {
    /**
     * A URLClassLoader passed as storage is returned as is. A String is read as a comma-separated
     * list of archive names, and only names that can actually be opened are used. Any other
     * storage type gives null. The default Authenticator is reset to null on every path.
     */
    public static synchronized URLClassLoader getArchiveClassLoader(final String useClassLoadersOnly, final Object storage,
            final Authenticator urlAuthenticator) {
        URLClassLoader classLoader = null;
        if (storage instanceof URLClassLoader) {
            classLoader = (URLClassLoader) storage;
        }
        if (classLoader == null && storage instanceof String) {
            configureAuthenticator(urlAuthenticator);
            // filterUrls opens each candidate once to check it can be reached, so this call may
            // make network requests before the loader is built.
            final String filterUrls[] = DataCommUtil.filterUrls(useClassLoadersOnly, (String) storage);
            if (filterUrls != null && filterUrls.length > 0) {
                classLoader = DataCommUtil.createClassLoader(filterUrls);
            } else {
                // If no listed name could be opened, no loader is built and null is returned.
                classLoader = null;
            }
        }
        DataCommUtil.configureAuthenticator((Authenticator) null);
        return classLoader;
    }

    /**
     * Convenience overloads that load without a class loader, base location or credentials.
     */
    public static byte[] getByteData(final Object storage)
        throws AtException {
        return DataCommUtil.getByteData((URLClassLoader) null, (String) null, storage, (Authenticator) null);
    }

    public static byte[] getByteData(final Object storage, final Authenticator authenticator)
        throws AtException {
        return DataCommUtil.getByteData((URLClassLoader) null, (String) null, storage, authenticator);
    }

    /**
     * Unlike getArchiveClassLoader, this resets the Authenticator in a finally block, so it is
     * cleared even when loading throws AtException.
     */
    public static synchronized byte[] getByteData(final URLClassLoader classLoader, final String id, final Object storage, final Authenticator urlAuthenticator)
        throws AtException {
        DataCommUtil.configureAuthenticator(urlAuthenticator);

        try {
            return DataCommUtil.loadBytes(classLoader, urlAuthenticator, id, storage);
        } finally {
            DataCommUtil.configureAuthenticator((Authenticator) null);
        }
    }

    /**
     * For a DefaultPasswordProvider, only the lengths of the user and password are logged, never
     * the values. Proxy settings go into JVM-wide system properties and are not removed when null
     * is passed later. The Authenticator is then always installed as the default, and passing null
     * clears it.
     */
    private static void configureAuthenticator(final Authenticator urlAuthenticator) {
        if (urlAuthenticator != null && urlAuthenticator instanceof DefaultPasswordProvider) {
            final DefaultPasswordProvider dpp = (DefaultPasswordProvider) urlAuthenticator;
            final String uid = dpp.getUrlAuthUser();
            final String p2 = dpp.getUrlAuthPassword();
            final int uidLen = uid == null ? 0 : uid.length();
            final int pwdLen = (p2 == null ? 0 : p2.length());
            AtDebug.debug("[" + dpp.getClass().getName() + "] uid len=[" + uidLen + "] p2 len=[" + pwdLen + "]");
            final String proxyHost = dpp.getProxyHost();
            String proxyPort = dpp.getProxyPort();
            // With no port given, the proxy port defaults to "80". It is only applied when a proxy
            // host is set.
            if (proxyPort == null) {
                proxyPort = "80";
            }
            if (proxyHost != null) {
                final String proxySet = "true";
                try {
                    final Properties props = System.getProperties();
                    props.put("proxyHost", proxyHost);
                    props.put("proxyPort", proxyPort);
                    props.put("proxySet", proxySet);
                } catch (Throwable t) {
                    AtDebug.debug(AtDebug.LEVEL_ERROR, "ERROR: setting proxy properties in system properties [" + t.getMessage() + "]");
                }
            }
        }
        AtDebug.debug("urlAuthenticator=" + (urlAuthenticator == null ? "null" : urlAuthenticator.getClass().getName()));
        try {
            Authenticator.setDefault(urlAuthenticator);
        } catch (Throwable t) {
            AtDebug.debug(AtDebug.LEVEL_ERROR, t);
        }
    }

    /**
     * Result of one load attempt. attempted is true once a source was reached, meaning a byte
     * array was supplied or an input stream was opened. attempted with null data means the read
     * failed, and errorMessage and stackTrace explain why. Not attempted means nothing was found,
     * so callers move on to the next candidate.
     */
    static private class LoadResult {
        public boolean attempted = false;
        public String errorMessage;
        public String stackTrace;
        public byte data[];
    }

    /**
     * Opens the URL, adds the session cookie and, for HTTP with a DefaultPasswordProvider, Basic
     * credentials. It then reads the whole body into memory. Failures before a stream opens leave
     * attempted false, so loadFromName keeps trying other locations. Failures while reading set
     * attempted with no data, which stops the search.
     */
    private static LoadResult loadFromUrl(final URL url, final Object storage, final Authenticator urlAuthenticator)
        throws AtException {
        final LoadResult result = new LoadResult();

        // Byte-array storage counts as a completed attempt, and no connection is made.
        if (storage instanceof byte[]) {
            result.attempted = true;
            result.data = (byte[]) storage;
            return result;
        }

        // A null URL gives an empty, unattempted result. loadFromName depends on this when the
        // class loader found nothing.
        if (url == null) {
            return result;
        }

        try {
            final URLConnection con = url.openConnection();
            AtDebug.debug("URLConnection...done");
            // The cookie header must be added before the connection is made. This includes the
            // explicit connect below.
            DataCommUtil.setJSessionID(con);
            if (con != null && con instanceof HttpURLConnection) {
                // Caching is turned off for HTTP only, so every load fetches fresh content.
                con.setUseCaches(false);
                con.setDefaultUseCaches(false);
                AtDebug.debug("cache : no");
            }
            if (urlAuthenticator != null && urlAuthenticator instanceof DefaultPasswordProvider) {
                if (con instanceof HttpURLConnection) {
                    final DefaultPasswordProvider dpp = (DefaultPasswordProvider) urlAuthenticator;

                    final String uid = dpp.getUrlAuthUser();
                    final String p2 = dpp.getUrlAuthPassword();
                    try {
                        // Credentials are sent only when the user name is not empty. The password
                        // may be null, in which case the literal text null is encoded. The
                        // "user:password" string is turned into ISO-8859-1 bytes, encoded with
                        // Base64 and prefixed with "Basic ". The same value is sent as both the
                        // server and proxy Authorization header.
                        if (uid != null && uid.length() > 0) {
                            final String basicAuth = "Basic ";
                            final byte credentialBase64[] = Base64.encode((uid + ":" + p2).getBytes("ISO-8859-1"));
                            final String encodedCredential = new String(credentialBase64, 0, credentialBase64.length, "US-ASCII");
                            final String authorizationString = basicAuth + encodedCredential;
                            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            con.setRequestProperty("Authorization", authorizationString);
                            con.setRequestProperty("Proxy-Authorization", authorizationString);
                            ((HttpURLConnection) con).setRequestMethod("GET");
                            // Connecting and reading the response code here only serves logging.
                            // Any failure is logged and swallowed, and the body is still read
                            // below.
                            con.connect();
                            AtDebug.debug("wrote header to server.");
                            AtDebug.debug("next -- read response code");
                            final int responseCode = ((HttpURLConnection) con).getResponseCode();
                            AtDebug.debug("response code: " + responseCode);
                            final String responseMessage = ((HttpURLConnection) con).getResponseMessage();
                            AtDebug.debug("response message: " + responseMessage);
                        }
                    } catch (Throwable t) {
                        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
                    }
                }
            }
            // For HTTP, the stream comes from the configured connection. If that throws, for
            // example on an error status, or the connection is not HTTP, url.openStream opens a
            // new connection without the headers set above.
            InputStream is = null;
            if (con != null && con instanceof HttpURLConnection) {
                try {
                    is = con.getInputStream();
                    AtDebug.debug("called con.getInputStream() - is=" + is);
                } catch (Throwable t) {
                    is = null;
                }
            }
            if (is == null) {
                AtDebug.debug("url.openStream()....because \"is\" was null.");
                is = url.openStream();
                AtDebug.debug("called con.openStream is=" + is);
            }
            AtDebug.debug("got input stream....done (inputStream=" + is + ")");

            if (is == null) {
                return result;
            }
            // attempted is set only after a stream exists, so a failed read from here on ends the
            // whole name search in loadFromName.
            result.attempted = true;
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int read = 0;
                // Reads in 40 KB chunks (40 * 1024 = 40960 bytes) until end of stream. The whole
                // body is held in memory.
                final int bufferLen = (40 * 1024);
                final byte buffer[] = new byte[bufferLen];
                while ((read = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                }
                is.close();
                if (con != null && con instanceof HttpURLConnection) {
                    ((HttpURLConnection) con).disconnect();
                }

                baos.close();
                final byte bytes[] = baos.toByteArray();
                AtDebug.debug("["+(url == null ? null : (url != null ? url : null))+"] loaded (" + bytes.length + " bytes)");
                result.data = bytes;
            } catch (Throwable t) {
                // On a read failure the stream is closed and the connection released, then the
                // error is recorded with data left null.
                try {
                    is.close();
                } catch (Throwable tc) {
                    AtDebug.debug(AtDebug.LEVEL_ERROR, tc);
                }
                if (con != null && con instanceof HttpURLConnection) {
                    ((HttpURLConnection) con).disconnect();
                }
                result.errorMessage = t.getMessage();
                result.stackTrace = StringUtil.getStackTrace(t);
            }
        } catch (Exception e) {
            result.errorMessage = e.getMessage();
            result.stackTrace = StringUtil.getStackTrace(e);
        }

        return result;
    }

    /**
     * Adds the session id held under "jsessionid" in ReferenceHolder as a Cookie header on HTTP
     * connections only. Errors are logged rather than thrown, so a missing holder never blocks a
     * load.
     */
    public static void setJSessionID(final URLConnection con) {
        if (con != null && con instanceof HttpURLConnection) {
            try {
                final Object jsessionID = ReferenceHolder.getAttribute("jsessionid");
                if (jsessionID != null) {
                    con.setRequestProperty("Cookie", "jsessionid=" + jsessionID);
                }
            } catch (Throwable tt) {
                AtDebug.debug(AtDebug.LEVEL_ERROR, tt);
            }
        }
    }

    /**
     * Dispatches on the storage type. byte[] is returned directly. A URL and a File are read
     * directly. A String goes through the loadFromName search. Other types fall through to a
     * NOT_FOUND AtException.
     */
    private static byte[] loadBytes(final URLClassLoader classLoader, final Authenticator urlAuthenticator, final String id, final Object storage)
        throws AtException {
        URL url = null;
        if (storage instanceof byte[]) {
            return (byte[]) storage;
        }
        LoadResult loadResult = null;

        try {
            // Each branch checks that loadResult is still null, so at most one branch runs.
            if (loadResult == null && storage instanceof URL) {
                url = (URL) storage;
                loadResult = loadFromUrl(url, storage, urlAuthenticator);
                DataCommUtil.checkResult(loadResult);
            }

            if (loadResult == null && storage instanceof File) {
                url = ((File) storage).toURL();
                loadResult = loadFromUrl(url, storage, urlAuthenticator);
                DataCommUtil.checkResult(loadResult);
            }

            if (loadResult == null && storage instanceof String) {
                loadResult = loadFromName(classLoader, urlAuthenticator, id, (String) storage);
                DataCommUtil.checkResult(loadResult);
            }
        } catch (Throwable te) {
            te.getMessage();
        }
        if (loadResult != null) {
            // A source that was reached but could not be read reports its own error message. A
            // source that was never found reports NOT_FOUND. Both messages include the storage
            // value.
            if (loadResult.attempted && loadResult.data == null) {
                AtDebug.debug(loadResult.stackTrace);
                throw new AtException("[" + storage + "] [" + loadResult.errorMessage + "]");
            } else if (loadResult.data == null) {
                throw new AtException("[" + storage + "] [NOT_FOUND]");
            }
            return loadResult.data;
        }
        throw new AtException("[" + storage + "] [NOT_FOUND]");
    }

    /**
     * Throws only for a failed read. An unattempted result passes through unchanged.
     */
    private static void checkResult(final LoadResult loadResult) throws AtException {
        if (loadResult != null && loadResult.attempted && loadResult.data == null) {
            throw new AtException(loadResult.errorMessage);
        }
    }

    /**
     * Tries candidate locations in a fixed order and stops at the first that returns data or fails
     * while reading. The order is: the class loader's resource for the name, then for base plus
     * name; the name as a URL, then base plus name as a URL; the name as a local file, then base
     * plus name as a file; and finally ResourceLoadUtil for the name, then for base plus name.
     * With id "lib/" and name "a.txt", each pair tries "a.txt" and then "lib/a.txt".
     */
    private static LoadResult loadFromName(final URLClassLoader classLoader, final Authenticator urlAuthenticator, final String id, final String name)
        throws AtException {
        LoadResult result = new LoadResult();
        final String dirName = StringUtil.getWhiteSpaceEnabledURL(id);
        final String fileName = StringUtil.getWhiteSpaceEnabledURL(name);
        if (fileName == null || fileName.length() == 0) {
            return result;
        }
        // With no id the base is empty, so each second candidate repeats the first.
        final String baseLocation = dirName == null ? "" : dirName;



        URL findUrl = null;
        if (classLoader != null) {
            final String fileName3 = fileName;
            try {
                // findResource errors are treated as not found, so the later candidates still run.
                findUrl = classLoader.findResource(fileName3);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (findUrl == null) {
                final String fileName4 = baseLocation + fileName;
                try {
                    findUrl = classLoader.findResource(fileName4);
                } catch (Throwable te) {
                    findUrl = null;
                }
            }
        }
        if (result.data == null) {
            try {
                // findUrl may still be null here, which gives an empty result and moves on to the
                // explicit URL candidates.
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }
        if (result.data == null) {
            try {
                // A name without a protocol makes the URL constructor throw. The catch keeps the
                // earlier unattempted result, so the search goes on to the file candidates.
                findUrl = new URL(fileName);
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        if (result.data == null) {
            try {
                findUrl = new URL(baseLocation + fileName);
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        if (result.data == null) {
            try {
                // The file candidates are tried whether or not the file exists. A missing file
                // fails when opened, before attempted is set, so the search continues.
                findUrl = new File(fileName).toURL();
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        if (result.data == null) {
            try {
                findUrl = new File(baseLocation + fileName).toURL();
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        if (result.data == null) {
            try {
                findUrl = ResourceLoadUtil.getURLResource(fileName);
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        if (result.data == null) {
            try {
                findUrl = ResourceLoadUtil.getURLResource(baseLocation + fileName);
                result = DataCommUtil.loadFromUrl(findUrl, null, urlAuthenticator);
            } catch (Throwable te) {
                findUrl = null;
            }
            if (result != null && result.attempted && result.data == null) {
                return result;
            }
        }

        // If every candidate was missing, this returns an unattempted result with no data.
        // loadBytes then reports NOT_FOUND.
        return result;
    }

    /**
     * Each name that parses as a URL is kept in order. Names that do not parse are logged and
     * skipped. The loader is built from the URLs that remain, which may be none.
     */
    private static URLClassLoader createClassLoader(final String names[]) {
        ArrayList urlList = null;
        for (int index = 0; names != null && index < names.length; index++) {
            final String name = StringUtil.getWhiteSpaceEnabledURL(names[index]);
            try {
                final URL url = new URL(name);
                if (urlList == null) {
                    urlList = new ArrayList();
                }
                urlList.add(url);
            } catch (Throwable t) {
                AtDebug.debug(AtDebug.LEVEL_ERROR, t);
            }
        }
        // The array is empty, not null, when no URL parsed, so the URLClassLoader constructor
        // still gets an array.
        final URL urls[] = new URL[urlList != null ? urlList.size() : 0];
        for (int index2 = 0; urls != null && index2 < urls.length; index2++) {
            urls[index2] = (URL) urlList.get(index2);
        }
        URLClassLoader classLoader = null;
        try {
            classLoader = new URLClassLoader(urls);
        } catch (Throwable t) {
            AtDebug.debug(AtDebug.LEVEL_ERROR, t);
        }
        return classLoader;
    }

    /**
     * Splits the list on commas, trims each entry and skips empty ones. For "a.jar,,b.jar", only
     * a.jar and b.jar are checked. Each entry is opened as a URL. If that fails and a directory
     * name is given, it is tried again with the directory prefixed. An entry is kept, in its
     * prefixed form when that was used, only if a stream actually opened. The result is null only
     * when names is null, and otherwise an array that may be empty.
     */
    private static String[] filterUrls(final String dirname, final String names) {
        final String dirName = StringUtil.getWhiteSpaceEnabledURL(dirname);
        if (names == null) {
            return null;
        }
        String newNames[] = null;
        ArrayList urlList = null;
        final StringTokenizer st = new StringTokenizer(names, ",");
        while (st.hasMoreTokens()) {
            String name = StringUtil.getWhiteSpaceEnabledURL(st.nextToken().trim());
            if (name.length() <= 0) {
                continue;
            }
            if (urlList == null) {
                urlList = new ArrayList();
            }
            URL url = null;
            try {
                int index = 10;
                url = new URL(name);
                // The stream is opened and closed at once. This only checks that the entry is
                // reachable, without reading its contents.
                final InputStream is = url.openStream();
                is.close();
                index++;
            } catch (Throwable t) {
                url = null;
                AtDebug.debug(AtDebug.LEVEL_ERROR, "URLClassLoader could not be constructed from url [" + url + "]");
            }
            if (url == null && dirName != null && dirName.length() > 0) {
                name = dirName + name;
                try {
                    url = new URL(name);
                    final InputStream is = url.openStream();
                    is.close();
                } catch (Throwable t) {
                    url = null;
                    AtDebug.debug(AtDebug.LEVEL_ERROR, "URLClassLoader could not be constructed from url [" + url + "]");
                }
            }
            // urlList is always created before this point for any non-empty entry, so adding here
            // cannot meet a null list.
            if (url != null) {
                urlList.add(name);
            }
        }
        newNames = new String[urlList != null ? urlList.size() : 0];
        for (int index2 = 0; newNames != null && index2 < newNames.length; index2++) {
            newNames[index2] = (String) urlList.get(index2);
        }
        return newNames;
    }
}
