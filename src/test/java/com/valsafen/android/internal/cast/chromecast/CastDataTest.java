/*
 * Checks how the cast code turns page JSON into platform objects. MediaInfoHelper builds a
 * MediaInfo from a load request's "media" object. CastErrorFactory builds a CastError from an
 * error event's "error" object. Both are tested directly on JSONObject input, with no view or
 * page.
 */
package com.valsafen.android.internal.cast.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.valsafen.android.api.cast.chromecast.CastError;
import com.valsafen.android.internal.cast.chromecast.bridge.ErrorCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * What the cast code makes of the page's data: the MediaInfo of a load request and the error of
 * an error event.
 */
@RunWith(RobolectricTestRunner.class)
public class CastDataTest {

    @Test
    public void mediaInfoOfALoadRequest() throws Exception {
        // Images come both as plain URL strings and as objects with url, width and height, and
        // both forms are read.
        MediaInfo info = MediaInfoHelper.createMediaInfo(new JSONObject("{\"media\":{"
                + "\"contentId\":\"https://cdn.example/a.m3u8\",\"contentType\":\"application/x-mpegurl\","
                + "\"streamType\":\"LIVE\",\"metadata\":{\"metadataType\":\"movie\",\"title\":\"Big\","
                + "\"images\":[\"https://cdn.example/p.jpg\",{\"url\":\"https://cdn.example/q.jpg\",\"width\":640,\"height\":360}],"
                + "\"releaseDate\":\"2019-05-01\",\"episode\":3}}}"));
        assertEquals("https://cdn.example/a.m3u8", info.getContentId());
        assertEquals("application/x-mpegurl", info.getContentType());
        // The payload says LIVE, yet the result is STREAM_TYPE_BUFFERED.
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.getStreamType());
        MediaMetadata metadata = info.getMetadata();
        // The "movie" metadataType selects the movie media type.
        assertEquals(MediaMetadata.MEDIA_TYPE_MOVIE, metadata.getMediaType());
        assertEquals("Big", metadata.getString("title"));
        // The numeric episode is stored as a string field.
        assertEquals("3", metadata.getString("episode"));
        // Both image forms become images, in payload order.
        assertEquals(2, metadata.getImages().size());
        assertEquals("https://cdn.example/p.jpg", metadata.getImages().get(0).getUrl().toString());
        assertEquals("https://cdn.example/q.jpg", metadata.getImages().get(1).getUrl().toString());
        assertEquals(640, metadata.getImages().get(1).getWidth());
        // The receiver gets the release date as the page gave it.
        assertEquals("2019-05-01", info.toJson().getJSONObject("metadata").getString("releaseDate"));
    }

    @Test
    public void mediaInfoRules() throws Exception {
        // No content id: no MediaInfo; no or unknown metadata type: GENERIC.
        assertNull(MediaInfoHelper.createMediaInfo(new JSONObject("{\"media\":{\"contentType\":\"video/mp4\"}}")));
        MediaInfo info = MediaInfoHelper.createMediaInfo(new JSONObject(
                "{\"media\":{\"contentId\":\"a.mp4\",\"contentType\":\"video/mp4\",\"metadata\":{\"metadataType\":\"opera\"}}}"));
        // An unrecognised metadataType falls back to GENERIC and does not drop the metadata.
        assertEquals(MediaMetadata.MEDIA_TYPE_GENERIC, info.getMetadata().getMediaType());
        // Without a metadata object, the MediaInfo is still built but has no metadata.
        assertNull(MediaInfoHelper.createMediaInfo(new JSONObject(
                "{\"media\":{\"contentId\":\"a.mp4\",\"contentType\":\"video/mp4\"}}")).getMetadata());
    }

    @Test
    public void castErrorOfThePagesCode() throws Exception {
        // The code string is matched to the ErrorCode constant of the same name.
        CastError known = CastErrorFactory.createCastError(new JSONObject("{\"error\":{\"code\":\"RECEIVER_UNAVAILABLE\",\"description\":\"none\"}}"));
        assertEquals(ErrorCode.RECEIVER_UNAVAILABLE, known.getErrorCode());
        assertEquals("none", known.getDescription());
        // An unknown or missing code gives no ErrorCode; a missing description an empty one.
        CastError unknown = CastErrorFactory.createCastError(new JSONObject("{\"error\":{\"code\":\"cast_broke\"}}"));
        assertNull(unknown.getErrorCode());
        assertEquals("", unknown.getDescription());
        // An empty error object still yields a CastError, with a null code.
        assertNull(CastErrorFactory.createCastError(new JSONObject("{\"error\":{}}")).getErrorCode());
    }
}
