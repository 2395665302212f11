/*
 * Describes the content of a source for Conviva as an immutable value whose fields are set only
 * through the nested builder. The builder requires the asset name and leaves every other field at
 * its Java default until its setter is called. The build method hands the current values to the
 * private constructor. Equality and hashing cover all nine fields, so two metadata objects compare
 * equal only when every field matches.
 */
package com.valsafen.android.api.source.analytics;

import com.valsafen.android.internal.util.ReadOnlyMapString;

import java.util.Map;
import java.util.Objects;

/**
 * <code>ConvivaContentMetadata</code> is a representative object for the
 * Conviva content metadata of a source.
 */
public class ConvivaContentMetadata {

    /**
     * Required at builder creation and held as given, null included.
     */
    private final String assetName;

    private final boolean live;

    private final int defaultBitrateKbps;

    private final String defaultResource;

    private final int duration;

    private final int encodedFrameRate;

    private final String applicationName;

    private final String viewerId;

    /**
     * Wrapper around the custom map; it stays null if the builder's custom setter is never called.
     */
    private final ReadOnlyMapString custom;

    public String getAssetName() {
        return assetName;
    }

    public boolean isLive() {
        return live;
    }

    public int getDefaultBitrateKbps() {
        return defaultBitrateKbps;
    }

    public String getDefaultResource() {
        return defaultResource;
    }

    public int getDuration() {
        return duration;
    }

    public int getEncodedFrameRate() {
        return encodedFrameRate;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getViewerId() {
        return viewerId;
    }

    public ReadOnlyMapString getCustom() {
        return custom;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ConvivaContentMetadata that = (ConvivaContentMetadata) o;
        // Primitives are compared first with ==, then the strings and the custom map with
        // Objects.equals, which treats two nulls as equal; the custom comparison relies on
        // ReadOnlyMapString.equals.
        return live == that.live &&
                defaultBitrateKbps == that.defaultBitrateKbps &&
                duration == that.duration &&
                encodedFrameRate == that.encodedFrameRate &&
                Objects.equals(assetName, that.assetName) &&
                Objects.equals(defaultResource, that.defaultResource) &&
                Objects.equals(applicationName, that.applicationName) &&
                Objects.equals(viewerId, that.viewerId) &&
                Objects.equals(custom, that.custom);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, keeping the rule that equal objects share a hash;
        // Objects.hash boxes the boolean and int fields.
        return Objects.hash(assetName, live, defaultBitrateKbps, defaultResource, duration, encodedFrameRate, applicationName, viewerId, custom);
    }

    private ConvivaContentMetadata(String assetName, boolean live, int defaultBitrateKbps, String defaultResource, int duration, int encodedFrameRate, String applicationName, String viewerId, ReadOnlyMapString custom) {
        this.assetName = assetName;
        this.live = live;
        this.defaultBitrateKbps = defaultBitrateKbps;
        this.defaultResource = defaultResource;
        this.duration = duration;
        this.encodedFrameRate = encodedFrameRate;
        this.applicationName = applicationName;
        this.viewerId = viewerId;
        this.custom = custom;
    }

    /**
     * <code>Builder</code> class for {@link ConvivaContentMetadata} objects.
     */
    public static class Builder {

        private String assetName;

        private boolean live;

        /**
         * defaultBitrateKbps, duration and encodedFrameRate start at 0, and their setters store
         * any int given, negatives included, without checking a range.
         */
        private int defaultBitrateKbps;

        private String defaultResource;

        private int duration;

        private int encodedFrameRate;

        private String applicationName;

        private String viewerId;

        private ReadOnlyMapString custom;

        /**
         * Only the asset name is needed to start a builder; live starts false, and the string
         * fields other than assetName start null.
         */
        public Builder(String assetName) {
            this.assetName = assetName;
        }

        /**
         * Sets the live status
         */
        public Builder live(boolean live) {
            this.live = live;
            return this;
        }

        /**
         * Sets the default bitrate in Kbps.
         */
        public Builder defaultBitrateKbps(int defaultBitrateKbps) {
            this.defaultBitrateKbps = defaultBitrateKbps;
            return this;
        }

        /**
         * Sets the default resource.
         */
        public Builder defaultResource(String defaultResource) {
            this.defaultResource = defaultResource;
            return this;
        }

        /**
         * Sets the asset duration.
         */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Sets the encoded frame rate.
         */
        public Builder encodedFrameRate(int encodedFrameRate) {
            this.encodedFrameRate = encodedFrameRate;
            return this;
        }

        /**
         * Sets the application name.
         */
        public Builder applicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        /**
         * Sets the viewer ID.
         */
        public Builder viewerId(String viewerId) {
            this.viewerId = viewerId;
            return this;
        }

        /**
         * Sets a map of custom metadata, stored as a read-only copy.
         */
        public Builder custom(Map<String, String> custom) {
            // Each call replaces the earlier wrapper, so calling custom twice keeps only the
            // second map.
            this.custom = new ReadOnlyMapString(custom);
            return this;
        }

        /**
         * Creates and returns a new {@link ConvivaContentMetadata} object.
         *
         * @return  A new {@link ConvivaContentMetadata} object.
         */
        public ConvivaContentMetadata build() {
            // Each call builds a new object from the current values; every object built after the
            // last custom call shares the same custom wrapper instance.
            return new ConvivaContentMetadata(
                    this.assetName,
                    this.live,
                    this.defaultBitrateKbps,
                    this.defaultResource,
                    this.duration,
                    this.encodedFrameRate,
                    this.applicationName,
                    this.viewerId,
                    this.custom
            );
        }
    }
}
