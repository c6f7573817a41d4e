/*
 * Runs one WebRTC video session through a single shared instance: initialize builds the
 * peer-connection factory, peer connection and local media stream, and later calls switch the
 * local source between front camera, back camera, screen capture and media-file playback. Remote
 * streams are routed to renderers registered per stream id. Session state sits in fields touched
 * both by caller threads and by a single-thread executor, which runs peer observer callbacks,
 * error reports and camera switches. Most public methods use objects that initialize creates, so
 * it has to run first. release2 disposes everything and then notifies and drops the listener.
 */
package com.evvilio.rtc.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.view.WindowManager;

import com.evvilio.rtc.internal.Logging;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.ContextUtils;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.ViewRenderer;

public class VideoInstance {
    /**
     * Created eagerly and returned by every getInstance call, so fields that initialize does not
     * reset carry over from one session to the next.
     */
    private static final VideoInstance INSTANCE = new VideoInstance();
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * Set true whenever a camera or screen capturer is stopped, and reset to false only by
     * initialize.
     */
    private boolean capturerStopped;
    /**
     * Latches once the first error reaches the listener; after that reportError delivers nothing,
     * the observer ignores new streams and switchCameraDevice refuses to switch.
     */
    private boolean errorReported;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean initialized;
    /**
     * The capture width, height and fps are read from the factory in setupPeerConnection and
     * reused for every camera capture in the session.
     */
    private int videoWidth;
    private int videoHeight;
    private int screenWidth;
    private int screenHeight;
    private int fps;
    private MediaStream localStream;
    /**
     * Several methods cast this to SurfaceViewRenderer, so it must hold one when those methods
     * run; playMediaFile can store any Callbacks here.
     */
    private VideoRenderer.Callbacks localRenderer;
    private VideoRenderer.Callbacks remoteRenderer;
    /**
     * Keyed by stream id and filled by setRemoteRenderer; only SurfaceViewRenderer values are
     * stored, which is what makes the casts in closeConnection and setRemoteScalingType hold.
     */
    private Map<String, VideoRenderer.Callbacks> remoteRenderers;
    /**
     * Keyed by stream id and filled by the two-argument onAddStream; closeConnection disposes only
     * the tracks whose id also has an entry in remoteRenderers.
     */
    private Map<String, VideoTrack> remoteTracks;
    private VideoCapturer cameraCapturer;
    private VideoTrack cameraTrack;
    private VideoTrack screenTrack;
    private VideoTrack remoteVideoTrack;
    private CameraEnumerator cameraEnumerator;
    private VideoSource cameraSource;
    private VideoSource screenSource;
    private ViewRenderer movieRenderer;
    private VideoCapturer screenCapturer;
    /**
     * createScreenCapturer builds a capturer from screenCaptureIntent only when this equals
     * Activity.RESULT_OK; both fields are static, so they outlive any single session.
     */
    private static int screenCaptureResult;
    private static Intent screenCaptureIntent;
    /**
     * Passed to createPeerConnection, so every peer event reaches the nested class below.
     */
    private final PeerObserver peerObserver = new PeerObserver();
    /**
     * currentSource holds one of these values, and it selects the branch taken by switchCamera2
     * and startSendingVideo.
     */
    enum VideoSourceType {
        kcVideoSourceNull,
        kcVideoSourceFrontCamera,
        kcVideoSourceBackCamera,
        kcVideoSourceScreen,
        kcVideoSourceMediaFile,
    }

    /**
     * initialize does not reset this, so a new session starts with whatever source the last one
     * ended on.
     */
    private VideoSourceType currentSource = VideoSourceType.kcVideoSourceFrontCamera;
    /**
     * A single thread, so queued tasks run one at a time in submission order, but not in step with
     * the caller's thread.
     */
    private final ScheduledExecutorService executor;

    private ConnectionListener listener;
    public static VideoInstance getInstance()
    {
        return INSTANCE;
    }

