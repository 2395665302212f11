/*
 * Builds one MediaFileImpl per element of a JSON array of media files, in array order.
 */
package com.valsafen.android.internal.ads;

import com.valsafen.android.api.ads.MediaFile;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONArray;
import com.valsafen.android.internal.util.json.exception.ExceptionPrintingJSONObject;

import java.util.ArrayList;
import java.util.List;

class MediaFileFactory {

    public static List<MediaFile> createMediaFiles(ExceptionPrintingJSONArray jsonMediaFiles) {
        List<MediaFile> mediaFiles = new ArrayList<>();
        for (int i = 0; i < jsonMediaFiles.length(); i++) {
            ExceptionPrintingJSONObject jsonMediaFile = new ExceptionPrintingJSONObject(jsonMediaFiles.getJSONObject(i));
            // Each of the five fields is read through the exception-printing wrapper instead of an
            // opt getter, so every entry is expected to contain all of these keys.
            mediaFiles.add(new MediaFileImpl(
                    jsonMediaFile.getString("delivery"),
                    jsonMediaFile.getString("resourceURI"),
                    jsonMediaFile.getString("type"),
                    jsonMediaFile.getInt("height"),
                    jsonMediaFile.getInt("width")));
        }
        return mediaFiles;
    }

}
