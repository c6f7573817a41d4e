package com.evvilio.rtc;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import com.evvilio.rtc.internal.BMediaImpl;
import com.evvilio.rtc.video.BMVideoCanvas;

/**
 * @brief 流媒体服务控制接口类
 */
public abstract class BMediaKit {
    /**
     * Single process-wide engine instance, shared by every create and registerActivity call.
     */
    private static BMediaImpl mediaImpl;

    /**
     * @param context 上下文
     * @param safeKey 安全key
     * @param handler 回调事件
     * @return null:失败
     * @brief 创建媒体流管理接口
     */
    public static synchronized BMediaKit create(Context context, String safeKey, IBMediaEventHandler handler) {
        // Returns null when the context is null or the native library will not load. Callers must
        // check for that before use.
        if (context != null && BMediaImpl.loadNativeLibrary()) {
            if (mediaImpl == null) {
                mediaImpl = new BMediaImpl(context, safeKey, handler);
            } else {
                // A later call reuses the existing engine and only registers the new context, key
                // and handler. It does not build a second engine.
                mediaImpl.registerHandler(context, safeKey, handler);
            }

            return mediaImpl;
        } else {
            return null;
        }
    }

    /**
     * @param activity 上下文
     * @brief 创建媒体流管理接口
     */
    public static synchronized void registerActivity(Activity activity) {
        // Builds the engine only if none exists yet. Otherwise it does nothing, so an engine
        // created earlier keeps its original setup.
        if (activity != null && BMediaImpl.loadNativeLibrary()) {
            if (mediaImpl == null) {
                mediaImpl = new BMediaImpl(activity);
            }
        }
    }

    /**
     * @param activity 上下文
     * @param safeKey  安全key
     * @return null:失败
     * @brief 创建媒体流管理接口
     */
    public static synchronized BMediaKit create(Activity activity, String safeKey) {
        if (activity != null && BMediaImpl.loadNativeLibrary()) {
            if (mediaImpl == null) {
                // Unlike create with a context, an existing engine is returned unchanged here. The
                // key passed in is ignored in that case.
                mediaImpl = new BMediaImpl(activity, safeKey);
            }
            return mediaImpl;
        }
        return null;
    }

    /**
     * @param channelName 需要加入频道的频道名称
     * @brief 加入频道
     */
    public abstract int joinChannel(String channelName);

    /**
     * @param channelName 需要加入频道的频道名称
     * @param deviceToken 设备Token
     * @brief 加入频道
     */
    public abstract int joinChannel(String channelName, String deviceToken);

    /**
     * 设置频道场景
     *
     * @param profile 频道环境
     */

    public abstract int setChannelProfile(int profile);

    /**
     * 设置加入频道的用户id
     *
     * @param userId 需要加入频道的用户ID
     */
    public abstract int setJoinChannelUserId(String userId);

    /**
     * @brief 离开频道。
     */
    public abstract int leaveChannel();

    /**
     * @param profile 视频编码类型
     * @param mode    视频横竖屏方向
     * @brief 设置媒体编码属性
     */
    public abstract int setMediaProfile(int profile, int mode);

    /**
     * @param profile 视频编码的会议类型
     * @brief 设置视频会议编码属性
     */
    public abstract int setVideoConferenceProfile(int profile);

    /**
     * @param layout 视频布局
     * @brief 设置视频布局
     */
    public abstract int setVideoLayout(int layout);

    /**
     * @return 0：原生库不可用
     * @brief 获取SDK版本信息
     */
    public static int getSdkVersion() {
        // Returns 0 when the native library is unavailable, before any native call is tried, so 0
        // can mean unavailable rather than a real version.
        if (!BMediaImpl.loadNativeLibrary())
            return 0;

        return BMediaImpl.nativeGetSdkVersion();
    }

    /**
     * @param volume 音量大小
     * @brief 调节本地播放信号音量
     */
    public abstract int adjustPlaybackSignalVolume(int volume);

    /**
     * @param mute 是否停止接收
     * @param uid 远程用户的用户id
     * @brief 接收或停止接收指定端视频流
     */
    public abstract int muteRemoteVideoStream(boolean mute,String uid);

    /**
     * @param mute 是否停止接收
     * @param uid 远程用户的用户id
     * @brief 接收或停止接收指定端视频流
     */
    public abstract int muteRemoteVideoStream2(boolean mute,String uid);

