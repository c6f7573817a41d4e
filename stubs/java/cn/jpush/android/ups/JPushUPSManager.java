// Stand-in for cn.jpush.android.ups.JPushUPSManager (JPush UPS): with no push service, registration makes
// a device token locally (kept for the process) and reports it on the main thread: code 0 with an app
// key, 1 without one.
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JPushUPSManager {
    private static String token;

    public static void registerToken(Context context, String appKey, String appSecret, String appId,
                                     final UPSRegisterCallBack callBack) {
        final TokenResult result;
        if (appKey == null || appKey.isEmpty()) {
            result = new TokenResult(null, 1);
        } else {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            result = new TokenResult(token, 0);
        }
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onResult(result);
                }
            });
        }
    }
}
