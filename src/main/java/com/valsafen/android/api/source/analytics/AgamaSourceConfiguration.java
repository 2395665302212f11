package com.valsafen.android.api.source.analytics;

import com.valsafen.android.api.source.ssai.StreamType;

import java.util.Objects;

/**
 * <code>AgamaSourceConfiguration</code> is a configurable object to
 * customize your Agama configuration.
 *
 * See {@link AnalyticsIntegration#AGAMA}.
 */
public class AgamaSourceConfiguration implements AnalyticsDescription {

    /**
     * Nothing in this class assigns this again after initialisation, so it is AGAMA for every
     * instance.
     */
    private AnalyticsIntegration integration = AnalyticsIntegration.AGAMA;

    private String asset;

    private StreamType streamType;

    private String cdn;

    private String contentTitle;

    private String contentType;

    private String contentDescription;

    private AgamaServiceName serviceName;


    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    public String getCdn() {
        return cdn;
    }

    public String getAsset() {
        return asset;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentDescription() {
        return contentDescription;
    }


    public AgamaServiceName getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AgamaSourceConfiguration that = (AgamaSourceConfiguration) o;
        // Every field is compared with Objects.equals, so any of them may be null. streamType and
        // serviceName are compared with equals rather than ==.
        return integration == that.integration &&
                Objects.equals(asset, that.asset) &&
                Objects.equals(streamType, that.streamType) &&
                Objects.equals(cdn, that.cdn) &&
                Objects.equals(contentTitle, that.contentTitle) &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(contentDescription, that.contentDescription) &&
                Objects.equals(serviceName, that.serviceName);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares; keep the two lists in step when
        // adding a field.
        return Objects.hash(integration, asset, streamType, cdn, contentTitle, contentType, contentDescription, serviceName);
    }

    /**
     * Only Builder.build() calls this. asset and streamType come from the factory method; the
     * other fields are null unless their setter was called.
     */
    private AgamaSourceConfiguration(String asset, StreamType streamType, String cdn, String contentTitle, String contentType, String contentDescription, AgamaServiceName serviceName) {
        this.asset = asset;
        this.streamType = streamType;
        this.cdn = cdn;
        this.contentTitle = contentTitle;
        this.contentType = contentType;
        this.contentDescription = contentDescription;
        this.serviceName = serviceName;
    }

    /**
     * <code>Builder</code> class for {@link AgamaSourceConfiguration} objects.
     */
    public static class Builder {


        private String asset;

        private StreamType streamType;

        private String cdn;

        private String contentTitle;

        private String contentType;

        private String contentDescription;

        private AgamaServiceName serviceName;


        private Builder() {
            // Nothing
        }

        /**
         * Creates and returns a new <code>Builder</code> object.
         *
         * @return A new <code>Builder</code> object.
         */
        public static Builder agamaSourceConfiguration(String asset, StreamType streamType) {
            // asset and streamType are the two values taken up front. Neither is checked for null
            // here.
            Builder builder = new Builder();
            builder.asset = asset;
            builder.streamType = streamType;
            return builder;
        }

        /**
         * Agama configuration cdn
         *
         * @param cdn The cdn.
         * @return The builder, to chain commands.
         */
        public Builder cdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        /**
         * Asset title
         *
         * @param contentTitle The asset title
         * @return The builder, to chain commands.
         */
        public Builder contentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /**
         * The asset type
         *
         * @param contentType The asset type.
         * @return The builder, to chain commands.
         */
        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * The asset description
         *
         * @param contentDescription The asset description
         * @return The builder, to chain commands.
         */
        public Builder contentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        /**
         * The service name
         *
         * @param serviceName The service name
         * @return The builder, to chain commands.
         */
        public Builder serviceName(AgamaServiceName serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        /**
         * Creates and returns a new {@link AgamaSourceConfiguration} object.
         *
         * @return A new {@link AgamaSourceConfiguration} object.
         */
        public AgamaSourceConfiguration build() {
            // Builds a new instance from the current builder state. Setter calls made afterwards
            // do not change objects already built.
            return new AgamaSourceConfiguration(
                    this.asset,
                    this.streamType,
                    this.cdn,
                    this.contentTitle,
                    this.contentType,
                    this.contentDescription,
                    this.serviceName

            );
        }
    }
}
