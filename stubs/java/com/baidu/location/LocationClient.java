// Stand-in for com.baidu.location.LocationClient (Baidu location SDK): once started it reads the newest
// last-known location of Android's LocationManager over all providers (a run or test sets it, e.g. with
// Robolectric's ShadowLocationManager), turns it into a BDLocation, and hands it to the listeners on the
// main thread, again every scan span (1000 ms or more) until stopped. When the option asks for the address
// and stub.server is set, the city, district and address are looked up through the stand-in server's
// map/geocode first, on a background thread. With no location known it reports locType 62 at 0,0.
// Coordinates are passed on as the device gives them (no datum shift).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            locate();
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(locateTask);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locateTask);
    }

    private void locate() {
        final BDLocation location = fromDevice();
        if (option.isNeedAddress && location.locType != BDLocation.TypeCriteriaException && StandInServer.isSet()) {
            StandInServer.inBackground(new Runnable() {
                @Override
                public void run() {
                    fillAddress(location);
                    StandInServer.onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            deliver(location);
                        }
                    });
                }
            });
        } else {
            deliver(location);
        }
    }

    private BDLocation fromDevice() {
        BDLocation result = new BDLocation();
        // Labels the raw device coordinates with the asked-for type, where Baidu converts the fix
        // into that type.
        result.coorType = option.coorType;
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // No location permission, or the provider is gone: this provider gives no fix.
                }
            }
        }
        if (newest != null) {
            result.latitude = newest.getLatitude();
            result.longitude = newest.getLongitude();
            result.radius = newest.getAccuracy();
            result.locType = LocationManager.GPS_PROVIDER.equals(newest.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        }
        return result;
    }

    private static void fillAddress(BDLocation location) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lat", String.valueOf(location.latitude));
        params.put("lng", String.valueOf(location.longitude));
        try {
            JsonElement answer = StandInServer.get("map/geocode", params);
            if (answer != null && answer.isJsonObject()) {
                JsonObject json = answer.getAsJsonObject();
                location.addrStr = StandInServer.text(json, "address");
                location.province = StandInServer.text(json, "province");
                location.city = StandInServer.text(json, "city");
                location.district = StandInServer.text(json, "district");
                location.street = StandInServer.text(json, "street");
            }
        } catch (Exception e) {
            // The server did not answer: the fix goes out without an address.
        }
    }

    private void deliver(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
