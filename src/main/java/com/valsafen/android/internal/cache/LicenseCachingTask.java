/*
 * Downloads an offline DRM license on a background thread and reports the result to a JavaScript
 * callback. doInBackground builds a MediaDrm callback from the DRM config JSON and parses the
 * content-protection JSON with Gson. It then builds ExoPlayer DRM init data from the first
 * scheme's UUID, mime type and base64 payload, and asks OfflineLicenseHelper for the license. Any
 * exception there yields null. onPostExecute runs on the main thread: it base64-encodes the
 * returned key set id and passes it to the handler with the callback id, or reports an error
 * instead.
 */
package com.valsafen.android.internal.cache;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.gson.Gson;
import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.exoplayer.drm.MediaDrmCallbackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * An async task to cache a drm license for a certain key id and license server.
 */
public class LicenseCachingTask extends AsyncTask<Void, Void, byte[]> {

    private final static String TAG = "LicenseCachingTask";
    private final String drmConfigJson;
    private final String contentProtectionJson;
    private final int callbackId;
    private final JavaScriptCallbackHandler callbackHandler;

    LicenseCachingTask(String drmConfigJson, String contentProtectionJson, int callbackId, JavaScriptCallbackHandler callbackHandler) {
        this.drmConfigJson = drmConfigJson;
        this.contentProtectionJson = contentProtectionJson;
        this.callbackId = callbackId;
        this.callbackHandler = callbackHandler;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        try {
            MediaDrmCallback mediaDrmCallback = MediaDrmCallbackHelper.createMediaDrmCallback(this.drmConfigJson);
            DashContentProtection contentProtection = new Gson().fromJson(this.contentProtectionJson, DashContentProtection.class);
            // Only the first scheme entry is used. An empty array throws, the exception is caught
            // and the task returns null.
            DashContentProtection.SchemeData schemeData = contentProtection.getSchemeDatas()[0];
            String uuidString = schemeData.getUuid();
            UUID uuid = UUID.fromString(uuidString);
            OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper = new OfflineLicenseHelper(uuid, FrameworkMediaDrm.newInstance(uuid), mediaDrmCallback, new HashMap<String, String>());
            List<DrmInitData.SchemeData> drmSchemeData = new ArrayList<>();
            String base64Data = schemeData.getData();
            byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
            drmSchemeData.add(new DrmInitData.SchemeData(uuid, schemeData.getMimeType(), data));
            DrmInitData drmInitData = new DrmInitData(drmSchemeData);
            // Returns the offline key set id for the license, not the license itself. The helper
            // and its handler thread are released once the download is done.
            try {
                return licenseHelper.downloadLicense(drmInitData);
            } finally {
                licenseHelper.release();
            }
        } catch (Exception e) {
            // Only a fixed message is logged. The exception details are dropped, and null is
            // passed on to onPostExecute.
            Log.d(TAG, "Failed to cache license");
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] response) {
        try {
            // A null result makes the encoding throw, which sends the error callback instead.
            // Base64.DEFAULT output includes line breaks, so the receiver gets the id with a
            // trailing newline.
            String base64offlineLicenseKeySetId = Base64.encodeToString(response, Base64.DEFAULT);
            this.callbackHandler.handle(this.callbackId, base64offlineLicenseKeySetId);
        } catch (Exception e) {
            this.callbackHandler.error(this.callbackId, null, e.getMessage());
        }
    }
}
