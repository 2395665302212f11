package com.valsafen.android.internal.player;

/**
 * A mirror object that can drop the listeners and state it holds for the page.
 */
public interface Resettable {
    void reset();
}
