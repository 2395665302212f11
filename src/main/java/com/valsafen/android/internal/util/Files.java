/*
 * Resolves the segment storage folders under the app's private files directory and empties the
 * online folder at most once while the class stays loaded.
 */
package com.valsafen.android.internal.util;

import android.content.Context;

import java.io.File;

public final class Files {

    static final String ONLINE_SEGMENTS_DIRECTORY_PATH = "theostorage/segments/online/";
    static final String CACHED_SEGMENTS_DIRECTORY_PATH = "theostorage/segments/cache/";
    private static final String SEGMENTS_DIRECTORY_PATH = "theostorage/segments/";
    private static final String THEO_DIRECTORY_PATH = "theostorage/";
    private static final String CACHED_SEGMENTS_DIRECTORY_NAME = "cache";
    private static final String ONLINE_SEGMENTS_DIRECTORY_NAME = "online";

    /**
     * Resolves to <filesDir>/theostorage/segments/cache; File drops the trailing slash.
     */
    public static File getCacheDir(Context applicationContext) {
        return new File(getApplicationFilesDir(applicationContext), CACHED_SEGMENTS_DIRECTORY_PATH);
    }

    public static File getOnlineDir(Context applicationContext) {
        return new File(getApplicationFilesDir(applicationContext), ONLINE_SEGMENTS_DIRECTORY_PATH);
    }

    private static File getApplicationFilesDir(Context applicationContext) {
        return applicationContext.getFilesDir();
    }

    /**
     * Set before the deletion runs, so a deletion that fails part way is not retried by later
     * calls.
     */
    private static boolean cleanAllWasCalled = false;

    /**
     * Only the first call deletes anything. FileUtil.silentlyDeleteDirRec swallows errors, so the
     * caller learns nothing about failures.
     */
    public static void maybeCleanupOnlineDir(Context applicationContext) {
        if (!cleanAllWasCalled) {
            cleanAllWasCalled = true;
            FileUtil.silentlyDeleteDirRec(getOnlineDir(applicationContext));
        }
    }
}
