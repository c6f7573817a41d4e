/*
 * The type extra selects the caller or callee role, and both share one screen. A single
 * main-thread timeoutRunnable, 60 s by default, bounds the wait; requestAccept restarts it and
 * onDestroy removes it. Bus events are filtered by peerId. peerData, filled by requestSendVideo or
 * requestPeerInfo, supplies the peer's profile to startVideoChat, which still proceeds without it.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.VideoChatEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.VideoChatIntent;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频通话的呼叫 / 来电页。
 * 呼叫（startForRequest）：通知对方（sendMessagePNS），等对方接受、拒绝，可取消，超时记为未接；
 * 来电（startForAccepts）：显示呼叫方，接受（acceptVideoChat）或拒绝（refuseVideoChat）。
 * 双方都在收到对方的 "type_accept"（VideoChatEvent）后带着通话信息进入 VideoChatActivity。
 */
public class AcceptVideoDialog extends BaseActivity implements View.OnClickListener {

    /**
     * initView falls back to this type when the extra is missing.
     */
    private static final int TYPE_REQUEST = 1;//我发起的呼叫
    private static final int TYPE_ACCEPT = 2;//对方打来的
    /** 等待对方应答的时长 */
    private static final long WAIT_TIME = 60 * 1000;

    private ImageView headIv;
    private TextView nameTv;
    private TextView promptTv;
    private TextView acceptBtn;
    private TextView refuseBtn;
    private TextView cancelBtn;

