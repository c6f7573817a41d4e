/*
 * Handles every response the WeChat SDK routes to this app and branches on the response type.
 * Share responses are passed on and the screen closes at once. Login responses either close with a
 * toast or continue asynchronously through an HTTP exchange. In that case the activity stays open
 * until a subscriber callback finishes it. Every response path ends in finish(); onReq does
 * nothing.
 */
package com.talvozo.shanyueshenghuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.login.activity.BindPhoneActivity;
import com.talvozo.shanyueshenghuo.ui.login.bean.WechatLoginResult;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.WXShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Subscriber;

/**
 * 微信回调页：LoginActivity 发出的授权请求（SendAuth）由微信把结果送到这里。
 * 同意授权后用 code 向微信换 openid，再到 BindPhoneActivity 绑定手机号；拒绝、取消或换取失败则提示后关闭。
 * 分享（SendMessageToWX）的结果以广播 WXShare.ACTION_SHARE_RESPONSE 转给分享页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * The JVM system property "wechat.token" can replace the token endpoint; without it, the
     * default given here is used.
     */
    private static final String ACCESS_TOKEN_URL = System.getProperty("wechat.token", "https://api.weixin.qq.com/sns/oauth2/access_token");
    /** 绑定手机号时的第三方类型：2 为微信（1 是手机号登录） */
    private static final String SOCIAL_TYPE_WECHAT = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Requests started from the WeChat side are ignored, and the screen is not finished.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {//分享的结果转给 WXShare
            if (resp instanceof SendMessageToWX.Resp) {
                // setPackage keeps the broadcast inside this app, which the not-exported receiver
                // in WXShare needs; errCode and errStr are the two extras it reads.
                sendBroadcast(new Intent(WXShare.ACTION_SHARE_RESPONSE).setPackage(getPackageName())
                        .putExtra("errCode", resp.errCode).putExtra("errStr", resp.errStr));
            }
            finish();
            return;
        }
        // Only a granted authorisation carries a code worth exchanging.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            // A cancel gets its own message; any other error code, such as a denial, shows the
            // general failure text.
            MacUtils.ToastShow(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "您取消了微信登录" : "微信授权失败", -2, 0);
            finish();
        }
    }

    //—————————————用 code 换 openid
    private void getAccessToken(String code) {
        // The query is built by plain concatenation, with the code appended exactly as WeChat
        // returned it.
        String url = ACCESS_TOKEN_URL + "?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + code
                + "&grant_type=authorization_code";
        Subscriber<WechatLoginResult> tokenSubscriber = new Subscriber<WechatLoginResult>() {
            @Override
            public void onError(Throwable e) {
                // Network and parsing failures show the shared error text and close the screen.
                MacUtils.ToastShow(WXEntryActivity.this, getResources().getString(R.string.error_info), -2, 0);
                finish();
            }

            // Nothing to do here, because onNext already finished the activity.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(WechatLoginResult result) {
                // A successful HTTP reply can still carry a WeChat error; a non-zero errcode means
                // no openid was issued.
                if (result.getErrcode() != 0) {
                    MacUtils.ToastShow(WXEntryActivity.this, "微信授权失败：" + result.getErrmsg(), -2, 0);
                } else {
                    // The social type "2" tells BindPhoneActivity that the openid came from
                    // WeChat.
                    BindPhoneActivity.start(WXEntryActivity.this, result.getOpenid(), SOCIAL_TYPE_WECHAT);
                }
                finish();
            }
        };
        // The exchange runs asynchronously, and this method returns before any callback fires.
        HttpMethods.getInstance().getWechatAccessToken(tokenSubscriber, url);
    }
}
