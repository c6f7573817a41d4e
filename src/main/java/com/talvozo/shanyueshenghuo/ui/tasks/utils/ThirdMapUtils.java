/*
 * Finds which map apps from a fixed set are installed and starts one of them with a destination
 * through an Intent. getThirdMapName returns display names for the installed apps. openMapApp
 * takes one of those names and sends the coordinates to that app's launcher. For Amap and Tencent,
 * openMapApp first passes the point through DimenUtil.baidu2Gaode. The shared instance holds no
 * state, and two static helpers convert coordinate pairs to "lat,lon" strings.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.utils;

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
    private ThirdMapUtils(){

    }
    private static ThirdMapUtils thridMapUtils;

    /**
     * The instance is created on first call and then reused; since the class has no instance
     * fields, it only gives access to the methods.
     */
    public static ThirdMapUtils getInstance(){
        if (thridMapUtils == null){
            thridMapUtils = new ThirdMapUtils();
        }
        return  thridMapUtils;
    }

    //百度地图、高德地图、腾讯地图、搜狗地图、谷歌地图 --app
    public static final String AMAP_PACKAGENAME    = "com.autonavi.minimap"; //高德地图包名
    public static final String AMAP_URI            = "URL: //uri.amap.com/navigation?"; //高德uri

    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap"; //百度地图包名
    public static final String BAIDUMAP_URI         = "baidumap://map/direction?";//百度uri
    public static final String BAIDUWALKMAP_URI     = "intent://map/walknavi?";//百度uri

    public static final String TENCENT_PACKAGENAME = "com.tencent.map";//腾讯地图包名
    public static final String TENCENT_URI = "http://apis.map.qq.com/uri/v1/routeplan?";//腾讯uri

    public static final String SOGOU_PACKAGEMAME    = "com.sogou.map.android.maps";//搜狗地图包名

    public static final String GOOGLE_PACKAGEMANE = "com.google.android.apps.maps"; //谷歌地图包名

    /**
     * Checks only whether the app's data directory path exists, unlike isAvilible, which asks
     * PackageManager.
     */
    public boolean isInstallByread(String packageName) { //根据包名检查是否安装
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * mapName must match one of the display names from getThirdMapName exactly; any other value
     * does nothing. Baidu gets the raw coordinates, Amap and Tencent get the converted point, and
     * Sogou and Google only open the app with no destination.
     */
    public void openMapApp(Activity mActivity, String mapName, String city, String latitude, String longitude, String name){
        if("高德地图".equals(mapName)){
            double parseLat = DimenUtil.parseDouble(latitude);
            double parseLon = DimenUtil.parseDouble(longitude);
            LatLng point = DimenUtil.baidu2Gaode(new LatLng(parseLat,parseLon));
            // The converted doubles are turned into strings by concatenation, e.g. 39.9 becomes
            // "39.9".
            startUriGaoDeMap(mActivity, "", point.latitude + "", point.longitude + "", name);
        }else if("百度地图".equals(mapName)){
                // Passes the coordinates as one "lat,lon" string to the four-argument overload.
                startUriBaiduMap(mActivity, "", latitude + "," + longitude, name);
        }else if("腾讯地图".equals(mapName)){
            double parseLat = DimenUtil.parseDouble(latitude);
            double parseLon = DimenUtil.parseDouble(longitude);

            LatLng point = DimenUtil.baidu2Gaode(new LatLng(parseLat,parseLon));
            // The point is converted once by baidu2Gaode before reaching Tencent.
            startTencentUriMap(mActivity, "", "", city, point.latitude + "," + point.longitude, name);
        }else if("搜狗地图".equals(mapName)){
            // getLaunchIntentForPackage returns null when the package is absent, so the app should
            // come from the installed list.
            startSogouMap(mActivity);
        }else if("谷歌地图".equals(mapName)){
            startGoogleMap(mActivity);
        }
    }

    /**
     * Builds a Baidu marker intent URI with coord_type gcj02; title and content are inserted
     * without encoding. It shows a toast instead when the app is missing. A parse error is only
     * printed.
     */
    public void openBaiduMap(Activity mActivity,String title,String content,String lat,String lon){
        try {
            if(isAvilible(mActivity, BAIDUMAP_PACKAGENAME)){
                mActivity.startActivity(Intent.getIntent("intent://map/marker?coord_type=gcj02&location="+lat+","+lon+"&title="+title+"&content="+content+"&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"));
            }else{
                MacUtils.ToastShow(mActivity,"哎呀，您忘记在手机里装地图应用了");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度地图步行路线
     * @param mActivity 当前activity
     * @param curLatLng 起点坐标
     * @param dstLatLng 目的地坐标（纬度 , 经度）
     * @param originName 当前位置名称（未使用）
     * @param dstName 目的地名（未使用）
     * @param type 路径类型（未使用，固定为步行）
     */
    public void startUriBaiduMap(Activity mActivity, String curLatLng, String dstLatLng
            , String originName, String dstName, String type) {

        Intent intent = new Intent();
        intent.setData(Uri.parse( BAIDUMAP_URI
                + "origin=" + curLatLng
                + "&destination=" + dstLatLng
                + "&mode=walking"));

        // Android throws ActivityNotFoundException here if no app handles the baidumap scheme.
        mActivity.startActivity(intent);
    }

    /**
     * 百度步行导航，起点留空
     * @param mActivity         上下文
     * @param startAddr         起始点（未使用）
     * @param dstLatLng         终点坐标( 纬度 , 经度)
     * @param dstName           终点名称
     */
    public void startUriBaiduMap(Activity mActivity, String startAddr, String dstLatLng, String dstName) {

        Intent intent = new Intent();
        // The destination reads "name:<dstName>|latlng:<lat>,<lon>", e.g.
        // name:Park|latlng:39.9,116.4, and origin is left empty.
        intent.setData(Uri.parse( BAIDUMAP_URI
                + "origin="
                + "&destination=name:" + dstName + "|latlng:" + dstLatLng
                + "&mode=walking"));

        mActivity.startActivity(intent);
    }

    /*高德URI地图导航 --app
           起点留空（默认当前位置）
           dlat、 dlon 终点纬度、经度
           dname 终点名称*/
    public void startUriGaoDeMap(Activity mActivity, String slatSlon, String dlat, String dlon, String dName) {
        Intent intent = new Intent();
        // slatSlon is not used, and the start fields are empty, so only dlat, dlon and dName shape
        // the route.
        intent.setData(Uri.parse("androidamap://route?sourceApplication=en+&slat=&slon=&sname=&dlat="+dlat+"&dlon="+dlon+"&dname="+dName+"&dev=0&m=0&t=0&showType=1"));
        mActivity.startActivity(intent);
    }

    //搜狗地图
    public void startSogouMap(Context mContext){
        // getLaunchIntentForPackage returns null if Sogou Maps is not installed.
        mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(SOGOU_PACKAGEMAME));
    }

    //google 地图
    public void startGoogleMap(Context mContext){
        mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(GOOGLE_PACKAGEMANE));
    }

    //腾讯地图步行路线，起点留空，tocoord 为终点坐标
    public void startTencentUriMap(Activity mContext,String str1, String stLatLng, String city, String dstLatLng, String dstName){
        // The URI includes only dstName and dstLatLng; str1, stLatLng and city are not included.
        String appName ="myapp";
        try {
            // For a plain http URI, Intent.getIntent returns an ACTION_VIEW intent with that URI
            // as its data.
            mContext.startActivity(Intent.getIntent(TENCENT_URI+"type=walk&from=&fromcoord=&to="+dstName+"&tocoord="+dstLatLng+"&policy=1&referer="+appName));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图应用
     */
    public void openGaoDeMap(Activity mActivity,String name,String lat,String lon){
        // The name, lat and lon are added to the URI without encoding, so spaces or "&" in name
        // change the query.
        String url = "androidamap://viewMap?sourceApplication=全球旅拍&poiname="+name+"&lat="+lat+"&lon="+lon+"&dev=0";
        try {
            if(isAvilible(mActivity, AMAP_PACKAGENAME)){
                mActivity.startActivity(Intent.getIntent(url));
            }else{
                MacUtils.ToastShow(mActivity,"哎呀，您忘记在手机里装地图应用了");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断手机是否安装某个应用
     *
     * @return true安装；false反之
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Returns names in a fixed order (Baidu, Amap, Tencent, Sogou, Google), or an empty list if
     * none are installed. These strings are the ones openMapApp compares against.
     */
    public List<String> getThirdMapName(Context mContext){
        List<String> temp = new ArrayList<>();
        if(isAvilible(mContext, BAIDUMAP_PACKAGENAME)){
            temp.add("百度地图");
        }
        if(isAvilible(mContext, AMAP_PACKAGENAME)){
            temp.add("高德地图");
        }
        if(isAvilible(mContext, TENCENT_PACKAGENAME)){
            temp.add("腾讯地图");
        }
        if(isAvilible(mContext, SOGOU_PACKAGEMAME)){
            temp.add("搜狗地图");
        }
        if(isAvilible(mContext, GOOGLE_PACKAGEMANE)){
            temp.add("谷歌地图");
        }
        return temp;
    }
    /**
     * 经纬度火星坐标系-->百度坐标系
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    public static String map_hx2bd(double bd_lat,double bd_lon){
        double x_pi = 3.14159265358979324;
        double x = bd_lon,y = bd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z* Math.sin(theta) + 0.006;
        System.out.println("bd_lat:" + bd_lat);
        System.out.println("bd_lon:" + bd_lon);
        return bd_lat+","+bd_lon;
    }
    /**
     * 将百度坐标转换为火星坐标系的经纬度
     * @param latitude
     * @param longitude
     * @return "纬度,经度" 格式的字符串
     */
    public static String map_bd2hx(double latitude,double longitude){
        // Undoes map_hx2bd by removing the 0.0065/0.006 offsets first and then subtracting the
        // polar adjustments. For input (0.006,0.0065), x and y become 0, so z is 0 and both output
        // values are zero.
        double pi =Math.PI;
        double x = longitude - 0.0065, y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double Lon = z * Math.cos(theta);
        double Lat = z * Math.sin(theta);
        return 	Lat +","+Lon;
    }
}
