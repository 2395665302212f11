/*
 * Holds the options of a player view: a Builder collects them through chained setters, and build()
 * passes the builder to the private constructor, which copies each value into final fields. The
 * path arrays start empty rather than null, and ads, cast strategy, UI and live offset stay null
 * until set. Analytics is the only option that accumulates across calls; every other setter
 * replaces the value it holds.
 */
package com.valsafen.android.api;

import android.support.annotation.Nullable;

import com.valsafen.android.api.ads.AdsConfiguration;
import com.valsafen.android.api.cast.CastStrategy;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;
import com.valsafen.android.api.ui.UIConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The configuration of a {@link ValsaFenView}, made with its {@link Builder}.
 */
public class ValsaFenConfig {

    private final boolean chromeless;
    private final String[] cssPaths;
    private final String[] jsPaths;
    private final String[] jsPathsPre;
    private final List<AnalyticsDescription> analytics;
    private final boolean googleIma;
    @Nullable
    private final AdsConfiguration ads;
    @Nullable
    private final CastStrategy castStrategy;
    @Nullable
    private final UIConfiguration ui;
    @Nullable
    private final Double liveOffset;

    private ValsaFenConfig(Builder builder) {
        this.chromeless = builder.chromeless;
        this.cssPaths = builder.cssPaths;
        this.jsPaths = builder.jsPaths;
        this.jsPathsPre = builder.jsPathsPre;
        // Copied, so analytics(...) calls made on the same builder after build() do not change
        // this config.
        this.analytics = new ArrayList<>(builder.analytics);
        this.googleIma = builder.googleIma;
        this.ads = builder.ads;
        this.castStrategy = builder.castStrategy;
        this.ui = builder.ui;
        this.liveOffset = builder.liveOffset;
    }

    /**
     * Whether the player is shown without its user interface.
     */
    public boolean isChromeless() {
        return chromeless;
    }

    /**
     * Style sheets added to the player page.
     */
    public String[] getCssPaths() {
        return cssPaths;
    }

    /**
     * Scripts run in the player page after the player is created.
     */
    public String[] getJsPaths() {
        return jsPaths;
    }

    /**
     * Scripts loaded in the player page before the player library.
     */
    public String[] getJsPathsPre() {
        return jsPathsPre;
    }

    public List<AnalyticsDescription> getAnalytics() {
        return analytics;
    }

    /**
     * Whether the Google IMA SDK is loaded in the player page.
     */
    public boolean isGoogleIma() {
        return googleIma;
    }

    @Nullable
    public AdsConfiguration getAds() {
        return ads;
    }

    @Nullable
    public CastStrategy getCastStrategy() {
        return castStrategy;
    }

    @Nullable
    public UIConfiguration getUi() {
        return ui;
    }

    /**
     * The live offset in seconds, or null when not set.
     */
    @Nullable
    public Double getLiveOffset() {
        return liveOffset;
    }

    public static class Builder {
        /**
         * Defaults: not chromeless, no style sheets or scripts, no analytics and no IMA, with the
         * other options left null.
         */
        private boolean chromeless = false;
        private String[] cssPaths = new String[0];
        private String[] jsPaths = new String[0];
        private String[] jsPathsPre = new String[0];
        private final List<AnalyticsDescription> analytics = new ArrayList<>();
        private boolean googleIma = false;
        private AdsConfiguration ads;
        private CastStrategy castStrategy;
        private UIConfiguration ui;
        private Double liveOffset;

        public Builder chromeless(boolean chromeless) {
            this.chromeless = chromeless;
            return this;
        }

        /**
         * Replaces any paths set before. Calling it with no arguments gives an empty array, so
         * cssPaths() clears them.
         */
        public Builder cssPaths(String... cssPaths) {
            this.cssPaths = cssPaths;
            return this;
        }

        public Builder jsPaths(String... jsPaths) {
            this.jsPaths = jsPaths;
            return this;
        }

        public Builder jsPathsPre(String... jsPathsPre) {
            this.jsPathsPre = jsPathsPre;
            return this;
        }

        /**
         * Adds analytics integrations; each call appends to the ones given before.
         */
        public Builder analytics(AnalyticsDescription... analytics) {
            // Appends in call order. For example, analytics(a).analytics(b, c) leaves three
            // entries: a, b, c.
            this.analytics.addAll(Arrays.asList(analytics));
            return this;
        }

        public Builder googleIma(boolean googleIma) {
            this.googleIma = googleIma;
            return this;
        }

        /**
         * Stores null as given, which is the same as leaving ads unset.
         */
        public Builder ads(AdsConfiguration ads) {
            this.ads = ads;
            return this;
        }

        /**
         * Null means no strategy is given, as in the default.
         */
        public Builder castStrategy(@Nullable CastStrategy castStrategy) {
            this.castStrategy = castStrategy;
            return this;
        }

        public Builder ui(UIConfiguration ui) {
            this.ui = ui;
            return this;
        }

        /**
         * Sets the live offset in seconds.
         */
        public Builder liveOffset(Integer liveOffset) {
            // Widened to a Double, so 10 is stored as 10.0. A null argument throws
            // NullPointerException when it is unboxed.
            this.liveOffset = liveOffset.doubleValue();
            return this;
        }

        /**
         * Can be called repeatedly. Each call makes a new config with its own analytics copy, but
         * the configs share the path arrays held by the builder.
         */
        public ValsaFenConfig build() {
            return new ValsaFenConfig(this);
        }
    }
}
