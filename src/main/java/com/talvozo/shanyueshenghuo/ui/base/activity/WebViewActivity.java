/*
 * Shows a web page under a custom title bar and lets the page and the app call each other.
 * onCreate reads the launch extras, builds the views and WebView, then requests reward data for
 * the current user. The reply fills a static JSON object that every finished page load passes to
 * the page's javacalljs function. The same reply swaps the default posters for copies carrying a
 * QR code of the returned address. The page calls back through a bridge registered as android,
 * which can open the share dialogs or other screens, and share results become toasts and statistic
 * events.
 */
package com.talvozo.shanyueshenghuo.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.H5PayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.easeui.views.Titlabar;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.pub.interfacess.OnResponseListener;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.PosterDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShareDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.RewardResponse;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyAgentActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.BitmapUtil;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.QRCodeUtil;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.WXShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 通用webview
 */
public class WebViewActivity extends BaseTitleActivity {
    private Titlabar mTitlebar;
    private LinearLayout mLinearlayout;
    /**
     * Holds "1" and is not read or changed anywhere in this class.
     */
    private String pay_type = "1";
    CallDialog callDialog;
    protected Context mContext;
    private WebView mWebView;
    private String centerTitle = "分享推广";
    /**
     * Static, so one value is shared by every instance in the process; it stays null until the
     * first successful reward response.
     */
    private static JsonObject asJsonObject;
    private String url;
    /**
     * Address used for link sharing without the title-bar button and as the QR content; it starts
     * as the page url when sharing is on and is replaced by the posters address on a successful
     * reward response.
     */
    private String weburl;
    private String shared_title = "乐聚生活同城社交技能服务平台";
    private String shared_content = "一个人出来玩，快来乐聚生活，吃饭，唱歌，看电影，游玩，你想约啥就约啥";
    private Bitmap thumBitmap;
    /**
     * Not read or written anywhere in this class.
     */
    private String list_B;
    /**
     * Not read or written anywhere in this class.
     */
    private String list_C;
    /**
     * Not read or written anywhere in this class.
     */
    private String active_rule;
    private WXShare wxShare;
    private ShareDialog share_dialog;
    private PosterDialog posterDialog;
    /**
     * Keeps the raw drawable IDs so composeBitmap can rebuild any poster by index, even after
     * list_poster has been filled with bitmaps.
     */
    private List<Object> list_posters;
    private LoadingDailogs loadingDailogs;
    private LoadingDailogs loadingDailog;
    /**
     * Set to 1 only when the "shared" extra equals "1"; it picks the share listener and whether
     * the right icon shows.
     */
    private int is_share = 0;          //0 不分享   1 分享
    /**
     * Starts as drawable IDs and becomes composed Bitmaps after success(), in the same order, so
     * an index means the same poster in both lists.
     */
    private List<Object> list_poster;
    /**
     * Index of the poster last picked in the poster dialog, read by both poster share listeners;
     * it stays 0 until a pick is made.
     */
    private int positions;
    /**
     * Records whether the last share was a link or a poster, for the statistic event.
     */
    private String share_typpe = "shared_url";   //shared_url显示的是链接   shared_pic 显示的是海报

    /**
     * 进入webview打开url链接
     */
    public static void start(Activity mContext, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    /**
     * 进入webview打开url链接
     *
     * @param shared_title   传入分享的title  不传硬编码
     * @param shared_content 传入分享的content  不传硬编码
     * @param is_share       传入1  标题栏显示分享按钮  0 不显示分享按钮
     */
    public static void start(Activity mContext, String url, String shared_title, String shared_content, String is_share) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        // A null or empty title is replaced by a fixed default before it reaches initDatass, so
        // the "title" extra is always present and non-empty on this path.
        if (shared_title == null || shared_title.equals("")) {
            intent.putExtra("title", "世界之大,乐聚一下");
        } else {
            intent.putExtra("title", shared_title);
        }
        if (shared_content == null || shared_content.equals("")) {
            intent.putExtra("content", "一个人出来玩，快来乐聚生活，吃饭，唱歌，看电影，游玩，你想约啥就约啥");
        } else {
            intent.putExtra("content", shared_content);
        }
        // Passed as a String; initDatass turns sharing on only for the exact value "1".
        intent.putExtra("shared", is_share);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindow(this, -1, false, null, true);
        this.mContext = this;
        // Must run before initUI, which reads url and is_share to pick the title, the right icon
        // and the share listener.
        initDatass();
        initUI();
        // The root layout only exists after initUI has built it, so this call has to follow
        // initUI.
        setContentView(mLinearlayout);
        // The reply arrives later; until then onPageFinished passes whatever asJsonObject
        // currently holds.
        http();

        // The start event is sent only for the bundled share page, matching the end event sent in
        // onDestroy.
        if ("file:///android_asset/html/share.html".equals(url)) {
            SatisticUtils.submitPageStart(this, "分享推广页面");
        }
    }


