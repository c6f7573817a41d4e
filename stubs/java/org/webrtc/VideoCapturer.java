// Stand-in for org.webrtc.VideoCapturer of the custom WebRTC build: a frame source the engine starts,
// stops and disposes.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