    private int type;
    /** 对方的用户 id */
    private String peerId;
    private MasterData peerData;
    /**
     * Set once the callee taps accept, so a later back press no longer sends a refuse.
     */
    private boolean isAccepting = false;

    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription videoChatEvent;
    private Ringtone ringtone;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread like clicks and bus events.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** 超时：呼叫方记一次未接，来电方直接关闭 */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the caller reports an unanswered call; the callee just closes.
            if (type == TYPE_REQUEST) {
                requestUnreceived();
                showToast("对方暂时无法接听，请稍后再试");
            }
            finish();
        }
    };

    /**
     * 向 userId 发起视频请求
     */
    public static void startForRequest(Activity activity, String userId) {
        Intent intent = new Intent(activity, AcceptVideoDialog.class);
        intent.putExtra("type", TYPE_REQUEST);
        intent.putExtra("peer_id", userId);
        activity.startActivity(intent);
    }

    /**
     * 显示 peerId 打来的视频请求
     */
    public static void startForAccepts(Activity activity, String peerId) {
        Intent intent = new Intent(activity, AcceptVideoDialog.class);
        intent.putExtra("type", TYPE_ACCEPT);
        intent.putExtra("peer_id", peerId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindow(this, true, false);
        setContentViewId(R.layout.activity_accept_video);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", TYPE_REQUEST);
        peerId = getIntent().getStringExtra("peer_id");

        headIv = findViewById(R.id.head_iv);
        nameTv = findViewById(R.id.name_tv);
        promptTv = findViewById(R.id.prompt_tv);
        acceptBtn = findViewById(R.id.accept_btn);
        refuseBtn = findViewById(R.id.refuse_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        acceptBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The bus listener is in place before either server request is sent.
        initSubscription();
        if (type == TYPE_REQUEST) {
            promptTv.setText("正在等待对方接受邀请...");
            acceptBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            requestSendVideo();
        } else {
            promptTv.setText("邀请你进行视频聊天");
            acceptBtn.setVisibility(View.VISIBLE);
            refuseBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            requestPeerInfo();
            playRing();
        }
        // Both roles start the same countdown.
        handler.postDelayed(timeoutRunnable, WAIT_TIME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // Cancel and refuse are sent without waiting for a result and the page closes at
                // once; accept keeps it open until the peer's event arrives.
                requestCancel();
                finish();
                break;
            case R.id.refuse_btn:
                requestRefuse();
                finish();
                break;
            case R.id.accept_btn:
                requestAccept();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 返回等同于取消 / 拒绝
        if (type == TYPE_REQUEST) {
            requestCancel();
        } else if (!isAccepting) {
            requestRefuse();
        }
        super.onBackPressed();
    }

    /**
     * 对方的应答：接受后进入通话；呼叫方收到拒绝、来电方收到取消时关闭
     */
    private void initSubscription() {
        videoChatEvent = RxBus.getDefault().toObserverable(VideoChatEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoChatEvent>() {
                    @Override
                    public void call(VideoChatEvent event) {
                        // Events about other users are ignored. type_accept is handled in both
                        // roles, type_refuse only by the caller, type_cancel only by the callee,
                        // and any other type is dropped.
                        if (!TextUtils.equals(peerId, event.getUserId())) return;
                        if (TextUtils.equals("type_accept", event.getType())) {
                            startVideoChat(event);
                        } else if (TextUtils.equals("type_refuse", event.getType()) && type == TYPE_REQUEST) {
                            showToast("对方拒绝了您的视频邀请");
                            finish();
                        } else if (TextUtils.equals("type_cancel", event.getType()) && type == TYPE_ACCEPT) {
                            showToast("对方已取消视频邀请");
                            finish();
                        }
                    }
                });
    }

    private void setPeerView(MasterData data) {
        peerData = data;
        // On null the view keeps the layout's defaults and startVideoChat leaves the profile
        // fields unset.
        if (data == null) return;
        nameTv.setText(data.getNickname());
        Glide.with(this).load(data.getAvatar()).apply(RequestOptions.circleCropTransform()).into(headIv);
    }

    private void startVideoChat(VideoChatEvent event) {
        VideoChatIntent intent = new VideoChatIntent();
        if (peerData != null) {
            intent.setNickname(peerData.getNickname());
            intent.setAvatar(peerData.getAvatar());
            intent.setGender(peerData.getGender());
            intent.setUnique_id(peerData.getUnique_id());
        }
        intent.setUserId(peerId);
        // Only myrequest comes from this screen's role; chat, room, coin, remaining time and price
        // come from the event.
        intent.setMyrequest(type == TYPE_REQUEST);
        intent.setChatId(event.getChatId());
        intent.setRoomId(event.getRoomId());
        intent.setCoin(event.getCoin());
        intent.setLeftSeconds(event.getLeftSeconds());
        intent.setVideoPrice(event.getVideoPrice());
        VideoChatActivity.start(this, intent);
        // Finishing removes this page from the back stack, and onDestroy then stops the timer and
        // the bus subscription.
        finish();
    }

    //—————————————呼叫：通知对方，返回对方资料
    private void requestSendVideo() {
        HttpMethods.getInstance().sendMessagePNS(new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed invitation closes the caller's page without sending a cancel.
                showToast(getResources().getString(R.string.error_info));
                finish();
            }

            @Override
            public void onNext(MasterBean bean) {
                if (bean.isSuccess()) {
                    setPeerView(bean.getData());
                } else {
                    showToast(bean.getInfo());
                    finish();
                }
            }
        }, peerId);
    }

    //—————————————来电：取呼叫方资料
    private void requestPeerInfo() {
        HttpMethods.getInstance().getUserSimpleInfo(new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            // A failed profile load is ignored; the callee can still accept with the default name
            // and avatar.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MasterBean bean) {
                if (bean.isSuccess()) {
                    setPeerView(bean.getData());
                }
            }
        }, peerId);
    }

    private void requestAccept() {
        isAccepting = true;
        stopRing();
        // 接受后重新计时，等待进入通话
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, WAIT_TIME);
        // Disabled so a second tap sends no second accept.
        acceptBtn.setEnabled(false);
        promptTv.setText("连接中...");
        HttpMethods.getInstance().acceptVideoChat(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                finish();
            }

            @Override
            public void onNext(BaseResponse response) {
                // 成功后等对方的 "type_accept" 进入通话
                if (!response.isSuccess()) {
                    showToast(response.getInfo());
                    finish();
                }
            }
        }, peerId);
    }

    private void requestRefuse() {
        HttpMethods.getInstance().refuseVideoChat(new EmptySubscriber(), peerId);
    }

    private void requestCancel() {
        // Unlike refuse and unreceived, cancel also sends the current user's id.
        HttpMethods.getInstance().cancelVideoChat(new EmptySubscriber(), peerId, UserInfoHelper.getUserId(this));
    }

    private void requestUnreceived() {
        HttpMethods.getInstance().unreceivedVideo(new EmptySubscriber(), peerId);
    }

    private void playRing() {
        // Only the callee rings, with the default ringtone; getRingtone can return null, which
        // leaves the call silent.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void stopRing() {
        // On the caller side ringtone stays null, so this does nothing there.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, a timeout pending after a call started could still finish and, for the
        // caller, report the call as unanswered.
        handler.removeCallbacks(timeoutRunnable);
        stopRing();
        if (videoChatEvent != null && !videoChatEvent.isUnsubscribed()) {
            videoChatEvent.unsubscribe();
        }
        super.onDestroy();
    }

    /** 取消、拒绝、未接只通知服务器，结果不影响页面 */
    private static class EmptySubscriber extends Subscriber<BaseResponse> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(BaseResponse response) {
        }
    }
}
