// Stand-in for org.webrtc.ScreenCapturerAndroid of the custom WebRTC build: a screen capturer built from
// the media-projection permission result; it keeps its capture state (frames are not read here).
package org.webrtc;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private MediaProjection.Callback mediaProjectionCallback;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Ignores size and rate; WebRTC's projects the screen at them.
        capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
        mediaProjectionCallback = null;
    }
}
