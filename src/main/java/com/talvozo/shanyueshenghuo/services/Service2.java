/*
 * Keeps one Hyphenate connection listener registered while the user is logged in and has completed
 * the personal profile. A non-empty id and password must also be stored. onCreate and
 * onStartCommand repeat the same checks and register a listener only while the field is null;
 * onDestroy unregisters the listener and clears the field. On a disconnect, the listener sends the
 * user to LoginActivity if the account signed in elsewhere, and otherwise logs in again through
 * login_HX. The service cannot be bound.
 */
package com.talvozo.shanyueshenghuo.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.DemoHelper;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

/**
 * 登录状态下监听环信连接状态的服务
 */

public class Service2 extends Service {
	/**
	 * Set at registration and cleared in onDestroy; it is non-null only while a listener is
	 * counted as registered.
	 */
	private MyConnectionListener connectionListener;

	@Override
	public void onCreate() {
		// The same four conditions are checked again in onStartCommand, because a restarted
		// service may get start calls without a new onCreate.
		super.onCreate();

		//已登录且完善了个人资料
		if(UserInfoHelper.isLogin(this)&& UserInfoHelper.isImprove_personal_info(this)) {
			// 判断是否保存了环信账号和密码
			if (!(null == UserInfoHelper.getUniqueId(application.instance())||UserInfoHelper.getUniqueId(application.instance()).equals(""))) {
				// Both stored values must be non-null and non-empty; for example, a saved id with
				// an empty password registers nothing.
				if (!(null == UserInfoHelper.getUserPw(application.instance())||UserInfoHelper.getUserPw(application.instance()).equals(""))) {
					try {
						if (connectionListener == null) {
							// The assignment inside the argument runs before addConnectionListener
							// does, so if the call throws, the field is already set and later
							// starts do not register again.
							EMClient.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());
						}
					}catch (NullPointerException e){
					}
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//监听环信连接状态
		if(UserInfoHelper.isLogin(this)&& UserInfoHelper.isImprove_personal_info(this)) {
			// 判断是否保存了环信账号和密码
			if (!(null == UserInfoHelper.getUniqueId(application.instance())||UserInfoHelper.getUniqueId(application.instance()).equals(""))) {
				if (!(null == UserInfoHelper.getUserPw(application.instance())||UserInfoHelper.getUserPw(application.instance()).equals(""))) {
					try {
						// Only one listener is registered per service instance, however often it is started.
						if (connectionListener == null) {
							EMClient.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());
						}
					}catch (NullPointerException e){
					}
				}
			}
		}
		return START_REDELIVER_INTENT; // 服务被系统Kill以后,会重新启动并重新传递Intent
	}

	@Override
	public void onDestroy() {
		if (connectionListener != null) {
			// Removal is not wrapped here, so an exception from it would propagate out of
			// onDestroy before super.onDestroy runs.
			EMClient.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service gives no binder to clients that bind to it.
		return null;
	}

	/**
	 * 环信登录
	 */
	private void login_HX(String uniqueId,String pswd) {
		// Asynchronous: returns at once, and the callback runs after the server answers; a failure
		// is only logged with its message.
		EMClient.getInstance().login(uniqueId,pswd, new EMCallBack() {

			@Override
			public void onSuccess() {
				String currentNick = UserInfoHelper.getUserNickName(application.instance());
				String userHead = UserInfoHelper.getUserAvatar(application.instance());
				// The stored nickname and avatar are copied into the profile manager under the id
				// that just logged in.
				DemoHelper.getInstance().setCurrentUserName(uniqueId);
				DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(currentNick);
				DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userHead);
				Log.e("Login","开始跳转");
				// Loads groups and conversations after the re-login so the chat lists are filled
				// again.
				EMClient.getInstance().groupManager().loadAllGroups();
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
	//用于监听账号的多端登录
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}
		@Override
		public void onDisconnected(int error) {
			// USER_REMOVED is matched only to keep it out of the re-login branch; nothing else
			// happens for it.
			if (error == EMError.USER_REMOVED) {//账号被删除
			} else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {//账号在其他设备登录
				Toast.makeText(application.instance(),"帐号在其他设备登录",Toast.LENGTH_LONG).show();
				// Login data is cleared and the chat session ended before LoginActivity starts;
				// NEW_TASK is needed to start it from a service.
				UserInfoHelper.clearUserLoginData(Service2.this);
				EMClient.getInstance().logout(true);
				//跳转到登录页面
				Intent intent = new Intent();
				intent.setClass(Service2.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				//关闭所有Act
				AppManager.getAppManager().finishAllActivity();
			} else {
				// Both results of the network check lead to the same re-login, made only when the
				// stored id and password are both non-null and non-empty.
				if (NetUtils.hasNetwork(application.instance())){
					//重新登录环信
					if(UserInfoHelper.getUniqueId(application.instance())!=null&&
							!UserInfoHelper.getUniqueId(application.instance()).equals("")&&
							UserInfoHelper.getUserPw(application.instance())!=null&&
							!UserInfoHelper.getUserPw(application.instance()).equals("")) {
						login_HX(UserInfoHelper.getUniqueId(application.instance()),UserInfoHelper.getUserPw(application.instance()));
					}
				}else {
					if(UserInfoHelper.getUniqueId(application.instance())!=null&&
							!UserInfoHelper.getUniqueId(application.instance()).equals("")&&
							UserInfoHelper.getUserPw(application.instance())!=null&&
							!UserInfoHelper.getUserPw(application.instance()).equals("")) {
						login_HX(UserInfoHelper.getUniqueId(application.instance()),UserInfoHelper.getUserPw(application.instance()));
					}
				}
			}
		}
	}
}
