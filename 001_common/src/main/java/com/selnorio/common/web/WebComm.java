/*
 * Sends form-encoded HTTP requests and reads their replies, in two variants. autoLogin makes a
 * first request only to collect Set-Cookie values, then passes them to the string-returning
 * getWebReply, which filters them by path and expiry and sends them as a Cookie header. The
 * map-returning getWebReply instead parses a URL-encoded reply into a name-to-value map and keeps
 * the DOC_LIST parameter whole as one entry. Both variants build their query with
 * createURLEncodedQueryString and read the body with readStream. Only the map variant catches its
 * errors: it stores them in errorMessage and errorStack and returns null.
 */
package com.selnorio.common.web;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataCommUtil;
import com.selnorio.common.utils.StringUtil;
import com.selnorio.common.utils.WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Instance state is the shared dateFormat and the two error fields, which each call to the
 * map-returning getWebReply overwrites, so the error getters describe only the latest such call.
 */
public class WebComm implements Serializable {

    private static final String SET_COOKIE_HEADER = "Set-Cookie";

    private static final String SEMICOLON = ";";

    private static final String PATH = "path";

    private static final String EXPIRES = "expires";

    /**
     * Shape an expires value must have for isNotExpired to parse it; hh is the 12-hour field.
     */
    private static final String DATE_PATTERN = "EEE, dd-MMM-yyyy hh:mm:ss z";

    private static final String SEPARATOR = ";";

    private static final String COOKIE_HEADER = "Cookie";

    private static final String EQUALS = "=";

    private static final char DOT = '.';

