package com.valsafen.android.internal;

import android.support.annotation.Nullable;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Serialization helper for binding the player configuration data model to JavaScript.
 */
public class PlayerConfiguration {
    /**
     * Analytics integrations.
     */
    private final List<AnalyticsDescription> analytics = new ArrayList<>();

    /**
     * Configuration of cast integrations.
     */
    @Nullable
    private final CastConfiguration cast;

    /**
     * Configuration of ads integrations.
     */
    @Nullable
    private final AdsConfiguration ads;

    /**
     * UI configuration. {@code null} if there is no UI specified.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Nullable
    private final UIConfiguration ui;

    /**
     * LiveOffset the live offset for live streams
     */
    @Nullable
    private final Double liveOffset;

    /**
     * The location of the ValsaFen library.
     */
    private final String libraryLocation = "valsafen/";

    /**
     * Constructor for the player configuration. A cast configuration is only created when a chromecast app id
     * or a cast strategy is given.
     *
     * @param analytics           list of analytics integrations
     * @param chromecastAppId     the chromecast app id, may be null
     * @param adsConfiguration    the ad configuration
     * @param uiConfiguration     the ui configuration
     * @param castStrategy        the cast strategy, may be null
     * @param liveOffset          the live offset for live streams
     */
    public PlayerConfiguration(@Nullable List<AnalyticsDescription> analytics, @Nullable String chromecastAppId,
                                    @Nullable AdsConfiguration adsConfiguration,
                                    @Nullable UIConfiguration uiConfiguration,
                                    CastStrategy castStrategy, @Nullable Double liveOffset) {
        // A null list leaves analytics empty. The entries are added to a list owned here, so later
        // changes to the caller's list do not reach this configuration.
        if (analytics != null) {
            this.analytics.addAll(analytics);
        }
        // cast stays null unless a non-empty app id or a strategy is given.
        this.cast = attemptToCreateCast(chromecastAppId, castStrategy);
        this.ads = adsConfiguration;
        this.ui = uiConfiguration;
        this.liveOffset = liveOffset;
    }

    /**
     * An empty app id counts as absent. With only a strategy, the Chromecast entry is still built
     * and carries the app id as passed, which may be null or empty.
     */
    private CastConfiguration attemptToCreateCast(String chromecastAppId, CastStrategy castStrategy) {
        if ((chromecastAppId != null && !chromecastAppId.equals("")) || castStrategy != null) {
            CastConfiguration.Chromecast chromecast = new CastConfiguration.Chromecast(chromecastAppId);
            return new CastConfiguration(chromecast, castStrategy);
        }
        return null;
    }

    /**
     * Nothing in this class reads these fields and they have no getters; they only carry values
     * for serialization, so renaming one changes what is bound.
     */
    private static class CastConfiguration {
        private final Chromecast chromecast;
        private final CastStrategy strategy;

        private CastConfiguration(Chromecast chromecast, CastStrategy strategy) {
            this.chromecast = chromecast;
            this.strategy = strategy;
        }

        /**
         * The app id sits in its own nested object under the cast configuration rather than
         * directly on it.
         */
        private static class Chromecast {
            private final String appID;

            private Chromecast(@Nullable String appID) {
                this.appID = appID;
            }
        }
    }
}
