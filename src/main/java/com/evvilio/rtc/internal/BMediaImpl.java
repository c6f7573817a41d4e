/*
 * Implements BMediaKit by handing nearly every call to a JNI method and returning its int result
 * unchanged. The native library has to be loaded through loadNativeLibrary before any constructor
 * runs, because each constructor calls native methods at once. Each constructor first registers
 * the context with native code. Two of them also run native init with the app id. Then the event
 * handler or the activity is registered with the BMediaNative singleton. Video setup and media
 * playback unpack a BMVideoCanvas into its view, uid and render mode before the native call.
 */
package com.evvilio.rtc.internal;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import com.evvilio.rtc.BMediaKit;
import com.evvilio.rtc.IBMediaEventHandler;
import com.evvilio.rtc.video.BMVideoCanvas;

public class BMediaImpl extends BMediaKit {

    /**
     * Holds the context given to whichever constructor ran. For the Activity constructors this is
     * the Activity itself.
     */
    private Context context;

    /**
     * Only the handler reaches BMediaNative here. No native registration or init runs.
     */
    public void registerHandler(Context context,  String appId,final IBMediaEventHandler handler) {
        BMediaNative.getInstance().registerEventHandler(handler);
    }

    /**
     * The Android object is registered before nativeKCMediaInit. An init result of 0 or below only
     * logs a warning: the object is still built and the handler still registered.
     */
    public BMediaImpl(final Context context, String appId, final IBMediaEventHandler handler) {
        this.context = context;
        nativeRegisterAndroidObj(this.context);
        int init = nativeKCMediaInit(appId);
        BMediaNative.getInstance().registerEventHandler(handler);
        if (init <= 0) {
            Logging.w("BMediaImpl", "init error!");
        }
    }

    /**
     * No app id is given, so this constructor never calls nativeKCMediaInit. Only the context and
     * the activity are registered.
     */
    public BMediaImpl(final Activity context) {
        this.context = context;
        nativeRegisterAndroidObj(this.context);
        BMediaNative.getInstance().registerActivity(context);
    }

    public BMediaImpl(final Activity context, String appId) {
        this.context = context;
        nativeRegisterAndroidObj(this.context);
        int init = nativeKCMediaInit(appId);
        BMediaNative.getInstance().registerActivity(context);
        if (init <= 0) {
            Logging.w("BMediaImpl", "init error!");
        }
    }

