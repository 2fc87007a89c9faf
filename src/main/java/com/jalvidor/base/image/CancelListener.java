/*
 * Cancels a pending image download when Fresco asks for cancellation, and reports the cancellation
 * to the consumer.
 */
package com.jalvidor.base.image;

import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.NetworkFetcher.Callback;

import java.util.concurrent.Future;

class CancelListener extends BaseProducerContextCallbacks {
    final NetworkFetcher fetcher;
    final Future future;
    final Callback consumer;

    CancelListener(NetworkFetcher fetcher, Future future, Callback consumer) {
        this.fetcher = fetcher;
        this.future = future;
        this.consumer = consumer;
    }

    @Override
    public void onCancellationRequested() {
        // cancel(false) does not interrupt a running task, and it returns false once the task has
        // finished; in that case the consumer is not told.
        if (future.cancel(false)) {
            consumer.onCancellation();
        }
    }
}
