/*
 * Checked exception with a message; the ChromecastImpl constructor declares it.
 */
package com.valsafen.android.internal.cast.chromecast;

public class ChromecastException extends Exception {
    public ChromecastException(String msg) {
        super(msg);
    }
}
