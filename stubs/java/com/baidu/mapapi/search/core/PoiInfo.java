// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK): one place, as the stand-in server's
// map/poi answers it ({"uid","name","address","city","lat","lng"}).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.StandInServer;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public String area;
    public LatLng location;
    /** 1 when the place has a detail page; the stand-in server keeps none. */
    public int detail;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getDetail() {
        return detail;
    }

    /** Reads one place of the stand-in server's map/poi answer. */
    public static PoiInfo fromJson(JsonObject json) {
        // Area and detail are never read here, so getArea gives null and getDetail 0, unlike SDK
        // search results.
        PoiInfo info = new PoiInfo();
        info.uid = StandInServer.text(json, "uid");
        info.name = StandInServer.text(json, "name");
        info.address = StandInServer.text(json, "address");
        info.city = StandInServer.text(json, "city");
        info.location = new LatLng(StandInServer.number(json, "lat"), StandInServer.number(json, "lng"));
        return info;
    }

    /** Reads the stand-in server's map/poi answer, a JSON array of places. */
    public static List<PoiInfo> listFromJson(JsonElement json) {
        List<PoiInfo> list = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    list.add(fromJson(element.getAsJsonObject()));
                }
            }
        }
        return list;
    }
}
