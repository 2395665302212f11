package com.valsafen.android.api.fullscreen;

import android.content.Intent;

/**
 * Given the intent that starts the full-screen activity before it is started, e.g. to add extras.
 */
public interface IntentCreationListener {

    void onCreateIntent(Intent intent);
}
