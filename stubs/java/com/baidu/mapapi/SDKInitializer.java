// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): records the application context the map
// and search stand-ins run in.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i("SDKInitializer", "map stand-in initialized, server " + (StandInServer.isSet() ? System.getProperty("stub.server") : "none (offline)"));
    }
}
