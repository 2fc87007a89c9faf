package com.jalvidor.base.image;

import com.facebook.imagepipeline.k.ap;
import com.facebook.imagepipeline.k.f;

import java.util.concurrent.Future;

/**
 * Cancels the pending download when the image request is cancelled.
 */
class CancelListener extends f {
    final NetworkFetcher fetcher;
    final Future future;
    final ap consumer;

    CancelListener(NetworkFetcher fetcher, Future future, ap consumer) {
        this.fetcher = fetcher;
        this.future = future;
        this.consumer = consumer;
    }

    @Override
    public void a() {
        // cancel(false) returns true unless the task already finished; a running download is not
        // interrupted and may still reach the consumer.
        if (future.cancel(false)) {
            consumer.a();
        }
    }
}
