package com.valsafen.android.api.source;

import com.valsafen.android.api.source.addescription.AdDescription;
import com.valsafen.android.api.source.analytics.AnalyticsDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the player plays: its sources, the ads to schedule with them and the analytics for them.
 * It is sent to the page as JSON, with the field names as keys.
 */
public class SourceDescription {

    private final List<TypedSource> sources;

    private final List<AdDescription> ads;

    private final List<AnalyticsDescription> analytics;

    /**
     * Gson builds instances through this constructor, so a key the JSON lacks leaves an empty
     * list rather than null.
     */
    private SourceDescription() {
        this(new ArrayList<TypedSource>(), new ArrayList<AdDescription>(), new ArrayList<AnalyticsDescription>());
    }

    /**
     * A description with a single source for the given URL, and no ads or analytics.
     */
    public SourceDescription(final String src) {
        this(new ArrayList<>(Arrays.asList(new TypedSource(src))), new ArrayList<AdDescription>(), new ArrayList<AnalyticsDescription>());
    }

    private SourceDescription(final List<TypedSource> sources, final List<AdDescription> ads, final List<AnalyticsDescription> analytics) {
        this.sources = sources;
        this.ads = ads;
        this.analytics = analytics;
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    /**
     * Never null; empty when the description has no ads.
     */
    public List<AdDescription> getAds() {
        return ads;
    }

    public List<AnalyticsDescription> getAnalytics() {
        return analytics;
    }

    /**
     * A copy of source with the given ads in place of its own. The other lists are shared.
     */
    protected static SourceDescription replaceAds(final SourceDescription source, final List<AdDescription> ads) {
        return new SourceDescription(source.sources, ads, source.analytics);
    }

    /**
     * Each build() returns a new description; the lists start empty.
     */
    public static class Builder {

        private final List<TypedSource> sources = new ArrayList<>();
        private final List<AdDescription> ads = new ArrayList<>();
        private final List<AnalyticsDescription> analytics = new ArrayList<>();

        private Builder() {}

        public static Builder sourceDescription(final TypedSource... sources) {
            Builder builder = new Builder();
            builder.sources.addAll(Arrays.asList(sources));
            return builder;
        }

        /**
         * Shorthand for sourceDescription(new TypedSource(src)).
         */
        public static Builder sourceDescription(final String src) {
            return sourceDescription(new TypedSource(src));
        }

        /**
         * Appends to the ads given so far.
         */
        public Builder ads(final AdDescription... ads) {
            this.ads.addAll(Arrays.asList(ads));
            return this;
        }

        /**
         * Appends to the analytics given so far.
         */
        public Builder analytics(final AnalyticsDescription... analytics) {
            this.analytics.addAll(Arrays.asList(analytics));
            return this;
        }

        public SourceDescription build() {
            return new SourceDescription(new ArrayList<>(sources), new ArrayList<>(ads), new ArrayList<>(analytics));
        }
    }
}
