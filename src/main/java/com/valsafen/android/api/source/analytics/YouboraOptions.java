/*
 * Builds Youbora analytics options by writing into a single YouboraOptions map that the Builder
 * creates up front and returns from build().
 */
package com.valsafen.android.api.source.analytics;

import java.util.Map;

/**
 * The YouBora options for a content.
 */
public class YouboraOptions extends AnalyticsOptions {

    private YouboraOptions() {
        super(AnalyticsIntegration.YOUBORA);
    }

    public YouboraOptions(final String accountCode) {
        this();
        put("accountCode", accountCode);
    }

    public static class Builder {
        private YouboraOptions options;

        /**
         * Without an account code, the map holds only the integration entry until put is called.
         */
        public Builder(){
            options = new YouboraOptions();
        }

        public Builder(final String accountCode){
            options = new YouboraOptions(accountCode);
        }

        public static Builder youboraOptions(){
            return new Builder();
        }

        public static Builder youboraOptions(final String accountCode){
            return new Builder(accountCode);
        }

        /**
         * Entries go straight into the held options, so a key already present, accountCode
         * included, is replaced.
         */
        public Builder put(final String key, final String value){
            options.put(key, value);
            return this;
        }

        public Builder put(final String key, final Map<String, String> value){
            options.put(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so a put after build() also changes options
         * already handed out.
         */
        public YouboraOptions build(){
            return options;
        }


    }

}