    //    读取传入参数并初始化海报列表
    private void initDatass() {
        // Thumbnail attached to every link share.
        thumBitmap = MacUtils.drawableToBitmap(getResources().getDrawable(R.drawable.shape_weblogo));
        if (getIntent().hasExtra("title")) {
            this.shared_title = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("content")) {
            this.shared_content = getIntent().getStringExtra("content");
        }
        this.url = getIntent().getStringExtra("url");

        if (getIntent().hasExtra("shared")) {
            if (getIntent().getStringExtra("shared").equals("1")) {
                is_share = 1;
                // Both share targets start as the page url; success() may later move weburl to the
                // posters address.
                weburl = this.url;
            }
        }
//        默认海报资源
        list_poster = new ArrayList<>();
        list_poster.add(R.drawable.haibao2);
        list_poster.add(R.drawable.haibao4);
        list_poster.add(R.drawable.haibao5);
        list_poster.add(R.drawable.haibao6);
        // Same four drawables in the same order as list_poster, so index 0 to 3 names the same
        // poster in both lists.
        list_posters = new ArrayList<>();
        list_posters.add(R.drawable.haibao2);
        list_posters.add(R.drawable.haibao4);
        list_posters.add(R.drawable.haibao5);
        list_posters.add(R.drawable.haibao6);
    }

    private void initUI() {
        //点击分享的弹框
        posterDialog = new PosterDialog(this);
        // These poster buttons read positions, which the poster dialog callback set in shared()
        // updates.
        posterDialog.setOnclick_hy(onClickListener_hy);
        posterDialog.setOnclick_pyq(onClickListener_pyq);
        LogUtils.show("网址：" + url);
        wxShare = new WXShare(this);
        // Registered here and unregistered in onDestroy, so the listener below only gets results
        // while this screen exists.
        wxShare.register();
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                MacUtils.ToastShow(WebViewActivity.this, "嗨，分享成功了哦", -2, 0);
                Map<String, String> map = new HashMap<>();
                share_typpe = "shared_url";
                if ("shared_url".equals(share_typpe)) {
                    map.put("分享链接", "成功");
                } else {
                    map.put("分享海报", "成功");
                }
                SatisticUtils.submitCountEvent(WebViewActivity.this, "分享推广", map);
            }

            @Override
            public void onCancel() {
                MacUtils.ToastShow(WebViewActivity.this, "哎呀，分享取消了哦", -2, 0);
                Map<String, String> map = new HashMap<>();
                share_typpe = "shared_url";
                if ("shared_url".equals(share_typpe)) {
                    map.put("分享链接", "取消");
                } else {
                    map.put("分享海报", "取消");
                }
                SatisticUtils.submitCountEvent(WebViewActivity.this, "分享推广", map);

            }

