/*
 * Holds the settings for the Conviva analytics integration as an immutable value built through a
 * nested builder. The builder takes the customer key and content metadata up front, and optional
 * setters fill the other fields. The build method then hands the current values to a new instance
 * whose fields are all final. Equality and hashing cover every field, including the fixed
 * integration tag.
 */
package com.valsafen.android.api.source.analytics;

import java.util.Objects;

/**
 * <code>ConvivaConfiguration</code> is a configurable object to
 * customize your Conviva configuration.
 * 
 * See {@link AnalyticsIntegration#CONVIVA}.
 */
public class ConvivaConfiguration implements AnalyticsDescription {

    /**
     * Set to CONVIVA for every instance; getIntegration returns it so callers can tell which
     * analytics integration this description belongs to.
     */
    private final AnalyticsIntegration integration = AnalyticsIntegration.CONVIVA;

    private final String customerKey;

    private final ConvivaContentMetadata contentMetadata;

    private final int heartbeatInterval;

    private final String gatewayUrl;

    private final boolean manualSessionControl;


    public String getCustomerKey() {
        return customerKey;
    }

    public ConvivaContentMetadata getContentMetadata() {
        return contentMetadata;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public boolean isManualSessionControl() {
        return manualSessionControl;
    }

    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ConvivaConfiguration that = (ConvivaConfiguration) o;
        // Primitive fields are compared first with ==, then reference fields with Objects.equals,
        // so a null key, metadata or gateway URL on both sides still counts as equal. Metadata
        // equality goes through ConvivaContentMetadata.equals.
        return heartbeatInterval == that.heartbeatInterval &&
                manualSessionControl == that.manualSessionControl &&
                integration == that.integration &&
                Objects.equals(customerKey, that.customerKey) &&
                Objects.equals(contentMetadata, that.contentMetadata) &&
                Objects.equals(gatewayUrl, that.gatewayUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(integration, customerKey, contentMetadata, heartbeatInterval, gatewayUrl, manualSessionControl);
    }

    private ConvivaConfiguration(String customerKey, ConvivaContentMetadata contentMetadata, int heartbeatInterval, String gatewayUrl, boolean manualSessionControl) {
        this.customerKey = customerKey;
        this.contentMetadata = contentMetadata;
        this.heartbeatInterval = heartbeatInterval;
        this.gatewayUrl = gatewayUrl;
        this.manualSessionControl = manualSessionControl;
    }

    /**
     * <code>Builder</code> class for {@link ConvivaConfiguration} objects.
     */
    public static class Builder {

        private String customerKey;

        private ConvivaContentMetadata contentMetadata;

        /**
         * Stays 0 unless heartbeatInterval is called, and build passes that 0 through unchanged;
         * likewise gatewayUrl stays null and manualSessionControl stays false.
         */
        private int heartbeatInterval;

        private String gatewayUrl;

        private boolean manualSessionControl;

        /**
         * Both arguments are stored as given, null included; equals and hashCode handle a null
         * here through Objects.
         */
        public Builder(String customerKey, ConvivaContentMetadata contentMetadata) {
            this.customerKey = customerKey;
            this.contentMetadata = contentMetadata;
        }

        /**
         * Sets the Conviva heartbeat interval
         */
        public Builder heartbeatInterval(int heartbeatInterval) {
            this.heartbeatInterval = heartbeatInterval;
            return this;
        }

        /**
         * Sets the Conviva Gateway url.
         */
        public Builder gatewayUrl(String gatewayUrl) {
            this.gatewayUrl = gatewayUrl;
            return this;
        }

        /**
         * Sets the manual session control flag.
         */
        public Builder manualSessionControl(boolean manualSessionControl) {
            this.manualSessionControl = manualSessionControl;
            return this;
        }

        /**
         * Creates and returns a new {@link ConvivaConfiguration} object.
         *
         * @return  A new {@link ConvivaConfiguration} object.
         */
        public ConvivaConfiguration build() {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several configurations, and later setter calls do not change ones already
            // built.
            return new ConvivaConfiguration(
                    this.customerKey,
                    this.contentMetadata,
                    this.heartbeatInterval,
                    this.gatewayUrl,
                    this.manualSessionControl
            );
        }
    }
}
