package com.valsafen.android.api.abr;

/**
 * Configuration of the adaptive bitrate strategy. It is sent to the page as JSON by Gson.
 */
public class AbrStrategyConfiguration {

    private AbrStrategyConfiguration() {
    }

    /**
     * Builds an AbrStrategyConfiguration.
     */
    public static class Builder {

        public AbrStrategyConfiguration build() {
            return new AbrStrategyConfiguration();
        }
    }
}
