/*
 * Widevine license fetcher configured from an Azure DRM pre-integration configuration. The static
 * factory casts the generic configuration and passes the certificate URL, token and Widevine key
 * system settings to the constructor. The constructor rejects a null or empty certificate URL or
 * token. Each key request is posted to the key system's license URL with the token in an
 * Authorization header, and provisioning uses the inherited behaviour.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AzureDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AzureWidevineDrmCallback extends AbstractMediaDrmCallback {
    private static final String TAG = "AzrWvDrmCallback";
    private final String certificateURL;
    private final String token;
    private final KeySystemConfiguration widevine;

    public static AzureWidevineDrmCallback createAzureWidevineDrmCallback(DRMPreIntegrationConfiguration drmAzureConfiguration) {
        // The cast throws ClassCastException if the configuration is not an AzureDRMConfiguration.
        return createAzureMediaDrmCallbackHandler((AzureDRMConfiguration) drmAzureConfiguration);
    }

    private static AzureWidevineDrmCallback createAzureMediaDrmCallbackHandler(AzureDRMConfiguration drmConfiguration) {
        return new AzureWidevineDrmCallback(drmConfiguration.getCertificateURL(), drmConfiguration.getToken(), drmConfiguration.getWidevine());
    }

    public AzureWidevineDrmCallback(String certificateURL, String token, KeySystemConfiguration widevine){
        this.certificateURL = certificateURL;
        this.token = token;
        this.widevine = widevine;

        // Sanity checks.
        if(certificateURL == null || certificateURL.isEmpty()){
            throw new IllegalArgumentException("No valid certificateURL specified!");
        }
        if(this.token == null || this.token.isEmpty()){
            throw new IllegalArgumentException("No valid token specified!");
        }

    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        String url = widevine.getLicenseAcquisitionURL();
        Map<String, String> headers = new HashMap<>();
        // The header value is "Bearer=" followed by the token. For example, token "abc" gives
        // "Bearer=abc".
        headers.put("Authorization", "Bearer="+token);
        // The raw key request bytes are posted unchanged as the body.
        return doRequest(url, request.getData(), headers);
    }
}
