/*
 * Downloads images for Fresco on a fixed pool of three threads. fetch queues a RedirectTask and
 * registers a CancelListener for its future, and openConnection2 builds each HTTP connection the
 * task opens.
 */
package com.jalvidor.base.image;

import android.net.Uri;

import com.jalvidor.base.json.BaseRequest;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkFetcher extends HttpUrlConnectionNetworkFetcher {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public void fetch(FetchState producerContext, Callback consumer) {
        Future future = this.executor.submit(new RedirectTask(this, producerContext, consumer));
        producerContext.getContext().addCallbacks(new CancelListener(this, future, consumer));
    }

    protected HttpURLConnection openConnection2(String url) {
        HttpURLConnection conn = null;
        try {
            // Characters outside the allowed set are percent-encoded, while URL separators and
            // existing %-escapes are kept; a space, for example, becomes %20.
            url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect timeout is 20 seconds and read timeout 60 seconds; the user agent and
            // referer headers come from BaseRequest.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());
            conn.setRequestProperty(BaseRequest.getRefererHeaderName(), BaseRequest.getRefererValue());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return conn;
    }

    // 不声明受检异常，原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
