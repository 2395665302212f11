package com.valsafen.android.api.ads;

import com.valsafen.android.api.event.EventDispatcher;
import com.valsafen.android.api.event.ads.AdEvent;
import com.valsafen.android.api.player.RequestCallback;
import com.valsafen.android.api.source.addescription.AdDescription;

import java.util.List;

/**
 * The ads of a player. Requests ask the page and answer through the callback; events are listed
 * in {@link com.valsafen.android.api.event.ads.AdEventTypes}.
 */
public interface Ads extends EventDispatcher<AdEvent> {

    /**
     * Answers whether an ad is playing.
     */
    void requestPlaying(RequestCallback<Boolean> callback);

    /**
     * Answers the ads that are playing.
     */
    void requestCurrentAds(RequestCallback<List<Ad>> callback);

    /**
     * Answers the ad break that is playing, or null.
     */
    void requestCurrentAdBreak(RequestCallback<AdBreak> callback);

    /**
     * Answers the ads that are scheduled but have not played yet.
     */
    void requestScheduledAds(RequestCallback<List<Ad>> callback);

    /**
     * Schedules an ad.
     */
    void schedule(AdDescription adDescription);

    /**
     * Skips the current ad.
     */
    void skip();
}
