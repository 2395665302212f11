/*
 * Builds a MediaDrmCallback from a JSON DRM configuration. Gson parses the JSON only to choose the
 * integration, and the chosen factory receives the raw JSON again.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.gson.Gson;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

public class MediaDrmCallbackHelper {


    public static MediaDrmCallback createMediaDrmCallback(String jsonString) {
        DRMPreIntegrationConfiguration config =
                new Gson().fromJson(jsonString, DRMPreIntegrationConfiguration.class);
        // Only one integration value produces a callback; any other value returns null, so callers
        // must handle a null result.
        MediaDrmCallback mediaDrmCallback = null;
        switch (config.getIntegration()) {
            case DRMTODAY:
                mediaDrmCallback = CastlabsWidevineDrmCallback.createCastlabsWidevineDrmCallback(jsonString);
                break;
        }
        return mediaDrmCallback;
    }

}
