/*
 * Exposes cache operations to page JavaScript through methods annotated for both the Android
 * WebView and Crosswalk bridges. remove deletes a file given as a URL, but only inside the
 * application directory. The other three methods start background tasks for segment downloads,
 * license caching and license eviction. Segment and license caching report back through one shared
 * callback handler that targets valsafenCacheUtils.cacheCallbackHandler, keyed by the caller's
 * callbackId.
 */
package com.valsafen.android.internal.cache;

import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valsafen.android.internal.cast.chromecast.bridge.JavaScriptCallbackHandler;
import com.valsafen.android.internal.util.JavaScript;

import java.io.File;
import java.io.IOException;

public class NativeCacher {
    private static final String TAG = "NativeCacher";

    private final JavaScriptCallbackHandler callbackHandler;
    private final String applicationDirPath;

    public NativeCacher(JavaScript javaScript, String applicationDirPath) {
        this.callbackHandler = new JavaScriptCallbackHandler(javaScript, "valsafenCacheUtils.cacheCallbackHandler");
        this.applicationDirPath = applicationDirPath;
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public boolean remove(String fileUrl) {
        try {
            File file = new File(Uri.parse(fileUrl).getPath());

            // A file outside the directory is refused and reported as false, while a file that is
            // already gone counts as removed and returns true.
            if (!isInsideApplicationDir(file)) {
                Log.d(TAG, "Failed to remove segment file.");
                return false;
            }

            if (!file.exists()) {
                return true;
            }

            return file.delete();
        } catch (Exception e) {
            Log.d(TAG, "Failed to remove segment file.");
            return false;
        }
    }

    private boolean isInsideApplicationDir(File file) throws IOException {
        String basePath = new File(applicationDirPath).getCanonicalPath();
        // The trailing separator keeps a sibling like /data/app2 from matching a base of
        // /data/app. Canonical paths also resolve .., so /data/app/../x becomes /data/x and fails
        // the prefix test.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void fetchAndCache(String jsonRequest, int callbackId) {
        new SegmentCachingTask(jsonRequest, callbackId, applicationDirPath, callbackHandler).execute();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void cacheLicense(String drmConfigurationJson, String contentProtectionJson, int callbackId) {
        new LicenseCachingTask(drmConfigurationJson, contentProtectionJson, callbackId, callbackHandler).execute();
    }

    @JavascriptInterface
    @org.xwalk.core.JavascriptInterface
    public void evictLicense(String drmConfigurationJson, String uuid, String base64OfflineLicenseKeySetId) {
        new LicenseEvictTask(drmConfigurationJson, uuid, base64OfflineLicenseKeySetId).execute();
    }
}
