// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu map SDK): place searches go to the stand-in
// server's map/poi on a background thread and the result comes to the listener on the main thread. No
// places found, or no stub.server set, gives RESULT_NOT_FOUND with no list; a failed request NETWORK_ERROR.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StandInServer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    private PoiSearch() {
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", option.keyword);
        params.put("city", option.city);
        params.put("page", String.valueOf(option.pageNum));
        return search(params, null, 0, option.pageCapacity);
    }

    /** Places farther than the radius (metres) from the location are left out. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            return false;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", option.keyword);
        params.put("lat", String.valueOf(option.location.latitude));
        params.put("lng", String.valueOf(option.location.longitude));
        params.put("page", String.valueOf(option.pageNum));
        return search(params, option.location, option.radius, option.pageCapacity);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private boolean search(final Map<String, String> params, final LatLng center, final int radius, final int pageCapacity) {
        if (destroyed) {
            return false;
        }
        StandInServer.inBackground(new Runnable() {
            @Override
            public void run() {
                PoiResult result;
                try {
                    List<PoiInfo> places = new ArrayList<>();
                    for (PoiInfo place : PoiInfo.listFromJson(StandInServer.get("map/poi", params))) {
                        if (center == null || radius <= 0 || distance(center, place.location) <= radius) {
                            places.add(place);
                        }
                    }
                    if (pageCapacity > 0 && places.size() > pageCapacity) {
                        places = new ArrayList<>(places.subList(0, pageCapacity));
                    }
                    result = places.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                            : new PoiResult(SearchResult.ERRORNO.NO_ERROR, places);
                } catch (IOException | RuntimeException e) {
                    result = new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
                }
                final PoiResult delivered = result;
                StandInServer.onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        OnGetPoiSearchResultListener current = listener;
                        if (!destroyed && current != null) {
                            current.onGetPoiResult(delivered);
                        }
                    }
                });
            }
        });
        return true;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
