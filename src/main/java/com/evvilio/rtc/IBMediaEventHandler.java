package com.evvilio.rtc;

import java.util.List;

/**
 * @brief 媒体事件回调类，所有回调默认不做处理
 */
public abstract class IBMediaEventHandler {
	/**
	 * @param reason 退出原因
	 * @brief 用户退出频道
	 */
	public void onLeaveChannel(int reason) {
	}

	/**
	 * @param reason 错误码
	 * @brief 用户加入频道失败
	 */
	public void onJoinChannelFailed(int reason) {
	}

	/**
	 * @param channelKey 频道
	 * @param nodeid 用户ID
	 * @brief 用户加入频道成功
	 */
	public void onJoinChannelSuccess(String channelKey, String nodeid) {
	}

	/**
	 * @param reason 下线原因
	 * @brief 服务器通知强制下线
	 */
	public void onForceKickOutChannel(int reason) {
	}

	/**
	 * @param err 错误码
	 * @brief 发生错误
	 */
	public void onError(int err) {
	}

	/**
	 * @param warn 警告码
	 * @brief 引擎警告
	 */
	public void onWarning(int warn) {
	}

	/**
	 * @brief 权限获取成功
	 */
	public void onPermissionGranted() {
	}

	/**
	 * @brief 权限获取失败
	 */
	public void onPermissionDenied() {

	}

	/**
	 * @param id 当前媒体的id
	 * @brief 媒体播放已经开始
	 */
	public void onMediaStart(String id) {
	}

	/**
	 * @param id 当前媒体的id
	 * @brief 媒体播放已经结束
	 */
	public void onMediaStop(String id) {
	}

	/**
	 * @brief 网络连接丢失
	 */
	public void onConnectionLost() {
	}

	/**
	 * @param nodeIds 用户信息
	 * @param volume 音量
	 * @brief 音频音量反馈
	 */
	public void onAudioVolumeIndication(String nodeIds, int volume) {
	}

	/**
	 * @param nodeIds 加入的用户
	 * @brief 其他用户加入该频道
	 */
	public void onUserJoinedNotice(List<String> nodeIds) {
	}

	/**
	 * @param nodeIds 离线的用户
	 * @brief 其他用户离开频道
	 */
	public void onUserOfflineNotice(List<String> nodeIds) {
	}

	/**
	 * @param uid 用户id
	 * @param width 视频帧的宽度
	 * @param height 视频帧的高度
	 * @brief 远端视频帧尺寸变化
	 */
	public void onFirstRemoteVideoFrameSizeChanged(String uid, int width, int height) {
	}
}
