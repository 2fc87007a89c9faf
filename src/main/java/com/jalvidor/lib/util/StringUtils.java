/*
 * Checks whether text looks like a web or FTP address, and reduces a request path to a tag by
 * removing its query, fragment and trailing slashes.
 */
package com.jalvidor.lib.util;

import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Requires http, https or ftp, then a host with no whitespace, slash, question mark or hash,
     * then anything without whitespace; case is ignored.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    private StringUtils() {
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /**
     * The path part of a url without its query, fragment and trailing slash, e.g.
     * "course/list?page=2" gives "course/list".
     */
    public static String getUrlBodyTag(String urlBody) {
        if (urlBody == null) {
            return "";
        }
        String tag = urlBody;
        int cut = tag.indexOf('?');
        if (cut >= 0) {
            tag = tag.substring(0, cut);
        }
        cut = tag.indexOf('#');
        if (cut >= 0) {
            tag = tag.substring(0, cut);
        }
        // Removes every trailing slash, so "a/b//" becomes "a/b" and "/" becomes empty.
        while (tag.endsWith("/")) {
            tag = tag.substring(0, tag.length() - 1);
        }
        return tag;
    }
}