    /**
     * Built with the default locale, so day and month names are parsed in that locale's language.
     */
    private DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);

    /**
     * Set only when the map-returning getWebReply catches a Throwable, and reset to null at the
     * start of each such call.
     */
    private String errorMessage;

    /**
     * Full stack trace text of the same caught Throwable, built by StringUtil.getStackTrace.
     */
    private String errorStack;

    public WebComm() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorStack() {
        return errorStack;
    }

    /**
     * Returns the reply body of the POST as a string; any failure is thrown to the caller rather
     * than recorded in the error fields.
     */
    public String autoLogin(String autoLoginUrl, Map loginParams, Map myCookies)
            throws Throwable {
        URL loginURL = new URL(autoLoginUrl);
        HttpURLConnection loginConnection = (HttpURLConnection) loginURL
                .openConnection();
        // No request method is set, so this first request uses the connection's default GET;
        // connect() sends it so that the response headers can be read.
        loginConnection.connect();
        Map cookies = parseCookies(loginConnection);
        // The null check comes only after the first request has already been sent.
        if (myCookies == null)
            throw new RuntimeException("Cookies map is null.");
        // The caller's map is changed: names it already holds are overwritten by the values just
        // received, and the merged map is what the POST sends.
        myCookies.putAll(cookies);
        loginConnection.disconnect();

        // The POST goes to the same URL, with loginParams as its form body.
        return getWebReply(loginURL, "POST", loginParams, myCookies);
    }

    /**
     * Parses the Set-Cookie headers of the connection into a map of cookie
     * names to values.
     */
    private Map parseCookies(URLConnection connection) throws Throwable {
        String value = null;
        Map cookies = new HashMap();

        // Set-Cookie: JSESSIONID=0069F250F4812A17C5B2848D025D4C2E;Path=/

        for (int i = 1; (value = connection.getHeaderFieldKey(i)) != null; i++) {
            if (value.equalsIgnoreCase(SET_COOKIE_HEADER)) {
                // A header such as "a=1;Path=/" gives the parts "a=1" and "Path=/". Each part
                // becomes an entry, so attributes such as Path land in the map beside real
                // cookies.
                StringTokenizer token = new StringTokenizer(connection
                        .getHeaderField(i), SEMICOLON);
                while (token.hasMoreTokens()) {
                    String cookieName = token.nextToken();
                    StringTokenizer cookieToken = new StringTokenizer(
                            cookieName, EQUALS);
                    while (cookieToken != null && cookieToken.hasMoreTokens()) {
                        cookieName = cookieToken.nextToken();
                        // A part with no '=', such as "Secure", has no value and is skipped.
                        if (!cookieToken.hasMoreTokens()) {
                            break;
                        }
                        String cookieValue = cookieToken.nextToken();
                        cookieName = cookieName.trim();
                        cookieValue = cookieValue.trim();
                        // Skips a part whose name is blank after trimming, such as "=x".
                        if (cookieName.equals("")) {
                            continue;
                        }
                        // When a name appears again, in this header or a later one, its later
                        // value wins.
                        cookies.put(cookieName, cookieValue);
                    }
                }
            }
        }
        return cookies;
    }

    /**
     * Sends the given attributes with the given cookies to the URL and returns
     * the reply as a string.
     */
    public String getWebReply(URL url, String method, Map attrs, Map cookies)
            throws Throwable {
        HttpURLConnection connection = null;
        DataOutputStream dataOut = null;
        byte[] reply = null;
        // A null method means POST.
        method = (method == null ? "POST" : method);
        // Returns "" rather than null for no attributes, so the body step below runs for every
        // method but GET.
        String queryString = createURLEncodedQueryString(attrs);

        if (method.equalsIgnoreCase("GET")) {
            // For GET the attributes go into the URL instead of a body.
            url = createGetURL(url.toExternalForm(), queryString);
        }
        connection = (HttpURLConnection) url.openConnection();

        /** attach the given cookies to the request */
        setCookies(connection, cookies);
        connection.setRequestMethod(method);
        connection.setUseCaches(false);

        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setDoInput(true);

        // A body is written for every method but GET, with Content-Length 0 when there are no
        // attributes.
        if (queryString != null && !method.equalsIgnoreCase("GET")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Length", ""
                    + Integer.toString(queryString.getBytes().length));
            dataOut = new DataOutputStream(connection.getOutputStream());
            dataOut.writeBytes(queryString);
            dataOut.flush();
            dataOut.close();
        }

        /** read and store the result into "reply" */
        try {
            // An error status makes getInputStream throw, and the exception propagates; the
            // finally block disconnects in both cases.
            reply = readStream(connection.getInputStream());
        } finally {
            connection.disconnect();
        }

        String replyStr = null;
        if (reply != null) {
            // Decoded with the platform default charset, unlike the UTF-8 decoding in the
            // map-returning getWebReply.
            replyStr = new String(reply);
        }

        return replyStr;
    }

    /**
     * Sets the Cookie request header of the given connection from the cookies
     * whose path matches and which are not expired.
     */
    private void setCookies(URLConnection connection, Map cookies)
            throws Throwable {
        // With a null or empty map, no Cookie header is set at all.
        if (cookies != null && cookies.size() != 0) {
            String requestPath = connection.getURL().getPath();
            StringBuffer sb = new StringBuffer();

            for (Iterator itr = cookies.keySet().iterator(); itr.hasNext();) {
                String name = (String) itr.next();
                String value = (String) cookies.get(name);

                // The test reads the map's own "path" and "expires" entries rather than anything
                // tied to this name, so it gives the same answer for every name in the loop.
                if (isPathMatch((String) cookies.get(PATH), requestPath)
                        && isNotExpired((String) cookies.get(EXPIRES))) {
                    sb.append(name);
                    sb.append(EQUALS);
                    sb.append(value);
                    sb.append("; "); // to match the normal cookie string
                                        // syntax.
                }
            }
            // Turns "a=1; b=2; " into "a=1; b=2 ", and the trim below removes the trailing space.
            // If no cookie passed the test, the header is set to "".
            if (sb.length() >= 2 && sb.charAt(sb.length() - 2) == (SEMICOLON.charAt(0))) {
                sb.deleteCharAt(sb.length() - 2);
            }
            String cookieStr = sb.toString().trim();

            try {
                connection.setRequestProperty(COOKIE_HEADER, cookieStr);
            } catch (java.lang.IllegalStateException e) {
                throw new IOException(
                        "Illegal State! Cookies cannot be set on a URLConnection "
                                + "that is already connected.\n" + e.getMessage());
            }
        }
    }

    private boolean isNotExpired(String cookieExpires) {
        if (cookieExpires == null)
            return true;
        Date now = new Date();
        try {
            // The cookie counts as live while now is at or before the parsed expiry; an equal time
            // still passes.
            return (now.compareTo(dateFormat.parse(cookieExpires)) <= 0);
        } catch (ParseException pe) {
            AtDebug
                    .debug(AtDebug.LEVEL_ERROR,
                            "Cookie Parsing exception for cookieExpires=\"" + cookieExpires
                                    + "\"");
        }
        // A value that does not parse is logged and treated as expired, so the cookie is not sent.
        return false;
    }

    private boolean isPathMatch(String cookiePath, String requestPath) {
        if (cookiePath == null)
            return true;
        if (cookiePath.equals("/"))
            return true;
        // Prefix test: cookie path "/app" matches request path "/app/page". A request path shorter
        // than the cookie path fails.
        if (requestPath.regionMatches(0, cookiePath, 0, cookiePath.length())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the decoded reply as a map, or null on any failure; callers then read
     * getErrorMessage and getErrorStack.
     */
    public Map getWebReply(URL url, String method, Map attrs) {
        AtDebug.debug("=== Start getWebReply() ===");
        AtDebug.debug("URL=" + url);
        AtDebug.debug("Method=" + method);
        AtDebug.debug("requestParams=" + attrs);

        errorMessage = null;
        errorStack = null;

        HttpURLConnection connection = null;
        DataOutputStream dataOut = null;
        byte[] reply = null;
        String queryString = null;
        Map replyMap = null;
        // A null method means POST.
        method = (method == null ? "POST" : method);

        try {
            queryString = createURLEncodedQueryString(attrs);
            String postQueryString = null;

            // GET puts the query on the URL; any other method keeps it as the body, and an empty
            // query gives an empty body.
            if (method.equalsIgnoreCase("GET")) {
                url = createGetURL(url.toExternalForm(), queryString);
            } else {
                postQueryString = queryString;
            }
            connection = (HttpURLConnection) url.openConnection();

            DataCommUtil.setJSessionID(connection);
            // No request method is set. Opening the output stream for a body makes the JDK's
            // HttpURLConnection send POST, so any method other than GET goes out as POST.
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setDoInput(true);

            if (postQueryString != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Length", ""
                        + Integer.toString(postQueryString.getBytes().length));
                dataOut = new DataOutputStream(connection.getOutputStream());
                dataOut.writeBytes(postQueryString);
                dataOut.flush();
                dataOut.close();
            }
            // read and store the result into "reply"
            reply = readStream(connection.getInputStream());
            // Disconnect is not in a finally block here; on error the catch block below
            // disconnects instead.
            connection.disconnect();

            String replyStr = "";
            if (reply != null) {
                replyStr = new String(reply, "UTF-8");
            }
            AtDebug.debug("replyData: [" + replyStr + "]");

            String decodedReplyStr = null;
            if (replyStr != null && replyStr.length() > 0) {
                // getURLDecodedMap decodes each name and value again after splitting the pairs.
                decodedReplyStr = URLDecoder.decode(replyStr, "UTF-8");
            }
            AtDebug.debug("Decoded reply data: [" + decodedReplyStr + "]");

            // remove the doc list param prior to decode it into a map.
            String docListStr = WebUtil.parseDocListParam(
                    "DOC_LIST", decodedReplyStr);
            AtDebug.debug("docList=[" + docListStr + "]");
            String replyCmd = decodedReplyStr;

            if (docListStr != null && docListStr.length() > 0) {
                String escapedDocListParam = "DOC_LIST" + "="
                        + docListStr;
                // The decoded reply must contain "DOC_LIST=" followed by docListStr exactly. For
                // "A=1&DOC_LIST=x&B=2" with list "x", pre is "A=1&" and post is "&B=2", giving
                // "A=1&&B=2"; the tokenizer then skips the empty pair.
                int pos = decodedReplyStr.indexOf(escapedDocListParam);
                int postPos = pos + escapedDocListParam.length();
                String pre = decodedReplyStr.substring(0, pos);
                String post = decodedReplyStr.substring(postPos);

                replyCmd = pre + post;
            }

            replyMap = getURLDecodedMap(replyCmd);
            // getURLDecodedMap returns null only for empty input, which happens when DOC_LIST was
            // the whole reply; a new map is made so the list can still be stored.
            if (replyMap == null && docListStr != null && docListStr.length() > 0) {
                // if reply map is empty but doc list has attachments.
                replyMap = new HashMap();
            }

            if (docListStr != null && docListStr.length() > 0) {
                // Stored as one entry, after the split, so its contents are never parsed as pairs.
                replyMap.put("DOC_LIST", docListStr);
            }
            AtDebug.debug("Reply Map: " + replyMap);
        } catch (Throwable ex) {
            // Every failure, from building the URL to parsing the reply, ends here with null and
            // the error fields set.
            errorMessage = ex.getMessage();
            errorStack = StringUtil.getStackTrace(ex);
            AtDebug.debug(AtDebug.LEVEL_ERROR, ex);
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }

        AtDebug.debug("**** End getWebReply() ***");
        return replyMap;
    }

    /**
     * Appends "?" and the query only when the query is non-empty; otherwise the URL string is used
     * as is.
     */
    protected URL createGetURL(String url, String queryString) throws IOException {
        URL retUrl = null;
        String encodedURL = null;
        if (queryString != null && queryString.length() > 0) {
            encodedURL = url + "?" + queryString;
        } else {
            encodedURL = url;
        }
        retUrl = new URL(encodedURL);
        return retUrl;
    }

    /**
     * read the stream contents.
     */
    protected byte[] readStream(InputStream in) throws IOException {
        // Reads in 1024-byte chunks until end of stream and closes the input stream; the result is
        // never null, and empty input gives an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
        return out.toByteArray();
    }

    /**
     * decode HTTP URL string and return map.
     */
    protected Map getURLDecodedMap(String replyCmd) throws UnsupportedEncodingException {
        // Returns null for null or empty input. Pairs are split on '&', then on '=', and each
        // name and value is decoded after the split, so an encoded '&', '=' or '%' stays in its
        // value. A pair without a value, such as "a=" or "a", is skipped, "a=b=c" maps "a" to "b",
        // and a repeated name keeps its last value.
        if (replyCmd == null || replyCmd.length() == 0) {
            return null;
        }
        HashMap cgiParams = new HashMap();
        String paramPair = null;
        StringTokenizer cgiElementTokener = new StringTokenizer(replyCmd, "&");

        while (cgiElementTokener.hasMoreTokens()) {
            // Read each element
            paramPair = cgiElementTokener.nextToken();
            paramPair = paramPair.trim();
            String paramName = null;
            String paramVal = null;
            try {
                StringTokenizer attributeTokener = new StringTokenizer(paramPair, "=");
                paramName = attributeTokener.nextToken();
                paramVal = attributeTokener.nextToken();
                paramName = URLDecoder.decode(paramName.trim(), "UTF-8");
                paramVal = URLDecoder.decode(paramVal.trim(), "UTF-8");
                cgiParams.put(paramName, paramVal);
            } catch (Throwable e) {
            }
        }
        return cgiParams;
    }

    /**
     * Encodes the keys and non-empty values of the given map as a URL query
     * string, e.g. "key1=value1&key2=value2".
     */
    protected String createURLEncodedQueryString(Map attrs) throws IOException {
        // Pairs follow the map's iteration order, with spaces encoded as '+': "TEST KEY" to "Test
        // value" gives "TEST+KEY=Test+value".
        if (attrs == null || attrs.size() == 0) {
            return "";
        }
        StringBuffer tmpStr = new StringBuffer();
        String keyStr = null;
        Iterator itr = attrs.keySet().iterator();
        while (itr != null && itr.hasNext()) {
            Object keyObj = itr.next();
            Object valueObj = attrs.get(keyObj);
            // Entries whose value is null, the text "null" in any case, or empty text are left out
            // entirely, key included.
            if (valueObj == null) {
                continue;
            }

            String valueStr = null;

            if (valueObj instanceof String) {
                valueStr = (String) valueObj;
            } else {
                valueStr = valueObj.toString();
            }

            if (valueStr == null) {
                continue;
            }
            if (valueStr.equalsIgnoreCase("null")) {
                continue;
            }
            if (valueStr.length() == 0) {
                continue;
            }
            // Keys must be Strings; any other key type throws ClassCastException.
            keyStr = (String) keyObj;
            tmpStr.append(URLEncoder.encode(keyStr, "UTF-8"));
            tmpStr.append('=');
            tmpStr.append(URLEncoder.encode(valueStr, "UTF-8"));
            tmpStr.append('&');
        }

        // Removes the '&' after the last pair. When every entry was skipped, the result is "".
        if (tmpStr.length() > 0 && tmpStr.charAt(tmpStr.length() - 1) == '&') {
            tmpStr.delete(tmpStr.length() - 1, tmpStr.length());
        }
        return tmpStr.toString();
    }

    /**
     * Sends the same sample attributes to the URL given as the first argument, first as POST and
     * then as GET, and prints both reply maps; the null entry is dropped by the query builder.
     */
    public final static void main(String[] args) throws Throwable {
        String argsUrl = args[0];
        URL url = new URL(argsUrl);
        HashMap actualRequest = new HashMap();
        actualRequest.put("REQUEST_NAME", "DOC_ID");
        actualRequest.put("DOC_ID", "demoDocId");
        actualRequest.put("PAPER", "(612, 792)");
        actualRequest.put("TEST KEY", "Test value");
        actualRequest.put("NULL TEST", null);
        WebComm webComm = new WebComm();
        Map postReply = webComm.getWebReply(url, "POST", actualRequest);
        System.out.println("postReply=" + postReply);
        Map getReply = webComm.getWebReply(url, "GET", actualRequest);
        System.out.println("getReply=" + getReply);
    }
}
