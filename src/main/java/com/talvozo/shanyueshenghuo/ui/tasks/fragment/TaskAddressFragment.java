/*
 * Lets the user pick a place on a map and returns its name and coordinates to TaskAddressActivity
 * as the activity result. A location client reports a fix every 5000 ms. The first fix centres the
 * map on the device and starts a reverse geocode. Touching the map and finishing a map move also
 * reverse-geocode the map centre. Each reverse-geocode result refills the nearby list (datas):
 * first a row built from the address, then the nearby POIs. A keyword search instead fills
 * searchDatas through a city POI search, and the two RecyclerViews swap visibility. loadView must
 * run before initUI, because initUI reads view and the dialog that loadDialog creates. initUI must
 * run before searchKeyword, which uses the adapters and poiSearch.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAddressActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskAddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskAddressFragment extends Basefragment implements View.OnClickListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener {

    private View view;
    private MapView bmapView;
    private RecyclerView dataRv;
    private RecyclerView searchRv;
    private ImageView locationButton;


    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;
    /**
     * One listener instance is registered with mLocClient in initMapView and receives every
     * periodic fix.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    /**
     * Only the first fix moves the camera, so later 5-second fixes do not pull the map away from a
     * spot the user has dragged to.
     */
    private boolean isFirstLoc = true;
    private boolean isTouch = true;


    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // bmapView is set to null in onDestroy, so fixes that arrive after the fragment is
            // destroyed are dropped here.
            if (bdLocation == null || bmapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            Double latitude = bdLocation.getLatitude();//获取纬度信息
            Double longitude  = bdLocation.getLongitude();//获取经度信息
            LatLng latLng = new LatLng(latitude, longitude);
            // Keeps the latest fix so that the position button can return to it; it is refreshed
            // on every fix, not just the first.
            mLoactionLatLng = new LatLng(latitude, longitude);
            //首次定位时移动地图到当前位置并反查地址
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private List<PoiInfo> datas;
    private TaskAddressAdapter mAdapter;
    private TaskAddressAdapter mSearchAdapter;
    private GeoCoder mSearch;
    private PoiSearch poiSearch;

    private List<PoiInfo> searchDatas;
    /**
     * Starts at 1 and is sent as the page number of each city search.
     */
    private int searchPageNo=1;

    private String mLocationValue;
    /**
     * Before any fix arrives, this holds the map's initial centre from initMapView, so the
     * position button has a target from the start.
     */
    private LatLng mLoactionLatLng;
    private String keywordStr;


    @Override
    public View loadView() {
        isNeedMsgcount = false;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_address, null);
        loadDialog(getActivity());
        return view;
    }

    @Override
    public void initUI() {
        bmapView = (MapView) view.findViewById(R.id.map_view);
        dataRv = (RecyclerView) view.findViewById(R.id.data_rv);
        searchRv = (RecyclerView) view.findViewById(R.id.search_rv);
        locationButton = (ImageView) view.findViewById(R.id.position_btn);
        locationButton.setOnClickListener(this);
        initMapView();
        setAddressRv();
    }

    private void initMapView() {
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//百度地图的模式
        bmapView.setPadding(10,0,0,10);//根据具体情况设定
        bmapView.showZoomControls(false);//是否显示缩放按钮
        // Zoom level 15 is set before targetScreen is read below, so the captured centre point
        // matches the starting view.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(update);
        mBaiduMap.setOnMapTouchListener(touchListener);
        // The screen pixel at the map centre; searchPoi converts it back to a LatLng to
        // reverse-geocode whatever is under the centre now.
        mCenterPoint =mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng =mBaiduMap.getMapStatus().target;
        //初始化地图编码
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        //定位
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);////可选，默认false，设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // A span of 5000 ms gives repeated fixes; the option's own comment says spans below 1000
        // ms are not valid.
        int span = 5000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mLocClient.setLocOption(option);
        mLocClient.start();
        //搜索poi信息
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(getPoiSearchResultList);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

    }

    private void setAddressRv() {
        datas=new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        dataRv.setLayoutManager(layoutManager);
        mAdapter = new TaskAddressAdapter(getActivity(), datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check so that a click arriving while datas is being cleared and refilled
                // does not index past the end.
                if(datas!=null&&position>-1&&position<datas.size()){
                    resultIntent(datas.get(position));
                }
            }
        });
        searchDatas=new ArrayList<>();
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        searchRv.setLayoutManager(layoutManager1);
        mSearchAdapter = new TaskAddressAdapter(getActivity(), searchDatas);
        searchRv.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position>-1&&position<searchDatas.size()){
                    resultIntent(searchDatas.get(position));
                }
            }
        });
    }

    /**
     * An empty keyword only switches back to the nearby list. Any other keyword clears earlier
     * hits and queries page searchPageNo of the city, 15 results per page. Results arrive in
     * getPoiSearchResultList.onGetPoiResult.
     */
    public void searchKeyword(String city,String keywordStr){
        this.keywordStr=keywordStr;
        if(!"".equals(keywordStr)){
            searchRv.setVisibility(View.VISIBLE);
            dataRv.setVisibility(View.GONE);
            // The list is cleared before the request because onGetPoiResult only appends, so stale
            // hits would otherwise stay above the new ones.
            searchDatas.clear();
            mSearchAdapter.setKeywordStr(this.keywordStr);
            mSearchAdapter.notifyDataSetChanged();
            mSearchAdapter.setEnableLoadMore(true);
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(this.keywordStr)
                    .pageNum(searchPageNo)
                    .pageCapacity(15));
        }else {
            searchRv.setVisibility(View.GONE);
            dataRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped and the location layer is switched off before the MapView
        // is destroyed. bmapView is then nulled, which the location listener checks.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.position_btn:
                // Moves the camera back to the last known fix and reloads the nearby list for that
                // point.
                if(mLoactionLatLng!=null){
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
                    mBaiduMap.animateMapStatus(msu);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location( mLoactionLatLng));
                }
                break;
        }
    }

    /**
     * poi数据搜索
     */
    OnGetPoiSearchResultListener getPoiSearchResultList = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Closes the loading dialog for every result, including a failed search.
            closeLoadDialog();
            // RESULT_NOT_FOUND adds nothing. Other results still add whatever getAllPoi returns
            // when it is not null. The adapter is refreshed in either case.
            if (poiResult != null &&
                    poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                //获取所有搜索的poi数据
                List<PoiInfo> tempPoiInfos = poiResult.getAllPoi();
                if(tempPoiInfos!=null){
                    searchDatas.addAll(tempPoiInfos);
                }
            }
            mSearchAdapter.notifyDataSetChanged();

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The dialog shown by searchPoi is closed whether or not the lookup succeeds.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            PoiInfo poiInfo = new PoiInfo();
            List<ReverseGeoCodeResult.PoiRegionsInfo> poiRegionsInfos = result.getPoiRegionsInfoList();
            if (poiRegionsInfos != null && poiRegionsInfos.size() > 0) {
                // The first row is named after the first POI region when there is one; otherwise
                // the full address doubles as its name.
                poiInfo.name = poiRegionsInfos.get(0).getRegionName();
            } else {
                poiInfo.name = result.getAddress();
            }
            poiInfo.address = result.getAddress();
            poiInfo.location = result.getLocation();
            mLocationValue = result.getAddress();
            datas.clear();
            // The synthesized row is added only when the address is non-empty. The nearby POIs
            // follow it, so with 3 POIs and an address the list has 4 rows.
            if(!TextUtils.isEmpty(mLocationValue)){
                datas.add(poiInfo);
            }
            if(result.getPoiList()!=null&&result.getPoiList().size()>0){
                datas.addAll(result.getPoiList());
            }
            mAdapter.notifyDataSetChanged();
        }
        closeLoadDialog();
    }

    /**
     * Set once in initMapView; searchPoi does nothing while it is still null.
     */
    private Point mCenterPoint = null;
    /**
     * 对地图事件的消息响应
     */
    BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // isTouch is only ever assigned true; onMapStatusChangeFinish reads it.
            isTouch=true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger reverse-geocodes the current map centre and shows the
                    // loading dialog, which onGetReverseGeoCodeResult closes.
                    searchPoi();
                    break;
                default:
                    break;
            }
        }
    };

    public void searchPoi() {
        if (mCenterPoint == null) {
            return;
        }
        // Converts the fixed centre pixel to the coordinate now under it, so the result follows
        // the map after a drag.
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        dailog.show();
    }

    public String getKeywordStr() {
        return keywordStr;
    }

    /**
     * 返回结果意图
     */
    private void resultIntent(PoiInfo poiInfo) {
        Intent data = new Intent();
        data.putExtra("address", poiInfo.getName());
        // Coordinates are sent as strings, e.g. 39.915 becomes "39.915"; a PoiInfo without a
        // location is ignored.
        if (poiInfo.getLocation() == null) {
            return;
        }
        data.putExtra("lat", poiInfo.getLocation().latitude+"");
        data.putExtra("lng", poiInfo.getLocation().longitude+"");
        // The cast requires the host to be TaskAddressActivity; the result is delivered to whoever
        // started that activity.
        TaskAddressActivity activity = (TaskAddressActivity) getActivity();
        activity.setResult(Activity.RESULT_OK,data);
        activity.finish();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // A finished move ends any keyword search and reverse-geocodes the new centre. keywordStr
        // starts as null, and null is not equal to "", so the first move also runs this branch. It
        // sets keywordStr to "" and asks the activity to clear its search box.
        if(isTouch){
            if(!"".equals(keywordStr)){
                keywordStr="";
                ((TaskAddressActivity)getActivity()).clearSearchEt();
                searchDatas.clear();
                searchRv.setVisibility(View.GONE);
                dataRv.setVisibility(View.VISIBLE);
            }
            // The list is cleared at once, so old nearby rows do not stay visible while the new
            // reverse geocode is pending.
            datas.clear();
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mapStatus.target));
        }

    }
}
