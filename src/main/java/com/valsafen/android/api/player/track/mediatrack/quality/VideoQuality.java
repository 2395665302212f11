package com.valsafen.android.api.player.track.mediatrack.quality;

/**
 * A quality of a video track.
 */
public interface VideoQuality extends Quality {
}
