/*
 * Wraps a video engine, an EGL context, render views, audio routing and a native layer behind one
 * shared instance. A caller registers an event handler and calls initializeVideo to create the EGL
 * context and the engine. It then creates renderer views that share that context, drives preview,
 * sending and remote streams, and finally calls releaseVideo to tear both down. Native events
 * arrive as JSON strings in onCallBackEvent, are parsed and dispatched on the main thread to the
 * registered handler, or go back to native code when none is registered. Beauty and filter calls
 * only record a pending filter type and parameters in public fields, while audio route work is
 * posted to the main looper.
 */
package com.evvilio.rtc.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;

import com.evvilio.rtc.IBMediaEventHandler;
import com.evvilio.rtc.audio.AudioRouteManager;
import com.evvilio.rtc.filter.VideoFilter;
import com.evvilio.rtc.video.ConnectionListener;
import com.evvilio.rtc.video.VideoInstance;

import java.util.Set;

import org.webrtc.ContextUtils;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class BMediaNative implements ConnectionListener {
    private static final String TAG = "BMediaNative";

    private IBMediaEventHandler eventHandler = null;
    /**
     * Last level accepted by setBeautifyInter, stored after clamping to 0.01..1.0; because it
     * starts at 0.3, a first call with exactly 0.3 changes nothing.
     */
    private float beautifyLevel = 0.3f;
    /**
     * Set only by enableFrontOutputMirror and kept apart from the mirror flag that switchCamera
     * passes to the engine.
     */
    public boolean isMirror = false;


    /**
     * 注册媒体回调事件处理事件
     *
     * @param handler
     */
    public void registerEventHandler(IBMediaEventHandler handler) {
        // Read by onCallBackEvent on the main thread; while it is null, events are handed back to
        // native code through callBackMainThread instead.
        this.eventHandler = handler;
    }

    public void registerActivity(Activity activity) {
        // Stored statically so requestPermissions has an activity to show the system dialog on;
        // without it no request is made.
        mActivity = activity;
    }

    // this class is singleton
    private static final BMediaNative instance = new BMediaNative();

    /**
     * Returns the eagerly created instance; the engine and EGL fields live on this instance, while
     * audio and permission state is static.
     */
    public static BMediaNative getInstance() {
        return instance;
    }


    /**
     * Handler bound to the main looper and created lazily with double-checked locking; the
     * volatile field lets other threads see a fully built instance. Every Runnable this class
     * posts runs on the main thread in posting order.
     */
    public static class MainHandler extends Handler {
        private static volatile MainHandler instance;

        public static MainHandler getInstance2() {
            if (instance == null) {
                synchronized (MainHandler.class) {
                    if (instance == null) {
                        instance = new MainHandler();
                    }
                }
            }
            return instance;
        }

        private MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * Set by initializeVideo and checked by createRenderView, so render views cannot be made
     * before the first initialization.
     */
    private static Context appContext;


    private static Activity mActivity = null;

    private static AudioRouteManager audioRouteManager = null;
    private static AudioRouteManager.AudioRoute audioRoute = AudioRouteManager.AudioRoute.EARPIECE;
    /**
     * Last requested or forced speaker state; the posted route check in setSpeakerphoneOn clears
     * it when a headset or Bluetooth route is present.
     */
    private static boolean speakerphoneOn = false;

    /**
     * Updated only by checkPermissions; requestPermissions asks the system only while it is false.
     */
    private static boolean permissionsGranted = false;
    private static final String[] requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns 0 and sets the flag when every entry of requiredPermissions (audio, storage and
     * camera) is held, otherwise returns -1 and clears it.
     */
    private static int checkPermissions() {
        if (PermissionChecker.hasPermissions(ContextUtils.getApplicationContext(), requiredPermissions)) {
            permissionsGranted = true;
            return 0;
        } else {
            permissionsGranted = false;
            return -1;
        }
    }

    private static void requestPermissions() {
        if (!permissionsGranted && mActivity != null) {
            // Request code 100001 must match the check in onKCRequestPermissionsResult, which
            // reacts to no other code.
            ActivityCompat.requestPermissions((Activity) mActivity, requiredPermissions, 100001);
        }

    }

    /**
     * Returns 1 on success and 0 below API 18, where nothing is created. The EGL context and
     * engine are built only while eglBase is null, but the filter state is reset on every call, so
     * a repeated call drops a pending filter and keeps the engine.
     */
    public int initializeVideo() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logging.e(TAG, "Current sdk version is " + Build.VERSION.SDK_INT + ", sdk support minimum version is 18.");
            return 0;
        }

        if (eglBase == null) {
            appContext = ContextUtils.getApplicationContext();
            eglBase = EglBase.create();
            videoEngine = VideoInstance.getInstance();
            // The engine gets this object as its connection listener and the same EGL context that
            // createRenderView gives each view.
            videoEngine.initialize(appContext, this, eglBase.getEglBaseContext());
        }
        mCurrentFilterType = mNewFilterType = VideoFilter.FilterType.Normal;
        mCurrentFilterParams = mNewFilterParams = null;

        return 1;
    }

    /**
     * Releases the EGL context before the engine and nulls both so the next initializeVideo
     * rebuilds them; isFront returns to true, the value switchCamera toggles from.
     */
    public void releaseVideo() {
        if (null != eglBase) {
            eglBase.release();
            eglBase = null;
        }

        if (videoEngine != null) {
            videoEngine.release2();
            videoEngine = null;
        }
        isFront = true;
    }

    /**
     * Returns null until initializeVideo has run; the view uses aspect-fit scaling, shares the
     * engine's EGL context and is later released through destroyRenderView.
     */
    public SurfaceView createRenderView() {
        if (appContext == null || eglBase == null) {
            return null;
        }
        SurfaceViewRenderer renderer = new SurfaceViewRenderer(appContext);
        renderer.init(eglBase.getEglBaseContext(), null);
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        return renderer;
    }

    public void destroyRenderView(SurfaceView renderView) {
        // Only views made by createRenderView fit here; any other SurfaceView fails the cast with
        // ClassCastException.
        if (null != renderView)
            ((SurfaceViewRenderer) renderView).release();
    }

    public void setupLocalVideo(SurfaceView renderView, int renderMode) {
        if (videoEngine == null) return;

        // renderMode is an ordinal into RendererCommon.ScalingType, so 0 picks the first constant
        // and a value outside the enum throws ArrayIndexOutOfBoundsException; the same holds in
        // the other render-mode methods.
        videoEngine.setLocalRenderer((SurfaceViewRenderer) renderView, RendererCommon.ScalingType.values()[renderMode]);
    }

    public void setupRemoteVideo(SurfaceView renderView, String userId, int renderMode) {
        if (videoEngine == null) return;

        videoEngine.setRemoteRenderer((SurfaceViewRenderer) renderView, userId, RendererCommon.ScalingType.values()[renderMode]);
    }

    /**
     * Returns false only when the engine has not been initialized.
     */
    public boolean setLocalRenderMode(int renderMode) {
        if (videoEngine != null) {
            videoEngine.setLocalScalingType(RendererCommon.ScalingType.values()[renderMode]);
            return true;
        }
        return false;
    }

    public boolean setRemoteRenderMode(String userId, int renderMode) {
        if (videoEngine != null) {
            videoEngine.setRemoteScalingType(userId, RendererCommon.ScalingType.values()[renderMode]);
            return true;
        }
        return false;
    }

    public void startPreview() {
        if (videoEngine != null) {
            videoEngine.startCamera();
        }
    }

    public void stopPreview() {
        if (videoEngine != null) {
            videoEngine.stop();
        }
    }

    public void startSendLocalVideo() {
        if (videoEngine != null) {
            videoEngine.startSendingVideo();
        }
    }

    public void stopSendLocalVideo() {
        if (videoEngine != null) {
            videoEngine.stopSendingVideo();
        }
    }

    /**
     * Returns the engine's result, or false before initializeVideo.
     */
    public boolean startRemoteVideoStream(String userId, int streamType) {
        if (videoEngine != null) {
            return videoEngine.attachRemoteStream(userId, streamType);
        }
        return false;
    }

    /**
     * Creation runs on the main thread; a second call finds the manager already set and does
     * nothing, and a stopAudioMonitoring posted afterwards runs after it.
     */
    public void startAudioMonitoring() {
        MainHandler.getInstance2().post(new Runnable() {
            @Override
            public void run() {
                if (audioRouteManager == null) {
                    audioRouteManager = AudioRouteManager.create(ContextUtils.getApplicationContext());
                    audioRouteManager.setListener(new AudioRouteManager.AudioRouteListener() {
                        @Override
                        public void onAudioRouteChanged(AudioRouteManager.AudioRoute newRoute, Set<AudioRouteManager.AudioRoute> availableRoutes) {
                            // Reads the handler field when the route changes, not when the
                            // listener is attached.
                            IBMediaEventHandler handler = eventHandler;
                        }
                    });
                }
            }
        });
    }

    /**
     * Posted to the same handler as startAudioMonitoring, so start and stop run in call order;
     * nulling the static field lets a later start build a new manager.
     */
    public void stopAudioMonitoring() {

        MainHandler.getInstance2().post(new Runnable() {
            @Override
            public void run() {
                if (audioRouteManager != null) {
                    audioRouteManager.stop();
                    audioRouteManager = null;
                }
            }
        });
    }

    /**
     * An audio_mode of -2 selects MODE_IN_COMMUNICATION, and any other value goes to
     * AudioManager.setMode unchanged. Returns false only when the audio service is unavailable,
     * otherwise true before the posted route check has run.
     */
    public boolean setSpeakerphoneOn(boolean on, int audio_mode) {
        // Held in a final local so the posted Runnable can use the same manager.
        final AudioManager audioManager = ((AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));

        if (null == audioManager) {
            return false;
        }
        if (-2 == audio_mode) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(audio_mode);
        }
        speakerphoneOn = on;
        // The route decision runs later on the main thread. The setSpeakerphoneOn call at the end
        // of this method therefore uses the requested value, and a headset override turns the
        // speaker off again when it runs.
        if (audioRouteManager != null) {
            MainHandler.getInstance2().post(new Runnable() {
                @Override
                public void run() {
                    // Monitoring may have stopped between posting and running, since
                    // stopAudioMonitoring posts to the same handler.
                    if (audioRouteManager == null) {
                        return;
                    }
                    Set<AudioRouteManager.AudioRoute> routes = audioRouteManager.getCurrentRoutes();
                    // A wired headset or Bluetooth route forces the speaker off and clears the
                    // stored flag; only Bluetooth is then selected explicitly, and no route is set
                    // for a wired headset alone.
                    if (routes.contains(AudioRouteManager.AudioRoute.WIRED_HEADSET) || routes.contains(AudioRouteManager.AudioRoute.BLUETOOTH)) {
                        speakerphoneOn = false;
                        audioManager.setSpeakerphoneOn(false);
                        if (routes.contains(AudioRouteManager.AudioRoute.BLUETOOTH)) {
                            audioRouteManager.setRoute(AudioRouteManager.AudioRoute.BLUETOOTH);
                        }
                    }
                    // Runs only when the available routes are exactly earpiece and speaker: routes
                    // {EARPIECE, SPEAKER_PHONE} with on=true select SPEAKER_PHONE, and any third
                    // route skips this step.
                    if (routes.size() == 2 && routes.contains(AudioRouteManager.AudioRoute.EARPIECE) && routes.contains(AudioRouteManager.AudioRoute.SPEAKER_PHONE)) {
                        if (speakerphoneOn) {
                            audioRouteManager.setRoute(AudioRouteManager.AudioRoute.SPEAKER_PHONE);
                        } else {
                            audioRouteManager.setRoute(AudioRouteManager.AudioRoute.EARPIECE);
                        }
                    }
                }
            });
        }
        audioManager.setSpeakerphoneOn(speakerphoneOn);
        return true;
    }


    /**
     * Created by initializeVideo and nulled by releaseVideo; every engine call in this class
     * checks it for null first.
     */
    private VideoInstance videoEngine = null;
    private EglBase eglBase = null;

    /**
     * Counts as granted only when the result array is non-empty and every entry is
     * PERMISSION_GRANTED, so a cancelled dialog with no results counts as denied.
     */
    public void onKCRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean audioPermission = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                audioPermission = false;
                break;
            }
        }
        if (requestCode == 100001) {
            if (audioPermission) {
                // Code 10014 is posted to native code; onCallBackEvent maps 10014 and 10015 to
                // onPermissionGranted and onPermissionDenied.
                nativePostEvent(10014, "get permission success.");
            } else {
                // On denial the native SDK status is set to 0 before the failure event is posted.
                nativeKCSetSdkStatus(0);
                nativePostEvent(10015, "get permission failed");
            }
        }
    }

    /**
     * Parsing and dispatch both run on the main thread, so handler callbacks always arrive there.
     */
    public void onCallBackEvent(final String message) {
        MainHandler.getInstance2().post(new Runnable() {
            @Override
            public void run() {
                CallEventParser en = new CallEventParser();
                // A parse error is only printed. Fields set before the failure keep their values:
                // if evtType parses but content is not valid JSON, the event still dispatches with
                // null strings, zeros or empty lists, and a message that is not JSON at all leaves
                // eventType at 0 for the default branch.
                try {
                    en.parse(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (eventHandler != null) {
                    switch (en.getEventType()) {
                        case 10006:
                            eventHandler.onJoinChannelSuccess(en.getChannelId(), en.getUserId());
                            break;
                        case 10008:
                            eventHandler.onLeaveChannel(en.getStatusCode());
                            break;
                        case 10007:
                            eventHandler.onJoinChannelFailed(en.getStatusCode());
                            break;
                        case 10018:
                            eventHandler.onMediaStart(en.getFilePath());
                            break;
                        case 10017:
                            eventHandler.onMediaStop(en.getFilePath());
                            break;
                        case 10009:
                            eventHandler.onUserJoinedNotice(en.getJoinedUsers());
                            break;
                        case 10010:
                            eventHandler.onUserOfflineNotice(en.getLeftUsers());
                            break;
                        case 10011:
                            eventHandler.onAudioVolumeIndication(en.getSpeakingUsers(), en.getTotalVolume());
                            break;
                        case 10014:
                            eventHandler.onPermissionGranted();
                            break;
                        case 10015:
                            eventHandler.onPermissionDenied();
                            break;
                        case 10016:
                            eventHandler.onConnectionLost();
                            break;
                        case 10013:
                            eventHandler.onFirstRemoteVideoFrameSizeChanged(en.getVideoUserId(), en.getWidth(), en.getHeight());
                            break;
                        case 10012:
                            eventHandler.onForceKickOutChannel(en.getStatusCode());
                            break;

                        // Error and warning events pass the fixed values 1 and 0, not the parsed
                        // statusCode.
                        case 10001:
                            eventHandler.onError(1);
                            break;

                        case 10002:
                            eventHandler.onWarning(0);
                            break;
                        default:
                            break;

                    }
                } else {
                    // With no handler registered, the parsed event type and the raw JSON go back
                    // to native code unchanged.
                    BMediaNative.getInstance().callBackMainThread(en.getEventType(), message);
                }
            }
        });
    }

    @Override
    public void onInitSuccess() {

    }

    @Override
    public void onConnectionError(String message) {

    }

    @Override
    public void onConnectionClosed() {

    }

    /**
     * Toggled by switchCamera and reset to true by releaseVideo.
     */
    public boolean isFront = true;

    /**
     * The flag flips before the engine call, and the local view is mirrored only while the front
     * camera is selected; starting from true, one call passes false to both.
     */
    public void switchCamera() {

        if (videoEngine != null) {
            isFront = !isFront;
            videoEngine.switchCamera2(isFront);
            videoEngine.setLocalMirror(isFront);
        }
    }

    /**
     * Returns the engine's result, or false before initializeVideo.
     */
    public boolean enableCameraTorchOn(boolean on) {

        if (videoEngine != null) {
            return videoEngine.setTorchEnabled(on);
        }
        return false;
    }

    public boolean startMovieVideo(boolean on, SurfaceView renderView) {
        if (videoEngine != null) {
            return videoEngine.playMediaFile(on, (SurfaceViewRenderer) renderView);
        }
        return false;
    }

    /**
     * Filter state: applyFilter writes the New pair, and the Current params array is the default
     * array that setFilter fills and reuses; initializeVideo resets all four.
     */
    public VideoFilter.FilterType mCurrentFilterType;
    public VideoFilter.FilterType mNewFilterType;
    public float[] mNewFilterParams;
    public float[] mCurrentFilterParams;

    /**
     * Passes the level to the engine and then updates filter parameters, which only changes
     * anything while BeautyFaceHigh is the pending filter.
     */
    public void setBeautify(float level) {
        if (videoEngine != null) {
            videoEngine.setBeautifyLevel(level);
            setBeautifyInter(level);
        }

    }

    /**
     * On selects BeautyFaceHigh through setFilter and off selects Normal; nothing happens before
     * initializeVideo.
     */
    public void enableBeautify(boolean on) {
        if (videoEngine != null) {
            videoEngine.setBeautifyEnabled(on);
            if (on) {
                setFilter(VideoFilter.FilterType.BeautyFaceHigh);
            } else {
                setFilter(VideoFilter.FilterType.Normal);
            }
        }

    }

    public void enableFrontOutputMirror(boolean mirror) {
        isMirror = mirror;
    }

    /**
     * @return Returns whether filter beautyFaceHigh is enabled.
     */
    private boolean isBeautyFaceHighEnabled() {
        return mNewFilterType == VideoFilter.FilterType.BeautyFaceHigh;
    }

    /**
     * Set the subtle degree of beauty face.
     *
     * @param rate The subtle degree of beauty face, from 0.01 to 1.0.
     */
    public void setBeautifyInter(float rate) {
        // Skips when the rate equals the stored level or another filter is pending. The comparison
        // uses the unclamped value, so repeated calls with 2.0 against a stored 1.0 rebuild the
        // same parameters each time.
        if (rate != beautifyLevel && isBeautyFaceHighEnabled()) {
            if (rate < 0.01f) {
                rate = 0.01f;
            } else if (rate > 1.0f) {
                rate = 1.0f;
            }
            beautifyLevel = rate;

            float radius;

            // Maps 0.01..1.0 to a radius of 1.04..5.0; rate 0.5 gives 1 + 0.5*4 = 3.0 and params
            // {6.0, 3.0}.
            radius = 1.0f + rate * 4.0f;

            float[] param = {6.0f, radius};

            applyFilter(VideoFilter.FilterType.BeautyFaceHigh, param);
        }
    }

    /**
     * Only records the pending filter; params is kept by reference, so setFilter's shared array
     * and mNewFilterParams are the same object.
     */
    private void applyFilter(VideoFilter.FilterType filterType, float... params) {
        mNewFilterType = filterType;
        mNewFilterParams = params;
    }

    /**
     * Each case fills mCurrentFilterParams with its defaults only when it is null, and every case
     * shares that array. After initializeVideo, setFilter(BilateralBlur) creates {6.0, 3.0}, and a
     * later setFilter(BeautyFaceHigh) reuses it instead of creating {1.0, 3.0}.
     */
    public void setFilter(VideoFilter.FilterType filterType) {
        switch (filterType) {
            case BilateralBlur:
                if (mCurrentFilterParams == null) {
                    mCurrentFilterParams = new float[2];
                    mCurrentFilterParams[0] = 6.0f;
                    mCurrentFilterParams[1] = 3.0f;
                }
                applyFilter(VideoFilter.FilterType.BilateralBlur, mCurrentFilterParams);
                break;
            case BeautyFaceHigh:
                if (mCurrentFilterParams == null) {
                    mCurrentFilterParams = new float[2];
                    mCurrentFilterParams[0] = 1.0f;
                    mCurrentFilterParams[1] = 3.0f;
                }
                applyFilter(VideoFilter.FilterType.BeautyFaceHigh, mCurrentFilterParams);
                break;
            case BeautyFace:
                if (mCurrentFilterParams == null) {
                    mCurrentFilterParams = new float[2];
                    mCurrentFilterParams[0] = 6.0f;
                    mCurrentFilterParams[1] = 3.0f;
                }
                applyFilter(VideoFilter.FilterType.BeautyFace, mCurrentFilterParams);
                break;
            default:
                // Normal passes the current array, which is still null right after
                // initializeVideo.
                applyFilter(VideoFilter.FilterType.Normal, mCurrentFilterParams);
                break;
        }
    }

    public void setEchoCancellation(boolean echoCancellation) {

        // Forwards straight to native code and does not need initializeVideo.
        nativeSetEchoCancellation(echoCancellation);
    }

    /**
     * Receives the event type and raw event JSON when no Java handler is registered.
     */
    public native void callBackMainThread(int event, String msg);

    private native void nativeKCSetSdkStatus(int status);

    private native void nativePostEvent(int evtType, String msg);

    private native void nativeSetEchoCancellation(boolean echoCancellation);
}
