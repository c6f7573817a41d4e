// Stand-in for org.webrtc.Camera1Enumerator of the custom WebRTC build: lists the cameras that
// android.hardware.Camera reports (none on a device without a camera, so the engine runs with no video),
// and makes capturers that open the named camera while capturing; frames are not read here.
package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;
    private Camera1Capturer lastCapturer;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            names.add(deviceName(i));
        }
        return names.toArray(new String[0]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = cameraInfo(deviceName);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Camera.CameraInfo info = cameraInfo(deviceName);
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        if (cameraIndex(deviceName) < 0) {
            return null;
        }
        // The eventsHandler and captureToTexture arguments are ignored here, while WebRTC's
        // Camera1Enumerator passes both to the capturer it builds.
        lastCapturer = new Camera1Capturer(deviceName);
        return lastCapturer;
    }

    /** Sets the torch of the camera that the last capturer holds open; false when none is open. */
    @Override
    public boolean enableCameraTorchOn(boolean on) {
        if (lastCapturer == null || lastCapturer.camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = lastCapturer.camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            parameters.setFlashMode(mode);
            lastCapturer.camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String deviceName(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        // WebRTC's Camera1Enumerator also appends the camera's orientation to each name, so a name
        // made by the library never matches one made here.
        return "Camera " + index + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
    }

    private static int cameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (deviceName(i).equals(deviceName)) {
                return i;
            }
        }
        // An unknown name gives -1, so isFrontFacing and isBackFacing answer false, where WebRTC's
        // Camera1Enumerator throws IllegalArgumentException.
        return -1;
    }

    private static Camera.CameraInfo cameraInfo(String deviceName) {
        int index = cameraIndex(deviceName);
        if (index < 0) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info;
    }

    /** Holds the named camera open from startCapture to stopCapture. */
    private static class Camera1Capturer implements CameraVideoCapturer {
        private String deviceName;
        private Camera camera;
        private boolean capturing;

        Camera1Capturer(String deviceName) {
            this.deviceName = deviceName;
        }

        @Override
        public void startCapture(int width, int height, int framerate) {
            capturing = true;
            open();
        }

        @Override
        public void stopCapture() throws InterruptedException {
            capturing = false;
            close();
        }

        @Override
        public void dispose() {
            capturing = false;
            close();
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
            if (cameraIndex(cameraName) < 0) {
                return;
            }
            close();
            deviceName = cameraName;
            if (capturing) {
                open();
            }
        }

        private void open() {
            if (camera == null) {
                try {
                    camera = Camera.open(cameraIndex(deviceName));
                } catch (RuntimeException e) {
                    camera = null;
                }
            }
        }

        private void close() {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }
}
