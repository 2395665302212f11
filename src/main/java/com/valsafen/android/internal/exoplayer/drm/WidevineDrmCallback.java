/*
 * Builds ExoPlayer's stock HttpMediaDrmCallback for a plain Widevine key system. The license URL
 * comes from the configuration, and HTTP goes through a DefaultHttpDataSourceFactory using the
 * given user agent. Each configured header whose key and value are both non-null is added as a key
 * request property.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;

import java.util.Map;

public class WidevineDrmCallback {
    public static HttpMediaDrmCallback createWidevineDrmCallback(KeySystemConfiguration widevine, String userAgent){
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(widevine.getLicenseAcquisitionURL(), new DefaultHttpDataSourceFactory(userAgent));

        for(Map.Entry<String, String> header : widevine.getHeaders().entrySet()){
            String headerKey = header.getKey();
            String headerValue = header.getValue();
            // Entries with a null key or a null value are skipped without any error.
            if(headerKey != null && headerValue != null){
                callback.setKeyRequestProperty(headerKey, headerValue);
            }

        }

        return callback;

    }
}
