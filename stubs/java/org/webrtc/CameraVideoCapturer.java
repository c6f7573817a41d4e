// Stand-in for org.webrtc.CameraVideoCapturer of the custom WebRTC build: a camera capturer that can be
// switched to another camera by name.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /** Told when a switch is done; the engine passes none. */
    interface CameraSwitchHandler {
    }

    /** Told of camera events; the engine passes none. */
    interface CameraEventsHandler {
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName);
}
