/*
 * Stand-in for maple-rtc-sdk-jni, the RTC engine's native library that com.evvilio.rtc.internal.BMediaImpl
 * and BMediaNative declare their native methods in. It answers like an engine with no camera and no media
 * server: init succeeds, joining a channel raises the joined event (10006) and leaving raises the left event
 * (10008) through BMediaNative.getInstance().onCallBackEvent(String json), the JSON that CallEventParser
 * reads; nativePostEvent raises the given event the same way. Video goes to the Java side of the engine as
 * the engine does: init, render views, local and remote video, switching camera, beautify and muting the
 * local video call the BMediaNative methods of those names; with no camera the preview starts nothing; the
 * rest return 0.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define SDK_VERSION 1
#define EVT_JOIN_SUCCESS 10006
#define EVT_LEAVE 10008
#define STATUS_OK 200

static int debug_log = 0;
static int sdk_status = 0;
static int in_channel = 0;
static char user_id[256] = "";     /* set by setJoinChannelUserId / joinChannel2, else assigned at join */
static char channel_id[256] = "";

/* A growing text buffer. */
typedef struct { char *s; size_t len, cap; } buf_t;

static void buf_put(buf_t *b, const char *text, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 128;
        while (b->len + n + 1 > cap) cap *= 2;
        char *s = realloc(b->s, cap);
        if (!s) return;
        b->s = s;
        b->cap = cap;
    }
    memcpy(b->s + b->len, text, n);
    b->len += n;
    b->s[b->len] = '\0';
}

static void buf_str(buf_t *b, const char *text) { buf_put(b, text, strlen(text)); }

/* Appends text as a JSON string literal. */
static void buf_json(buf_t *b, const char *text) {
    buf_str(b, "\"");
    for (const unsigned char *p = (const unsigned char *) (text ? text : ""); *p; p++) {
        char esc[8];
        if (*p == '"' || *p == '\\') {
            esc[0] = '\\'; esc[1] = (char) *p; esc[2] = '\0';
            buf_str(b, esc);
        } else if (*p < 0x20) {
            snprintf(esc, sizeof esc, "\\u%04x", *p);
            buf_str(b, esc);
        } else {
            buf_put(b, (const char *) p, 1);
        }
    }
    buf_str(b, "\"");
}

static void copy_jstring(JNIEnv *env, jstring js, char *dst, size_t size) {
    dst[0] = '\0';
    if (!js) return;
    const char *s = (*env)->GetStringUTFChars(env, js, NULL);
    if (!s) return;
    snprintf(dst, size, "%s", s);
    (*env)->ReleaseStringUTFChars(env, js, s);
}

/* Calls BMediaNative.getInstance().onCallBackEvent(json); the Java side posts it to the main thread. */
static void raise_event(JNIEnv *env, int evt_type, int status, const char *message, const char *content) {
    buf_t json = {0};
    char num[32];
    buf_str(&json, "{\"evtType\":");
    snprintf(num, sizeof num, "%d", evt_type);
    buf_str(&json, num);
    buf_str(&json, ",\"statusCode\":");
    snprintf(num, sizeof num, "%d", status);
    buf_str(&json, num);
    buf_str(&json, ",\"message\":");
    buf_json(&json, message);
    buf_str(&json, ",\"content\":");
    buf_json(&json, content);
    buf_str(&json, "}");
    if (!json.s) return;
    if (debug_log) fprintf(stderr, "maple-rtc: event %s\n", json.s);

    jclass cls = (*env)->FindClass(env, "com/evvilio/rtc/internal/BMediaNative");
    if (cls) {
        jmethodID get_instance = (*env)->GetStaticMethodID(env, cls, "getInstance", "()Lcom/evvilio/rtc/internal/BMediaNative;");
        jmethodID on_event = (*env)->GetMethodID(env, cls, "onCallBackEvent", "(Ljava/lang/String;)V");
        if (get_instance && on_event) {
            jobject instance = (*env)->CallStaticObjectMethod(env, cls, get_instance);
            jstring text = (*env)->NewStringUTF(env, json.s);
            if (instance && text && !(*env)->ExceptionCheck(env)) {
                (*env)->CallVoidMethod(env, instance, on_event, text);
            }
            if (text) (*env)->DeleteLocalRef(env, text);
            if (instance) (*env)->DeleteLocalRef(env, instance);
        }
        (*env)->DeleteLocalRef(env, cls);
    }
    free(json.s);
}

