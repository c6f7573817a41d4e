// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu map SDK): the address of a
// point (the stand-in server's map/geocode) and the places near it (its map/poi). The server keeps no
// regions, so the region list is empty.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's result also has an address detail and business circle; this one does not.
 */
public class ReverseGeoCodeResult extends SearchResult {
    /** A named region (campus, estate) the point lies in. */
    public static class PoiRegionsInfo {
        String regionName;

        public String getRegionName() {
            return regionName;
        }
    }

    String address;
    LatLng location;
    List<PoiInfo> poiList = new ArrayList<>();
    List<PoiRegionsInfo> poiRegionsInfoList = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return poiRegionsInfoList;
    }
}
