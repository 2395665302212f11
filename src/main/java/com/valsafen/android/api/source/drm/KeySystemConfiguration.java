/*
 * Describes one key system's license server: its URL, the request headers and an optional license
 * type, all fixed at construction.
 */
package com.valsafen.android.api.source.drm;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The license server of one key system, with the headers to send to it.
 */
public class KeySystemConfiguration {

    private final String licenseAcquisitionURL;

    private final Map<String, String> headers;

    @Nullable
    private final LicenseType licenseType;

    public KeySystemConfiguration(final String licenseAcquisitionURL) {
        // Starts with an empty header map and no license type.
        this(licenseAcquisitionURL, new HashMap<String, String>(), null);
    }

    /**
     * The headers are copied.
     */
    public KeySystemConfiguration(final String licenseAcquisitionURL, final Map<String, String> headers, @Nullable final LicenseType licenseType) {
        this.licenseAcquisitionURL = licenseAcquisitionURL;
        // Because of the copy, later changes to the caller's map don't reach this object; a null
        // map throws NullPointerException here.
        this.headers = new HashMap<>(headers);
        this.licenseType = licenseType;
    }

    public String getLicenseAcquisitionURL() {
        return licenseAcquisitionURL;
    }

    /**
     * Returns the held copy itself, so changes made through it persist in this object.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public LicenseType getLicenseType() {
        return licenseType;
    }
}
