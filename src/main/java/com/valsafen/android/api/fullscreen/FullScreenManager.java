package com.valsafen.android.api.fullscreen;

/**
 * Enters and exits full screen for a {@link com.valsafen.android.api.ValsaFenView}.
 */
public interface FullScreenManager {

    void requestFullScreen();

    void exitFullScreen();

    boolean isFullScreen();

    /**
     * Whether a switch between inline and full screen is still going on.
     */
    boolean isFullScreenToggleInProgress();

    void addFullScreenChangeListener(FullScreenChangeListener fullScreenChangeListener);

    void removeFullScreenChangeListener(FullScreenChangeListener fullScreenChangeListener);

    /**
     * The activity started for full screen; {@link FullScreenActivity} unless set.
     */
    Class<? extends FullScreenActivity> getFullscreenActivity();

    void setFullscreenActivity(Class<? extends FullScreenActivity> fullscreenActivity);

    void addFullScreenIntentCreationListener(IntentCreationListener intentCreationListener);

    void removeFullScreenIntentCreationListener(IntentCreationListener intentCreationListener);
}
