/*
 * Deletes files named either by URI strings or by File objects, and recursively clears directory
 * trees. A URI string is reduced to its path part and turned into a File. Every single-file route
 * ends in the two-argument deleteFile: a null file gives false, a missing file gives true, and a
 * thrown exception is logged and gives false.
 */
package com.valsafen.android.internal.util;

import android.net.Uri;
import android.util.Log;

import java.io.File;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static boolean deleteFile(String segmentUrl) {
        File file = parseFileUrl(segmentUrl);
        return deleteFile(file);
    }

    /**
     * Any exception while parsing or building the File gives null, for example a URI with no path
     * part, where new File(null) throws. deleteFile then reports that null as false.
     */
    public static File parseFileUrl(String segmentUrl) {
        try {
            return new File(Uri.parse(segmentUrl).getPath());
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean deleteFile(File file) {
        return deleteFile(file, true);
    }

    private static void onDeleteException() {
        Log.d(TAG, "Failed to remove persisted segment.");
    }

    public static boolean deleteFile(File file, boolean debugWarnIfNotExists) {
        if (file == null) {
            return false;
        }
        try {
            // A file that is already absent counts as deleted.
            if (!file.exists()) {
                return true;
            }
            return file.delete();
        } catch (Exception e) {
            onDeleteException();
            return false;
        }
    }

    /**
     * Walks the tree and deletes each non-directory entry it reaches. If listFiles returns null
     * for an unreadable directory, the for-each throws. The exception is swallowed in that
     * directory's own call, and the parent's loop goes on with its next entry.
     */
    public static void silentlyDeleteDirRec(File cleanPath) {
        try {
            if (!cleanPath.exists()) {
                return;
            }
            if (cleanPath.isDirectory()) {
                for (File file: cleanPath.listFiles()) {
                    silentlyDeleteDirRec(file);
                }
            }
            else {
                deleteFile(cleanPath, false);
            }
        }
        catch (Exception ignored) {

        }
    }
}
