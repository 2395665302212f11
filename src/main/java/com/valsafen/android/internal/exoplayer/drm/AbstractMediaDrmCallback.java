/*
 * Base for DRM callbacks that share one HTTP POST helper. doRequest opens an HTTPRequest to the
 * URL, sends the body if one is given, reads the whole response into memory, and closes the
 * request even when a step throws. Subclasses supply executeKeyRequest, while provisioning is
 * handled here by appending the request data to the default URL and posting without a body.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.valsafen.android.internal.util.http.HTTPRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractMediaDrmCallback implements MediaDrmCallback {
    protected byte[] doRequest(String url, byte[] postData, Map<String, String> headers) throws IOException {
        HTTPRequest httpRequest = null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // A null map is replaced so that HTTPRequest always receives a header map.
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            httpRequest = new HTTPRequest("POST", new URL(url), headers);
            httpRequest.open();
            if (postData != null) {
                httpRequest.send(new ByteArrayInputStream(postData));
            }
            httpRequest.receive(output);
            return output.toByteArray();
        } finally {
            // The null check covers a failure in new URL or the HTTPRequest constructor, where
            // there is nothing to close.
            if (httpRequest != null) {
                httpRequest.close();
            }
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws IOException {
        // The provisioning data is converted with the platform default charset and appended
        // unencoded as signedRequest. Because "&" is used, the default URL is expected to already
        // carry a query string.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return doRequest(url, null, null);
    }
}
