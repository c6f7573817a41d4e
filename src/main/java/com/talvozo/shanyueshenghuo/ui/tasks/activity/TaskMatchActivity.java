/*
 * Runs a long-press handshake between two users on one task over a WebSocket, then closes with a
 * success result. Once connected, it sends an init message on the first "connect" command and
 * pings every second. While the user holds the match view, the non-owner sends a "longClick" with
 * the task id each second, and the owner, if also holding, confirms the task over HTTP and sends
 * "matchSuccess" back. Both sides then show the prompt, vibrate and finish after one second. A
 * single Handler drives every timed step, and the flags isLongMatch and isMatching decide which
 * loops keep running.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.thirdparty.websocket.WebSocketManager;
import com.talvozo.shanyueshenghuo.thirdparty.websocket.WsStatusListener;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.TaskMatchAnimView;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 长按匹配界面
 */
public class TaskMatchActivity extends BaseActivity implements TaskMatchAnimView.OnMatchTouchListener, View.OnClickListener {

    /**
     * Read from the "ws.task" system property, falling back to the built-in address;
     * startWebSocket uses it each time it builds a new manager.
     */
    public static final String WEBSOCKET_URL = System.getProperty("ws.task", "wss://admin.example/wss");

    private View statusBarView;
    private ShapedImageView myHeadIv;  //我的头像
    private ShapedImageView otherHeadIv;  //对方的头像
    private TaskMatchAnimView matchView;
    private TextView cancelTv;
    private TextView promptTv;
    private ImageView tagIv1, tagIv2, tagIv3;

    /**
     * Replaced by a new instance whenever startWebSocket finds it missing or disconnected.
     */
    private WebSocketManager mWsManager;
    private String mUserId;
    private String mAvatar;
    private String mTaskid;
    private boolean isMyTask;

    /**
     * Keeps init to a single send per activity instance, even if the server sends "connect" more
     * than once.
     */
    private boolean isFirstInit = true;
    /**
     * True only between onMatchStart and onMatchStop; it gates the longClick and tag loops and
     * whether the owner accepts a peer's longClick.
     */
    private boolean isLongMatch = false;
    /**
     * Stops the owner from calling requestStartTask again while the same hold goes on, since the
     * peer's longClick arrives every second.
     */
    private boolean isMatching = false;