    /**
     * @param volume 音量大小
     * @brief 调节采集的录音信号音量
     */
    public abstract int adjustRecordingSignalVolume(int volume);

    /**
     * @param filePath 视频文件路径
     * @param canvas   渲染参数
     * @brief 开始视频流播放
     */
    public abstract int startPlayMedia(String filePath, int arg1, int arg2, BMVideoCanvas canvas);

    /**
     * @brief 停止播放当前视频文件
     */
    public abstract int stopPlayMedia();

    /**
     * @param pause true:暂停文件播放。false:继续播放当前视频文件。
     */
    public abstract int pausePlayMedia(boolean pause);

    /**
     * @param mute true:静音 false:取消静音
     * @brief 视频文件播放静音
     */
    public abstract int mutePlayMedia(boolean mute);

    /**
     * @param volume 音量大小
     * @brief 调节视频文件播放音量
     */
    public abstract int adjustPlayMediaVolume(int volume);

    /***
     * @brief 获取视频总时长
     */
    public abstract int getPlayMediaTotalDuration();

    /***
     * @param pos 时间位置
     * @brief 调整播放进度
     */
    public abstract int setPlayMediaPosition(int pos);

    /**
     * @brief 获取播放器当前位置
     */
    public abstract int getPlayMediaCurrentPosition();

    /**
     * @param uid  指定的远端用户
     * @param mute 静音开关
     * @brief 静音指定的远端音频流
     */
    public abstract int muteRemoteAudioStream(String uid, boolean mute);

    /**
     * @param mute 静音开关
     * @brief 静音本地音频流
     */
    public abstract int muteLocalAudioStream(boolean mute);

    /**
     * @param enabled true:免提 false:非免提
     * @brief 设置是否使用扬声器
     */
    public abstract int setEnableSpeakerphone(boolean enabled);

    /**
     * @param enabled 是否开启美颜
     * @brief 开启或关闭美颜
     */
    public abstract int enableBeautify(boolean enabled);

    /**
     * @brief 调节美颜度
     */
    public abstract int setBeautifyLevel(float level);

    /**
     * @brief 切换摄像头
     */
    public abstract int switchCamera();

    /**
     * @param enabled 是否打开闪光灯
     * @brief 摄像头闪光灯开关
     */
    public abstract int enableCameraTorchOn(boolean enabled);

    /**
     * @brief 前置摄像头是否镜像输出<br>
     */
    public abstract int enableFrontOutputMirror(boolean enabled);

    /**
     * @brief 创建渲染视图
     */
    public abstract SurfaceView createRenderView();

    /**
     * @brief 销毁渲染视图
     */
    public abstract void destroyRenderView(SurfaceView surfaceView);

    /**
     * @param key   参数名
     * @param value 参数值
     * @brief 设置参数
     */
    public abstract void setParameter(String key, String value);

    /**
     * @param interval 间隔
     * @brief 音量大小报告
     */
    public abstract int enableAudioVolumeIndication(int interval);

    /**
     * @param enable 是否停止发送本地视频流
     * @brief 发送本地视频流开关
     */
    public abstract int muteLocalVideoStream(boolean enable);

    /**
     * @param type 渲染类型，参照 {@link BMVideoCanvas}
     * @brief 本地视频显示模式。
     */
    public abstract int setLocalRenderMode(int type);

    /**
     * @param uid  远程用户的用户id
     * @param type 渲染类型，参照 {@link BMVideoCanvas}
     * @brief 远端视频显示模式。
     */
    public abstract int setRemoteRenderMode(String uid, int type);

    /**
     * @brief 开始显示本地视频图像。
     */
    public abstract int startPreview();

    /**
     * @brief 停止显示本地视频图像。
     */
    public abstract int stopPreview();

    /**
     * @param canvas 渲染参数
     * @brief 本地视频渲染设置
     */
    public abstract int setupLocalVideo(BMVideoCanvas canvas);

    /**
     * @param canvas 渲染参数
     * @brief 远程视频渲染设置
     */
    public abstract int setupRemoteVideo(BMVideoCanvas canvas);

    /**
     * @param enabled 是否开启原生调试日志
     */
    public abstract void enableNativeDebugLog(boolean enabled);

    public abstract void setParameters(String parameters);


}
