// Stand-in for org.webrtc.PeerConnectionFactory of the custom WebRTC build: makes the engine's
// connection, streams, sources, tracks and movie renderers, and reports the capture format (640x480 at
// 15 fps, the build's default).
package org.webrtc;

public class PeerConnectionFactory {
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final int VIDEO_FPS = 15;

    private EglBase.Context localEglContext;
    private EglBase.Context remoteEglContext;
    private boolean disposed;

    public static boolean initializeAndroidGlobals(android.content.Context context) {
        if (context == null) {
            return false;
        }
        ContextUtils.initialize(context);
        return true;
    }

    public PeerConnectionFactory() {
    }

    /**
     * The contexts are only kept and then cleared by dispose, whereas WebRTC's factory hands them
     * to its hardware video encoder and decoder.
     */
    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
        this.localEglContext = localEglContext;
        this.remoteEglContext = remoteEglContext;
    }

    public ViewRenderer createVideoMovieRenderer() {
        return disposed ? null : new ViewRenderer();
    }

    public int getVideoWidth() {
        return VIDEO_WIDTH;
    }

    public int getVideoHeight() {
        return VIDEO_HEIGHT;
    }

    public int getVideoFps() {
        return VIDEO_FPS;
    }

    public PeerConnection createPeerConnection(PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource(capturer);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public void dispose() {
        localEglContext = null;
        remoteEglContext = null;
        disposed = true;
    }
}
