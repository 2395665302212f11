/*
 * Throws AssertionError, with or without a message, when a condition is false; a true condition
 * returns silently.
 */
package com.valsafen.android.internal.exoplayer.util;

public class Assert {
    public static void expression(boolean expression) {
        if (!expression) {
            throw new AssertionError();
        }
    }

    public static void expression(boolean expression, String msg) {
        if (!expression) {
            throw new AssertionError(msg);
        }
    }

}
