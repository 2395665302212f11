/*
 * Fixes the shared media track list to VideoQuality; everything else, including a
 * resetMirroringMap that does nothing, comes from the base class.
 */
package com.valsafen.android.internal.player.track.mediatrack.list;

import com.valsafen.android.api.player.track.mediatrack.quality.VideoQuality;
import com.valsafen.android.internal.event.PlayerEventDispatcher;

/**
 * The player's video track list.
 */
public class VideoTrackListImpl extends MediaTrackListImpl<VideoQuality> {

    /**
     * The base class only stores the dispatcher in a protected field, so no event forwarding
     * starts here.
     */
    public VideoTrackListImpl(PlayerEventDispatcher playerEventDispatcher) {
        super(playerEventDispatcher);
    }
}