    /**
     * static synchronized makes concurrent callers take turns. A missing or unloadable library
     * returns false instead of throwing. Calling System.loadLibrary again for a library already
     * loaded by the same class loader does nothing.
     */
    public static synchronized boolean loadNativeLibrary() {
        try {
            System.loadLibrary("maple-rtc-sdk-jni");
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
        return true;
    }

    @Override
    public int setChannelProfile(int profile) {
        return nativeSetChannelProfile(profile);
    }

    @Override
    public int setMediaProfile(int profile, int streamIndex) {
        return nativeSetMediaProfile(profile, streamIndex);
    }

    @Override
    public int setVideoConferenceProfile(int videoProfile) {
        return nativeSetVideoConferenceProfile(videoProfile);
    }

    @Override
    public int setVideoLayout(int videoLayout) {
        return nativeSetVideoLayout(videoLayout);
    }

    @Override
    public int joinChannel(final String channelId, final String userId) {
                // The channel and user id go to a different native entry from the one-argument
                // overload below.
                return nativeJoinChannel2(channelId, userId);
    }

    @Override
    public int joinChannel(final String channelId) {
                return nativeJoinChannel(channelId);
    }

    @Override
    public int leaveChannel() {
                return nativeLeaveChannel();
    }

    @Override
    public int setJoinChannelUserId(String userId) {
        return nativeSetJoinChannelUserId(userId);
    }

    @Override
    public int adjustPlaybackSignalVolume(int val) {
        return nativeAdjustPlaybackSignalVolume(val);
    }

    @Override
    public int adjustRecordingSignalVolume(int val) {
        return nativeAdjustRecordingSignalVolume(val);
    }

    @Override
    public int enableAudioVolumeIndication(int interval) {
        return nativeEnableAudioVolumeIndication(interval);
    }

    @Override
    public int muteRemoteAudioStream(String peer, boolean rmr) {
        return nativeMuteRemoteAudioStream(peer, rmr);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return nativeMuteLocalAudioStream(mute);
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        return nativeSetSpeakerphone(enabled);
    }

    /**
     * The SurfaceView comes from native code. destroyRenderView hands the same view back for
     * release.
     */
    @Override
    public SurfaceView createRenderView() {
        return nativeCreateRenderView();
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        return nativeSetLocalRenderMode(renderMode);
    }

    @Override
    public int setRemoteRenderMode(String peer, int renderMode) {
        return nativeSetRemoteRenderMode(peer, renderMode);
    }

    @Override
    public void destroyRenderView(SurfaceView renderView) {
        nativeDestroyRenderView(renderView);
    }

    @Override
    public int setupLocalVideo(BMVideoCanvas out) {
        // The 1 or 0 reflects only whether a canvas was given, because the native setup call
        // returns nothing.
        if (out != null) {
            nativeSetupLocalVideo(out.view, out.renderMode);
            return 1;
        }
        return 0;
    }

    @Override
    public int setupRemoteVideo(BMVideoCanvas out) {
        if (out != null) {
            // Like local setup, but the canvas uid tells native code whose stream goes to this
            // view.
            nativeSetupRemoteVideo(out.view, out.uid, out.renderMode);
            return 1;
        }
        return 0;
    }

    @Override
    public int startPreview() {
        return nativeStartPreview();
    }

    @Override
    public int stopPreview() {
        return nativeStopPreview();
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        return nativeMuteLocalVideoStream(muted);
    }

    @Override
    public int switchCamera() {
        return nativeSwitchCamera();
    }

    @Override
    public int muteRemoteVideoStream(boolean isMuted, String peerId) {
        return nativeMuteRemoteVideoStream(isMuted, peerId);
    }

    @Override
    public int muteRemoteVideoStream2(boolean isMuted, String peerId) {
        return nativeMuteRemoteVideoStream2(isMuted, peerId);
    }

    @Override
    public int enableCameraTorchOn(boolean enable) {
        return nativeEnableCameraTorchOn(enable);
    }

    @Override
    public int enableBeautify(boolean enable) {
        return nativeEnableBeautify(enable);
    }

    @Override
    public int enableFrontOutputMirror(boolean enable) {
        return nativeEnableFrontOutputMirror(enable);
    }

    @Override
    public int setBeautifyLevel(float beautyLevel) {
        return nativeSetBeautifyLevel(beautyLevel);
    }

    @Override
    public void setParameters(String parameters) {
        nativeSetParameters(parameters);
    }

    @Override
    public void setParameter(String key, String value) {
        nativeSetParameter(key, value);
    }

    @Override
    public void enableNativeDebugLog(boolean enable) {
        // The Java-side Logging switch is set before the native one, so both layers log under the
        // same flag.
        Logging.init(enable);
        nativeEnableDebugLog(enable);
    }

    @Override
    public int startPlayMedia(String url, int params, int repeat, BMVideoCanvas out) {
        // Without a canvas, playback is started with a null SurfaceView.
        if (out != null) {
            return nativeStartPlayMedia(url, params, repeat, out.view);
        } else {
            return nativeStartPlayMedia(url, params, repeat, null);
        }
    }

    @Override
    public int stopPlayMedia() {
        return nativeStopPlayMedia();
    }

    @Override
    public int mutePlayMedia(boolean mute) {
        return nativeMutePlayMedia(mute);
    }

    @Override
    public int pausePlayMedia(boolean pause) {
        return nativePausePlayMedia(pause);
    }

    @Override
    public int adjustPlayMediaVolume(int volume) {
        return nativeAdjustPlayMediaVolume(volume);
    }

    @Override
    public int setPlayMediaPosition(int position) {
        return nativeSetPlayMediaPosition(position);
    }

    @Override
    public int getPlayMediaTotalDuration() {
        return nativeGetPlayMediaTotalDuration();
    }

    @Override
    public int getPlayMediaCurrentPosition() {
        return nativeGetPlayMediaCurrentPosition();
    }

    /**
     * JNI bindings: each name and signature has to match a symbol exported by the loaded library.
     * Otherwise the first call throws UnsatisfiedLinkError. nativeSetSpeakerphone and
     * nativeGetSdkVersion are public. nativeGetSdkVersion and nativeEnableDebugLog are static, so
     * they need no instance, only the loaded library.
     */
    private native int nativeSetChannelProfile(int profile);
    private native int nativeSetMediaProfile(int profile, int streamIndex);
    private native int nativeSetVideoConferenceProfile(int profile);
    private native int nativeSetVideoLayout(int videoLayout);
    private native int nativeJoinChannel2(String channelId, String userId);
    private native int nativeJoinChannel(String channelId);
    private native int nativeLeaveChannel();
    private native int nativeSetJoinChannelUserId(String userId);
    private native int nativeAdjustPlaybackSignalVolume(int vol);
    private native int nativeAdjustRecordingSignalVolume(int vol);
    private native int nativeEnableAudioVolumeIndication(int interval);
    private native int nativeMuteRemoteAudioStream(String peer, boolean rmr);
    private native int nativeMuteLocalAudioStream(boolean mute);
    public native int nativeSetSpeakerphone(boolean enabled);
    private native SurfaceView nativeCreateRenderView();
    private native int nativeSetLocalRenderMode(int renderType);
    private native int nativeSetRemoteRenderMode(String peerId, int renderType);
    private native void nativeDestroyRenderView(SurfaceView renderView);
    private native void nativeSetupLocalVideo(SurfaceView surfaceView, int renderType);
    private native void nativeSetupRemoteVideo(SurfaceView view, String peerId, int renderType);
    private native int  nativeStartPreview();
    private native int  nativeStopPreview();
    private native int nativeMuteLocalVideoStream(boolean muted);
    private native int nativeSwitchCamera();
    private native int nativeMuteRemoteVideoStream(boolean isMuted, String peerId);
    private native int nativeMuteRemoteVideoStream2(boolean isMuted, String peerId);
    private native int nativeEnableCameraTorchOn(boolean used);
    private native int nativeEnableBeautify(boolean enable);
    private native int nativeEnableFrontOutputMirror(boolean enable);
    private native int nativeSetBeautifyLevel(float beautyLevel);
    private native void nativeSetParameter(String key, String value);
    private native void nativeSetParameters(String parameters);
    public static native int nativeGetSdkVersion();
    private native int nativeKCMediaInit(String appId);
    private native void nativeRegisterAndroidObj(Context context);
    static native void nativeEnableDebugLog(boolean enable);

    private native int nativeStartPlayMedia(String loc, int params, int repeat, SurfaceView local);
    private native int nativeStopPlayMedia();
    private native int nativeMutePlayMedia(boolean mute);
    private native int nativePausePlayMedia(boolean pause);
    private native int nativeAdjustPlayMediaVolume(int volume);
    private native int nativeSetPlayMediaPosition(int position);
    private native int nativeGetPlayMediaTotalDuration();
    private native int nativeGetPlayMediaCurrentPosition();
}
