package com.valsafen.android.internal.player.track.mediatrack.list;

import com.valsafen.android.api.player.track.mediatrack.MediaTrackList;
import com.valsafen.android.api.player.track.mediatrack.quality.Quality;
import com.valsafen.android.internal.event.PlayerEventDispatcher;

/**
 * Java side of the page's video or audio track list. No media track is mirrored yet, so the list
 * holds nothing to reset.
 */
public abstract class MediaTrackListImpl<Q extends Quality> implements MediaTrackList<Q> {

    protected final PlayerEventDispatcher playerEventDispatcher;

    protected MediaTrackListImpl(PlayerEventDispatcher playerEventDispatcher) {
        this.playerEventDispatcher = playerEventDispatcher;
    }

    public void resetMirroringMap() {
    }
}