            @Override
            public void onFail(String message) {
                MacUtils.ToastShow(WebViewActivity.this, "哎呀，分享失败了哦", -2, 0);
                Map<String, String> map = new HashMap<>();
                share_typpe = "shared_url";
                if ("shared_url".equals(share_typpe)) {
                    map.put("分享链接", "失败");
                } else {
                    map.put("分享海报", "失败");
                }
                SatisticUtils.submitCountEvent(WebViewActivity.this, "分享推广", map);
            }
        });
        //分享弹框
        share_dialog = new ShareDialog(this, R.layout.item_layout_sharedialog,new int[0]);
        // With sharing on, the dialog shares url (the page opened); otherwise it shares weburl,
        // which becomes the posters address after a successful reward response.
        if (is_share == 1) {
            share_dialog.setOnClickListener(share);
        } else {
            share_dialog.setOnClickListener(no_share);
        }

        LinearLayout.LayoutParams mLayoutParams_Linearlayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mLinearlayout = new LinearLayout(this);
        mLinearlayout.setOrientation(LinearLayout.VERTICAL);
        mLinearlayout.setLayoutParams(mLayoutParams_Linearlayout);
        mLinearlayout.setFitsSystemWindows(true);
        mLinearlayout.setClipToPadding(true);
        mTitlebar = new Titlabar(this);
        // Title bar height is fixed at 44dp and the WebView takes the rest of the vertical layout.
        LinearLayout.LayoutParams mLayoutParams_titlebar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, MacUtils.dpto(44));
        mTitlebar.setLayoutParams(mLayoutParams_titlebar);
        mTitlebar.setLeftDrawable(R.mipmap.return_icon, Color.BLACK);
        mTitlebar.setCenterTitle(getTitleStr());
        mTitlebar.setCenterColor(getResources().getColor(R.color.back));
        mTitlebar.setCenterFontSize(18);
        mTitlebar.setCenterFontStyle(Typeface.BOLD);
        // Only the icon depends on is_share; the right click listener is attached in every case.
        if (is_share == 1) {
            mTitlebar.setRightDrawable(R.drawable.ic_more_horiz_black_24dp, Color.BLACK);
        }
        mTitlebar.setRightColor(0xFF222222);
        mTitlebar.setLeftPadding(MacUtils.dpto(8), MacUtils.dpto(8), MacUtils.dpto(8), MacUtils.dpto(8));
        mTitlebar.setPadding(MacUtils.dpto(10), 0, MacUtils.dpto(20), 0);
        mTitlebar.setLeftOnClickListener(leftOnclick);
        // Opens the link share dialog through rightonclick.
        mTitlebar.setRightOnClickListener(rightonclick);
        mTitlebar.setBackGroundColor(0XFFFFFFFF);
        mTitlebar.addviews();
        mWebView = new WebView(this);
        LinearLayout.LayoutParams mLayoutParams_viewpage2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mWebView.setLayoutParams(mLayoutParams_viewpage2);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Every load goes to the network and ignores cached copies, so page changes show without
        // clearing data.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Lets the page title replace an empty preset title.
        mWebView.setWebChromeClient(new WebViewChromeClient());
        mWebView.loadUrl(url);
        // Pages reach the methods of MJSINTER as window.android.
        mWebView.addJavascriptInterface(new MJSINTER(), "android");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                try {
                    // Only pages of the host this screen opened load here, where the "android"
                    // bridge is; any other link goes to a browser as a browsable intent.
                    if ((url.startsWith("http:") || url.startsWith("https:"))
                            && TextUtils.equals(request.getUrl().getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        // A link that is not http or https on the same host is parsed as an intent
                        // URI. Clearing the component and selector leaves the system to resolve it
                        // by action, category and data alone.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        WebViewActivity.this.startActivity(intent);
                    }
                } catch (Exception e) {
                    // A link that cannot be parsed, or has no activity to handle it, falls back to
                    // the WebView's own loading.
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // evaluateJavascript exists only from KITKAT (API 19), so older devices run the
                // call as a javascript: URL.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // The JsonObject prints as JSON text, which the page receives as an object
                    // literal argument, or as null before any reply.
                    mWebView.loadUrl("javascript:javacalljs(" + asJsonObject + ")");
                } else {
                    // The leading javascript: is read as a statement label by the JS engine, so
                    // the call still runs.
                    mWebView.evaluateJavascript("javascript:javacalljs(" + asJsonObject + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The callback gets the function's return value as JSON text, for
                            // example "null" when javacalljs returns nothing.
                            Log.e("JS返回结果", s);
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });


        mLinearlayout.addView(mTitlebar);
        mLinearlayout.addView(mWebView);
    }

    /**
     * 请求奖励数据及海报地址
     */
    private void http() {
        Subscriber<RewardResponse> subscriber = new Subscriber<RewardResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both the error path and the normal path close the loading dialog, so it never
                // stays up after the request ends.
                closeLoadDialog();
            }

            @Override
            public void onNext(RewardResponse rewardResponse) {
                // A reply that is not marked as a success leaves the defaults untouched: the
                // posters stay as drawable IDs and weburl keeps its value.
                if (rewardResponse.isSuccess()) {
                    success(rewardResponse);
                }
                closeLoadDialog();
            }
        };
        // The request is keyed by the stored user id.
        HttpMethods.getInstance().reward(subscriber, UserInfoHelper.getUserId(this));
        dailog.show();
    }

    private void success(RewardResponse rewardResponse) {
        // Serializes the data with Gson and parses it back to get a generic JsonObject for the
        // page, whatever class getData returns.
        String s = new Gson().toJson(rewardResponse.getData());
        JsonParser jsonParser = new JsonParser();
        asJsonObject = jsonParser.parse(s).getAsJsonObject();
        // weburl has to be set before the posters are composed, because composeBitmap_res encodes
        // weburl into each QR code.
        weburl = rewardResponse.getData().getPosters();
        //生成二维码
        list_poster.clear();
        list_poster.add(composeBitmap_res(R.drawable.haibao2));
        list_poster.add(composeBitmap_res(R.drawable.haibao4));
        list_poster.add(composeBitmap_res(R.drawable.haibao5));
        list_poster.add(composeBitmap_res(R.drawable.haibao6));
    }


    //    获得title
    private String getTitleStr() {
        // url must be non-null here, since a switch on a null String throws NullPointerException.
        // The empty default makes WebViewChromeClient use the page's own title.
        switch (url) {
            case "file:///android_asset/html/share.html":   //分享推广
                return "分享推广";
            case "https://admin.example/agreement?type=use_agreement":
                return "使用协议";   //使用协议
            case "https://admin.example/agreement?type=privacy_agreement": //隐私协议
                return "隐私政策";
            default:
                return "";
        }
    }

    /**
     * 在海报上合成二维码
     */
    private Bitmap composeBitmap(int position) {
        Bitmap bitmap_bj = BitmapFactory.decodeResource(getResources(), (Integer) list_posters.get(position));
        // The QR code is a square a third of the poster width; for a 900px-wide poster that is 300
        // by 300. mergeBitmap combines the poster with that code.
        return BitmapUtil.mergeBitmap(bitmap_bj, QRCodeUtil.createQRCodeBitmap(weburl, bitmap_bj.getWidth() / 3, bitmap_bj.getWidth() / 3));
    }

    /**
     * Same as composeBitmap but takes a drawable ID directly; success() uses it to rebuild
     * list_poster.
     */
    private Bitmap composeBitmap_res(int res) {
        Bitmap bitmap_bj = BitmapFactory.decodeResource(getResources(), res);
        return BitmapUtil.mergeBitmap(bitmap_bj, QRCodeUtil.createQRCodeBitmap(weburl, bitmap_bj.getWidth() / 3, bitmap_bj.getWidth() / 3));
    }

    //    打开支付宝H5支付页面
    public void h5Pay(String url) {
        Intent intent = new Intent(WebViewActivity.this, H5PayActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
        // Finishing here means the user does not come back to this page after the payment screen.
        finish();
    }


    @Override
    public void onBackPressed() {
        // Called on the UI thread, runOnUiThread runs the dismissal at once, so the dialog is
        // closed before super.onBackPressed finishes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (share_dialog.isShowing()) {
                    share_dialog.dismiss();
                }
            }
        });
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initUI.
        wxShare.unregister();

        // Pairs with the page-start event sent in onCreate for the same url.
        if ("file:///android_asset/html/share.html".equals(url)) {
            SatisticUtils.submitPageEnd(this, "分享推广页面");
        }
    }

    //    分享弹框的点击事件
    ShareDialog.OnClickListener no_share = new ShareDialog.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayout_weixinhaoyou:     //微信好友
                    //分享
                    if (null != weburl || weburl != "" && null != thumBitmap) {
                        // weburl is the page url or, after a successful reward response, the
                        // posters address; the last argument is 0 here and 1 in the next case.
                        wxShare.shareWeb(WebViewActivity.this, weburl, shared_title, shared_content, thumBitmap, 0);
                    }
                    break;
                case R.id.linearLayout_pengyouquan:    //微信朋友圈
                    //分享
                    if (null != weburl || weburl != "" && null != thumBitmap) {
                        wxShare.shareWeb(WebViewActivity.this, weburl, shared_title, shared_content, thumBitmap, 1);
                    }
                    break;
            }
        }
    };
    //    分享弹框的点击事件
    ShareDialog.OnClickListener share = new ShareDialog.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayout_weixinhaoyou:     //微信好友
                    //分享
                    if (null != url || url != "" && null != thumBitmap) {
                        // Unlike no_share, this always shares the address the screen was opened
                        // with.
                        wxShare.shareWeb(WebViewActivity.this, url, shared_title, shared_content, thumBitmap, 0);
                        share_typpe = "shared_url";
                    }
                    break;
                case R.id.linearLayout_pengyouquan:    //微信朋友圈
                    //分享
                    if (null != url || url != "" && null != thumBitmap) {
                        wxShare.shareWeb(WebViewActivity.this, url, shared_title, shared_content, thumBitmap, 1);
                        share_typpe = "shared_url";

                    }
                    break;
            }
        }
    };

    /**
     * 当标题改变时，无预设标题则使用网页标题
     */
    class WebViewChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only pages with no mapped title in getTitleStr take the title the page reports.
            if ("".equals(getTitleStr())) {
                mTitlebar.setCenterTitle(title);
            }
        }
    }

    /**
     * 返回的点击事件
     */
    View.OnClickListener leftOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * 分享的点击事件
     */
    View.OnClickListener rightonclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is shown only when AppManager still finds an instance of this activity.
            if (AppManager.getAppManager().findActivity(WebViewActivity.class) != null) {
                share_dialog.show();
            }
        }
    };


    /**
     * Bridge methods are called from a WebView background thread, so any method that touches views
     * posts its work with runOnUiThread.
     */
    private class MJSINTER {

        //        拨打电话
        @JavascriptInterface
        public void call(final String str) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callDialog = new CallDialog(mContext, str);
                    callDialog.show();
                }
            });


        }

        //        支付宝
        @JavascriptInterface
        public void pays(String data, String type, String keys) {
        }


        //        停止按钮
        @JavascriptInterface
        public void dismiss() {
            if (loadingDailog != null) {
                loadingDailog.dismiss();
            }
        }

        //        分享
        @JavascriptInterface
        public void shared() {
            // The dialog gets the current list, which holds either drawable IDs or composed
            // bitmaps depending on whether success() has run.
            posterDialog.setDatas(list_poster);
            posterDialog.setPoster_onclick(new PosterDialog.Poster_interface() {
                @Override
                public void setposition(int position) {
                    // The picked index is kept for the two poster share listeners.
                    positions = position;
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    posterDialog.show();
                }
            });

        }

        //        复制
        @JavascriptInterface
        public void copys() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same AppManager guard as the title-bar share button before showing the link
                    // share dialog.
                    if (AppManager.getAppManager().findActivity(WebViewActivity.class) != null) {
                        share_dialog.show();
                    }
                }
            });

        }


        //        跳转代理
        @JavascriptInterface
        public void go_proxy() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApplyAgentActivity.start(WebViewActivity.this);
                }
            });

        }


    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener_hy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
