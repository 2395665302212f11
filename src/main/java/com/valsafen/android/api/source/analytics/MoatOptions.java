/*
 * Builds Moat analytics options: the private constructor adds the MOAT integration entry, then the
 * partner code is stored under "partnerCode".
 */
package com.valsafen.android.api.source.analytics;

/**
 * The moat options.
 */
public class MoatOptions extends AnalyticsOptions {

    private MoatOptions() {
        super(AnalyticsIntegration.MOAT);
    }
    public MoatOptions(String partnerCode) {
        this();
        put("partnerCode", partnerCode);
    }

    public static class Builder {
        private String partnerCode;

        public Builder setPartnerCode(String partnerCode){
            this.partnerCode = partnerCode;
            return this;
        }

        /**
         * Passes the partner code even if setPartnerCode was never called, so the stored entry may
         * be null.
         */
        public MoatOptions build() {
            return new MoatOptions(partnerCode);
        }
    }

}
