package com.valsafen.android.api.cache;

import android.support.annotation.Nullable;

import java.util.Date;

/**
 * What a {@link CachingTask} caches: an amount of the source and an optional expiration date.
 */
public class CachingParameters {
    private final String amount;
    @Nullable
    private final Date expirationDate;

    private CachingParameters(String amount, @Nullable Date expirationDate) {
        this.amount = amount;
        this.expirationDate = expirationDate;
    }

    /**
     * The amount to cache, as given to {@link Builder#amount(String)}.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * The date after which the cached data expires, or null when none is set.
     */
    @Nullable
    public Date getExpirationDate() {
        return expirationDate;
    }

    public static class Builder {
        private String amount = "100%";
        @Nullable
        private Date expirationDate;

        /**
         * Sets the amount to cache, e.g. "100%" (the default) or a number of seconds.
         */
        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Sets the expiration date; null (the default) sets none.
         */
        public Builder expirationDate(@Nullable Date expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        public CachingParameters build() {
            return new CachingParameters(amount, expirationDate);
        }
    }
}
