package com.evvilio.rtc.video;

/**
 * Told by VideoInstance how its peer connection setup and teardown went.
 */
public interface ConnectionListener {
    /**
     * Setup went through. The other two report a failed setup or a finished teardown.
     */
    void onInitSuccess();

    void onConnectionError(String message);

    void onConnectionClosed();
}