    /**
     * Message codes: 1 heartbeat, 2 longClick resend, 3 finish, 4 prompt and vibration, 5 tag
     * animation; codes 1, 2 and 5 reschedule themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //发送websocket心跳消息
                    Map map = new HashMap();
                    map.put("type", "ping");
                    mWsManager.sendMessage(JsonUtils.getJsonStr(map));
                    // The handler is null after onDestroy, so this check ends the heartbeat loop
                    // there.
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2: //发送长按开始匹配指令
                    // When the hold ends, the next firing sees false and does not reschedule, so
                    // the loop stops by itself.
                    if (isLongMatch) {
                        Map startLongMatchMap = new HashMap();
                        startLongMatchMap.put("type", "longClick");
                        startLongMatchMap.put("to_uid", mUserId);
                        startLongMatchMap.put("task_id", mTaskid);
                        LogUtils.show("发送长按匹配指令：" + JsonUtils.getJsonStr(startLongMatchMap));
                        mWsManager.sendMessage(JsonUtils.getJsonStr(startLongMatchMap));
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    break;

                case 3: //退出界面
                    showToast("赴约成功，任务开始了哦");
                    // Handed back to the caller through the requestCode given to start().
                    setResult(RESULT_OK);
                    finish();
                    break;

                case 4:  //切换提示语,震动
                    promptTv.setVisibility(View.VISIBLE);
                    // Vibrates for 500 ms when the match succeeds.
                    SystemUtils.vibrate(TaskMatchActivity.this, 500);
                    break;

                case 5:  //更改标签动态效果
                    // Like code 2, this stops rescheduling once the hold is released.
                    if (isLongMatch) {
                        setTagBg();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(5, 500);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * The uid given here is sent as to_uid to the other side, and the avatar is drawn as the other
     * party's head; initView reads these extras back.
     */
    public static void start(Activity context, String mUid, String mAvatar, String taskid, boolean mytask, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, TaskMatchActivity.class);
        intent.putExtra("uid", mUid);
        intent.putExtra("avatar", mAvatar);
        intent.putExtra("taskid", taskid);  //任务id
        intent.putExtra("mytask", mytask);  //是否是我的任务
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindow(this, true, true);
        setContentViewId(R.layout.activity_task_match);
    }

    @Override
    public void initView() {
        mUserId = getIntent().getStringExtra("uid");
        mAvatar = getIntent().getStringExtra("avatar");
        mTaskid = getIntent().getStringExtra("taskid");
        // A missing extra defaults to true, so the screen then acts as the task owner.
        isMyTask = getIntent().getBooleanExtra("mytask", true);
        statusBarView = findViewById(R.id.statusbar_view);
        // Sizes the spacer view to the status bar height, since the window is set up to draw
        // behind it.
        int barHeight = MacUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        statusBarView.setLayoutParams(params);
        myHeadIv = findViewById(R.id.my_head_iv);
        otherHeadIv = findViewById(R.id.other_head_iv);
        matchView = findViewById(R.id.match_view);
        cancelTv = findViewById(R.id.cancel_tv);
        promptTv = findViewById(R.id.prompt_tv);
        tagIv1 = findViewById(R.id.tag_iv1);
        tagIv2 = findViewById(R.id.tag_iv2);
        tagIv3 = findViewById(R.id.tag_iv3);

        matchView.setOnMatchTouchListener(this);
        cancelTv.setOnClickListener(this);

        Glide.with(this).load(UserInfoHelper.getUserAvatar(this)).into(myHeadIv);
        Glide.with(this).load(mAvatar).into(otherHeadIv);
        // Started after every view is bound, because the socket callbacks and handler messages
        // touch promptTv and the tag views.
        startWebSocket();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
        }
    }

    /**
     * 开启websocket
     */
    private void startWebSocket() {
        // An existing connected manager is kept; the heartbeat is only scheduled when a new one is
        // built here.
        if (mWsManager == null || !mWsManager.isWsConnected()) {
            mWsManager = new WebSocketManager.Builder(this).wsUrl(WEBSOCKET_URL).build();
            mWsManager.setWsStatusListener(new WsStatusListener() {

                @Override
                public void onMessage(String text) {
                    super.onMessage(text);
                    LogUtils.show("收到websocket消息：" + text);
                    Map map = JsonUtils.gsonToBean(text, HashMap.class);
                    // Only the first "connect" triggers init with the logged-in user's id.
                    if ("connect".equals(StringUtils.getValue(map.get("cmd"))) && isFirstInit) {
                        Map initMap = new HashMap();
                        initMap.put("type", "init");
                        initMap.put("uid", UserInfoHelper.getUserId(TaskMatchActivity.this));
                        mWsManager.sendMessage(JsonUtils.getJsonStr(initMap));
                        isFirstInit = false;
                    }
                    switch (StringUtils.getValue(map.get("type"))) {
                        case "init":

                            break;

                        case "longClick": //收到其他人进行点击时的指定，将自身任务进行开始
                            String taskid = StringUtils.getValue(map.get("task_id"));
                            // For example, the owner holds and the peer sends longClick at 1 s, 2
                            // s and 3 s: the first one with this task id sets isMatching and
                            // starts the request, and the later ones are ignored until the owner
                            // releases.
                            if (isLongMatch && isMyTask && !isMatching && mTaskid.equals(taskid)) {
                                isMatching = true;
                                requestStartTask();
                            }
                            break;

                        case "matchSuccess": //匹配成功
                            // Only the non-owner reacts here; the owner runs the same steps in
                            // onNext after its own HTTP success.
                            if (!isMyTask) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(4);
                                    // The one-second delay lets the prompt and vibration show
                                    // before the screen closes.
                                    handler.sendEmptyMessageDelayed(3, 1000);
                                }
                            }
                            break;
                    }
                }
            });
            mWsManager.startConnect();
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    //长按开始
    @Override
    public void onMatchStart() {
        isLongMatch = true;
        // Only the non-owner sends longClick, with the first one after one second; the owner just
        // listens for it.
        if (handler != null && !isMyTask) {
            handler.sendEmptyMessageDelayed(2, 1000);
        }
        if (handler != null) {
            // Both sides run the tag animation, stepping every 500 ms while held.
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }

    //长按结束
    @Override
    public void onMatchStop() {
        isLongMatch = false;
        // Clearing isMatching lets a new hold start the owner's request again.
        isMatching = false;
    }

    /**
     * 自己的任务：收到对方的长按指令后，向服务器确认开始任务，成功后通知对方
     */
    private void requestStartTask() {
        // The server confirms the start of the task identified by mTaskid.
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("task_id", mTaskid)
                .build();
        HttpMethods.getInstance().sureStartTask(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // isMatching stays true after an error, so a new request needs the owner
                        // to release and press again.
                        showToast(getResources().getString(R.string.error_info));
                        closeLoadDialog();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // On success the peer is told through "matchSuccess" addressed to mUserId,
                        // and this side then finishes through codes 4 and 3.
                        if (response.isSuccess()) {
                            Map initMap = new HashMap();
                            initMap.put("type", "matchSuccess");
                            initMap.put("to_uid", mUserId);
                            mWsManager.sendMessage(JsonUtils.getJsonStr(initMap));
                            if (handler != null) {
                                handler.sendEmptyMessage(4);
                                handler.sendEmptyMessageDelayed(3, 1000);
                            }
                        } else {
                            // The server's own message is shown when it rejects the start.
                            showToast(response.getInfo());
                        }
                    }
                }, requestParam.getRequestMap()
        );
    }


    /**
     * Moves the white highlight across the three tags in turn: 0 becomes 1, and 3 becomes 4, which
     * wraps to 1, so the order is 1, 2, 3, 1 and so on.
     */
    private void setTagBg() {
        tagIndex++;
        if (tagIndex >= 4) {
            tagIndex = 1;
        }

        if (tagIndex == 1) {
            tagIv1.setBackgroundColor(getResources().getColor(R.color.whilte));
            tagIv2.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
            tagIv3.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
        } else if (tagIndex == 2) {
            tagIv1.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
            tagIv2.setBackgroundColor(getResources().getColor(R.color.whilte));
            tagIv3.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
        } else if (tagIndex == 3) {
            tagIv1.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
            tagIv2.setBackgroundColor(getResources().getColor(R.color.task_match_tag_color));
            tagIv3.setBackgroundColor(getResources().getColor(R.color.whilte));
        }
    }

    /**
     * Not reset between holds, so the highlight resumes from where it stopped.
     */
    private int tagIndex = 0;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops every pending message, so no heartbeat, longClick, animation or delayed finish
            // runs after destroy; setting the handler to null also stops the self-rescheduling
            // checks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mWsManager != null) {
            // Closes the socket so that no more callbacks reach this finished activity.
            mWsManager.stopConnect();
        }
    }
}
