/*
 * Pairs a media segment's data URI with the initializer URI it needs, plus an end-of-stream flag
 * that starts false and can only be turned on.
 */
package com.valsafen.android.internal.exoplayer;

import android.net.Uri;

public class TheoSegment {

    private final Uri dataUri;
    private final Uri initializerUri;
    private boolean endOfStream;

    public TheoSegment(Uri dataUri, Uri initializerUri) {
        this.dataUri = dataUri;
        this.initializerUri = initializerUri;
        this.endOfStream = false;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public Uri getInitializerUri() {
        return initializerUri;
    }

    public boolean isEndOfStream() {
        return endOfStream;
    }

    public void tagEndOfStream() {
        this.endOfStream = true;
    }
}
