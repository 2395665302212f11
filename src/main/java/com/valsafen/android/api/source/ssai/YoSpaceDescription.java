/*
 * Marks a source for Yospace ad insertion under the YOSPACE integration and records whether its
 * stream is live or on demand.
 */
package com.valsafen.android.api.source.ssai;

/**
 * Server-side ad insertion by Yospace, see {@link SsaiIntegration#YOSPACE}.
 */
public class YoSpaceDescription extends SsaiDescription {

    private final StreamType streamType;

    public YoSpaceDescription(final StreamType streamType) {
        super(SsaiIntegration.YOSPACE);
        this.streamType = streamType;
    }

    public StreamType getStreamType() {
        return streamType;
    }
}
