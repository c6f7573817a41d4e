// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one fix. The coordinates and accuracy
// come from Android's LocationManager; the address parts from the map stand-in's geocoding (null when it
// was not asked for or no stub.server is set). getLocType: 61 GPS fix, 161 network fix, 62 no fix (66, an offline fix, is never reported).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    String coorType;
    int locType = TypeCriteriaException;
    String addrStr;
    String province;
    String city;
    String district;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
