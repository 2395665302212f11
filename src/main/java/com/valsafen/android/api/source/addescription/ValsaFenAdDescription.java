/*
 * Holds a standard ad description: a sources string plus optional skip and time offsets, all fixed
 * at construction and tagged AdIntegration.STANDARD through the AdDescription base. Builder
 * collects the same three values through chained setters and hands them to the three-argument
 * constructor in build().
 */
package com.valsafen.android.api.source.addescription;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.AdIntegration;

/**
 * The API model of an ad description of type {@link AdIntegration#STANDARD}.
 */
public class ValsaFenAdDescription extends AdDescription {

    private final String sources;

    @Nullable
    private final String skipOffset;

    @Nullable
    private final String timeOffset;

    /**
     * Leaves both offsets null, the same result as passing null for each to the full constructor.
     */
    public ValsaFenAdDescription(final String sources) {
        this(sources, null, null);
    }

    public ValsaFenAdDescription(final String sources, @Nullable final String skipOffset, @Nullable final String timeOffset) {
        super(AdIntegration.STANDARD);
        this.sources = sources;
        this.skipOffset = skipOffset;
        this.timeOffset = timeOffset;
    }

    public String getSources() {
        return sources;
    }

    @Nullable
    public String getSkipOffset() {
        return skipOffset;
    }

    @Nullable
    public String getTimeOffset() {
        return timeOffset;
    }


    public static class Builder {

        private String sources;
        private String skipOffset;
        private String timeOffset;

        public static Builder adDescription(){
            return new Builder();
        }

        /**
         * Shortcut for adDescription().source(sources); the offset setters can still be chained
         * afterwards.
         */
        public static Builder adDescription(final String sources){
            return adDescription().source(sources);
        }

        public Builder source(final String sources){
            this.sources = sources;
            return this;
        }

        public Builder skipOffset(final String skipOffset) {
            this.skipOffset = skipOffset;
            return this;
        }

        public Builder timeOffset(final String timeOffset){
            this.timeOffset = timeOffset;
            return this;
        }

        /**
         * Each call creates a new description from the current fields, so one Builder can produce
         * several; any field never set stays null, sources included.
         */
        public ValsaFenAdDescription build(){
            return new ValsaFenAdDescription(sources, skipOffset, timeOffset);
        }

    }

}
