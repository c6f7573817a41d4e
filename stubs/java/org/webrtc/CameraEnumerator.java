// Stand-in for org.webrtc.CameraEnumerator of the custom WebRTC build: lists the device's cameras and
// makes capturers for them.
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);

    boolean enableCameraTorchOn(boolean on);
}
