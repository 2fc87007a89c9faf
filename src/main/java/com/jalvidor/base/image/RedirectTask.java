/*
 * Fetches one image URL and hands the body stream to Fresco's callback, reopening the connection
 * whenever the Location header switches scheme, since HttpURLConnection follows only same-scheme
 * redirects itself.
 */
package com.jalvidor.base.image;

import android.net.Uri;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher.Callback;

import java.io.InputStream;
import java.net.HttpURLConnection;

class RedirectTask implements Runnable {
    final NetworkFetcher fetcher;
    final FetchState producerContext;
    final Callback consumer;

    RedirectTask(NetworkFetcher fetcher, FetchState producerContext, Callback consumer) {
        this.fetcher = fetcher;
        this.producerContext = producerContext;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        String scheme = this.producerContext.getUri().getScheme();
        String url = this.producerContext.getUri().toString();
        HttpURLConnection conn = null;
        while (true) {
            String tScheme;
            try {
                conn = this.fetcher.openConnection2(url);
                url = conn.getHeaderField("Location");
                tScheme = url == null ? null : Uri.parse(url).getScheme();
                if (url == null || tScheme.equals(scheme)) {
                    InputStream inputStream = conn.getInputStream();
                    // -1 marks the length as unknown; the finally block disconnects once
                    // onResponse returns, so the stream must be read inside that call.
                    this.consumer.onResponse(inputStream,-1);
                    return;
                }
            } catch (Exception e) {
                consumer.onFailure(e);
                return;
            } finally {
                if (conn != null) conn.disconnect();
            }
            // 仅在重定向改变协议时手动跟随
            scheme = tScheme;
        }
    }
}
