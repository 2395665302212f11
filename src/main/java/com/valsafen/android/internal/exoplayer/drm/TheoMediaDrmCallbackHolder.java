/*
 * A MediaDrmCallback that forwards provisioning and key requests to a handler set after
 * construction. The holder can therefore be handed out first and given its target later, or have
 * that target replaced.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public class TheoMediaDrmCallbackHolder implements MediaDrmCallback {

    /**
     * Null until setCallbackHandler is called. Both request methods call it directly, so a request
     * made before a handler is set throws a NullPointerException.
     */
    private MediaDrmCallback handler;

    public TheoMediaDrmCallbackHolder() {}

    public void setCallbackHandler(MediaDrmCallback callbackHandler) {
        this.handler = callbackHandler;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        // The handler's response bytes and exceptions are passed back to the caller unchanged.
        return handler.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        return handler.executeKeyRequest(uuid, request);
    }
}
