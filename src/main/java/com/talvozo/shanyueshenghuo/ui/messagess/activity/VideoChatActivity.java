/*
 * Runs a paid one-to-one video call. It checks audio and camera permissions, starts the media kit
 * and joins the room named in the VideoChatIntent, then waits for the other user. Once the other
 * uid appears, it starts a one-second billing timer and a websocket whose messages bring balance,
 * duration, pause and logout events back into the UI. The Handler drives all periodic work by
 * message code, and each pause or resume is sent to the peer over the websocket and to the server
 * over HTTP. Ending goes through requestEndChat, which leaves the channel, stops the timer and
 * socket, and finishes.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evvilio.rtc.BMediaKit;
import com.evvilio.rtc.IBMediaEventHandler;
import com.evvilio.rtc.video.BMVideoCanvas;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.thirdparty.websocket.WebSocketManager;
import com.talvozo.shanyueshenghuo.thirdparty.websocket.WsStatusListener;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.bean.GiftBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;
import com.talvozo.shanyueshenghuo.ui.master.dialog.GiftNobalanceDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.VideoChatIntent;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.VideoPayDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.VideoRuleDialog;
import com.talvozo.shanyueshenghuo.ui.user.activity.BalanceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import okio.ByteString;

import rx.Subscriber;

public class VideoChatActivity extends BaseActivity {

    /**
     * Request code shared by BuyMoneyActivity and BalanceActivity, so onActivityResult can resume
     * the call after either payment screen returns.
     */
    private final int RESULT_PAY = 10001;

	private ShapedImageView headIv;
	private TextView nameTv;
	private TextView waitEnterTv;
	private TextView timeTv;
	private TextView ruleTv;
	private ImageView sexIv;
	private TextView rechargeBtn;
	private TextView pauseBtn;
	private TextView idTv;
	
	private ImageView endIv;
	private ImageView beautifulIv;
	private ImageView viewChangeIv;
	private ImageView voiceIv;
	private ImageView changeIv;
	private ImageView giftIv;
	private ImageView endPauseIv;
	
	private boolean isRemoteView = false;
	
	/**
	 * Socket address comes from the ws.video system property, with a built-in fallback when that
	 * property is unset.
	 */
	public static final String WEBSOCKET_URL = System.getProperty("ws.video", "wss://admin.videochat.example/wss");
	private WebSocketManager mWsManager;

	private VideoChatIntent chatIntent;
	
	/**
	 * Set in onJoinChannelSuccess; setupRemoteVideo, removeRemoteVideo and the single-uid branch
	 * of onUserJoinedNotice compare against it, so they rely on the join callback having run
	 * first.
	 */
	private String ownUserId = null;
	private String chatUserId = null;
	private boolean isOtherEnterVideo = false;	//是否对方已经进入房间
	private boolean isStartTimer = false;
	/**
	 * Makes the init handshake go out only on the first "connect" message, even if the server
	 * sends that command again.
	 */
	private boolean isFirstInit = true;
	/**
	 * Lets the low-balance toast appear once per call rather than on every balance reply.
	 */
	private boolean isDisplayPay = true;
	/**
	 * Set when the balance reaches zero; onActivityResult reads it to keep the call paused when
	 * the payment screen returns without RESULT_OK.
	 */
	private boolean isNoBalance = false;
	/**
	 * True while the server reports free seconds left; timer message 1 then shows freeTimeInt with
	 * the free prefix instead of timeInt.
	 */
	private boolean isFree;

	private VideoPayDialog payDialog;

	/**
	 * Pause owner: "" when not paused, "my" when this side paused, "other" when the peer paused;
	 * the resume button and the join and leave callbacks branch on it.
	 */
	private String otherPause = "";
	
	/**
	 * Balance, billed duration and free seconds, each overwritten by compauteMoney from the latest
	 * server values.
	 */
	private int userSurplusCoinInt = 0;
	private int timeInt = 0;
	private int freeTimeInt = 0;

	/**
	 * Tick counters; each is reset once it reaches 1, so a balance request and a ping both go out
	 * on every one-second tick.
	 */
	private int blanceTimeInt = 0;
	private int pingTimeInt = 0;
	/**
	 * Seconds spent waiting for the peer; handler message 6 ends the call when it reaches 10.
	 */
	private int otherEnterWaitInt = 0;
	private DecimalFormat decimalFormat;

	/**
	 * Packs the VideoChatIntent as the "data" extra that initView reads back with
	 * getSerializableExtra.
	 */
	public static void start(Activity activity, VideoChatIntent intent){
		Intent intents = new Intent();
		intents.setClass(activity, VideoChatActivity.class);
		intents.putExtra("data", intent);
		activity.startActivity(intents);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MacUtils.initWindow(this);
		super.onCreate(savedInstanceState);
		setContentViewId(R.layout.activity_video_chat);
		
		SatisticUtils.submitPageStart(this, "视频聊天页面");
	}

	@Override
	public void initView() {
		// Read first because the header views, the room id used by joinChannel and every callback
		// depend on it.
		chatIntent = (VideoChatIntent) getIntent().getSerializableExtra("data");
		// Created before the engine starts, because remote-join callbacks put surfaces into this
		// map.
		surfaceViewMap = new HashMap<>();
		
		// The && short-circuits, so the camera is only checked once audio is granted; if either
		// check triggers a request, the engine is started later from onRequestPermissionsResult.
		if (checkSelfPermission("android.permission.RECORD_AUDIO", PERMISSION_REQ_ID_RECORD_AUDIO)
				&& checkSelfPermission("android.permission.CAMERA", PERMISSION_REQ_ID_CAMERA)) {
			initMapleEngineAndJoinChannel();
		}
		
		headIv = findViewById(R.id.head_iv);
		nameTv = findViewById(R.id.name_tv);
		waitEnterTv = findViewById(R.id.wait_enter_tv);
		timeTv = findViewById(R.id.time_tv);
		ruleTv = findViewById(R.id.rule_tv);
		sexIv = findViewById(R.id.sex_iv);
		rechargeBtn = findViewById(R.id.recharge_btn);
		pauseBtn = findViewById(R.id.pause_btn);
		idTv = findViewById(R.id.id_tv);
		endIv = findViewById(R.id.end_call_iv);
		beautifulIv = findViewById(R.id.beautify_iv);
		viewChangeIv = findViewById(R.id.view_change_iv);
		voiceIv = findViewById(R.id.voice_iv);
		changeIv = findViewById(R.id.change_iv);
		giftIv = findViewById(R.id.gift_iv);
		endPauseIv = findViewById(R.id.end_pause_iv);
		
		// Beautify starts on (the engine enables it once it exists); the selected state mirrors the
		// engine flag toggled below.
		beautifulIv.setSelected(true);
		
		// Listeners are wired only after every view above has been looked up, since the click
		// handlers use those fields.
		setOpearView();
		setUserView();
	}

	/**
	 * Fills the header from the intent. On the side that did not start the call (isMyrequest
	 * false), the gift button is hidden and the pause button shown.
	 */
	private void setUserView() {
		nameTv.setText(chatIntent.getNickname());
		Glide.with(this).load(chatIntent.getAvatar()).into(headIv);
		// Only gender "1" changes the icon; any other value keeps the layout's default.
		if (TextUtils.equals("1",chatIntent.getGender())) {
			sexIv.setImageResource(R.drawable.man_icon);
		}
		
		idTv.setText("ID：" + chatIntent.getUnique_id());
		

		if (!chatIntent.isMyrequest()) {
			giftIv.setVisibility(View.GONE);
			pauseBtn.setVisibility(View.VISIBLE);
		}
		
		// Seeds the timer colour and recharge state with a duration of "0" before any server
		// reply. For example, a coin of 300 at a price of 60 per minute gives 300 seconds, which
		// is at least 180, so the time stays white.
		compauteMoney(chatIntent.getCoin(), "0", chatIntent.getLeftSeconds());
	}
	
	/**
	 * Schedules the first wait check (message 6) one second out, then creates the kit, turns
	 * beautify on, sets profiles and joins. Each later step uses mBMediaKit, so
	 * initializeMapleEngine must come first.
	 */
	private void initMapleEngineAndJoinChannel() {
		handler.sendEmptyMessageDelayed(6, 1000);
		initializeMapleEngine();
		mBMediaKit.enableBeautify(true);
		setupVideoProfile();
		joinChannel();
	}
	
	/**
	 * A socket is built only when none exists or the current one is disconnected, so the repeated
	 * calls from onUserJoinedNotice don't open a second live connection.
	 */
	private void startWebSocket(){
		if(mWsManager == null || !mWsManager.isWsConnected()){
			mWsManager = new WebSocketManager.Builder(VideoChatActivity.this).wsUrl(WEBSOCKET_URL).build();

			mWsManager.setWsStatusListener(new WsStatusListener() {
				@Override
				public void onOpen(Response response) {
					super.onOpen(response);
				}

				@Override
				public void onMessage(String text) {
					super.onMessage(text);
					LogUtils.show("收到websocket消息：" + text);
					
					// Each text frame is parsed as a JSON map; cmd and type are read from the same
					// message independently.
					Map map = JsonUtils.gsonToBean(text, HashMap.class);
					String cmd = StringUtils.getValue(map.get("cmd"));
					// On the server's connect command, registers this user with an init message
					// carrying the local uid.
					if("connect".equals(cmd) && isFirstInit){
						Map hashMap = new HashMap();
						hashMap.put("type", "init");
						hashMap.put("uid", UserInfoHelper.getUserId(VideoChatActivity.this));
						mWsManager.sendMessage(JsonUtils.getJsonStr(hashMap));
						
						isFirstInit = false;
					}
					
					String type = StringUtils.getValue(map.get("type"));
					switch (type) {
					case "init":	//初始化
						
						break;
					case "logout":	//对方离开
						if (handler != null) {
							handler.sendEmptyMessage(5);
						}
						break;
					// Balance values are posted to the UI thread because compauteMoney updates
					// views.
					case "getBlanceAndtime":	//获取余额和时间			
						final String coin = StringUtils.getValue(map.get("coin"));
						final String duration = StringUtils.getValue(map.get("duration"));
						final String leftSeconds = StringUtils.getValue(map.get("left_seconds"));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								compauteMoney(coin, duration, leftSeconds);
							}
						});
						break;
					// Marks the peer as the pauser before pausing, so this side's resume button
					// only shows a wait toast instead of resuming.
					case "startPause":	//暂停
						otherPause = "other";
						pauseChat();
						break;
					// Passes false because the pausing side already reported the resume to the
					// server; this side only rejoins and restarts its timer.
					case "endPause":	//结束暂停
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								endPauseChat(false);
							}
						});
						break;
					default:
						break;
					}
				}

				@Override
				public void onMessage(ByteString bytes) {
					super.onMessage(bytes);

				}

				@Override
				public void onReconnect() {
					super.onReconnect();

				}

				@Override
				public void onClosing(int code, String reason) {
					super.onClosing(code, reason);
				}

				@Override
				public void onClosed(int code, String reason) {
					super.onClosed(code, reason);

				}

				@Override
				public void onFailure(Throwable t, Response response) {

					super.onFailure(t, response);
				}
			});
			mWsManager.startConnect();
			// Starts the one-second ping loop (message 2) alongside each new connection.
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}

	/**
	 * Every periodic task runs through this handler by message code. onDestroy sets it to null,
	 * which is why the cases check for null before rescheduling.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:	//计时
				blanceTimeInt++;
				// The clock shows the last server-reported values rather than a local count, so it
				// only advances as getBlanceAndtime replies arrive.
				if (isFree) {
					timeTv.setText("免费 " + formatTime(freeTimeInt));
				}else {
					timeTv.setText(formatTime(timeInt));
				}
				if (blanceTimeInt >= 1) {
					blanceTimeInt = 0;
					Map map = new HashMap();
					map.put("type", "getBlanceAndtime");
					map.put("chat_time_id", chatIntent.getChatId());
					// search_uid is always the caller: the local user when this side started the
					// call, otherwise the peer from the intent.
					if (chatIntent.isMyrequest()) {
						map.put("search_uid", UserInfoHelper.getUserId(VideoChatActivity.this));
					}else {
						map.put("search_uid", chatIntent.getUserId());
					}
					map.put("to_uid", UserInfoHelper.getUserId(VideoChatActivity.this));
					map.put("free_using_seconds", chatIntent.getLeftSeconds());
					mWsManager.sendMessage(JsonUtils.getJsonStr(map));
				}
				
				// Reschedules only while isStartTimer is true, so pauseTimer stops the loop after
				// at most one pending tick and startTimer restarts it.
				if (handler != null && isStartTimer) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 2:	//ping	
				// The ping reschedules unconditionally, so it keeps running while the call is
				// paused.
				pingTimeInt++;
				if (handler != null) {
					handler.sendEmptyMessageDelayed(2, 1000);
				}
				
				if (pingTimeInt >= 1) {
					pingTimeInt = 0;
					Map map = new HashMap();
					map.put("type", "ping");
					mWsManager.sendMessage(JsonUtils.getJsonStr(map));
				}
				break;
			case 4:	//暂停
				// Runs one second after pauseChat: shows the resume button, hides pause and leaves
				// the media channel while the socket stays open.
				endPauseIv.setVisibility(View.VISIBLE);
				pauseBtn.setVisibility(View.GONE);
				
				leaveChannel();
				break;
			case 5:	//对方挂断
				// Sent by the websocket logout event: the peer has left, so this side tears down
				// and closes.
				showToast("对方结束视频通话了哦");
				leaveChannel();
				finish();
				break;

			case 6:	//等待对方进入
				// Counts waiting seconds; on the tenth tick without the peer the call is ended
				// through requestEndChat(false). The loop stops rescheduling once
				// isOtherEnterVideo is true.
				otherEnterWaitInt++;
				if (otherEnterWaitInt == 10 && !isOtherEnterVideo) {
					showToast("哎呀，对方长时间未进入房间哦");
					requestEndChat(false);
				}
				
				if (!isOtherEnterVideo) {
					handler.sendEmptyMessageDelayed(6, 1000);
				}
				
				break;
			}
		}
	};

	/**
	 * Parses the server strings. If free seconds remain, free mode is used; otherwise it works out
	 * how many seconds the balance pays for and how many are left after the billed duration.
	 */
	private void compauteMoney(String coin, String duration, String leftSeconds){
		double leftSecondNum = DimenUtil.parseFloat(leftSeconds);
		freeTimeInt = (int) leftSecondNum;
		double coinDouble = DimenUtil.parseFloat(coin);
		userSurplusCoinInt = (int) coinDouble;
		double durationInt = DimenUtil.parseDouble(duration);
		double per_price = DimenUtil.parseDouble(chatIntent.getVideoPrice());
		timeInt = (int) durationInt;
		
		
		if (freeTimeInt > 0) {
			isFree = true;
			timeTv.setTextColor(getResources().getColor(R.color.title_color));
		}else {
			isFree = false;
			// Seconds the balance covers at per_price per minute. Example: coin 100 at price 30
			// gives 100 / 0.5 = 200 seconds; at duration 50 there are 150 left, below 180, so the
			// time turns red. If the price parses to 0 the result is infinite or NaN, and the
			// low-balance branch is never taken.
			double accountTime = userSurplusCoinInt / (per_price / 60);	//余额可用时长
			double leftPriceTime = accountTime - durationInt;
			LogUtils.show("-- -- 余额可使用时长：" + accountTime + "  -  当前剩余时长：" + leftPriceTime + "  -- --");
			if (leftPriceTime < 180) {
				timeTv.setTextColor(getResources().getColor(R.color.red));
				
				
				
				// Only the caller pays, so only the caller gets the recharge button, the automatic
				// pause and the pay dialog.
				if(chatIntent.isMyrequest()){
					
					rechargeBtn.setVisibility(View.VISIBLE);
					
					// At zero seconds left (duration 200 in the example above), both sides are
					// paused and the reused pay dialog is shown if it is not already up.
					if (leftPriceTime <= 0) {
						isNoBalance = true;
						
						sendPauseMsg();
						pauseChat();
						
						if (payDialog == null) {
							payDialog = new VideoPayDialog(this, new OnVideoPayDialogListener());
						}
						if (!payDialog.isShowing()) {
							payDialog.show();
						}
					}else if (isDisplayPay) {
						isDisplayPay = false;
						
						showToast("哎呀，余额快不够了，请及时充值哦");
					}
				}
				
			}else {
				// With 180 seconds or more left, the recharge button is hidden again and the time
				// goes back to white.
				rechargeBtn.setVisibility(View.GONE);
				timeTv.setTextColor(getResources().getColor(R.color.whilte));
			}
		}
		
	}

	/**
	 * Pads each part to two digits and drops the hour when it is zero. Example: 3725 gives
	 * "01:02:05"; 125 gives "02:05".
	 */
	private String formatTime(int seconds){
		if(decimalFormat == null){
			decimalFormat = new DecimalFormat("00");
		}
		String hourStr = decimalFormat.format(seconds/3600);
		String minuStr = decimalFormat.format(seconds % 3600 /60);
		String secondStr = decimalFormat.format(seconds%60);
		if("00".equals(hourStr)){
			return minuStr + ":" + secondStr;
		}else{
			return hourStr + ":" + minuStr + ":" + secondStr;
		}
	}
	/**
	 * Two distinct request codes, 22 and 23, so onRequestPermissionsResult can tell the audio
	 * answer from the camera answer.
	 */
	private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
	private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;
	
	/**
	 * Posts to the UI thread, so it can be called from permission or kit callbacks.
	 */
	public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
    }

	private void setOpearView(){
		ruleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new VideoRuleDialog(VideoChatActivity.this, chatIntent.getVideoPrice()).show();
			}
		});
		endIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestEndChat(true);

			}
		});
		viewChangeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewChangeIv.isSelected()) {
					viewChangeIv.setSelected(false);
					viewChangeIv.clearColorFilter();
				} else {
					viewChangeIv.setSelected(true);
					viewChangeIv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
				}
				// Muting local video also hides the local surface and drops its overlay order. It
				// reads the surface that setupLocalVideo added as the container's first child.
				mBMediaKit.muteLocalVideoStream(viewChangeIv.isSelected());
				
				FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
		        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
		        surfaceView.setZOrderMediaOverlay(!viewChangeIv.isSelected());
		        surfaceView.setVisibility(viewChangeIv.isSelected() ? View.GONE : View.VISIBLE);
			}
		});
		beautifulIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the selected state first; each time beautify is switched on, the level
				// is set back to 1.0.
				beautifulIv.setSelected(!beautifulIv.isSelected());
				if (beautifulIv.isSelected()) {
					mBMediaKit.setBeautifyLevel(1.0f);
				}
				mBMediaKit.enableBeautify(beautifulIv.isSelected());
			}
		});
		
		voiceIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voiceIv.isSelected()) {
					voiceIv.setSelected(false);
				}else {
					voiceIv.setSelected(true);
				}
				mBMediaKit.muteLocalAudioStream(voiceIv.isSelected());
			}
		});
		
		changeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isRemoteView = !isRemoteView;
				mBMediaKit.switchCamera();
			}
		});
		
		giftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestGiftData();
			}
		});
		
		rechargeBtn.setOnClickListener(new View.OnClickListener() {	//充值
			@Override
			public void onClick(View v) {
				// Recharging is treated as this side pausing. The buy screen is opened under
				// RESULT_PAY so onActivityResult can resume the call.
				otherPause = "my";
				
				sendPauseMsg();
				pauseChat();

				BuyMoneyActivity.start(VideoChatActivity.this, ""+ userSurplusCoinInt, RESULT_PAY);
			}
		});
		
		pauseBtn.setOnClickListener(new View.OnClickListener() {	//暂停
			@Override
			public void onClick(View v) {
				otherPause = "my";
				sendPauseMsg();
				
				pauseChat();
			}
		});
		
		endPauseIv.setOnClickListener(new View.OnClickListener() {	//取消暂停
			@Override
			public void onClick(View v) {
				// Only the side that paused may resume; it rejoins locally, then tells the peer
				// with endPause so the peer rejoins as well.
				if ("my".equals(otherPause)) {
					endPauseChat(true);

					sendEndPauseMsg();
				}else {
					showToast("请耐心等待，对方马上回来");
				}
			}
		});

	}


	/**
	 * Gift animation dialog. After a gift is sent successfully it is shown, and its onShow handler
	 * dismisses it two seconds later from a background thread.
	 */
	public Gift_Dialog dialogs_public;
	private void requestGiftData() {
		HttpMethods.getInstance().getGiftList(new Subscriber<GiftBean>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(GiftBean giftBean) {
				// An unsuccessful or failed fetch shows nothing; the gift picker only opens on
				// success.
				if (giftBean.isSuccess()) {
					showGiftDialog(giftBean.getData());
				}

			}
		});
	}

	private void showGiftDialog(List<GiftData> data) {
		// A fresh animation dialog is built each time the list opens; the picker callback fills
		// its image and count before requestSendGift, so onNext can show it as filled.
		dialogs_public = new Gift_Dialog(this);
		dialogs_public.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialogs) {
				if (dialogs_public.isShowing()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								dialogs.dismiss();
							} catch (InterruptedException e) {
							}
						}
					}).start();
				}
			}
		});
		new GiftDialog(VideoChatActivity.this, data, new GiftDialog.GiftDialogBackCall() {

			@Override
			public void onSendGift(GiftData giftData, int num) {
				//发送礼物
				dialogs_public.setIMG(giftData.getGif_img());
				dialogs_public.setCount(num);

				String gift_id = giftData.getId();
				String gift_num = "" + num;
				requestSendGift(gift_id,gift_num);

			}
		}).show();
	}


	private void requestSendGift(String giftId, String giftNum) {
		RequestParam requestParam = new RequestParam.Builder()
				.putParam("master_id", chatIntent.getUserId())
				.putParam("gift_id", giftId)
				.putParam("gift_num", giftNum)
				.build();
		// The loading dialog shown here is closed by closeLoadDialog in both onError and onNext.
		dailog.show();
		HttpMethods.getInstance().sendGift(new Subscriber<BaseStringBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeLoadDialog();
				showToast(getResources().getString(R.string.error_info));
			}

			@Override
			public void onNext(BaseStringBean baseBean) {
				closeLoadDialog();
				if (baseBean.isSuccess()) {
					Toast.makeText(VideoChatActivity.this, "礼物发送成功", Toast.LENGTH_LONG).show();
					dialogs_public.show();

				}else{
					// The response code is compared as text; "4055" opens the no-balance dialog
					// with the response data passed on as the coin value, and any other failure
					// shows the server's info text.
					if (TextUtils.equals("4055", baseBean.getCode() + "")) {
						showNobalanceDialog(baseBean.getData());
					}else {
						showToast(baseBean.getInfo());
					}
				}

			}
		}, requestParam.getRequestMap());
	}

	private void showNobalanceDialog(final String coin) {
		GiftNobalanceDialog dialog = new GiftNobalanceDialog(VideoChatActivity.this, new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
			@Override
			public void onPayClick() {
				BuyMoneyActivity.start(VideoChatActivity.this, coin);
			}
		});
		dialog.show();
	}


	/**
	 * Asks the server to end the chat by chat id. onError and onNext perform the same teardown, so
	 * the call ends locally even if the request fails. isShowToast only affects the error path;
	 * success always shows the toast.
	 */
	private void requestEndChat(final boolean isShowToast){
		dailog.show();
		HttpMethods.getInstance().endVideoChat(new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeLoadDialog();
				
				leaveChannel();
				isStartTimer = false;
				if (mWsManager != null) {
					mWsManager.stopConnect();
				}
				if (isShowToast) {
					showToast("结束视频通话");
				}
				finish();
				
			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				closeLoadDialog();
				
				leaveChannel();
				isStartTimer = false;
				if (mWsManager != null) {
					mWsManager.stopConnect();
				}
				showToast("结束视频通话");
				finish();
				
			}
		}, chatIntent.getChatId());
	}
	
	/**
	 * Toggles the selected state and primary-colour tint of the tapped image, then mutes or
	 * unmutes local audio to match.
	 */
	public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        mBMediaKit.muteLocalAudioStream(iv.isSelected());
    }

	private BMediaKit mBMediaKit;
	/**
	 * Callbacks from the media kit. Those that touch views either post to the UI thread or change
	 * view state directly, as onUserJoinedNotice does.
	 */
	private final IBMediaEventHandler mRtcEventHandler = new IBMediaEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, final String uid) {
            LogUtils.show("加入房间成功：" + "@@@@@@@@@@@@@@@@@@ onJoinChannelSuccess, uid:" + uid);
            // Stored before the UI post, so callbacks that compare uids can see it.
            ownUserId = uid;
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					joinChannelSuccess(uid);
				}
			});
        }

        @Override
        public void onJoinChannelFailed(int reason) {
        	LogUtils.show("加入房间失败：" + "@@@@@@@@@@@@@@@@@@ onJoinChannelFailed, reason:" + reason);
        }

        @Override
        public void onConnectionLost() {
        	LogUtils.show("onConnectionLost");
        }

        @Override
        public void onLeaveChannel(int reason) {
        	LogUtils.show("onLeaveChannel, reason:" + reason);
        }

        @Override
        public void onForceKickOutChannel(int reason) {
        	LogUtils.show("onForceKickOutChannel, reason:" + reason);
        }

        // The first remote frame attaches the surface that setupRemoteVideo stored for this uid.
        @Override
        public void onFirstRemoteVideoFrameSizeChanged(final String uid, int width, int height) {
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					displayRemoteVideo(uid);
				}
			});
        }

        @Override
        public void onUserJoinedNotice(final List<String> uids) {
            LogUtils.show( "@@@@@@@@@@@@@@@@@@ 用户加入房间 " + JsonUtils.getJsonStr(uids));

            // While a pause is active, a join means the other side came back: pause state is
            // cleared, the resume button hidden and, for the callee, the pause button restored.
            // Otherwise this is the initial join.
            if (otherPause != null && !"".equals(otherPause)) {	//恢复视频
				if ("other".equals(otherPause)) {
					showToast("对方恢复视频");
				}
				otherPause = "";
				endPauseIv.setVisibility(View.GONE);
				if (!chatIntent.isMyrequest()) {
					pauseBtn.setVisibility(View.VISIBLE);
				}
				LogUtils.show( "@@@@@@@@@@@@@@@@@@@@@@@ 结束暂停 @@@@@@@@@@@@@@@@@@@@" );
				
			}else {
				// Three uids are trimmed to the last one. Two uids count as both parties present.
				// A single uid counts only when it is not this user. Each counted case starts the
				// timer and the socket, both of which guard against a second start.
				if (uids.size() == 3) {	//列表为3个时只保留最后一个
					uids.remove(0);
					uids.remove(0);
				}
				if (uids.size() == 2) {
					isOtherEnterVideo = true;
					
					waitEnterTv.setVisibility(View.GONE);
					LogUtils.show("开始计时");
					startTimer();
					
					startWebSocket();
				}else if(uids.size() == 1){
					if (!ownUserId.equals(uids.get(0))) {
						isOtherEnterVideo = true;
						
						waitEnterTv.setVisibility(View.GONE);
						LogUtils.show("开始计时");
						startTimer();
						
						startWebSocket();
					}
				}
			}
            
            
            // Render setup runs for every uid in the list; setupRemoteVideo skips the local uid.
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (String uid : uids) {
		                setupRemoteVideo(uid);
		            }
				}
			});
        }

        @Override
        public void onUserOfflineNotice(final List<String> uids) {
            LogUtils.show( "@@@@@@@@@@@@@@@@@@ 用户离开房间 " + JsonUtils.getJsonStr(uids));
            runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (String uid : uids) {
						removeRemoteVideo(uid);
					}
				}
			});
        }

        @Override
        public void onAudioVolumeIndication(String uid, int volume) {
        }

        @Override
        public void onWarning(int warn) {
            LogUtils.show("onWarning " + warn);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            LogUtils.show("onError " + err);
        }
    };

    /**
     * A failed create is rethrown as a RuntimeException, so the activity never continues with a
     * null kit.
     */
    private void initializeMapleEngine() {
        try {
            mBMediaKit = BMediaKit.create(getBaseContext(), getString(R.string.maple_app_id), mRtcEventHandler);
        } catch (Exception e) {
        	LogUtils.show(Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoProfile() {
        mBMediaKit.setChannelProfile(1);
        mBMediaKit.setMediaProfile(1, 40);
        mBMediaKit.setVideoConferenceProfile(1);
    }

    private void setupLocalVideo(String uid) {
        FrameLayout container = (FrameLayout) findViewById(R.id.local_video_view_container);
        // The render view can be null, in which case no local preview is attached.
        SurfaceView surface = mBMediaKit.createRenderView();
        if (surface != null) {
            surface.setZOrderMediaOverlay(true);
            container.addView(surface);
            mBMediaKit.setupLocalVideo(new BMVideoCanvas(surface, 1, uid));
        }
    }

    /**
     * Runs on the UI thread after the join: attaches the local preview, starts it and makes sure
     * local video is sent.
     */
    private void joinChannelSuccess(String uid) {
        setupLocalVideo(uid);
        mBMediaKit.startPreview();
        mBMediaKit.muteLocalVideoStream(false);
    }

    /* 加入频道房间 */
    private void joinChannel() {
        // Uses the room id from the intent; endPauseChat calls this again to rejoin after a pause.
        mBMediaKit.joinChannel(chatIntent.getRoomId());
    }

    private Map<String, SurfaceView> surfaceViewMap;
    /**
     * Skips the local uid. The surface is kept in the map until the first frame arrives, when
     * displayRemoteVideo adds it to the screen.
     */
    private void setupRemoteVideo(String uid) {
        if (ownUserId.equals(uid))
            return;

        if(mBMediaKit == null)
        	return;
        
        SurfaceView surface = mBMediaKit.createRenderView();
        surfaceViewMap.put(uid, surface);
        mBMediaKit.setupRemoteVideo(new BMVideoCanvas(surface, 1, uid));
        mBMediaKit.muteRemoteVideoStream(false,uid);
    }

    /**
     * Stops receiving, detaches the canvas with a null surface, and then either waits (if a pause
     * is active) or treats the departure as the end of the call and finishes.
     */
    private void removeRemoteVideo(String uid) {
        if (ownUserId.equals(uid))
            return;

        if(mBMediaKit == null)
        	return;
        
        mBMediaKit.muteRemoteVideoStream(true, uid);
        mBMediaKit.setupRemoteVideo(new BMVideoCanvas(null, 1, uid));
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
        SurfaceView surfaceView = surfaceViewMap.get(uid);
        // A surface is only placed in the container with its uid tag once a frame has arrived, so
        // one that was never shown is not removed.
        if(container.findViewWithTag(uid) == surfaceView){
            container.removeView(surfaceView);
        }
        surfaceViewMap.remove(uid);
        
        
        if (otherPause != null && !"".equals(otherPause)) {
			showToast("对方暂停聊天通话了哦，请耐心等待");
		}else {
			LogUtils.show( "@@@@@@@@@@@@@@@@@@@@@@@ 对方离开，结束视频 @@@@@@@@@@@@@@@@@@@@" );
			
			showToast("对方结束视频通话了哦");
			finish();
		}
        
    }

    /**
     * The uid tag lets removeRemoteVideo match the displayed view to the stored surface.
     */
    private void displayRemoteVideo(String uid) {
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
        SurfaceView surface = surfaceViewMap.get(uid);
        container.addView(surface);
        surface.setTag(uid);
    }

    private void leaveChannel() {
    	if(mBMediaKit != null){
    		mBMediaKit.leaveChannel();
    	}
    }
    
	/**
	 * Back asks for confirmation instead of leaving the call directly.
	 */
	@Override
    public void onBackPressed() {
		actionBackTaskDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After payment succeeds, fresh balance values are requested and both sides are resumed.
		// On cancel, the call resumes only if it was not stopped for an empty balance.
		if ((requestCode == RESULT_PAY) ) {
			if (resultCode == RESULT_OK) {
				
				Map map = new HashMap();
				map.put("type", "getBlanceAndtime");
				map.put("chat_time_id", chatIntent.getChatId());
				map.put("uid", UserInfoHelper.getUserId(this));
				mWsManager.sendMessage(JsonUtils.getJsonStr(map));
				
				
				endPauseChat(true);
				sendEndPauseMsg();
			}else {
				if (!isNoBalance) {
					endPauseChat(true);
					sendEndPauseMsg();
				}
			}
		}
	}
	
	/**
	 * The cancel-side button carries the end label and ends the call; the other button just closes
	 * the dialog.
	 */
	private void actionBackTaskDialog(){
		CallDialog dialog = new CallDialog(this,"您还有视频聊天中，确定结束吗？");
		dialog.setOkAndCancel("我再想想","忍痛结束");
		dialog.setOnCancelClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEndChat(false);
            }
		});
		dialog.show();
	}
	
	/**
	 * Reports the pause to the server, leaves the channel one second later through message 4, and
	 * stops the billing timer. The peer is told separately through sendPauseMsg.
	 */
	private void pauseChat(){
		requestPauseChat();
		
		handler.sendEmptyMessageDelayed(4, 1000);
		pauseTimer();
	}
	
	/**
	 * The uid is the peer from the intent, so the server can route the pause to them.
	 */
	private void sendPauseMsg(){
		Map map = new HashMap();
		map.put("type", "startPause");
		map.put("uid", chatIntent.getUserId());
		mWsManager.sendMessage(JsonUtils.getJsonStr(map));
		LogUtils.show( "@@@@@@@@@@@@@@@@@@@@@@@ 暂停视频，告知对方: " + JsonUtils.getJsonStr(map) + " @@@@@@@@@@@@@@@@@@@@");
	}
	
	private void sendEndPauseMsg(){
		Map map = new HashMap();
		map.put("type", "endPause");
		map.put("uid", chatIntent.getUserId());
		mWsManager.sendMessage(JsonUtils.getJsonStr(map));
		LogUtils.show( "@@@@@@@@@@@@@@@@@@@@@@@ 结束暂停视频，告知对方: " + JsonUtils.getJsonStr(map) + " @@@@@@@@@@@@@@@@@@@@");
	}
	
	/**
	 * Rejoins the room and restarts the timer; isRequest is true only on the side that resumed, so
	 * only that side reports the resume to the server.
	 */
	private void endPauseChat(boolean isRequest){
		joinChannel();
		startTimer();
		
		if (isRequest) {
			requestEndPauseChat();
		}
		
		if (!chatIntent.isMyrequest()) {
			pauseBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The server response is not inspected; a failure only closes the loading dialog.
	 */
	private void requestPauseChat() {
		HttpMethods.getInstance().parseChat(new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				closeLoadDialog();
			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				
			}
		}, chatIntent.getChatId());
	}

	private void requestEndPauseChat() {
		HttpMethods.getInstance().endParseChat(new Subscriber<BaseResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(BaseResponse baseResponse) {
				baseResponse.isSuccess();
			}
		}, chatIntent.getChatId());
	}
	
	/**
	 * Can be called repeatedly: while a loop is already running no second tick is queued.
	 */
	private void startTimer(){
		if (!isStartTimer) {
			isStartTimer = true;
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}
	
	private void pauseTimer(){
		isStartTimer = false;
	}
	
	
	
	/**
	 * Returns true only when the permission is already granted; otherwise it starts a request and
	 * returns false.
	 */
	public boolean checkSelfPermission(String permission, int requestCode) {
        LogUtils.show("checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, since each request asks for a single permission.
        LogUtils.show("onRequestPermissionsResult " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "") + " " + requestCode);

        switch (requestCode) {
            case PERMISSION_REQ_ID_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A camera already granted gets no second result: start the engine now.
                    if (checkSelfPermission("android.permission.CAMERA", PERMISSION_REQ_ID_CAMERA)) {
                        initMapleEngineAndJoinChannel();
                    }
                } else {
                	showLongToast("没有权限：android.permission.RECORD_AUDIO");
                    finish();
                }
                break;
            }
            case PERMISSION_REQ_ID_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	initMapleEngineAndJoinChannel();
                } else {
                	showLongToast("没有权限：android.permission.CAMERA");
                    finish();
                }
                break;
            }
        }
    }
	
	/**
	 * Clears pending messages and nulls the handler, stops the socket, drops stored surfaces and
	 * leaves the channel. Nulling the kit makes the remote setup and removal methods return early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		SatisticUtils.submitPageEnd(this, "视频聊天页面");
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if(mWsManager != null){
			mWsManager.stopConnect();
		}	
		
		surfaceViewMap.clear();
		
		leaveChannel();
		
		mBMediaKit = null;
	}

	/**
	 * Pay dialog callbacks: paying opens the balance screen under RESULT_PAY, and cancelling ends
	 * the call with a toast.
	 */
	class OnVideoPayDialogListener implements VideoPayDialog.onVideoPayDialogBackCall{

		@Override
		public void onPayClick() {
			BalanceActivity.start(VideoChatActivity.this, RESULT_PAY);
		}

		@Override
		public void onCancelClick() {
			requestEndChat(true);
		}
	}
}
