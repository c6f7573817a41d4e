/*
 * Holds the integer codes that callers pass to the media SDK or get back from it. These are a
 * success status, error codes for joining, signal and media server connection, leaving and forced
 * removal, and profile values for video resolution, channel scenario, audio quality and conference
 * layout.
 */
package com.evvilio.rtc;

public class Constants {
    /**
     * Because this is a compile-time constant of true, the compiler folds any check on it, so code
     * guarded by its false case is left out of the build.
     */
    public static final boolean KCRTU_VIDEO_BUILD=true;
    /**
     * 200 means success; the error codes below are grouped by hundreds: 40xx for join and login
     * failures, 41xx for leave failures and 42xx for forced removal.
     */
    public static final int KC_StatusOk = 200;
    //加入频道错误
    public static final int KC_JoinChannelFailed = 4000;
    //登录Signal服务器失败
    public static final int KC_LoginSignalServerFailed = 4001;
    //连接的Signal服务器重连失败
    public static final int KC_ReConnectSignalServerFailed = 4002;
    //连接媒体服务器失败
    public static final int KC_ConnectMediaServerFailed = 4003;
    //登陆直播频道失败
    public static final int KC_LoginLiveChannelFailed = 4004;
    //AppId不合法
    public static final int KC_AppIdInvalid = 4005;
    //提交Http请求失败
    public static final int KC_HttpRequestFailed = 4006;
    //离开频道错误
    public static final int KC_LeaveChannelFailed = 4100;
    //重新登录，此频道踢出
    public static final int KC_KickedOutReLogin = 4200;
    //超时踢出
    public static final int KC_KickedOutTimeOut = 4201;
    //直播频道已被关闭，踢出频道
    public static final int KC_KickedOutLiveChannelClose = 4202;


    /**
     * Video profile values are spaced by ten rather than numbered in a row, so code that maps them
     * onto arrays must translate them first.
     */
    public static final int VIDEO_PROFILE_360P = 30;
    public static final int VIDEO_PROFILE_240P = 20;
    public static final int VIDEO_PROFILE_480P = 40;

    /**
     * Channel profile values start at zero and run in order; they are meant for the int argument
     * of setChannelProfile.
     */
    public static final int CHANNEL_PROFILE_VOICE_ONLY = 0;
    public static final int CHANNEL_PROFILE_VOICE_VIDEO = 1;
    public static final int CHANNEL_PROFILE_LIVE_LOOK = 2;

    public static final int AUDIO_PROFILE_VOICE_STANDARD = 1;
    public static final int AUDIO_PROFILE_VOICE_HIGH_QUALITY = 2;
    public static final int AUDIO_PROFILE_MUSIC_STANDARD = 3;
    public static final int AUDIO_PROFILE_MUSIC_HIGH_QUALITY = 4;

    public static final int VIDEO_CONFERENCE_PROFILE_NORMAL = 1;//1对1或1对多
    public static final int VIDEO_CONFERENCE_PROFILE_SFU = 2;//多对多
    public static final int VIDEO_CONFERENCE_PROFILE_MCU = 3;//多对多
}
