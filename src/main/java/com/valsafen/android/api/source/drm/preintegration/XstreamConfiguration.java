/*
 * Pairs the XSTREAM integration id and an optional Widevine key system with a session id, a ticket
 * acquisition URL and a stream id, all fixed at construction.
 */
package com.valsafen.android.api.source.drm.preintegration;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMIntegrationId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

/**
 * The DRM configuration for Xstream, see {@link DRMIntegrationId#XSTREAM}.
 */
public class XstreamConfiguration extends DRMPreIntegrationConfiguration {

    private final String sessionId;

    private final String ticketAcquisitionUrl;

    private final String streamId;

    /**
     * The three strings are positional and unchecked, in the order sessionId,
     * ticketAcquisitionUrl, streamId; a swap compiles without warning, and the getters return the
     * values unchanged.
     */
    public XstreamConfiguration(@Nullable final KeySystemConfiguration widevine, final String sessionId,
                                final String ticketAcquisitionUrl, final String streamId) {
        super(DRMIntegrationId.XSTREAM, widevine);
        this.sessionId = sessionId;
        this.ticketAcquisitionUrl = ticketAcquisitionUrl;
        this.streamId = streamId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTicketAcquisitionUrl() {
        return ticketAcquisitionUrl;
    }

    public String getStreamId() {
        return streamId;
    }
}
