// Stand-in for cn.net.shoot.sharetracesdk.ShareTrace (ShareTrace SDK): no trace service is reached, so an
// install has no trace data; getInstallTrace says so through onError on the main thread.
package cn.net.shoot.sharetracesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ShareTrace {
    public static final int ERROR_NO_TRACE = -1;
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        final String reason = initialized ? "no install data" : "ShareTrace not initialized";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onInstall is never called, unlike ShareTrace.
                listener.onError(ERROR_NO_TRACE, reason);
            }
        });
    }
}
