// Stand-in for org.webrtc.PeerConnection of the custom WebRTC build: the engine's connection object. With
// no media server and no remote peer no stream ever arrives, so the observer is held but not called; the
// connection keeps what it is asked to send.
package org.webrtc;

public class PeerConnection {
    /** Told when remote streams come and go. */
    public interface Observer {
        void onAddStream(MediaStream stream);

        void onAddStream(MediaStream stream, String streamId);

        void onRemoveStream(MediaStream stream);

        void onAddTrack(MediaStream[] streams);

        void onRenegotiationNeeded();
    }

    private Observer observer;
    private MediaStream sendingStream;
    private boolean sendingVideo;
    private boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /** Makes the stream's current video track the one that is sent. */
    public void switchVideoTrack(MediaStream stream, boolean isCamera) {
        sendingStream = stream;
    }

    /** Sends the media-file video (no local stream). */
    public void startSendLocalVideo() {
        sendingStream = null;
        sendingVideo = !disposed;
    }

    public void startSendLocalVideo(MediaStream stream) {
        sendingStream = stream;
        sendingVideo = !disposed;
    }

    public void stopSendLocalVideo() {
        sendingVideo = false;
    }

    public void dispose() {
        sendingVideo = false;
        sendingStream = null;
        observer = null;
        disposed = true;
    }
}
