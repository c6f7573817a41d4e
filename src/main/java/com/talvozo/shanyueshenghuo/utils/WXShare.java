/*
 * Sharing is fire-and-forget: sendReq only hands the message to WeChat, and the outcome arrives
 * later as an in-app broadcast. Call register() before any share so the receiver exists when that
 * broadcast comes. Call unregister() when the owning screen goes away. The listener is read at
 * delivery time, and a request that WeChat refuses at once is reported synchronously from send().
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import com.talvozo.shanyueshenghuo.pub.interfacess.OnResponseListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（好友 / 朋友圈）。
 * 分享结果由微信回调页以广播ACTION_SHARE_RESPONSE送回（extra "errCode"、"errStr"），register后转给listener。
 */
public class WXShare {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String ACTION_SHARE_RESPONSE = "com.talvozo.shanyueshenghuo.ACTION_WX_SHARE_RESPONSE";

    /** 缩略图边长，微信要求缩略图小于32KB */
    private static final int THUMB_SIZE = 120;

    private final Context context;
    private final IWXAPI api;
    /**
     * The listener is read when a result arrives, so it may be set or replaced after register().
     */
    private OnResponseListener listener;
    /**
     * The receiver is non-null only between register() and unregister(). That state prevents a
     * second registration and a second unregister.
     */
    private BroadcastReceiver receiver;

    public WXShare(Context context) {
        this.context = context;
        // true asks the SDK to check the installed WeChat app's signature before talking to it.
        this.api = WXAPIFactory.createWXAPI(context, APP_ID, true);
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * 向微信注册应用，并开始接收分享结果
     */
    public void register() {
        api.registerApp(APP_ID);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // With no listener set, the result is dropped.
                    if (listener == null) {
                        return;
                    }
                    // A missing errCode extra defaults to a general error, so it ends in onFail.
                    int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
                    if (errCode == BaseResp.ErrCode.ERR_OK) {
                        listener.onSuccess();
                    } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        listener.onCancel();
                    } else {
                        listener.onFail(intent.getStringExtra("errStr"));
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
            // From API 33 a runtime receiver must declare whether it is exported. NOT_EXPORTED
            // accepts only this app's broadcasts, and the callback activity sends them with
            // setPackage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public void unregister() {
        if (receiver != null) {
            // unregisterReceiver throws for a receiver that is not registered. Resetting the field
            // lets a later register() create a fresh receiver.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        api.unregisterApp();
    }

    public boolean is_install_wechat() {
        return api.isWXAppInstalled();
    }

    /**
     * 分享网页；scene为0分享给好友，1分享到朋友圈
     */
    public void shareWeb(Context context, String url, String title, String description, Bitmap thumb, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The thumbnail is scaled to a 120 × 120 square whatever the source aspect ratio.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        send(msg, "webpage", scene);
    }

    /**
     * 分享图片；scene为0分享给好友，1分享到朋友圈
     */
    public void sharePicture(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The width is fixed at 120 and the height keeps the ratio. A 1080 × 1920 bitmap gives 120
        // * 1920 / 1080 = 213 after integer division. Math.max avoids dividing by a zero width.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
        send(msg, "img", scene);
    }

    private void send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type name followed by the millisecond clock gives each request its own transaction
        // id.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, including 0 and unknown values, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return means the request never reached WeChat, so the failure is reported here
        // directly.
        if (!api.sendReq(req) && listener != null) {
            listener.onFail("分享失败");
        }
    }
}
