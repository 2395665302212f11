/*
 * Runs a list of asynchronous listeners with the same data and fires a single DoneCallback once
 * every listener has reported that it is done, counting completions with an atomic counter that
 * all the per-listener callbacks share.
 */
package com.valsafen.android.internal.cast.chromecast.bridge.session;

import android.support.annotation.NonNull;

import com.valsafen.android.api.player.DoneCallback;
import com.valsafen.android.internal.util.AsyncListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncListenerExecutor {

    public static <T> void executeAll(List<AsyncListener<T>> listeners, T data, @NonNull final DoneCallback doneCallback) {
        // With no listeners nothing would ever count down, so the done callback fires at once.
        if (listeners.isEmpty()) {
            doneCallback.handleResult();
            return;
        }

        // Starts at the listener count and fires the outer callback when it reaches zero, e.g.
        // three listeners count 2, 1, 0. It is atomic so that listeners finishing on different
        // threads cannot lose a decrement.
        final AtomicInteger counter = new AtomicInteger(listeners.size());
        for (AsyncListener<T> listener : listeners) {
            listener.listen(data, new DoneCallback() {
                @Override
                public void handleResult() {
                    int counterValue = counter.decrementAndGet();
                    if (counterValue == 0) {
                        doneCallback.handleResult();
                    }
                }
            });
        }
    }
}
