package com.jalvidor.base.image;

import android.net.Uri;

import com.facebook.imagepipeline.k.ap;
import com.facebook.imagepipeline.k.x;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Opens the image URL and follows a Location header by hand only when it switches scheme, for
 * example http to https.
 */
class RedirectTask implements Runnable {
    final NetworkFetcher fetcher;
    final x producerContext;
    final ap consumer;

    RedirectTask(NetworkFetcher fetcher, x producerContext, ap consumer) {
        this.fetcher = fetcher;
        this.producerContext = producerContext;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        String scheme = this.producerContext.e().getScheme();
        String url = this.producerContext.e().toString();
        HttpURLConnection conn = null;
        while (true) {
            String tScheme;
            try {
                conn = this.fetcher.openConnection2(url);
                url = conn.getHeaderField("Location");
                tScheme = url == null ? null : Uri.parse(url).getScheme();
                // The loop stops on no Location or a same-scheme Location; in both cases the
                // current response body is handed on.
                if (url == null || tScheme.equals(scheme)) {
                    InputStream inputStream = conn.getInputStream();
                    this.consumer.a(inputStream,-1);
                    return;
                }
            } catch (Exception e) {
                consumer.a(e);
                return;
            } finally {
                // This also runs after the return above, so the stream is read only while that
                // call runs.
                if (conn != null) conn.disconnect();
            }
            // 仅在重定向改变协议时手动跟随
            scheme = tScheme;
        }
    }
}
