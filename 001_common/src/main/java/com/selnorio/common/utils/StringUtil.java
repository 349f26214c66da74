package com.selnorio.common.utils;

import com.selnorio.common.page.AbstractPage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * String helpers for error reports and document locations.
 */
public class StringUtil {

    /**
     * Returns the printed stack trace of the throwable, causes included, trimmed (as
     * AbstractPage.getStackTrace gives it).
     */
    public static String getStackTrace(Throwable t) {
        return AbstractPage.getStackTrace(t);
    }

    /**
     * Returns the stack trace with its lines joined by the given separator.
     */
    public static String getStackTrace(Throwable t, String lineSeparator) {
        return getStackTrace(t).replace(System.lineSeparator(), lineSeparator);
    }

    /**
     * Returns the message of the throwable, or its toString when it has none.
     */
    public static String getMessage(Throwable t) {
        String msg = t.getMessage();
        return msg != null ? msg : t.toString();
    }

    /**
     * Returns the URL the string names. A string that is no URL is taken as a local file path.
     */
    public static URL getURL(String s) throws MalformedURLException {
        try {
            return new URL(s);
        } catch (MalformedURLException e) {
            return new File(s).toURI().toURL();
        }
    }

    /**
     * Replaces the blanks of a URL by %20, so that "http://host/my doc.pdf" can be opened. A
     * string that is no URL (such as a local file path) and null are returned unchanged.
     */
    public static String getWhiteSpaceEnabledURL(String s) {
        if (s == null) {
            return null;
        }
        try {
            new URL(s);
        } catch (MalformedURLException e) {
            return s;
        }
        return s.replace(" ", "%20");
    }

    /**
     * Removes one leading and one trailing double quote, so "\"50%\"" gives "50%".
     */
    public static String trimDoubleQuotes(String s) {
        if (s == null) {
            return null;
        }
        if (s.startsWith("\"")) {
            s = s.substring(1);
        }
        if (s.endsWith("\"")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
