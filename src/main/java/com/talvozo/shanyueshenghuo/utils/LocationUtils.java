/*
 * Keeps a regularly refreshed device position from the Baidu location SDK. Two singletons, one in
 * high-accuracy mode and one in battery-saving mode, are each created lazily by a holder class;
 * the constructor configures and starts its own LocationClient. The SDK then calls the listener
 * every 10 s, and the listener overwrites the stored fields only on a successful fix. The getters
 * return whatever was stored last: before the first fix the coordinates read 0.0 and the address
 * and city read as empty strings.
 */
package com.talvozo.shanyueshenghuo.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvozo.shanyueshenghuo.base.application;

/**
 * 获取定位
 */

public class LocationUtils {

    private LocationClient mLocationClient;
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private LocationClientOption option;

    /**
     * The option is set and the listener registered before start(), so the first request already
     * uses this configuration and its result reaches the listener.
     */
    private LocationUtils(int location_way, boolean hight_accuracy) {
        mLocationClient = new LocationClient(application.instance());
        setlocationOption(location_way, hight_accuracy);
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
    }


    /**
     * 高精度定位
     *
     * @return
     */
    public static LocationUtils getInstance() {
        // The first call loads HighAccuracyHolder, and JVM class initialization then builds and
        // starts the client exactly once, even with concurrent callers.
        return HighAccuracyHolder.locationUtils;
    }

    public static class HighAccuracyHolder {
        /**
         * Argument 0 selects the Hight_Accuracy branch of setlocationOption, and true turns GPS
         * on.
         */
        private final static LocationUtils locationUtils = new LocationUtils(0, true);
    }

    /**
     * 省电
     *
     * @return
     */
    public static LocationUtils getInstance2() {
        return BatterySavingHolder.locationUtils;
    }

    public static class BatterySavingHolder {
        /**
         * Argument 1 selects Battery_Saving with GPS off; this is a separate client from the
         * high-accuracy one.
         */
        private final static LocationUtils locationUtils = new LocationUtils(1, false);
    }


    /**
     * This field initializer runs before the constructor body, so the listener is non-null when it
     * is registered.
     */
    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取定位类型、定位错误返回码
            int errorCode = bdLocation.getLocType();
            // Only a GPS, network or offline fix is taken; a failed one keeps the last good place,
            // while city below keeps the last non-empty value.
            if (errorCode != BDLocation.TypeGpsLocation && errorCode != BDLocation.TypeNetWorkLocation
                    && errorCode != BDLocation.TypeOffLineLocation) {
                return;
            }
            latitude = bdLocation.getLatitude();    //获取纬度信息
            longitude = bdLocation.getLongitude();    //获取经度信息
            address = bdLocation.getAddrStr();         //获取详细地址信息
            float radius = bdLocation.getRadius();    //获取定位精度
            String coorType = bdLocation.getCoorType();
            //获取经纬度坐标类型
            if (bdLocation.getCity() != null && !bdLocation.getCity().equals("")) {
                city = bdLocation.getCity();        // 城市
            }
        }
    };


    private void setlocationOption(int location_way, boolean hight_accuracy) {
        option = new LocationClientOption();
        // Any other location_way sets neither mode nor GPS, leaving the option's defaults for
        // both.
        switch (location_way) {
            case 0:
                // 设置定位模式，可选值，Battery_Saving（低功耗模式），Device_Sensors（仅设备模式）,Hight_Accuracy（高精度模式）
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                // 打开gps
                option.setOpenGps(hight_accuracy);
                break;
            case 1:
                option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                option.setOpenGps(hight_accuracy);
                break;
        }
        // 设置返回定位结果的坐标类型：bd09ll（百度加密经纬度坐标）
        option.setCoorType("bd09ll");
        // 设置发起定位请求间隔; int类型，单位ms
        option.setScanSpan(10 * 1000);
        // 设置是否开启定位结果通知
        option.setLocationNotify(true);
        // 设置是否忽略结束定位服务进程
        option.setIgnoreKillProcess(false);
        // 设置是否忽略异常信息的收集
        option.SetIgnoreCacheException(false);
        // 设置是否需要过滤GPS仿真结果,参数为false即过滤
        option.setEnableSimulateGps(false);
        // 设置是否需要地址信息  :表示定位sdk返回的地址信息   不需要的话 就不用返回
        option.setIsNeedAddress(true);
        // The finished option is applied only once every field has been set.
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取经度
     */
    public double getLongitude() {
        // The value is a bd09ll longitude; it stays 0.0 until a fix succeeds.
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        // Every read is logged through LogUtils, which writes it only when the debug flag is on.
        LogUtils.show("工具类：" + latitude);
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 获取地址(为null时返回空字符串)
     *
     * @return
     */
    public String getAddress() {
        // The value is null before the first successful fix or when the SDK returned no address.
        if (address == null) {
            return "";
        } else {
            return address;
        }
    }

    /**
     * 获取城市(为null时返回空字符串)
     *
     * @return
     */
    public String getCity() {
        // City changes only when the SDK reports a non-empty one, so an earlier city survives
        // later fixes that lack it.
        if (city == null) {
            return "";
        } else {
            return city;
        }
    }
}
