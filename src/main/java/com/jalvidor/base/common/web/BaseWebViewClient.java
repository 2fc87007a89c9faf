/*
 * Loads the page's resources over HttpURLConnection in place of the WebView and returns status,
 * MIME type, charset and body as a WebResourceResponse. URLs that do not start with "http", and
 * any fetch that throws, return null, and the WebView then loads them itself.
 */
package com.jalvidor.base.common.web;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.lib.log.FLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Web client of the app's pages: http(s) resources are fetched with the app's User-Agent and
 * Referer, as downloads and images are.
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());
            conn.setRequestProperty(BaseRequest.getRefererHeaderName(), BaseRequest.getRefererValue());
            // This call sends the request and waits for the status.
            int code = conn.getResponseCode();
            String type = conn.getContentType() == null ? "text/html" : conn.getContentType();
            // Splits a value like "text/html; charset=ISO-8859-1" into the MIME type and the
            // charset. Without a charset part, UTF-8 is assumed.
            String[] parts = type.split(";\\s*charset=");
            // WebResourceResponse rejects an empty reason phrase, so a blank server message
            // becomes "OK". The constructor's rejection of out-of-range status codes is why
            // IllegalArgumentException is caught below.
            String reason = conn.getResponseMessage() == null || conn.getResponseMessage().trim().isEmpty()
                    ? "OK" : conn.getResponseMessage();
            // Codes of 400 and above use the error stream, since getInputStream throws for them.
            // No response headers are passed on.
            return new WebResourceResponse(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "UTF-8", code, reason,
                    null, code < 400 ? conn.getInputStream() : conn.getErrorStream());
        } catch (IOException | IllegalArgumentException e) {
            FLog.e("BaseWebViewClient", e, url);
            return null;
        }
    }
}
