/*
 * Converts JSON sent from the page into Cast SDK objects, and Cast tracks back into JSON.
 * createMediaInfo reads the "media" object and builds its MediaMetadata through
 * createMediaMetadata. That method picks the metadata type with getMediaType and turns image
 * entries into WebImage objects with getWebImage. createJsonTracks goes the other way, grouping
 * Cast media tracks into JSON arrays by track type. Every method is static and no state is kept
 * between calls.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.valsafen.android.api.source.metadata.ChromecastMetadataType;
import com.valsafen.android.internal.util.DateUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfoHelper {

    public static MediaInfo createMediaInfo(JSONObject data) {
        MediaInfo mediaInfo = null;
        try {
            JSONObject jsonMediaInfo = data.getJSONObject("media");
            // Media without a non-empty contentId yields null instead of a MediaInfo. A missing
            // "media" or "contentType" key raises a JSONException, which is rethrown unchecked,
            // and the stream type is always set to buffered.
            if (!jsonMediaInfo.optString("contentId", "").isEmpty()) {
                MediaMetadata mMetadata = createMediaMetadata(jsonMediaInfo.optJSONObject("metadata"));
                mediaInfo = new MediaInfo.Builder(jsonMediaInfo.getString("contentId"))
                        .setContentType(jsonMediaInfo.getString("contentType"))
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setMetadata(mMetadata)
                        .build();
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return mediaInfo;
    }

    public static JSONObject createJsonTracks(List<MediaTrack> mediaTracks) {
        // A null list gives null, while an empty list gives an object holding three empty arrays.
        if (mediaTracks == null) {
            return null;
        }

        JSONArray audioTracks = new JSONArray();
        JSONArray videoTracks = new JSONArray();
        JSONArray textTracks = new JSONArray();
        for (MediaTrack track : mediaTracks) {
            int type = track.getType();
            // Tracks whose type is not audio, text or video are left out of the result.
            switch (type) {
                case MediaTrack.TYPE_AUDIO:
                    audioTracks.put(track.toJson());
                    break;
                case MediaTrack.TYPE_TEXT:
                    textTracks.put(track.toJson());
                    break;
                case MediaTrack.TYPE_VIDEO:
                    videoTracks.put(track.toJson());
                    break;
            }
        }
        JSONObject tracks = new JSONObject();
        try {
            tracks.put("audioTracks", audioTracks);
            tracks.put("textTracks", textTracks);
            tracks.put("videoTracks", videoTracks);
        } catch (JSONException e) {
            //Can't happen
        }
        return tracks;
    }

    /**
     * Creates a MediaMetaData object given a Json representation of the metadata
     * object.
     *
     * @param metaDataJson a json representation of the metadata object
     * @return A MediaMetaData object representing the given json, or null if the given json is null
     * @throws JSONException
     */
    @NonNull
    private static MediaMetadata createMediaMetadata(JSONObject metaDataJson) throws JSONException {
        if (metaDataJson == null) {
            return null;
        }
        // The type is settled first because MediaMetadata takes it in its constructor; the loop
        // then copies every other key.
        int type = getMediaType(metaDataJson);

        MediaMetadata mediaMetadata = new MediaMetadata(type);

        Iterator<String> keys = metaDataJson.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            Object val = metaDataJson.get(key);
            switch (key) {
                case "images":
                    // A non-array "images" value is dropped; each array element may be an image
                    // object or a URL string.
                    if (val instanceof JSONArray) {
                        JSONArray images = (JSONArray) val;
                        for (int i = 0; i < images.length(); i++) {
                            Object imageFromJsonArray = images.get(i);
                            mediaMetadata.addImage(getWebImage(imageFromJsonArray));
                        }
                    }
                    break;
                // The continue applies to the while loop, so neither type key is ever stored as a
                // string entry.
                case "metadataType":
                case "type":
                    //we already handled metadatatypes
                    continue;
                // After the parsed date is stored, control falls through, so the raw text is also
                // stored as a string under the same key.
                case "releaseDate":
                    //we have to convert the YYYY-MM-DD into a usable Calendar instance
                    mediaMetadata.putDate(key, DateUtil.parseSimpleDateStringToCalendar(val.toString()));
                //fall through
                default:
                    // Every other value, including numbers and nested objects, is stored as its
                    // toString text.
                    mediaMetadata.putString(key, val.toString());
            }
        }
        return mediaMetadata;
    }

    @NonNull
    private static WebImage getWebImage(Object imageFromJsonArray) throws JSONException {
        WebImage webImage;
        // An object goes to WebImage's JSON constructor; any other element is turned into text and
        // parsed as a Uri.
        if (imageFromJsonArray instanceof JSONObject) {
            webImage = new WebImage((JSONObject) imageFromJsonArray);
        } else {
            webImage = new WebImage(Uri.parse(String.valueOf(imageFromJsonArray)));
        }
        return webImage;
    }

    private static int getMediaType(JSONObject metaDataJson) throws JSONException {
        // optString with a null fallback passes null to fromName when "metadataType" is absent;
        // whenever fromName gives null, the generic type is used.
        ChromecastMetadataType metadataType = ChromecastMetadataType.fromName(metaDataJson.optString("metadataType", null));
        return metadataType != null ? metadataType.getNativeType() : ChromecastMetadataType.GENERIC.getNativeType();
    }

}
