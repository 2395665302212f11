/*
 * Widevine license fetcher for a Titanium backend, configured from a pre-integration
 * configuration. The factory passes the license URL, account name, customer name, friendly name,
 * portal id and auth token, and the constructor requires a non-empty URL, accountName,
 * customerName and portalId. For each key request it builds a JSON body with the Base64 key
 * request as Payload, plus either the auth token or a registration block with user and device
 * details. It then Base64-encodes the whole JSON and posts it as text/plain. The response must be
 * JSON whose Base64 "license" field is decoded into the returned bytes. Failures while building
 * the JSON surface as RuntimeException, and failures while fetching or parsing the response
 * surface as IOException.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.TitaniumDRMConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DRM callback to implement support for LATENS Titanium.
 */
public class TitaniumWidevineDrmCallback extends AbstractMediaDrmCallback {

    /**
     * Log tag used for license acquisition failures.
     */
    private static final String TAG = "DrmCallback";
    private final String titaniumUrl;
    private final String authToken;
    private final String customerName;
    private final String accountName;
    private final String portalId;
    private final String friendlyName;

    public static TitaniumWidevineDrmCallback createTitaniumWidevineDrmCallback(DRMPreIntegrationConfiguration drmTitaniumConfiguration) {
        // The cast throws ClassCastException for any other configuration type.
        return createTitaniumMediaDrmCallbackHandler((TitaniumDRMConfiguration) drmTitaniumConfiguration);
    }

    private static TitaniumWidevineDrmCallback createTitaniumMediaDrmCallbackHandler(TitaniumDRMConfiguration drmTitaniumConfiguration) {
        // Arguments follow the constructor order of url, accountName, customerName, friendlyName,
        // portalId and authToken.
        return new TitaniumWidevineDrmCallback(drmTitaniumConfiguration.getWidevine().getLicenseAcquisitionURL(), drmTitaniumConfiguration.getAccountName(),
                drmTitaniumConfiguration.getCustomerName(), drmTitaniumConfiguration.getFriendlyName(), drmTitaniumConfiguration.getPortalId(), drmTitaniumConfiguration.getAuthToken());
    }


    /**
     * friendlyName and authToken are not validated. A null authToken is allowed and selects the
     * device registration body.
     */
    public TitaniumWidevineDrmCallback(String titaniumUrl, String accountName, String customerName, String friendlyName, String portalId, String authToken) {
        this.titaniumUrl = titaniumUrl;
        this.authToken = authToken;
        this.accountName = accountName;
        this.customerName = customerName;
        this.portalId = portalId;
        this.friendlyName = friendlyName;

        // sanity checking
        if (titaniumUrl == null || titaniumUrl.isEmpty()) {
            throw new IllegalArgumentException("No valid Tatinium backend URL specified!");
        }
        if (this.accountName == null || this.accountName.isEmpty()) {
            throw new IllegalArgumentException("No valid accountName specified!");
        }
        if (this.customerName == null || this.customerName.isEmpty()) {
            throw new IllegalArgumentException("No valid customerName specified!");
        }

        if (this.portalId == null || this.portalId.isEmpty()) {
            throw new IllegalArgumentException("No valid portalId specified!");
        }
    }

    /**
     * Posts the Base64-encoded JSON request (token data if an auth token is set, device data
     * otherwise) to the Titanium license URL and returns the decoded "license" field of the response.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        // No parameters are added, so the URL is only parsed and rebuilt through Uri.
        Uri.Builder builder = Uri.parse(titaniumUrl).buildUpon();
        final byte[] deviceJSONData;
        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("Content-Type", "text/plain;charset=UTF-8");
        // Any non-null token selects the token body, including an empty one. For example,
        // authToken "" still sends {"Payload":..., "AuthToken":""}.
        if (authToken != null) {
            // The JSON is converted to bytes with the platform default charset. NO_WRAP keeps the
            // Base64 output on one line with no line breaks.
            deviceJSONData = Base64.encode(getTokenDataJSON(request.getData()).getBytes(), Base64.NO_WRAP);
        } else {
            deviceJSONData = Base64.encode(getDeviceDataJSON(request.getData()).getBytes(), Base64.NO_WRAP);
        }

        Uri uri = builder.build();

        try {
            byte[] bytes = doRequest(uri.toString(), deviceJSONData, requestProperties);
            // The response is decoded with the default charset and must be a JSON object with a
            // string "license" field. Otherwise a JSONException is raised and rethrown as
            // IOException.
            JSONObject jObject = new JSONObject(new String(bytes));
            final String encodedLicense = jObject.getString("license");
            // A malformed Base64 license makes Base64.decode throw IllegalArgumentException, which
            // none of the catch blocks below handle.
            return Base64.decode(encodedLicense, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error during license acquisition", e);
            throw new IOException("License not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error during license acquisition", e);
            throw new IOException("Error during license acquisition", e);
        } catch (JSONException e) {
            throw new IOException("Error during license acquisition", e);
        }
    }

    /**
     * Builds {"Payload": base64(rawData), "LatensRegistration": {user information}} for requests
     * made without an auth token.
     */
    private String getDeviceDataJSON(byte[] rawData) {
        JSONObject parentJson = new JSONObject();
        try {
            parentJson.put("Payload", new String(Base64.encode(rawData, Base64.NO_WRAP)));
            parentJson.put("LatensRegistration", getUserInformation());
            return parentJson.toString();
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
    }

    /**
     * org.json removes a key whose value is null, so a null friendlyName is omitted from the
     * object instead of being sent as null.
     */
    private JSONObject getUserInformation() {
        JSONObject json = new JSONObject();
        try {
            json.put("CustomerName", customerName);
            json.put("AccountName", accountName);
            json.put("PortalId", portalId);
            json.put("FriendlyName", friendlyName);
            json.put("DeviceInfo", getDeviceInformation());
            return json;
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }

    }

    private JSONObject getDeviceInformation() {
        JSONObject json = new JSONObject();
        String cpuAbi;
        // From Lollipop onward, SUPPORTED_ABIS lists the device ABIs in preference order, and
        // entry 0 is the preferred one. Older releases only offer CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            cpuAbi = Build.CPU_ABI;
        }
        try {
            json.put("FormatVersion", "1");
            json.put("DeviceType", "ANDROID");
            // The OSType field carries the CPU ABI string, for example "arm64-v8a".
            json.put("OSType", cpuAbi);
            // OSVersion is always sent as an empty string, and the other values below are fixed
            // constants except vendor and model.
            json.put("OSVersion", "");
            json.put("DRMProvider", "Google");
            json.put("DRMVersion", "v5.0.0-android");
            json.put("DRMType", "Widevine");
            json.put("DeviceVendor", Build.MANUFACTURER);
            json.put("DeviceModel", Build.MODEL);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
    }

    /**
     * Builds {"Payload": base64(rawData), "AuthToken": authToken} for requests made with an auth
     * token.
     */
    private String getTokenDataJSON(byte[] rawData) {
        JSONObject json = new JSONObject();
        try {
            json.put("Payload", new String(Base64.encode(rawData, Base64.NO_WRAP)));
            json.put("AuthToken", authToken);
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
        }
    }

}
