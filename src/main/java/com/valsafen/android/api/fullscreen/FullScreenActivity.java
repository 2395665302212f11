package com.valsafen.android.api.fullscreen;

import com.valsafen.android.internal.fullscreen.FullScreenActivityImpl;

/**
 * The activity that shows a player in full screen. It must be declared in the manifest; a
 * subclass may be set with {@link FullScreenManager#setFullscreenActivity(Class)}.
 */
public class FullScreenActivity extends FullScreenActivityImpl {
}
