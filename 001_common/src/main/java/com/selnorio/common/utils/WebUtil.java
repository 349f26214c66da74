package com.selnorio.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for web parameters. A doc list is written as bracketed items, "[a.pdf][b.pdf]" (the
 * form WebDocAttributeParser.getDocListString writes), so an item may hold '&' and '='.
 */
public class WebUtil {

    /**
     * Splits a doc list into its items: "[a][b]" gives a and b. A text without brackets is one
     * item. Null or empty text gives null.
     */
    public static List getDocListParameter(String docList) {
        if (docList == null || docList.trim().length() == 0) {
            return null;
        }
        docList = docList.trim();
        List list = new ArrayList();
        if (docList.charAt(0) != '[') {
            list.add(docList);
            return list;
        }
        int pos = 0;
        while ((pos = docList.indexOf('[', pos)) >= 0) {
            int end = docList.indexOf(']', pos + 1);
            if (end < 0) {
                end = docList.length();
            }
            list.add(docList.substring(pos + 1, end));
            pos = end;
        }
        return list;
    }

    /**
     * Returns the value of key in a text of "name=value" pairs joined by '&'. A bracketed
     * value runs to the end of its last bracket group, so "A=1&DOC_LIST=[x&y][z]&B=2"
     * gives "[x&y][z]"; any other value runs to the next '&'. A text without the key is
     * the value itself and is returned unchanged, as is null.
     */
    public static String parseDocListParam(String key, String s) {
        if (s == null) {
            return null;
        }
        String name = key + "=";
        int idx = s.indexOf(name);
        while (idx > 0 && s.charAt(idx - 1) != '&' && s.charAt(idx - 1) != '?') {
            idx = s.indexOf(name, idx + 1);
        }
        if (idx < 0) {
            return s;
        }
        String rest = s.substring(idx + name.length());
        if (rest.startsWith("[")) {
            int pos = 0;
            while (pos < rest.length() && rest.charAt(pos) == '[') {
                int end = rest.indexOf(']', pos);
                pos = (end < 0) ? rest.length() : end + 1;
            }
            return rest.substring(0, pos);
        }
        int end = rest.indexOf('&');
        return (end < 0) ? rest : rest.substring(0, end);
    }

    /**
     * Returns the trimmed URL given for the parameter key, with blanks made legal (see
     * StringUtil.getWhiteSpaceEnabledURL). Null stays null.
     */
    public static String getUrlString(String key, String url) {
        if (url == null) {
            return null;
        }
        String urlString = StringUtil.getWhiteSpaceEnabledURL(url.trim());
        AtDebug.debug(key + "=" + urlString);
        return urlString;
    }
}
