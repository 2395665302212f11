package com.valsafen.android.internal.cast.chromecast;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Points the volume keys of the view's activity at the media stream, which the cast session
 * follows.
 */
public class CastAudioManager {
    private final Context context;

    public CastAudioManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    public void setAudioStreamToCast() {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }
}
