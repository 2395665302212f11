package com.valsafen.android.internal.util;

import com.valsafen.android.api.player.DoneCallback;

/**
 * A listener that reports through the callback when it has finished handling the data.
 */
public interface AsyncListener<T> {
    void listen(T data, DoneCallback doneCallback);
}
