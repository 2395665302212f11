package com.valsafen.android.api.player;

/**
 * Called when an asynchronous call has completed.
 */
public interface DoneCallback {
    DoneCallback NOOP_DONECALLBACK = new DoneCallback() {
        @Override
        public void handleResult() {
        }
    };

    void handleResult();
}
