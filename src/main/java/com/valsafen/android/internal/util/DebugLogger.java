/*
 * Debug logging hook whose method ignores its tag and message.
 */
package com.valsafen.android.internal.util;

public class DebugLogger {

    public static void debuglog(String tag, String msg) {
    }

}
