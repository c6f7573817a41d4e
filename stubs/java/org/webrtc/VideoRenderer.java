// Stand-in for org.webrtc.VideoRenderer of the custom WebRTC build: wraps the callbacks that frames go to
// (no frames arrive with no camera and no remote peer).
package org.webrtc;

public class VideoRenderer {
    /** Receives frames; SurfaceViewRenderer is one. */
    public interface Callbacks {
    }

    Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void dispose() {
        callbacks = null;
    }
}
