package com.valsafen.android.api.player.track.mediatrack;

import com.valsafen.android.api.player.track.mediatrack.quality.Quality;

/**
 * The video or audio tracks of the player's current source.
 */
public interface MediaTrackList<Q extends Quality> {
}
