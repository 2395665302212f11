/*
 * Debug switches: remote debugging is fixed off at compile time, while FORCE_XWALK can be changed
 * at runtime.
 */
package com.valsafen.android.internal.util;

public class Settings {

    public static final boolean ENABLE_REMOTE_DEBUG = false;

    public static boolean FORCE_XWALK = false;
}
