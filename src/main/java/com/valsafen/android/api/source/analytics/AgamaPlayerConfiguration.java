package com.valsafen.android.api.source.analytics;

import java.util.Objects;

/**
 * <code>AgamaPlayerConfiguration</code> is a configurable object to
 * customize your Agama configuration.
 *
 * See {@link AnalyticsIntegration#AGAMA}.
 */
public class AgamaPlayerConfiguration implements AnalyticsDescription {

    /**
     * Only Builder.build() calls this. Every field except config stays null when the matching
     * builder method was not called.
     */
    private AgamaPlayerConfiguration(String config, AgamaLogLevel logLevel, String application, String applicationVersion, String userAccountID) {
        this.config = config;
        this.logLevel = logLevel;
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.userAccountID = userAccountID;
    }

    /**
     * Fixed to AGAMA. It takes part in equals and hashCode but is the same for every instance of
     * this class.
     */
    private final AnalyticsIntegration integration = AnalyticsIntegration.AGAMA;

    private String config;

    private AgamaLogLevel logLevel;

    private String application;

    private String applicationVersion;

    private String userAccountID;

    public String getConfig() {
        return config;
    }

    public AgamaLogLevel getLogLevel() {
        return logLevel;
    }

    public String getApplication() {
        return application;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getUserAccountID() {
        return userAccountID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AgamaPlayerConfiguration that = (AgamaPlayerConfiguration) o;
        // config is compared with config.equals, so equals expects config to be non-null on this
        // side. The other reference fields go through Objects.equals and may be null.
        return integration == that.integration &&
                config.equals(that.config) &&
                logLevel == that.logLevel &&
                Objects.equals(application, that.application) &&
                Objects.equals(applicationVersion, that.applicationVersion) &&
                Objects.equals(userAccountID, that.userAccountID);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances hash equally.
        return Objects.hash(integration, config, logLevel, application, applicationVersion, userAccountID);
    }

    @Override
    public AnalyticsIntegration getIntegration() {
        return integration;
    }

    /**
     * <code>Builder</code> class for {@link AgamaPlayerConfiguration} objects.
     */
    public static class Builder {

        private String config;

        private AgamaLogLevel logLevel;

        private String application;

        private String applicationVersion;

        /**
         * Holds the value set by userAcountID(...). build() passes it on as the configuration's
         * userAccountID.
         */
        private String userAcountID;

        private Builder() {
            // Nothing
        }

        /**
         * Creates and returns a new <code>Builder</code> object.
         *
         * @return  A new <code>Builder</code> object.
         */
        public static Builder agamaPlayerConfiguration(String config) {
            // config is the only value set up front. The other setters are optional and can be
            // called in any order; the last call for a field wins.
            Builder builder = new Builder();
            builder.config = config;
            return builder;
        }

        /**
         * Agama log level
         *
         * @param   logLevel
         *          The log level.
         * @return  The builder, to chain commands.
         */
        public Builder logLevel(AgamaLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * The media application
         *
         * @param application
         *          The media application.
         * @return  The builder, to chain commands.
         */
        public Builder application(String application) {
            this.application = application;
            return this;
        }

        /**
         * The media application version
         *
         * @param applicationVersion
         *          The media application version.
         * @return  The builder, to chain commands.
         */
        public Builder applicationVersion(String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        /**
         * The account ID
         *
         * @param userAcountID
         *          The account ID
         * @return  The builder, to chain commands.
         */
        public Builder userAcountID(String userAcountID) {
            this.userAcountID = userAcountID;
            return this;
        }

        /**
         * Creates and returns a new {@link AgamaPlayerConfiguration} object.
         *
         * @return  A new {@link AgamaPlayerConfiguration} object.
         */
        public AgamaPlayerConfiguration build() {
            // Each call creates a new instance from the builder's current values, so the builder
            // can be reused for further builds.
            return new AgamaPlayerConfiguration(
                    this.config,
                    this.logLevel,
                    this.application,
                    this.applicationVersion,
                    this.userAcountID
            );
        }
    }
}
