/*
 * Releases a stored offline DRM license on a background thread. doInBackground builds a license
 * callback from the DRM configuration JSON and creates an ExoPlayer OfflineLicenseHelper over a
 * framework MediaDrm for the given scheme UUID. It then decodes the Base64 key set ID, asks the
 * helper to release that license, and releases the helper. Any failure is swallowed, and the task
 * reports true in every case.
 */
package com.valsafen.android.internal.cache;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.valsafen.android.internal.exoplayer.drm.MediaDrmCallbackHelper;

import java.util.HashMap;
import java.util.UUID;

public class LicenseEvictTask extends AsyncTask<Void, Void, Boolean> {

    private final String drmConfigJson;
    private final String uuidString;
    private final String base64OfflineLicenseKeySetId;

    LicenseEvictTask(String drmConfigJSON, String uuidString, String base64OfflineLicenseKeySetId) {
        this.drmConfigJson = drmConfigJSON;
        this.uuidString = uuidString;
        this.base64OfflineLicenseKeySetId = base64OfflineLicenseKeySetId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            MediaDrmCallback mediaDrmCallback = MediaDrmCallbackHelper.createMediaDrmCallback(drmConfigJson);

            UUID uuid = UUID.fromString(uuidString);
            // The empty map means no optional key request parameters are sent with the release
            // request.
            OfflineLicenseHelper<FrameworkMediaCrypto> licenseHelper = new OfflineLicenseHelper(
                    uuid,
                    FrameworkMediaDrm.newInstance(uuid),
                    mediaDrmCallback,
                    new HashMap<String, String>());

            // A malformed Base64 string or UUID throws here or above; the catch below absorbs it.
            // The helper and its handler thread are released either way.
            try {
                byte[] offlineLicenseKeySetId = Base64.decode(base64OfflineLicenseKeySetId, Base64.DEFAULT);
                licenseHelper.releaseLicense(offlineLicenseKeySetId);
            } finally {
                licenseHelper.release();
            }
        } catch (Exception e) {
            // ignore
        }

        // Reached on success and failure alike, so the result carries no outcome;
        // NativeCacher.evictLicense does not read it anyway.
        return true;
    }
}