    private VideoInstance() {
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * The listener is stored before setupPeerConnection, because setup reports through it.
     * localRenderer, remoteRenderer, movieRenderer and currentSource are not cleared here.
     */
    public void initialize(Context context, ConnectionListener listener, EglBase.Context eglBaseContext) {
        this.listener = listener;
        factory = null;
        peerConnection = null;
        capturerStopped = false;
        errorReported = false;
        localStream = null;
        cameraCapturer = null;
        audioEnabled = true;
        videoEnabled = true;
        cameraTrack = null;
        remoteVideoTrack = null;
        cameraSource = null;
        screenSource = null;
        screenTrack = null;
        screenCapturer = null;
        initialized = false;
        // These are fresh maps, so renderers registered before this call are no longer known to
        // the new session.
        remoteRenderers = new HashMap<>();
        remoteTracks = new HashMap<>();
        setupPeerConnection(context, eglBaseContext);
    }

    /**
     * Assumes initialize has created localStream. If no camera opens, it returns without creating
     * a track.
     */
    private void startCameraCapture(boolean front) {
        // On failure, createCapturer has already queued an error report, so this only has to leave
        // cameraTrack null.
        cameraCapturer = createCapturer(false, front);
        if (cameraCapturer == null) {
            cameraTrack = null;
            return;
        }
        cameraTrack = createCameraTrack(cameraCapturer);
        localStream.addTrack(cameraTrack);
    }
    /**
     * The screen track is removed before the camera track. The peer connection and the local
     * stream stay alive.
     */
    private void stopCapturing() {
        removeScreenTrack();
        removeCameraTrack();
    }

    /**
     * The capturer is stopped before it is disposed, and the source is disposed after it. An
     * InterruptedException is rethrown unchecked, which skips the rest of this disposal.
     */
    private void stopScreenCapture() {
        if (screenCapturer != null) {
            try {
                screenCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            capturerStopped = true;
            screenCapturer.dispose();
            screenCapturer = null;
        }
        if (screenSource != null) {
            screenSource.dispose();
            screenSource = null;
        }
    }

    /**
     * Capture stops before the track leaves the stream and its renderer. The screenTrack field
     * still points at the removed track afterwards.
     */
    private void removeScreenTrack() {
        stopScreenCapture();
        if (screenTrack != null) {
            localStream.removeTrack(screenTrack);
            screenTrack.removeRenderer();
        }
    }

    private void stopCameraCapture() {
        if (cameraCapturer != null) {
            try {
                cameraCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            capturerStopped = true;
            cameraCapturer.dispose();
            cameraCapturer = null;
        }

        Log.d("BMVideoInstance", "Closing camera Source.");
        if (cameraSource != null) {
            cameraSource.dispose();
            cameraSource = null;
        }
    }

    /**
     * Same order as for the screen track. cameraTrack keeps its reference until the next
     * startCameraCapture replaces it.
     */
    private void removeCameraTrack() {
        stopCameraCapture();
        if (cameraTrack != null) {
            localStream.removeTrack(cameraTrack);
            cameraTrack.removeRenderer();

        }
    }

    /**
     * The enumerator is stored for later use by setTorchEnabled and switchCamera2. The first pass
     * looks for the requested facing. For example, with devices "0" facing back and "1" facing
     * front, front=true skips "0" and returns a capturer for "1".
     */
    private VideoCapturer createCameraCapturer(boolean front, CameraEnumerator enumerator) {
        cameraEnumerator = enumerator;
        final String[] deviceNames = cameraEnumerator.getDeviceNames();

        Logging.dev("BMVideoInstance", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (front) {
                if (cameraEnumerator.isFrontFacing(deviceName)) {
                    Logging.dev("BMVideoInstance", "Creating front facing camera capturer.");
                    CameraVideoCapturer videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        currentSource = VideoSourceType.kcVideoSourceFrontCamera;
                        return videoCapturer;
                    }
                }
            }
            else{
                if (cameraEnumerator.isBackFacing(deviceName)) {
                    Logging.dev("BMVideoInstance", "Creating back facing camera capturer.");
                    CameraVideoCapturer videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        currentSource = VideoSourceType.kcVideoSourceBackCamera;
                        return videoCapturer;
                    }
                }
            }

        }

        // No camera with the requested facing: fall back to any non-front camera
        for (String deviceName : deviceNames) {
            // When front=true finds no front camera, this pass still returns the first non-front
            // camera and marks it as the back camera. It returns null only when no such camera
            // opens.
            if (!cameraEnumerator.isFrontFacing(deviceName)) {
                Logging.dev("BMVideoInstance", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    currentSource = VideoSourceType.kcVideoSourceBackCamera;
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Screen capture needs the stored permission result. If the projection later stops, the
     * callback sends the revocation through reportError.
     */
    private VideoCapturer createScreenCapturer() {
        if (screenCaptureResult != Activity.RESULT_OK) {
            reportError("User didn't give permission to capture the screen.");
            return null;
        }
        currentSource = VideoSourceType.kcVideoSourceScreen;
        return new ScreenCapturerAndroid(
                screenCaptureIntent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                reportError("User revoked permission to capture the screen.");
            }
        });
    }

    /**
     * The screen path also ends here. A denied permission queues two reports, the permission
     * message and then "Failed to open camera", and the errorReported latch lets only the first
     * one reach the listener.
     */
    private VideoCapturer createCapturer(boolean isScreencast, boolean frontCamera) {
        final VideoCapturer videoCapturer;
        if (isScreencast) {
            videoCapturer = createScreenCapturer();
        } else {
            Logging.dev("BMVideoInstance", "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(frontCamera, new Camera1Enumerator(true));
        }
        if (videoCapturer == null) {
            reportError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }


    /**
     * Delegates the whole teardown to closeConnection.
     */
    public void release2() {
        closeConnection();
    }

    /**
     * A false result from initializeAndroidGlobals is reported, but setup carries on and still
     * ends with onInitSuccess.
     */
    private void setupPeerConnection(Context context, EglBase.Context eglBaseContext) {
        errorReported = false;

        boolean initResult = PeerConnectionFactory.initializeAndroidGlobals(context);
        if (!initResult) {
            listener.onConnectionError("Failed to initializeAndroidGlobals");
        }

        factory = new PeerConnectionFactory();
        // The same EGL context is passed as both arguments.
        factory.setVideoHwAccelerationOptions(eglBaseContext, eglBaseContext);

        // The movie renderer is created only when none exists, so one survives until
        // closeConnection disposes it.
        if (movieRenderer == null) {
            movieRenderer = factory.createVideoMovieRenderer();
        }
        videoHeight = factory.getVideoHeight();
        videoWidth = factory.getVideoWidth();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        fps = factory.getVideoFps();
        ContextUtils.setEncoderFPS(fps);

        // The log prints the height before the width, the same order in which createCameraTrack
        // passes them to startCapture.
        Logging.dev("BMVideoInstance", "Capturing format: " + videoHeight + "x" + videoWidth + "@" + fps);

        peerConnection = factory.createPeerConnection(peerObserver);
        // Every camera track is added to this stream, and startSendingVideo sends it when the
        // source is not a media file.
        localStream = factory.createLocalMediaStream("ARDAMS");

        listener.onInitSuccess();
    }


    /**
     * Teardown runs in this order: remote tracks and renderers, the peer connection, the capturers
     * and their sources, the movie renderer, the local renderer, and the factory last, after
     * everything it created.
     */
    private void closeConnection() {
        if (peerConnection != null) {
            for (Map.Entry<String, VideoRenderer.Callbacks> entry: remoteRenderers.entrySet()) {
                // A track is found only when its stream id also has a registered renderer. Tracks
                // stored for ids without a renderer are cleared from the map without being
                // disposed.
                VideoTrack track = remoteTracks.get(entry.getKey());
                if (track != null) {
                    track.removeRenderer();
                    track.dispose();
                }
                SurfaceViewRenderer renderer = (SurfaceViewRenderer)entry.getValue();
                if (renderer != null) {
                    renderer.release();
                }
            }
            remoteTracks.clear();
            remoteRenderers.clear();
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        Logging.dev("BMVideoInstance", "Stopping capture.");

        // This repeats the camera stop in stopCameraCapture, but it leaves cameraTrack in place
        // and does not remove it from the stream.
        if (cameraCapturer != null) {
            try {
                cameraCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            capturerStopped = true;
            cameraCapturer.dispose();
            cameraCapturer = null;
        }

        Logging.dev("BMVideoInstance", "Closing video source.");
        if (cameraSource != null) {
            cameraSource.dispose();
            cameraSource = null;
        }

        if (screenCapturer != null) {
            try {
                screenCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }

            capturerStopped = true;
            screenCapturer.dispose();
            screenCapturer = null;
        }

        if (screenSource != null) {
            screenSource.dispose();
            screenSource = null;
        }

        if (movieRenderer != null) {
            movieRenderer.dispose();
            movieRenderer = null;
        }

        // This release relies on the stored local renderer being a SurfaceViewRenderer.
        if (localRenderer != null) {
            ((SurfaceViewRenderer) localRenderer).release();
            localRenderer = null;
        }

        // Nothing shown sets remoteRenderer; it is only cleared here.
        remoteRenderer = null;
        if (factory != null) {
            factory.dispose();
            factory = null;
        }

        // initialize sets this flag false as well, and no shown code sets it true.
        initialized = false;
        Logging.dev("BMVideoInstance", "Closing kcMedia done.");
        // The listener is told about the close and then dropped. Any later reportError task that
        // runs finds no listener and only logs.
        listener.onConnectionClosed();
        listener = null;
    }

    /**
     * Like the mirror, scaling and level setters below, this does nothing until a local renderer
     * is set.
     */
    public void setBeautifyEnabled(boolean enbaled) {
        if (localRenderer != null) {
            ((SurfaceViewRenderer) localRenderer).enableBeautify(enbaled);
        }
    }

    public void setLocalMirror(boolean mirror) {
        if (localRenderer != null) {
            ((SurfaceViewRenderer) localRenderer).setMirror(mirror);
        }
    }

    public void setBeautifyLevel(float beautifyLevel) {
        if (localRenderer != null) {
            ((SurfaceViewRenderer) localRenderer).setBeautify(beautifyLevel);
        }
    }

    /**
     * This always opens the front camera. The renderer is attached only if both a track and a
     * local renderer already exist; a renderer set later is not added to this track.
     */
    public void startCamera() {
        startCameraCapture(true);
        if (cameraTrack != null) {
            if (localRenderer != null) {
                VideoRenderer videoRenderer = new VideoRenderer(localRenderer);
                cameraTrack.addRenderer(videoRenderer);
            }
        }
    }

    /**
     * Stops capture and drops the local tracks, while the session itself stays open.
     */
    public void stop() {
        stopCapturing();
    }
    public void setLocalScalingType(RendererCommon.ScalingType scalingType) {
        if (localRenderer != null) {
            ((SurfaceViewRenderer) localRenderer).setScalingType(scalingType);
        }
    }

    /**
     * An unknown stream id leaves everything unchanged.
     */
    public void setRemoteScalingType(String streamId, RendererCommon.ScalingType scalingType) {
        SurfaceViewRenderer renderer = (SurfaceViewRenderer) remoteRenderers.get(streamId);
        if (renderer != null) {
            renderer.setScalingType(scalingType);
        }
    }


    /**
     * A null argument releases the current local renderer. A new renderer starts mirrored, and it
     * is not attached to a camera track that is already running.
     */
    public void setLocalRenderer(SurfaceViewRenderer localRenderer, RendererCommon.ScalingType scalingType) {
        if (localRenderer != null) {
            this.localRenderer = localRenderer;
            ((SurfaceViewRenderer) this.localRenderer).setScalingType(scalingType);
            ((SurfaceViewRenderer) this.localRenderer).setMirror(true);
        } else {
            if (this.localRenderer != null) {
                ((SurfaceViewRenderer)this.localRenderer).release();
                this.localRenderer = null;
            }
        }
    }

    /**
     * Register the renderer before the stream arrives, because the two-argument onAddStream and
     * attachRemoteStream look it up at that moment. Putting a new renderer under an existing id
     * replaces the old one without releasing it.
     */
    public void setRemoteRenderer(SurfaceViewRenderer remoteRenderer, String streamId, RendererCommon.ScalingType scalingType) {
        if (remoteRenderer == null) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer)remoteRenderers.get(streamId);
            if (renderer != null) {
                renderer.release();
            }
            remoteRenderers.remove(streamId) ;
        } else {
            remoteRenderers.put(streamId, remoteRenderer);

            if (remoteRenderer != null) {
                remoteRenderer.setScalingType(scalingType);
            }
        }
    }

    /**
     * The error is logged at once on the caller's thread, while delivery runs on the executor. For
     * example, two errors queued back to back send only the first, because the first task sets
     * errorReported before the second task checks it.
     */
    private void reportError(final String errorMessage) {
        Log.e("BMVideoInstance", "KcMedia error: " + errorMessage);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!errorReported && listener != null) {
                    listener.onConnectionError(errorMessage);
                    errorReported = true;
                }
            }
        });
    }



    /**
     * The source is created from the capturer before capture starts, and the track is built on
     * that source.
     */
    private VideoTrack createCameraTrack(VideoCapturer videoCapturer) {
        cameraSource = factory.createVideoSource(videoCapturer);
        videoCapturer.startCapture(videoHeight, videoWidth, fps);
        cameraTrack = factory.createVideoTrack("CAMERATRACKID", cameraSource);

        return cameraTrack;

    }
    /**
     * Runs on the executor thread. It refuses to switch when the capturer is not a camera capturer
     * or when an error has already been reported, and it passes no switch handler.
     */
    private void switchCameraDevice(String cameraName) {
        if (!(cameraCapturer instanceof CameraVideoCapturer)) {
            Log.d("BMVideoInstance", "Will not switch camera, video caputurer is not a camera");
            return;
        }
        if (errorReported || cameraCapturer == null) {
            Log.e("BMVideoInstance", "Failed to switch camera. Video: . Error : " + errorReported);
            return;
        }
        ((CameraVideoCapturer) cameraCapturer).switchCamera(null, cameraName);
    }

    /**
     * Returns false until some camera capturer has been created. The enumerator is kept after
     * capture stops, so the torch call can still reach it.
     */
    public boolean setTorchEnabled(boolean enabled) {
        return cameraEnumerator != null ? cameraEnumerator.enableCameraTorchOn(enabled) : false;
    }

    /**
     * When leaving screen capture, the camera track is added before the screen track is removed,
     * so the stream passed to switchVideoTrack holds both tracks at that moment.
     */
    public void switchCamera2(boolean isFrontCamera) {
        if (currentSource == VideoSourceType.kcVideoSourceScreen) {
            startCameraCapture(isFrontCamera);
            peerConnection.switchVideoTrack(localStream, true);
            removeScreenTrack();
            if (cameraTrack != null) {
                cameraTrack.addRenderer(new VideoRenderer(localRenderer));
            }
            if (isFrontCamera) {
                currentSource = VideoSourceType.kcVideoSourceFrontCamera;
            }
            else {
                currentSource = VideoSourceType.kcVideoSourceBackCamera;
            }
            return;
        }
        // Leaving media playback: playMediaFile(false, localRenderer) keeps localRenderer, which
        // is then wrapped for the camera track on the next line.
        if(currentSource == VideoSourceType.kcVideoSourceMediaFile) {
            startCameraCapture(isFrontCamera);
            peerConnection.switchVideoTrack(localStream, true);
            playMediaFile(false, localRenderer);
            if (cameraTrack != null) {
                cameraTrack.addRenderer(new VideoRenderer(localRenderer));
            }
            if (isFrontCamera) {
                currentSource = VideoSourceType.kcVideoSourceFrontCamera;
            }
            else {
                currentSource = VideoSourceType.kcVideoSourceBackCamera;
            }
            return;
        }

        // Asking for the facing that is already active does nothing.
        if ((isFrontCamera && currentSource == VideoSourceType.kcVideoSourceFrontCamera) ||
                (!isFrontCamera && currentSource == VideoSourceType.kcVideoSourceBackCamera)) {
            return;
        }

        // With no enumerator, meaning no camera was ever opened, nothing happens. The loop does
        // not stop at the first match, so every matching device queues a switch and the last one
        // queued wins. For example, two back cameras "0" and "2" end on "2".
        if (cameraEnumerator != null) {
            final String[] deviceNames = cameraEnumerator.getDeviceNames();


            Logging.dev("BMVideoInstance", "Looking for front facing cameras.");
            for (String deviceName : deviceNames) {
                if (isFrontCamera) {
                    if (cameraEnumerator.isFrontFacing(deviceName)) {
                        Logging.dev("BMVideoInstance", "Creating front facing camera capturer.");

                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                switchCameraDevice(deviceName);
                            }
                        });
                        // currentSource changes at once on the caller's thread, before the queued
                        // switch runs.
                        currentSource = VideoSourceType.kcVideoSourceFrontCamera;
                    }
                }
                else {
                    if (cameraEnumerator.isBackFacing(deviceName)) {
                        Logging.dev("BMVideoInstance", "Creating front facing camera capturer.");
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                switchCameraDevice(deviceName);
                            }
                        });
                        currentSource = VideoSourceType.kcVideoSourceBackCamera;
                    }
                }
            }

        }

    }

    /**
     * Media-file playback is sent without a stream; every other source sends localStream.
     */
    public void startSendingVideo() {
        if (peerConnection != null) {
            if (currentSource == VideoSourceType.kcVideoSourceMediaFile) {
                peerConnection.startSendLocalVideo();
            }
            else {
                peerConnection.startSendLocalVideo(localStream);
            }

        }
    }

    public void stopSendingVideo() {
        if (peerConnection != null) {
            peerConnection.stopSendLocalVideo();
        }
    }


    /**
     * The renderer becomes the local renderer even when playback stops. Stopping only marks the
     * source as the front camera and returns false, and the renderers already added to the movie
     * renderer stay there.
     */
    public boolean playMediaFile(boolean start, VideoRenderer.Callbacks renderer) {
        this.localRenderer = renderer;
        if (movieRenderer == null) {
            movieRenderer = factory.createVideoMovieRenderer();
        }
        if (movieRenderer != null) {
            if (start) {
                VideoRenderer videoRenderer = new VideoRenderer(renderer);

                boolean result = movieRenderer.addRenderer(videoRenderer);
                currentSource = VideoSourceType.kcVideoSourceMediaFile;
                return result;
            }
            else {
                currentSource = VideoSourceType.kcVideoSourceFrontCamera;
            }


        }
        return false;
    }

    /**
     * Each call asks the factory for a movie renderer. The result is false when no renderer is
     * registered for the stream id, and a wrapper that fails to attach is disposed.
     */
    public boolean attachRemoteStream(String streamId, int remoteStreamNumber) {
        ViewRenderer viewRenderer = factory.createVideoMovieRenderer();
        boolean result = false;
        if (viewRenderer != null) {
            VideoRenderer.Callbacks renderer = remoteRenderers.get(streamId);
            if (renderer != null) {
                VideoRenderer videoRenderer = new VideoRenderer(renderer);
                result = viewRenderer.addRenderer(videoRenderer, streamId, remoteStreamNumber);
                if (!result) {
                    videoRenderer.dispose();
                }
            }
        }
        return result;
    }

    /**
     * Each callback hands its work to the executor, so remote-track fields change only on that
     * thread. The null check on peerConnection makes events that arrive after closeConnection do
     * nothing.
     */
    private class PeerObserver implements PeerConnection.Observer {

        @Override
        public void onAddStream(final MediaStream stream) {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || errorReported) {
                        return;
                    }

                    // A stream with no video track is ignored; one with more than one video track
                    // is treated as an error.
                    if (stream.videoTracks.size() > 1) {
                        reportError("Weird-looking stream: " + stream);
                        return;
                    }
                    if (stream.videoTracks.size() == 1) {
                        remoteVideoTrack = stream.videoTracks.get(0);
                        // initialize sets videoEnabled true, and nothing shown changes it.
                        remoteVideoTrack.setEnabled(videoEnabled);

                        // remoteRenderer is only cleared, never set, so a stream without an id gets
                        // no renderer rather than one that wraps null.
                        if (remoteRenderer != null) {
                            remoteVideoTrack.addRenderer(new VideoRenderer(remoteRenderer));
                        }
                    }
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream, final String streamId) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || errorReported) {
                        return;
                    }

                    if (stream.videoTracks.size() > 1) {
                        reportError("Weird-looking stream: " + stream);
                        return;
                    }
                    // The track is enabled and stored under its stream id. The renderer is looked
                    // up when the stream arrives, so it should already be registered by then.
                    if (stream.videoTracks.size() == 1) {
                        VideoTrack track = stream.videoTracks.get(0);
                        remoteTracks.put(streamId, track);
                        track.setEnabled(true);
                        VideoRenderer.Callbacks renderer = remoteRenderers.get(streamId);

                        track.addRenderer(new VideoRenderer(renderer));
                    }
                }
            });

        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Only the single-stream track is cleared; entries in remoteTracks remain
                    // until closeConnection.
                    remoteVideoTrack = null;
                }
            });
        }

        @Override
        public void onAddTrack(MediaStream[] streams) {
        }

        @Override
        public void onRenegotiationNeeded() {}
    }
}
