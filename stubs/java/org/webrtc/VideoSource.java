// Stand-in for org.webrtc.VideoSource of the custom WebRTC build: the source a capturer feeds.
package org.webrtc;

public class VideoSource {
    private VideoCapturer capturer;

    VideoSource(VideoCapturer capturer) {
        this.capturer = capturer;
    }

    public void dispose() {
        capturer = null;
    }
}
