/*
 * Holds one playable source as an immutable value: a required src plus an optional type, DRM
 * configuration and SSAI description. Callers either use the public one-argument constructor,
 * which leaves the three optional parts null, or start a Builder with typedSource(src). They then
 * chain the type, drm and ssai setters and call build, which passes the gathered values to the
 * private full constructor.
 */
package com.valsafen.android.api.source;

import android.support.annotation.Nullable;

import com.valsafen.android.api.source.drm.DRMConfiguration;
import com.valsafen.android.api.source.ssai.SsaiDescription;

/**
 * One source of a {@link SourceDescription}: a URL with its optional MIME type, DRM configuration
 * and server-side ad insertion description.
 */
public class TypedSource {

    private final String src;

    @Nullable
    private final String type;

    @Nullable
    private final DRMConfiguration drm;

    @Nullable
    private final SsaiDescription ssai;

    public TypedSource(final String src) {
        this(src, null, null, null);
    }

    /**
     * Private, so the Builder is the only way to set the optional parts; any of them may be null.
     */
    private TypedSource(final String src, @Nullable final String type, @Nullable final DRMConfiguration drm, @Nullable final SsaiDescription ssai) {
        this.src = src;
        this.type = type;
        this.drm = drm;
        this.ssai = ssai;
    }

    public String getSrc() {
        return src;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public DRMConfiguration getDrm() {
        return drm;
    }

    @Nullable
    public SsaiDescription getSsai() {
        return ssai;
    }

    /**
     * Each build() returns a new source with the builder's current values.
     */
    public static class Builder {

        /**
         * Fixed when the builder is made; only the other three fields can change, and each stays
         * null until its setter is called.
         */
        private final String src;
        private String type;
        private DRMConfiguration drm;
        private SsaiDescription ssai;

        private Builder(final String src) {
            this.src = src;
        }

        public static Builder typedSource(final String src) {
            return new Builder(src);
        }

        /**
         * The MIME type, e.g. "application/dash+xml".
         */
        public Builder type(final String type) {
            // Calling a setter again replaces the earlier value, and passing null clears it.
            this.type = type;
            return this;
        }

        public Builder drm(final DRMConfiguration drm) {
            this.drm = drm;
            return this;
        }

        public Builder ssai(final SsaiDescription ssai) {
            this.ssai = ssai;
            return this;
        }

        public TypedSource build() {
            return new TypedSource(src, type, drm, ssai);
        }
    }
}
