/*
 * Lists which of five external map apps are installed and hands a destination to the chosen one,
 * either by building a deep-link URI or by getting a launch intent, and starts it from the
 * caller's Activity. getThirdMapName returns display labels in a fixed order, and openMapApp
 * switches on those same labels, so the strings in both places must stay identical. Coordinates
 * arrive as lat/lng strings. The Gaode and Tencent branches parse them and pass them through
 * DimenUtil.baidu2Gaode first, while the Baidu branch forwards them untouched. Two static helpers
 * convert between GCJ-02 and BD-09 and return "lat,lon" strings.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ThirdMapUtils {
    /**
     * These package names are used for the install checks in isAvilible, and two of them for
     * getLaunchIntentForPackage in the Sogou and Google launchers.
     */
    public static final String GOOGLE_PACKAGEMANE = "com.google.android.apps.maps";
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    public static final String AMAP_PACKAGENAME = "com.autonavi.minimap";
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";
    public static final String SOGOU_PACKAGEMAME = "com.sogou.map.android.maps";

    public static final String AMAP_URI = "URL: //uri.amap.com/navigation?";
    /**
     * Prefix for Baidu direction URIs; startUriBaiduMap appends the origin, destination and mode
     * query parameters to it.
     */
    public static final String BAIDUMAP_URI = "baidumap://map/direction?";
    public static final String BAIDUWALKMAP_URI = "intent://map/walknavi?";
    /**
     * An http URL rather than an app scheme; startTencentUriMap appends its walking-route
     * parameters to it.
     */
    public static final String TENCENT_URI = "http://apis.map.qq.com/uri/v1/routeplan?";

    private static  ThirdMapUtils thridMapUtils;
    private  ThirdMapUtils (){}

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; all
     * fields are static, so the instance itself carries no state.
     */
    public static ThirdMapUtils getInstance() {
        if(thridMapUtils==null)
            thridMapUtils=new ThirdMapUtils();
        return thridMapUtils;
    }


    /**
     * Reports whether a directory named after the package exists under /data/data; unlike
     * isAvilible it does not ask PackageManager.
     */
    public boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }



    /**
     * 打开第三方app
     * @param activity
     * @param mapName
     * @param title
     * @param lat
     * @param lng
     * @param label
     */
    public void openMapApp(Activity activity,String mapName,String title,String lat,String lng,String label){
        // mapName must equal one of the labels getThirdMapName adds; any other value, including
        // null, falls through every branch and nothing is launched. The Baidu branch joins the raw
        // strings as "lat,lng" and uses label as the destination name.
        if("高德地图".equals(mapName)){
            // The strings are parsed by DimenUtil.parseDouble, and the point passes through
            // DimenUtil.baidu2Gaode before its components are turned back into strings for
            // startUriGaoDeMap; title is not used in this branch.
            double latitude=DimenUtil.parseDouble(lat);
            double longitude=DimenUtil.parseDouble(lng);
            LatLng finalGaoDe = new LatLng(latitude, longitude);
            LatLng gaodOriginLatLng = DimenUtil.baidu2Gaode(finalGaoDe);
            startUriGaoDeMap(activity,"", gaodOriginLatLng.latitude+"", gaodOriginLatLng.longitude+"",label);
        }else if("百度地图".equals(mapName)){
            //只传递终点，当前位置导航
            startUriBaiduMap(activity,"",lat+","+lng,label);//百度地图
        }else if("腾讯地图".equals(mapName)){
            // Same parsing as the Gaode branch; the converted point is then joined as "lat,lng"
            // for tocoord, with label as the destination name.
            double latitude=DimenUtil.parseDouble(lat);
            double longitude=DimenUtil.parseDouble(lng);
            LatLng finalGaoDe = new LatLng(latitude, longitude);
            // The point is converted once by baidu2Gaode before reaching Tencent; title is passed
            // as fromcoord, which startTencentUriMap ignores.
            LatLng gaodOriginLatLng = DimenUtil.baidu2Gaode(finalGaoDe);
            startTencentUriMap(activity,"","",title, gaodOriginLatLng.latitude + "," + gaodOriginLatLng.longitude,label );
        }else if("搜狗地图".equals(mapName)){
            // Sogou and Google receive no coordinates; they are only opened at their launch
            // screen.
            startSogouMap(activity);
        }else if("谷歌地图".equals(mapName)){
            startGoogleMap(activity);
        }

    }




    /**
     * 打开百度地图并标注位置
     * @param locationName 地址名称
     * @param startName 标注内容
     * @param bd_lat 纬度
     * @param bd_lng 经度
     */
    public void openBaiduMap(Activity activity, String locationName, String startName, String bd_lat, String bd_lng) {

        try {
            // The install check walks the full installed-package list; when the app is missing, a
            // toast is shown and no intent is built.
            if (isAvilible(activity, "com.baidu.BaiduMap")) {
                Intent intent = null;
                // The intent: URI carries its target in the #Intent fragment (scheme bdapp,
                // package com.baidu.BaiduMap), which Intent.getIntent turns into an intent aimed
                // at that package; a malformed string throws URISyntaxException, which is caught
                // and only printed.
                intent = Intent.getIntent("intent://map/marker?coord_type=gcj02&location="+bd_lat+","+bd_lng+"&title="+locationName+"&content="+startName+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                activity.startActivity(intent);
            } else {
                MacUtils.ToastShow(activity, "哎呀，您忘记在手机里装地图应用了", -2, 0);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度地图（步行导航）
     *
     * @param activity
     * @param startLaction 当前位置
     * @param endLaction   目的地
     * @param mode         未使用，固定为步行
     */
    public  void startUriBaiduMap(Activity activity, String startLaction, String endLaction, String startName, String endName, String mode) {
        // Origin and destination go into the URI exactly as passed and the mode is always walking;
        // there is no install check, so if no activity handles the URI, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setData(Uri.parse(BAIDUMAP_URI + "origin=" + startLaction + "&destination=" + endLaction + "&mode=walking" ));
        activity.startActivity(intent);
    }


    /**
     * uri调用百度地图（只传递终点，当前位置导航）
     *
     * @param activity
     * @param endLaction 纬度，经度（百度坐标系）
     * @param endName
     */
    public  void startUriBaiduMap(Activity activity, String startName, String endLaction, String endName) {
        Intent intent = new Intent();
        // Origin is sent empty; for example, endName "Cafe" and endLaction "39.9,116.4" give
        // destination=name:Cafe|latlng:39.9,116.4.
        intent.setData(Uri.parse(BAIDUMAP_URI + "origin=" + "" + "&destination=" + "name:" + endName+"|latlng:"+endLaction + "&mode=walking"));
        activity.startActivity(intent);
    }

    /**
     * uri调用高德地图
     *
     * @param activity
     * @param soucelaction 纬度，经度（高德坐标系）
     * @param endLat       纬度（高德坐标系）
     * @param endLon       经度（高德坐标系）
     */
    public  void startUriGaoDeMap(Activity activity, String soucelaction, String endLat, String endLon, String endName) {
        Intent intent = new Intent();
        String requestSourceApplication = "en+";
        // Start latitude, longitude and name are sent empty, and only the destination fields carry
        // the caller's data.
        intent.setData(Uri.parse("androidamap://route?" + "sourceApplication=" + requestSourceApplication
                + "&slat=" + "" + "&slon=" + "" + "&sname=" + ""
                + "&dlat=" + endLat + "&dlon=" + endLon + "&dname=" + endName
                + "&dev=" + 0
                + "&m=" + 0 + "&t=" + 0
                + "&showType=" + 1));
        activity.startActivity(intent);
    }


    /**
     * 打开搜狗地图
     *
     * @param context
     */
    public  void startSogouMap(Context context) {
        // Launches the app's main screen with no location; getLaunchIntentForPackage returns null
        // when the package has no launchable activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SOGOU_PACKAGEMAME);
        context.startActivity(intent);
    }

    /**
     * 打开谷歌地图
     *
     * @param context
     */
    public  void startGoogleMap(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(GOOGLE_PACKAGEMANE);
        context.startActivity(intent);
    }


    /**
     * 腾讯地图步行导航（起点为当前位置）
     * @param activity
     * @param type     交通方式（未使用，固定为步行）
     * @param from     起点名称（未使用）
     * @param fromcoord 起点坐标（未使用）
     * @param tocoord    终点坐标(纬度,经度)；如：39.90403,116.38678
     * @param to       终点名称
     */
    public  void startTencentUriMap(Activity activity, String type, String from, String fromcoord, String tocoord,String to) {
        try {
            // Intent.getIntent turns a string that is not an intent: URI into a VIEW intent on
            // that URL, so whichever activity handles the link is started; from and fromcoord are
            // sent empty and type is fixed to walk.
            Intent intent = Intent.getIntent(
                            TENCENT_URI+ "type=walk&from="
                            + ""
                            + "&fromcoord=" + ""
                            + "&to=" + to
                            + "&tocoord=" +tocoord
                            + "&policy=1"
                            + "&referer=myapp");
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 高德地图
     * @param activity
     * @param poiname 位置名称
     * @param lat 高德地图的纬度
     * @param lon 高德地图的经度
     */
    public void openGaoDeMap(Activity activity, String poiname,String lat,String lon) {
        try {
            if (isAvilible(activity, "com.autonavi.minimap")) {
                // Shows a point rather than a route: poiname, lat and lon are inserted as given,
                // next to a fixed sourceApplication value. Like openBaiduMap, it toasts instead
                // when the package is not installed.
                Intent intent = Intent.getIntent("androidamap://viewMap?" +
                        "sourceApplication="+"全球旅拍" +
                        "&poiname="+poiname +
                        "&lat="+ lat+
                        "&lon="+lon  +
                        "&dev=0");
                activity.startActivity(intent);
            } else {
                MacUtils.ToastShow(activity, "哎呀，您忘记在手机里装地图应用了", -2, 0);
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads every installed package, copies the names into a list and checks for an exact match; a
     * null list from PackageManager yields false. getThirdMapName calls this five times, fetching
     * the full list each time.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 返回可用的三方地图名称
     * @param context
     * @return
     */
    public List<String> getThirdMapName(Context context){
        //检查是否安装了手机应用
        List<String> strings=new ArrayList<>();
        // The order of these checks fixes the order of the returned labels; an empty list means
        // none of the five apps was found. Each label is the key that openMapApp matches on.
        if (isAvilible(context, BAIDUMAP_PACKAGENAME)) {// 百度地图客户端
            strings.add("百度地图");
        }
        if (isAvilible(context, AMAP_PACKAGENAME)) {// 高德地图客户端
            strings.add("高德地图");
        }
        if (isAvilible(context, TENCENT_PACKAGENAME)) {// 腾讯地图客户端
            strings.add("腾讯地图");
        }
        if (isAvilible(context, SOGOU_PACKAGEMAME)) {// 搜狗地图客户端
            strings.add("搜狗地图");
        }
        if (isAvilible(context, GOOGLE_PACKAGEMANE)) {// 谷歌地图客户端
            strings.add("谷歌地图");
        }
        return strings;
    }


/**
 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换算法 。
 百度地图 API 使用的坐标系是 BD-09 坐标系，即百度加密后的坐标系。

 *
 */


    /**
     * 由gcj_02转化为bd_09坐标系
     * @param lat 高德的纬度
     * @param lon 高德的经度
     */
    public static String map_hx2bd(double lat, double lon) {
        double bd_lon;
        double bd_lat;
        double x = lon;
        double y = lat;
        // The GCJ-02 point is treated as polar coordinates with longitude as x. The radius z gets
        // a small term in the sine of latitude and the angle theta a small term in the cosine of
        // longitude, both scaled by 3000 degrees; the result is then shifted by +0.0065 in
        // longitude and +0.006 in latitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        // Both results are printed to standard output on each call before being returned as
        // "lat,lon", latitude first.
        System.out.println("bd_lat:"+bd_lat);
        System.out.println("bd_lon:"+bd_lon);
        return bd_lat+","+bd_lon;
    }

    /**
     * 由bd_09转化为gcj_02坐标系
     * @param lat 百度的纬度
     * @param lon 百度的经度
     */
    public static String map_bd2hx(double lat, double lon) {
        double hx_lon;
        double hx_lat;
        // Reverses map_hx2bd in the opposite order: the offsets are removed first, then the polar
        // nudges are subtracted. Those nudges are evaluated at the shifted point, so a round trip
        // through both methods lands close to the input but not exactly on it.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        hx_lon = z * Math.cos(theta);
        hx_lat = z * Math.sin(theta);
        // Same "lat,lon" order as map_hx2bd.
        return hx_lat+","+hx_lon;

    }

}
