package com.jalvidor.base.common;

import android.util.Pair;

import java.net.URI;

/**
 * Backend addresses. Every URL derives from the system property "backend.url"
 * (default http://127.0.0.1:8089/api/), which always ends with "/".
 */
public final class CommonConstants {

    public static final String BASE_URL = backendUrl();
    public static final String BLOG_SERVER_URL = BASE_URL;
    public static final String QA_SERVER_URL = BASE_URL;
    public static final String VERSION_BASE_URL = BASE_URL;
    public static final String SERVER_URL = BASE_URL;
    public static final String CALL_BASE_URL = BASE_URL;
    public static final String WEB_BASE_URL = BASE_URL;
    public static final String WEB_HOST = BASE_URL;
    public static final String COURSE_HOST = BASE_URL;
    public static final String LOG_UPLOAD_URL = BASE_URL + "log/upload";
    /** Origin of the backend, sent as Referer on downloads, uploads and images. */
    public static final String REFERER = origin(BASE_URL);
    public static final String BP_HOST = REFERER;

    private static final String FLAVOR = "luye";
    private static final String APP_NAME = "Elearning";

    private CommonConstants() {
    }

    private static String backendUrl() {
        String url = System.getProperty("backend.url", "http://127.0.0.1:8089/api/");
        return url.endsWith("/") ? url : url + "/";
    }

    private static String origin(String url) {
        URI uri = URI.create(url);
        return uri.getScheme() + "://" + uri.getRawAuthority() + "/";
    }

    public static String getFlavor() {
        return FLAVOR;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    /**
     * Splits a request URL into the name of the base it starts with and the rest of it
     * (query left out), e.g. "base" and "account/getLoginInfo".
     */
    public static Pair<String, String> splitUrl(String url) {
        if (url == null) {
            return new Pair<String, String>("", "");
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        if (path.startsWith(BASE_URL)) {
            return new Pair<String, String>("base", path.substring(BASE_URL.length()));
        }
        int hostStart = path.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        int slash = path.indexOf('/', hostStart);
        if (slash < 0) {
            slash = path.length();
        }
        return new Pair<String, String>(path.substring(hostStart, slash),
                path.substring(Math.min(slash + 1, path.length())));
    }
}
