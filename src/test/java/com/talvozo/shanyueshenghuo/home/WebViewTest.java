/*
 * Tests WebViewActivity in two roles: as the page a home banner opens, and as the bundled share
 * page with its reward data and its "android" JavaScript bridge. Each test logs in user 110
 * against data/home-web.json, except the last, which clears the login again. The helpers find the
 * WebView in the view tree, call bridge methods by reflection, and build fake link requests.
 * Private fields of the screens are read by name through Ui.field, so renaming a field such as
 * share_dialog or posterDialog breaks these tests. The WeChat share result is fed back through
 * Screens.wechatAnswers and checked by its toast.
 */
package com.talvozo.shanyueshenghuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.fragment.HomeFragment;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** H6: the in-app web page from a home banner, and the share page with its reward data and JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String SHARE = "file:///android_asset/html/share.html";

    @Before
    public void setUp() {
        Screens.server("data/home-web.json");
        Screens.login(110);
    }

    /**
     * Searches depth first and in child order, returns the first WebView it reaches, and returns
     * null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the method name only, so the first declared method with that name is taken and
     * the arguments must fit it; there is no matching by parameter types.
     */
    private static void js(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                // A condition that is already true and a zero timeout: the call sits between the
                // bridge method and the test's next assertion.
                Screens.waitFor(() -> true, 0);
                return;
            }
        }
        // The message is the missing method's name, so a renamed bridge method fails clearly.
        throw new AssertionError(method);
    }

    @Test
    public void aBannerOpensItsPageWithSharing() {
        MainActivity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = main.findFragment(HomeFragment.class);
        // The banner list fills in the background; the test keeps the live list so the wait below
        // sees it grow to one entry.
        List<?> banners = Ui.field(home, "bannerList");
        assertTrue(Screens.waitFor(() -> banners.size() == 1, 3000));
        // The banner callback is called directly with position 0 rather than through a swipe on
        // the banner view.
        home.OnBannerClick(banners.get(0), 0);
        Intent open = Screens.nextStarted(main, 1000);
        assertEquals("https://example.org/event", open.getStringExtra("url"));
        assertEquals("夏日活动", open.getStringExtra("title"));

        WebViewActivity page = Screens.start(open);
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals("https://example.org/event", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // the title bar's share button offers the share choices
        ViewGroup bar = (ViewGroup) web.getParent();
        Ui.<View.OnClickListener>field(page, "rightonclick").onClick(bar.getChildAt(0));
        assertTrue(((Dialog) Ui.field(page, "share_dialog")).isShowing());
        // a link on the banner's own site opens in place; one elsewhere goes to a browser
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the banner's own host returns true and is loaded in the same WebView, so the
        // last loaded URL moves to it.
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://example.org/event/rules")));
        assertEquals("https://example.org/event/rules", shadowOf(web).getLastLoadedUrl());
        // A link on another host also returns true, but the last loaded URL stays where it was;
        // instead a browsable VIEW intent for it is started.
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://other.example/page")));
        assertEquals("https://example.org/event/rules", shadowOf(web).getLastLoadedUrl());
        Intent out = Screens.nextStarted(page, 1000);
        assertEquals("https://other.example/page", out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /**
     * A minimal main-frame GET request with a user gesture, no redirect and no headers, enough for
     * shouldOverrideUrlLoading.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void theSharePageGetsTheRewardDataAndAnswersItsBridge() throws Exception {
        // No title extra is passed, yet the page must still show the 分享推广 title.
        WebViewActivity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", SHARE));
        assertTrue(Screens.texts(page).contains("分享推广"));
        WebView web = webView(page.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertEquals(SHARE, shadow.getLastLoadedUrl());
        // the page that an ordinary user's 分享推广 opens ships beside it
        assertTrue(new String(page.getAssets().open("html/shared_user.html").readAllBytes(), "UTF-8").contains("window.android.shared()"));
        // The page fetches the user record in the background; the wait holds until the stored JSON
        // carries the id of user 110.
        assertTrue(Screens.waitFor(() -> Ui.field(page, "asJsonObject") != null
                && Ui.<Object>field(page, "asJsonObject").toString().contains("\"id\":\"110\""), 3000));

        // the finished page is handed the reward data
        shadow.getWebViewClient().onPageFinished(web, SHARE);
        String called = shadow.getLastEvaluatedJavascript();
        assertTrue(called, called.startsWith("javascript:javacalljs({") && called.contains("invitation_code"));

        // The bridge is registered under "android", the name shared_user.html calls as
        // window.android.
        Object bridge = shadow.getJavascriptInterface("android");
        assertNotNull(bridge);
        // call shows its text in a dialog, copys opens the share dialog, and shared opens the
        // poster dialog.
        js(bridge, "call", "请先完善资料");
        assertTrue(Ui.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先完善资料"));
        js(bridge, "copys");
        assertTrue(((Dialog) Ui.field(page, "share_dialog")).isShowing());
        js(bridge, "shared");
        assertTrue(((Dialog) Ui.field(page, "posterDialog")).isShowing());
        // WeChat's answer to the share comes back to the page
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        assertTrue(Screens.wechatAnswers(shared).isFinishing());
        assertTrue(Screens.waitFor(() -> "嗨，分享成功了哦".equals(ShadowToast.getTextOfLatestToast()), 1000));
        // The same response sent again with the cancel code must give the cancel toast instead.
        shared.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Screens.wechatAnswers(shared);
        assertTrue(Screens.waitFor(() -> "哎呀，分享取消了哦".equals(ShadowToast.getTextOfLatestToast()), 1000));
        js(bridge, "go_proxy");
        // The class is compared by its name string because it is not imported here.
        assertEquals("com.talvozo.shanyueshenghuo.ui.user.activity.ApplyAgentActivity",
                Screens.nextStarted(page, 1000).getComponent().getClassName());
    }

    @Test
    public void aPosterGoesToAFriendWithoutTheRewardData() throws Exception {
        // With no logged-in user the reward data is not fetched, yet the loading dialog must still
        // close before the poster is used.
        UserInfoHelper.clearUserLoginData(RuntimeEnvironment.getApplication());
        WebViewActivity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", SHARE));
        assertTrue(Screens.waitFor(() -> !page.getLoadDialog().isShowing(), 3000));
        js(shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android"), "shared");
        Dialog posters = Ui.field(page, "posterDialog");
        assertTrue(posters.isShowing());
        posters.findViewById(R.id.linearLayout_weixinhaoyou).performClick();
        // the poster is kept on the phone for WeChat to send
        File poster = new File(Environment.getExternalStorageDirectory(), "." + page.getPackageName() + "/cache/poster1.jpg");
        assertTrue(Screens.waitFor(() -> BitmapFactory.decodeFile(poster.getPath()) != null, 3000));
    }
}
