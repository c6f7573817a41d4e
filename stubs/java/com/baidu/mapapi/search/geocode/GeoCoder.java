// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu map SDK): reverse geocoding asks the
// stand-in server's map/geocode for the address and map/poi for the places near the point, on a background
// thread; the result comes to the listener on the main thread. No stub.server set gives RESULT_NOT_FOUND,
// a failed request NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StandInServer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    private GeoCoder() {
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        StandInServer.inBackground(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(point);
                StandInServer.onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener current = listener;
                        if (!destroyed && current != null) {
                            current.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lat", String.valueOf(point.latitude));
        params.put("lng", String.valueOf(point.longitude));
        try {
            JsonElement answer = StandInServer.get("map/geocode", params);
            if (answer == null || !answer.isJsonObject()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                return result;
            }
            JsonObject json = answer.getAsJsonObject();
            result.address = StandInServer.text(json, "address");
            if (json.has("lat") && json.has("lng")) {
                result.location = new LatLng(StandInServer.number(json, "lat"), StandInServer.number(json, "lng"));
            }
            // To get the places near the point, the stub makes a second request to map/poi, with
            // an empty keyword and the first page. If that request fails, the whole result becomes
            // NETWORK_ERROR, with the address already filled in. The real SDK gets the address and
            // the places from a single reverse geocoding answer.
            params.put("keyword", "");
            params.put("page", "0");
            result.poiList.addAll(PoiInfo.listFromJson(StandInServer.get("map/poi", params)));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } catch (IOException | RuntimeException e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }
}
