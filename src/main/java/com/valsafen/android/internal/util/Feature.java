/*
 * Compile-time switches that turn player features on or off. Each flag is a static final boolean
 * constant, so the compiler can leave out code guarded by a false flag.
 */
package com.valsafen.android.internal.util;

/**
 * Static flags to control certain feature availability.
 */

public final class Feature {

    public static final boolean VR = false;
    public static final boolean CACHE = false;
    public static final boolean MOAT = false;
    public static final boolean SPOTX = false;

    public static final boolean HLS = true;

    public static final boolean DASH = true;
    public static final boolean CHROMECAST = true;
    public static final boolean ADS = true;
    public static final boolean YOUBORA = true;
    public static final boolean UI = true;
}