//            存储到本地后  在进行分享
            Object poster = list_poster.get(positions);
            Bitmap bitmap = poster instanceof Bitmap ? (Bitmap) poster : composeBitmap(positions);
            // Saved under a hidden folder named after the package in external storage, overwriting
            // the previous poster1.jpg each time.
            String path = Environment.getExternalStorageDirectory() + "/." + getPackageName() + "/cache/poster1.jpg";
            MacUtils.saveBitmapFile(bitmap, path);
            // The poster is shared and share_typpe updated only when the share helper reports its
            // app is installed; the file is saved either way.
            if (wxShare.is_install_wechat()) {
                wxShare.sharePicture(bitmap, 0);
                share_typpe = "shared_pic";
            }
        }
    };
    View.OnClickListener onClickListener_pyq = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
//            存储到本地后  在进行分享
            Bitmap bitmap = composeBitmap(positions);
            // Uses a separate file name, poster2.jpg, from the other poster button.
            String path = Environment.getExternalStorageDirectory() + "/." + getPackageName() + "/cache/poster2.jpg";
            MacUtils.saveBitmapFile(bitmap, path);
            if (wxShare.is_install_wechat()) {
                wxShare.sharePicture(bitmap, 1);
                share_typpe = "shared_pic";
            }
        }
    };
}
