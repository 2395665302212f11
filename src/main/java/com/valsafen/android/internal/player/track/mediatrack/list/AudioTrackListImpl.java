/*
 * Fixes the shared media track list to AudioQuality; everything else, including a
 * resetMirroringMap that does nothing, comes from the base class.
 */
package com.valsafen.android.internal.player.track.mediatrack.list;

import com.valsafen.android.api.player.track.mediatrack.quality.AudioQuality;
import com.valsafen.android.internal.event.PlayerEventDispatcher;

/**
 * The player's audio track list.
 */
public class AudioTrackListImpl extends MediaTrackListImpl<AudioQuality> {

    /**
     * The base class only stores the dispatcher in a protected field, so no event forwarding
     * starts here.
     */
    public AudioTrackListImpl(PlayerEventDispatcher playerEventDispatcher) {
        super(playerEventDispatcher);
    }
}
