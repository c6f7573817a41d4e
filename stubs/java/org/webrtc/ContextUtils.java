// Stand-in for org.webrtc.ContextUtils of the custom WebRTC build that the RTC engine links: holds the
// application context that the engine registers, and the encoder frame rate.
package org.webrtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;
    private static int encoderFps;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setEncoderFPS(int fps) {
        encoderFps = fps;
    }
}
