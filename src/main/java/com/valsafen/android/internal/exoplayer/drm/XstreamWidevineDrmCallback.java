/*
 * Fetches a Widevine license in two HTTP round trips. It first posts a JSON ticket request for the
 * stream to the ticket acquisition URL, then posts the returned ticket with the Base64 key request
 * data to a license server, and returns the decoded license bytes. The static factory reads the
 * session id, ticket URL, stream id and the optional Widevine license type and license URL from a
 * pre-integration configuration and hands them to the constructor. The constructor rejects a
 * missing stream id or ticket URL. Gson maps the private nested classes to and from the JSON
 * bodies by their field names.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.gson.Gson;
import com.valsafen.android.api.source.drm.LicenseType;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.XstreamConfiguration;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XstreamWidevineDrmCallback extends AbstractMediaDrmCallback {

    private static final String TAG = "XstrWvDrmCallback";
    private final String licenseAcquisitionURL;
    private final LicenseType licenseType;
    private final String ticketAcquisitionUrl;
    private final String streamId;
    private final String sessionId;
    /**
     * Set again on every executeKeyRequest just before the license request; it is null until the
     * first call.
     */
    private String licenseServerUrl;

    /**
     * Creates a drm callback handler for widevine configuration of a drm pre integration configuration
     */
    public static XstreamWidevineDrmCallback createXstreamWidevineDrmCallback(DRMPreIntegrationConfiguration drmXstreamConfiguration) {
        // The cast throws ClassCastException when given any other kind of pre-integration
        // configuration.
        return createXstreamMediaDrmCallbackHandler((XstreamConfiguration) drmXstreamConfiguration);
    }

    /**
     * Creates a MediaDrmCallbackHandler object for an Widevine (Modular) DRM configuration with the xstream drm pre-integration configuration. If no Widevine configuration is found, no license type and license acquisition URL are set.
     *
     * @param drmConfiguration the DRM configuration to create the drm callback
     * @return a XstreamWidevineDrmCallback for the given configuration
     */
    private static XstreamWidevineDrmCallback createXstreamMediaDrmCallbackHandler(XstreamConfiguration drmConfiguration) {
        LicenseType licenseType = null;
        String licenseAcquisitionURL = null;

        // Without a Widevine section both values stay null. Key requests then send
        // "non-persistent" and use the license server URL from the ticket response.
        if (drmConfiguration.getWidevine() != null) {
            licenseType = drmConfiguration.getWidevine().getLicenseType();
            licenseAcquisitionURL = drmConfiguration.getWidevine().getLicenseAcquisitionURL();
        }

        return new XstreamWidevineDrmCallback(
                drmConfiguration.getSessionId(),
                drmConfiguration.getTicketAcquisitionUrl(),
                drmConfiguration.getStreamId(),
                licenseType,
                licenseAcquisitionURL
        );
    }

    public XstreamWidevineDrmCallback(String sessionId, String ticketAcquisitionUrl, String streamId, LicenseType licenseType, String licenseAcquisitionURL) {
        super();
        this.sessionId = sessionId;
        this.streamId = streamId;
        this.ticketAcquisitionUrl = ticketAcquisitionUrl;
        this.licenseType = licenseType;
        this.licenseAcquisitionURL = licenseAcquisitionURL;

        // These checks run after the fields are assigned, and a failure throws
        // IllegalArgumentException so no instance is returned. sessionId, licenseType and
        // licenseAcquisitionURL may still be null.
        if (streamId == null || streamId.isEmpty()) {
            throw new IllegalArgumentException("No valid streamId specified!");
        }

        if (ticketAcquisitionUrl == null || ticketAcquisitionUrl.isEmpty()) {
            throw new IllegalArgumentException("No valid ticketAcquisitionUrl specified!");
        }
    }

    /**
     * Runs the ticket request and then the license request. An IOException from either doRequest
     * call propagates. Malformed JSON in a reply makes Gson throw, and missing fields come back as
     * null.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws IOException {

        // prepare gson
        Gson gson = new Gson();

        // prepare encoded challenge string
        String payload = Base64.encodeToString(keyRequest.getData(), Base64.NO_WRAP);

        // prepare headers
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Cache-Control", "no-cache");

        // add XSSESSION header if a valid session id is provided.
        if (sessionId != null) {
            // The same header map, including this session header, is sent with both the ticket
            // request and the license request.
            headerMap.put("XSSESSION", sessionId);
        }

        // prepare ticket request
        String encodedLicenseType = "non-persistent";

        // Only PERSISTENT becomes "persistent"; null and every other license type send
        // "non-persistent".
        if (this.licenseType != null) {
            if (licenseType == LicenseType.PERSISTENT) {
                encodedLicenseType = "persistent";
            }
        }

        // Gson uses the field names as keys, giving
        // {"drmType":"widevine_modular","licenseType":"non-persistent","streamId":...}. Renaming
        // the fields changes what the server receives.
        TicketRequestBody ticketRequestBody = new TicketRequestBody("widevine_modular", encodedLicenseType, streamId);

        String jsonBody = gson.toJson(ticketRequestBody);
        // getBytes here and new String below both use the platform default charset.
        byte[] jsonBodyBuffer = jsonBody.getBytes();
        byte[] ticketResponseBuffer;

        // Perform ticket request
        Uri ticketRequestUri = Uri.parse(ticketAcquisitionUrl);
        // The builder adds nothing, so the request goes to the configured URL as Uri parsed it.
        Uri.Builder builder = ticketRequestUri.buildUpon();
        ticketRequestUri = builder.build();

        ticketResponseBuffer = doRequest(ticketRequestUri.toString(), jsonBodyBuffer, headerMap);
        String responseString = new String(ticketResponseBuffer);

        // Decode the response data from the server.
        TicketResponse response = gson.fromJson(responseString, TicketResponse.class);

        // Set the correct license server url
        if (this.licenseAcquisitionURL != null && !this.licenseAcquisitionURL.isEmpty()) {
            // A configured, non-empty license URL takes precedence over the one returned with the
            // ticket.
            this.licenseServerUrl = this.licenseAcquisitionURL;
        } else {
            this.licenseServerUrl = response.licenseServerUrl;
        }

        // prepare license request
        XstreamWidevineDrmCallback.LicenseRequest licenseRequest = new XstreamWidevineDrmCallback.LicenseRequest(response.ticket, payload);
        // The body becomes {"ticket":...,"payload":...}. The payload is the NO_WRAP Base64
        // challenge, so it contains no line breaks.
        String licenseRequestBody = gson.toJson(licenseRequest);

        // Perform the actual license request to the Widevine DRM Server
        byte[] licenseResponseBuffer = doRequest(this.licenseServerUrl, licenseRequestBody.getBytes(), headerMap);
        String result = new String(licenseResponseBuffer);

        LicenseResponse licenseResponse = gson.fromJson(result, LicenseResponse.class);
        // The license field must hold Base64; its decoded bytes are returned as the key response.
        return Base64.decode(licenseResponse.license, Base64.NO_WRAP);
    }

    /**
     * Its field names become the JSON keys of the ticket request.
     */
    private class TicketRequestBody {
        private final String drmType;
        private final String licenseType;
        private final String streamId;

        TicketRequestBody(String drmType, String licenseType, String streamId) {
            this.drmType = drmType;
            this.licenseType = licenseType;
            this.streamId = streamId;
        }
    }

    /**
     * Filled by Gson from the ticket reply. licenseServerUrl is used only when no license URL was
     * configured.
     */
    private class TicketResponse {
        private final String licenseServerUrl;
        private final String ticket;

        TicketResponse(String licenseServerUrl, String ticket) {
            this.licenseServerUrl = licenseServerUrl;
            this.ticket = ticket;
        }
    }

    private class LicenseRequest {
        private final String ticket;
        private final String payload;

        LicenseRequest(String ticket, String payload) {
            this.ticket = ticket;
            this.payload = payload;
        }
    }

    /**
     * Gson target for the license reply; only license is read.
     */
    private class LicenseResponse {
        private final String license;
        private final String status;

        LicenseResponse(String license, String status) {
            this.license = license;
            this.status = status;
        }
    }
}
