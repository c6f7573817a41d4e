/*
 * Fades and scales the background in over three seconds while a worker thread waits the same three
 * seconds and then calls getMian, which always starts MainActivity. A launch carrying
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once without showing anything. Stopping the activity
 * finishes it, so it does not stay on the back stack.
 */
package com.talvozo.shanyueshenghuo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.base.DemoHelper;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;

public class SplashActivity extends AppCompatActivity {


    private ImageView spash_bg;
    private Gift_Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings the existing task forward ends here, before the layout or
        // timer is set up, so no further MainActivity is started.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        MacUtils.initWindow(this);
        setContentView(R.layout.activity_splash);

        spash_bg = (ImageView)findViewById(R.id.spash_bg);
        // Animates toward alpha 1 and scale 1 over 3000 ms, the same span the worker thread
        // sleeps, so navigation comes as the animation ends.
        spash_bg.animate()
                .alpha(1)
                .scaleY(1)
                .scaleX(1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(3000)
                .start();

        LogUtils_dy.e(getCacheDir()+File.separator+"robust"+File.separator+"patch");
        LogUtils_dy.e(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    // getMian runs on this worker thread, not the main thread; if the sleep is
                    // interrupted, the stack trace is printed and no navigation happens.
                    getMian();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



    /**
     * Same routing as Guide_Activity.getMian: every branch opens MainActivity, and only a
     * logged-in user with improved info and a non-empty stored id and password also starts the
     * asynchronous EMClient login first.
     */
    public void getMian()
    {
        if (UserInfoHelper.isLogin(this)
                &&UserInfoHelper.isImprove_personal_info(this)){
            if (UserInfoHelper.getUniqueId(application.instance())!=null
                    &&!UserInfoHelper.getUniqueId(application.instance()).equals("")
                    &&UserInfoHelper.getUserPw(application.instance())!=null
                    &&!UserInfoHelper.getUserPw(application.instance()).equals("")){

                login_HX(UserInfoHelper.getUniqueId(this),UserInfoHelper.getUserPw(this));
            }

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }else if (UserInfoHelper.isLogin(this)
                &&!UserInfoHelper.isImprove_personal_info(this)){
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Results arrive through the callback: success sets the current user name, nickname and avatar
     * and then loads groups and conversations, while errors are only logged.
     */
    private void login_HX(final String uniqueId, String pw){
        EMClient.getInstance().login(uniqueId, pw, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                String nickName = UserInfoHelper.getUserNickName(SplashActivity.this);
                String avatar = UserInfoHelper.getUserAvatar(SplashActivity.this);
                DemoHelper.getInstance().setCurrentUserName(uniqueId);
                DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nickName);
                DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(avatar);
                Log.e("Login","开始跳转");
                EMClient.getInstance().groupManager().loadAllGroups();//到自己群聊列表
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {
                Log.e("Login",s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On API 21 and up the activity finishes after any running transition; older versions call
        // finish directly.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
