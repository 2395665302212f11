package com.valsafen.android.api.message;

/**
 * Receives the messages of one type that the player page sends.
 */
public interface MessageListener {

    void handleMessage(String message);
}
