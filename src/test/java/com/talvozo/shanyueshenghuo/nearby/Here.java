package com.talvozo.shanyueshenghuo.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.talvozo.shanyueshenghuo.utils.LocationUtils;

import org.robolectric.RuntimeEnvironment;

/** Puts the device at a place, as the location stand-in reads it. */
final class Here {
    private Here() {
    }

    /**
     * Sets the place in two spots: the location manager's last GPS fix and the LocationUtils
     * singleton. A later call overwrites both, so a test may move the device partway through.
     */
    static void at(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamps the fix with the current time; without this its time would stay 0.
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // the app's location singleton outlives a test, and its 10 s updates do not: give it the place now
        LocationUtils.getInstance().setLatitude(lat);
        LocationUtils.getInstance().setLongitude(lng);
    }
}
