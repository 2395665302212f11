/*
 * Fills the device data of SpotX ads in a source description with the advertising id (ifa) and
 * user agent (ua), then passes the result to a callback. The user agent is read once at
 * construction. The advertising id is fetched through the JavaScript object when enrich meets
 * SpotX ads while no id is known, and it is kept in a field for later calls. Values already
 * present on an ad are not overwritten, and ads of other integrations pass through unchanged.
 */
package com.valsafen.android.internal.source;

import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.AdIntegration;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.addescription.SpotXAdDescription;
import com.valsafen.android.internal.util.JavaScript;

import java.util.ArrayList;
import java.util.List;

public class SpotXDataEnricher {

    /**
     * Callback that accepts and drops any result; it serves the advertising id request made at
     * construction.
     */
    public static final RequestCallback NOOP_REQUEST_CALLBACK = new RequestCallback() {
        @Override
        public void handleResult(Object result) {
            // Do nothing
        }
    };

    private JavaScript javaScript;
    /**
     * Null until the first lookup started from enrich returns; while it is null, each enrich call
     * with SpotX ads asks for the id again.
     */
    private String advertisingId;
    private String userAgentString;

    public SpotXDataEnricher(JavaScript javaScript) {
        this.javaScript = javaScript;
        this.userAgentString = javaScript.getUserAgentString();
        // try to cache the advertisingId so it's already available the first time we need it
        preLoadAdvertisingId();
    }

    private void preLoadAdvertisingId() {
        // The id handed to the no-op callback is not stored in this class's field.
        javaScript.getAdvertisingId(NOOP_REQUEST_CALLBACK);
    }

    /**
     * add ifa (advertising id) and ua (user agent) data to spotX ad configuration.
     */
    public void enrich(SourceDescription description, RequestCallback<SourceDescription> callback) {
        // With the id already known, or with no SpotX ads to fill, the work runs at once on the
        // caller's thread; otherwise the callback fires only after the id arrives. A null
        // description never reaches the callback on either path.
        if (advertisingId == null && containsSpotXAds(description)) {
            javaScript.getAdvertisingId(new RequestCallback<String>() {
                @Override
                public void handleResult(String advertisingId) {
                    SpotXDataEnricher.this.advertisingId = advertisingId;
                    updateSourceDescription(description, advertisingId, callback, userAgentString);
                }
            });
        } else {
            updateSourceDescription(description, advertisingId, callback, userAgentString);
        }
    }

    private boolean containsSpotXAds(SourceDescription description){
        if(description == null || description.getAds() == null){
            return false;
        }
        for (AdDescription adDescription : description.getAds()) {
            if (AdIntegration.SPOTX.equals(adDescription.getIntegration())) {
                return true;
            }
        }
        return false;
    }

    private void updateSourceDescription(
            SourceDescription description,
            String advertisingId,
            RequestCallback<SourceDescription> callback,
            String userAgentString
    ) {
        if (description == null) {
            return;
        }
        // Without an ad list there is nothing to enrich, and the description is handed on as is.
        if (description.getAds() == null) {
            callback.handleResult(description);
            return;
        }

        List<AdDescription> updatedAdDescriptions = new ArrayList<>();
        for (AdDescription adDescription : description.getAds()) {
            // Example: ads [SpotX, other] become [filled copy of the SpotX ad, the same other
            // instance] in the same order. The cast relies on every ad with the SPOTX integration
            // being a SpotXAdDescription.
            if (AdIntegration.SPOTX.equals(adDescription.getIntegration())) {
                updatedAdDescriptions.add(prefillSpotXAdDescription(
                        (SpotXAdDescription) adDescription, userAgentString, advertisingId
                ));
            } else {
                updatedAdDescriptions.add(adDescription);
            }
        }

        SourceDescription result = SourceDescriptionHelperInternal.createCopyWithOtherAdDescriptions(description, updatedAdDescriptions);
        callback.handleResult(result);
    }

    /**
     * Update the SpotX device info (ifa/ua).
     * If the ifa/ua is already set, don't update that value.
     */
    private SpotXAdDescription prefillSpotXAdDescription(SpotXAdDescription description, String userAgent, String advertisingId) {
        SpotXAdDescription.Builder adDescriptionBuilder = SpotXAdDescription.Builder.spotxAdDescription(description);

        SpotXAdDescription.SpotXData.Builder deviceBuilder;
        if(description.getDevice() != null) {
            // Starting from the ad's existing device data keeps every parameter it already had.
            deviceBuilder =SpotXAdDescription.SpotXData.Builder.spotxData(description.getDevice());
        } else {
            deviceBuilder =SpotXAdDescription.SpotXData.Builder.spotxData();
        }

        // Example: a device map holding only ifa keeps that ifa and gains ua; a missing device map
        // gets both.
        if(description.getDevice() == null || description.getDevice().get("ifa") == null) {
            deviceBuilder.param("ifa", advertisingId);
        }
        if(description.getDevice() == null || description.getDevice().get("ua") == null) {
            deviceBuilder.param("ua", userAgent);
        }

        adDescriptionBuilder.device(deviceBuilder.build());

        return adDescriptionBuilder.build();
    }
}
