/*
 * Checks runtime permissions for a context; on one device brand below API 23 it runs a camera
 * probe instead of the permission check.
 */
package com.evvilio.rtc.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionChecker {
    private static boolean isMeizuDevice() {
        // Case-sensitive substring test on Build.BRAND.
        if (Build.BRAND.contains("Meizu")) {
            return true;
        }
        return false;
    }

    /**
     * Opens the default camera and reads its parameters as a probe. Any exception yields false,
     * including the one raised when open returns null on a device without a back camera, and an
     * opened camera is always released.
     */
    public static boolean isCameraAvailable() {
        boolean ret = true;
        android.hardware.Camera mCamera = null;
        try {
            mCamera = android.hardware.Camera.open();
            Camera.Parameters params = mCamera.getParameters();
        } catch (Exception e) {
            ret = false;
        }
        if (mCamera != null) mCamera.release();
        return ret;
    }

    /**
     * An empty permission array returns true, and one missing permission returns false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (isMeizuDevice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return isCameraAvailable();
        }
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
