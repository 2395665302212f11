package com.valsafen.android.api.cache;

/**
 * The status of the {@link Cache}.
 */
public enum CacheStatus {
    /**
     * The cache is not ready for use yet.
     */
    UNINITIALISED,
    /**
     * The cache is ready for use.
     */
    INITIALISED
}
