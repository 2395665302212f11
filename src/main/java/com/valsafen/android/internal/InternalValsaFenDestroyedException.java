package com.valsafen.android.internal;

/**
 * Thrown when a destroyed player view is used.
 */
public class InternalValsaFenDestroyedException extends Exception {
    public InternalValsaFenDestroyedException() {
        super("The ValsaFenView has been destroyed");
    }
}
