/*
 * Widevine license fetcher configured from an Irdeto pre-integration configuration. The factory
 * takes the license URL from the Widevine key system settings, plus the ticket and the account,
 * session, content and CRM ids. The constructor requires a non-empty URL, accountId, contentId and
 * crmId, but it does not check ticket or sessionId. Each key request rebuilds the URL with these
 * values as query parameters and posts the raw request data as text/xml. I/O failures are logged
 * and rethrown as IOExceptions with a license-specific message.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IrdetoWidevineDrmCallback extends AbstractMediaDrmCallback {

    /**
     * Log tag used for license acquisition failures.
     */
    private static final String TAG = "DrmCallback";
    private final String irdetoUrl;
    private final String accountId;
    private final String contentId;
    private final String ticket;
    private final String sessionId;

    private final String crmId;

    public static IrdetoWidevineDrmCallback createIrdetoWidevineDrmCallback(DRMPreIntegrationConfiguration drmIrdetoConfiguration) {
        // The cast throws ClassCastException for any other configuration type.
        return createIrdetoMediaDrmCallbackHandler((IrdetoConfiguration) drmIrdetoConfiguration);
    }

    private static IrdetoWidevineDrmCallback createIrdetoMediaDrmCallbackHandler(IrdetoConfiguration drmIrdetoConfiguration) {
        // Arguments must follow the constructor order of url, ticket, accountId, sessionId,
        // contentId and crmId. Swapping two strings would still pass the checks but would send
        // wrong values.
        return new IrdetoWidevineDrmCallback(drmIrdetoConfiguration.getWidevine().getLicenseAcquisitionURL(),drmIrdetoConfiguration.getTicket(),drmIrdetoConfiguration.getAccountId(),
                drmIrdetoConfiguration.getSessionId(), drmIrdetoConfiguration.getContentId(), drmIrdetoConfiguration.getCrmId());
    }


    /**
     * Fields are assigned before validation, and any failed check throws IllegalArgumentException
     * out of the constructor.
     */
    public IrdetoWidevineDrmCallback(String irdetoUrl, String ticket, String accountId, String sessionId, String contentId, String crmId) {
        this.irdetoUrl = irdetoUrl;
        this.ticket = ticket;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.crmId = crmId;

        // sanity checking
        if (irdetoUrl == null || irdetoUrl.isEmpty()) {
            throw new IllegalArgumentException("No valid Irdeto backend URL specified!");
        }
        if (this.accountId == null || this.accountId.isEmpty()) {
            throw new IllegalArgumentException("No valid accountId specified!");
        }
        if (this.contentId == null || this.contentId.isEmpty()) {
            throw new IllegalArgumentException("No valid contentId specified!");
        }

        if (this.crmId == null || this.crmId.isEmpty()) {
            throw new IllegalArgumentException("No valid crmId specified!");
        }
    }

    /**
     * Posts the key request data to the Irdeto license URL, with the configured ids and ticket
     * as query parameters, and returns the received license.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        // Any query already present on irdetoUrl is kept, and the new parameters are appended
        // after it.
        Uri.Builder builder = Uri.parse(irdetoUrl).buildUpon();
        // appendQueryParameter encodes each value, and the order yields, for example,
        // "?CrmId=c&AccountId=a&ContentId=x&SessionId=s&Ticket=t".
        builder.appendQueryParameter("CrmId", crmId);
        builder.appendQueryParameter("AccountId", accountId);
        builder.appendQueryParameter("ContentId", contentId);
        builder.appendQueryParameter("SessionId", sessionId);
        builder.appendQueryParameter("Ticket", ticket);

        Map<String, String> requestProperties = new HashMap<>();
        // Content-Type is the only header sent with the license request.
        requestProperties.put("Content-Type", "text/xml");


        Uri uri = builder.build();

        try {
            return doRequest(uri.toString(), request.getData(), requestProperties);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error during license acquisition", e);
            throw new IOException("License not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error during license acquisition", e);
            // Other I/O failures are wrapped with the original exception as the cause.
            throw new IOException("Error during license acquisition", e);
        }
    }
}
