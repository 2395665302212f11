/*
 * Turns a TTML text track cue into an ExoPlayer Cue for rendering. toExoCue reads the content
 * string from the cue's JSON and picks a path by TtmlType. Image cues decode it from Base64 into a
 * bitmap cue sized relative to the output width; text cues parse it as HTML into styled text with
 * trailing whitespace removed. Empty results give null, so callers must handle the case of no cue.
 */
package com.valsafen.android.internal.player.track.texttrack.cue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.util.Base64;

import com.google.android.exoplayer2.text.Cue;
import com.valsafen.android.internal.event.PlayerEventDispatcher;
import com.valsafen.android.internal.exoplayer.texttrack.TtmlType;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TextTrackTtmlCueImpl extends TextTrackCueImpl {

    private TtmlType type;
    /**
     * Converts a bitmap's pixel width into a fraction of the output width; 1.0 keeps the ratio one
     * to one.
     */
    private static final float BITMAP_SIZE_MODIFIER = 1.0f;

    TextTrackTtmlCueImpl(PlayerEventDispatcher playerEventDispatcher, String jsObjectRef, String id, double startTime, double endTime, JSONObject content, TtmlType type) {
        super(playerEventDispatcher, jsObjectRef, id, startTime, endTime, content);
        this.type = type;
    }

    public TtmlType getType() {
        return this.type;
    }

    /**
     * Constructs a {@link Cue} object from the cue content. Returns null if the content is
     * missing, empty or only whitespace.
     *
     * @return The constructed {@link Cue} object.
     */
    public Cue toExoCue(float textOutputWidth) {
        final String content = getContentString();
        if (content == null || content.isEmpty()) {
            return null;
        }
        final boolean isImage = TtmlType.IMAGE == getType();
        if (isImage) {
            byte[] encodeByte = Base64.decode(content, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            // Content that decodes to no image gives no cue.
            return bitmap == null ? null : createImageCue(textOutputWidth, bitmap);
        } else {
            Spanned cueText = Html.fromHtml(content);
            CharSequence trimmedText = trimTrailingWhitespace(cueText);
            if (trimmedText.length() > 0) {
                return createTextCue(trimmedText);
            }
        }
        return null;
    }

    private String getContentString() {
        try {
            // A missing content key yields null instead of an exception.
            return getContent().getString("content");
        } catch (JSONException e) {
            return null;
        }
    }

    private Cue createImageCue(float textOutputWidth, Bitmap bitmap) {
        final float size = BITMAP_SIZE_MODIFIER * bitmap.getWidth() / textOutputWidth;
        return new Cue(bitmap, 0.5f, Cue.ANCHOR_TYPE_MIDDLE, 1f - size, Cue.ANCHOR_TYPE_MIDDLE, size, Float.MIN_VALUE);
    }

    private Cue createTextCue(CharSequence trimmedText) {
        return new Cue(trimmedText, Layout.Alignment.ALIGN_NORMAL, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
    }

    private static CharSequence trimTrailingWhitespace(CharSequence cueText) {
        // Null becomes empty text, which makes toExoCue return null.
        if (cueText == null) {
            return "";
        }

        int i;

        // Remove trailing new lines and/or spaces.
        for (i = cueText.length() - 1; i >= 0 && Character.isWhitespace(cueText.charAt(i)); i--) {}

        // i stops at the last non-whitespace character, or at -1 when everything is whitespace,
        // which gives an empty result; for "Hi \n", i ends at 1 and "Hi" is kept.
        return cueText.subSequence(0, i + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TextTrackTtmlCueImpl)) return false;
        if (!super.equals(o)) return false;
        TextTrackTtmlCueImpl that = (TextTrackTtmlCueImpl) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), type);
    }
}
