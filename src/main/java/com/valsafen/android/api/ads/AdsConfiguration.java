/*
 * Carries two optional ad settings, the preload type and whether a countdown is shown. They are
 * set through a Builder whose fields start as null, and build() passes them on as they are, so any
 * value left unset stays null.
 */
package com.valsafen.android.api.ads;

import android.support.annotation.Nullable;

/**
 * The ads part of the player configuration. Unset values are left out, so the page's defaults
 * apply.
 */
public class AdsConfiguration {

    @Nullable
    private final AdPreloadType preload;

    @Nullable
    private final Boolean showCountdown;

    private AdsConfiguration(@Nullable final AdPreloadType preload, @Nullable final Boolean showCountdown) {
        this.preload = preload;
        this.showCountdown = showCountdown;
    }

    @Nullable
    public AdPreloadType getPreload() {
        return preload;
    }

    @Nullable
    public Boolean getShowCountdown() {
        return showCountdown;
    }

    public static class Builder {

        private AdPreloadType preload;
        private Boolean showCountdown;

        public Builder preload(@Nullable final AdPreloadType preload) {
            this.preload = preload;
            return this;
        }

        /**
         * Takes a primitive, so once this is called the countdown cannot be set back to null,
         * unlike preload.
         */
        public Builder showCountdown(final boolean showCountdown) {
            this.showCountdown = showCountdown;
            return this;
        }

        public AdsConfiguration build() {
            return new AdsConfiguration(preload, showCountdown);
        }
    }
}
