/*
 * Runs as a scheduled job that keeps the app and its chat connection running. Each start records
 * the instance in a static field and posts the job parameters to a Handler. The Handler's callback
 * checks whether the app process is alive. If it is not, the callback opens MainActivity in a new
 * task and registers one Hyphenate connection listener per service instance, then finishes the job
 * without a retry. On a disconnect, the listener sends the user back to LoginActivity if the
 * account signed in on another device. Otherwise it logs in again through login_HX with the stored
 * id and password.
 */
package com.talvozo.shanyueshenghuo.services;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;

/**
 * JobService保活:应用未存活时拉起主界面,并监听环信连接状态
 */

public class AliveJobService extends JobService {
	/**
	 * Log tag used by the start and stop messages of the job.
	 */
	private static final String TAG = "KeepAliveService";

	/**
	 * Set by onStartJob and never cleared in this class, so once any job has started
	 * isJobServiceAlive stays true for the rest of the process; volatile because the static getter
	 * may read it from another thread.
	 */
	private static volatile Service mKeepAliveService = null;
	/**
	 * What code of the job message; onStopJob removes pending messages by this same value.
	 */
	private static final int MESSAGE_ID_TASK = 0x01;
	private MyConnectionListener connectionListener;

	/**
	 * 系统回调,任务开始时执行
	 * @return true:任务交由mHandler异步处理,处理完后调用jobFinished
	 */
	@Override
	public boolean onStartJob(JobParameters params) {
		Log.d(TAG, "KeepAliveService----->JobService服务被启动...");
		mKeepAliveService = this; //用于标记该服务是否存活
		//发送到消息队列中
		Message message = Message.obtain(mHandler, MESSAGE_ID_TASK, params);
		mHandler.sendMessage(message);
		// Returning true keeps the job open until the Handler callback calls jobFinished.
		return true;
	}

	//处理任务消息
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Runs on the looper of the thread that constructs the service, which the Handler captures
		// in its field initializer.
		@Override
		public boolean handleMessage(Message msg) {
			//检查APP是否存活
			if (!SystemUtils.isAPPALive(getApplicationContext(), "com.talvozo.shanyueshenghuo")){
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				// NEW_TASK is required because the activity is started from a service context, not
				// from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				// A listener is added only when the app was found not alive, once per service.
				if (connectionListener == null) {
					connectionListener = new MyConnectionListener();
					EMClient.getInstance().addConnectionListener(connectionListener);
				}
			}
			// Reached whether or not the app was alive; false tells the scheduler this run needs
			// no retry.
			jobFinished((JobParameters) msg.obj, false);
			return true;
		}
	});

	//系统回调,强制停止时候执行的方法
	@Override
	public boolean onStopJob(JobParameters params) {
		// Drops a message still queued, so handleMessage never calls jobFinished for a job the
		// system already stopped.
		mHandler.removeMessages(MESSAGE_ID_TASK);
		Log.d(TAG, "KeepAliveService----->JobService服务被关闭");
		//不是任务失败的话就不需要重启服务
		return false;
	}
	
	//判断服务是否存活
	public static boolean isJobServiceAlive(){
		return mKeepAliveService != null;
	}
	/**
	 * 环信登录
	 */
	private void login_HX(String uniqueId,String pswd) {
		// Asynchronous: the call returns at once and the callback runs after the server answers; a
		// failure is only logged.
		EMClient.getInstance().login(uniqueId,pswd, new EMCallBack() {

			@Override
			public void onSuccess() {
				String currentNick = UserInfoHelper.getUserNickName(application.instance());
				String userHead = UserInfoHelper.getUserAvatar(application.instance());
				// On success the stored nickname and avatar are copied into the profile manager
				// under the id that was just used to log in.
				DemoHelper.getInstance().setCurrentUserName(uniqueId);
				DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(currentNick);
				DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userHead);
				Log.e("Login","开始跳转");
				// Loads groups and conversations after a successful re-login so the chat lists are
				// filled again.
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
				// Stored login data is cleared and the chat session ended before the login screen
				// is opened.
				UserInfoHelper.clearUserLoginData(AliveJobService.this);
				EMClient.getInstance().logout(true);
				//跳转到登录页面
				Intent intent = new Intent();
				intent.setClass(AliveJobService.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				//关闭所有Act
				AppManager.getAppManager().finishAllActivity();
			} else {
				// Both results of the network check lead to the same step: a re-login only when
				// the stored id and password are both non-null and non-empty, so for example a
				// saved id with an empty password makes no attempt.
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