/* Calls a method of BMediaNative.getInstance() (the Java side of the engine); its return type is read from sig. */
static jvalue call_java(JNIEnv *env, const char *name, const char *sig, const jvalue *args) {
    jvalue result;
    memset(&result, 0, sizeof result);
    jclass cls = (*env)->FindClass(env, "com/evvilio/rtc/internal/BMediaNative");
    if (!cls) return result;
    jmethodID get_instance = (*env)->GetStaticMethodID(env, cls, "getInstance", "()Lcom/evvilio/rtc/internal/BMediaNative;");
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    if (get_instance && method) {
        jobject instance = (*env)->CallStaticObjectMethod(env, cls, get_instance);
        if (instance && !(*env)->ExceptionCheck(env)) {
            switch (strchr(sig, ')')[1]) {
                case 'V': (*env)->CallVoidMethodA(env, instance, method, args); break;
                case 'I': result.i = (*env)->CallIntMethodA(env, instance, method, args); break;
                case 'Z': result.z = (*env)->CallBooleanMethodA(env, instance, method, args); break;
                default: result.l = (*env)->CallObjectMethodA(env, instance, method, args); break;
            }
            (*env)->DeleteLocalRef(env, instance);
        }
    }
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

static jint join(JNIEnv *env, jstring channel, jstring user) {
    char requested[256];
    copy_jstring(env, channel, channel_id, sizeof channel_id);
    copy_jstring(env, user, requested, sizeof requested);
    if (requested[0]) snprintf(user_id, sizeof user_id, "%s", requested);
    if (!user_id[0]) {
        /* The engine assigns a numeric user id when none was given. */
        srand((unsigned) (time(NULL) ^ getpid()));
        snprintf(user_id, sizeof user_id, "%d", 100000 + rand() % 900000000);
    }
    in_channel = 1;

    buf_t content = {0};
    buf_str(&content, "{\"channelid\":");
    buf_json(&content, channel_id);
    buf_str(&content, ",\"userid\":");
    buf_json(&content, user_id);
    buf_str(&content, "}");
    raise_event(env, EVT_JOIN_SUCCESS, STATUS_OK, "join channel success.", content.s);
    free(content.s);
    return 0;
}

/* ---- BMediaImpl ---- */

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeKCMediaInit(JNIEnv *env, jobject thiz, jstring appId) {
    if (!appId) return 0;
    sdk_status = 1;
    return call_java(env, "initializeVideo", "()I", NULL).i;
}

JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeRegisterAndroidObj(JNIEnv *env, jobject thiz, jobject context) {
    /* Registers the application context with the WebRTC layer, as the engine does. */
    if (!context) return;
    jclass cls = (*env)->FindClass(env, "org/webrtc/ContextUtils");
    if (!cls) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID init = (*env)->GetStaticMethodID(env, cls, "initialize", "(Landroid/content/Context;)V");
    if (init) {
        (*env)->CallStaticVoidMethod(env, cls, init, context);
    } else {
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeGetSdkVersion(JNIEnv *env, jclass cls) {
    return SDK_VERSION;
}

JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeEnableDebugLog(JNIEnv *env, jclass cls, jboolean enable) {
    debug_log = enable ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeJoinChannel(JNIEnv *env, jobject thiz, jstring channelId) {
    return join(env, channelId, NULL);
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeJoinChannel2(JNIEnv *env, jobject thiz, jstring channelId, jstring userId) {
    return join(env, channelId, userId);
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeLeaveChannel(JNIEnv *env, jobject thiz) {
    if (in_channel) {
        in_channel = 0;
        raise_event(env, EVT_LEAVE, STATUS_OK, "leave channel success.", "");
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetJoinChannelUserId(JNIEnv *env, jobject thiz, jstring userId) {
    copy_jstring(env, userId, user_id, sizeof user_id);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetChannelProfile(JNIEnv *env, jobject thiz, jint profile) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetMediaProfile(JNIEnv *env, jobject thiz, jint profile, jint streamIndex) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetVideoConferenceProfile(JNIEnv *env, jobject thiz, jint profile) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetVideoLayout(JNIEnv *env, jobject thiz, jint videoLayout) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeAdjustPlaybackSignalVolume(JNIEnv *env, jobject thiz, jint vol) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeAdjustRecordingSignalVolume(JNIEnv *env, jobject thiz, jint vol) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeEnableAudioVolumeIndication(JNIEnv *env, jobject thiz, jint interval) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMuteRemoteAudioStream(JNIEnv *env, jobject thiz, jstring peer, jboolean rmr) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMuteLocalAudioStream(JNIEnv *env, jobject thiz, jboolean mute) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetSpeakerphone(JNIEnv *env, jobject thiz, jboolean enabled) { return 0; }
JNIEXPORT jobject JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeCreateRenderView(JNIEnv *env, jobject thiz) {
    return call_java(env, "createRenderView", "()Landroid/view/SurfaceView;", NULL).l;
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetLocalRenderMode(JNIEnv *env, jobject thiz, jint renderType) {
    jvalue args[1];
    args[0].i = renderType;
    return call_java(env, "setLocalRenderMode", "(I)Z", args).z;
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetRemoteRenderMode(JNIEnv *env, jobject thiz, jstring peerId, jint renderType) {
    jvalue args[2];
    args[0].l = peerId;
    args[1].i = renderType;
    return call_java(env, "setRemoteRenderMode", "(Ljava/lang/String;I)Z", args).z;
}
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeDestroyRenderView(JNIEnv *env, jobject thiz, jobject renderView) {
    jvalue args[1];
    args[0].l = renderView;
    call_java(env, "destroyRenderView", "(Landroid/view/SurfaceView;)V", args);
}
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetupLocalVideo(JNIEnv *env, jobject thiz, jobject surfaceView, jint renderType) {
    jvalue args[2];
    args[0].l = surfaceView;
    args[1].i = renderType;
    call_java(env, "setupLocalVideo", "(Landroid/view/SurfaceView;I)V", args);
}
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetupRemoteVideo(JNIEnv *env, jobject thiz, jobject view, jstring peerId, jint renderType) {
    jvalue args[3];
    args[0].l = view;
    args[1].l = peerId;
    args[2].i = renderType;
    call_java(env, "setupRemoteVideo", "(Landroid/view/SurfaceView;Ljava/lang/String;I)V", args);
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeStartPreview(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeStopPreview(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMuteLocalVideoStream(JNIEnv *env, jobject thiz, jboolean muted) {
    call_java(env, muted ? "stopSendLocalVideo" : "startSendLocalVideo", "()V", NULL);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSwitchCamera(JNIEnv *env, jobject thiz) {
    call_java(env, "switchCamera", "()V", NULL);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMuteRemoteVideoStream(JNIEnv *env, jobject thiz, jboolean isMuted, jstring peerId) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMuteRemoteVideoStream2(JNIEnv *env, jobject thiz, jboolean isMuted, jstring peerId) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeEnableCameraTorchOn(JNIEnv *env, jobject thiz, jboolean used) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeEnableBeautify(JNIEnv *env, jobject thiz, jboolean enable) {
    jvalue args[1];
    args[0].z = enable;
    call_java(env, "enableBeautify", "(Z)V", args);
    return 0;
}
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeEnableFrontOutputMirror(JNIEnv *env, jobject thiz, jboolean enable) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetBeautifyLevel(JNIEnv *env, jobject thiz, jfloat beautyLevel) {
    jvalue args[1];
    args[0].f = beautyLevel;
    call_java(env, "setBeautify", "(F)V", args);
    return 0;
}
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetParameter(JNIEnv *env, jobject thiz, jstring key, jstring value) { }
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetParameters(JNIEnv *env, jobject thiz, jstring parameters) { }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeStartPlayMedia(JNIEnv *env, jobject thiz, jstring loc, jint params, jint repeat, jobject local) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeStopPlayMedia(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeMutePlayMedia(JNIEnv *env, jobject thiz, jboolean mute) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativePausePlayMedia(JNIEnv *env, jobject thiz, jboolean pause) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeAdjustPlayMediaVolume(JNIEnv *env, jobject thiz, jint volume) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeSetPlayMediaPosition(JNIEnv *env, jobject thiz, jint position) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeGetPlayMediaTotalDuration(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_evvilio_rtc_internal_BMediaImpl_nativeGetPlayMediaCurrentPosition(JNIEnv *env, jobject thiz) { return 0; }

/* ---- BMediaNative ---- */

JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaNative_nativePostEvent(JNIEnv *env, jobject thiz, jint evtType, jstring msg) {
    char message[1024];
    copy_jstring(env, msg, message, sizeof message);
    raise_event(env, evtType, STATUS_OK, message, "");
}

/* Events that no Java handler took; the engine has no native listener for them, so they end here. */
JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaNative_callBackMainThread(JNIEnv *env, jobject thiz, jint event, jstring msg) {
    if (debug_log) fprintf(stderr, "maple-rtc: unhandled event %d\n", (int) event);
}

JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaNative_nativeKCSetSdkStatus(JNIEnv *env, jobject thiz, jint status) {
    sdk_status = status;
}

JNIEXPORT void JNICALL Java_com_evvilio_rtc_internal_BMediaNative_nativeSetEchoCancellation(JNIEnv *env, jobject thiz, jboolean echoCancellation) { }
