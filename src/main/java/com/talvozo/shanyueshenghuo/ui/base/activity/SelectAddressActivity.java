/*
 * Lets the user pick a location and hands it back to the caller through setResult, either a point
 * of interest from a paged Baidu POI search or a nearby merchant from a server list, each on its
 * own tab. initDatas starts the Baidu location client and attaches the POI listener. Each location
 * fix stores the coordinates and the city label, and while the address list is empty on the first
 * tab it starts a POI search: by radius when the GPS provider is on, otherwise by city. The flage
 * field decides whether POI results are accepted, and the merchant tab pages separately through
 * http() with pageNo.
 */
package com.talvozo.shanyueshenghuo.ui.base.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.adpter.SelectAddressAdpter;
import com.talvozo.shanyueshenghuo.ui.base.bean.AddressBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessListAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchanListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.utils.IndicatorLineUtil;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * description：选择地址的页面
 */
public class SelectAddressActivity extends BaseTitleActivity {

    private TextView tv_city;
    private EditText Ed_search;
    private TextView tv_cancel;
    private TabLayout tabLayout;

    private RecyclerView recyclerView;
    private SelectAddressAdpter selectAddressAdpter;
    private SelectAddressAdpter selectAddressAdpter2;

    private RecyclerView recyclerview2;
    private BusinessListAdapter businessAdapter;

    private String TAG = SelectAddressActivity.class.getSimpleName();

    /**
     * Backs selectAddressAdpter and is filled only by onGetPoiResult; clearing it (on a new
     * keyword or on return from GPS settings) makes the next location fix on the first tab issue a
     * fresh search.
     */
    private List<AddressBean> list = new ArrayList<>();
    private List<AddressBean> list2 = new ArrayList<>();

    /**
     * Backs businessAdapter; http() only ever appends to it, so the merchant tab requests its
     * first page only while this is still empty.
     */
    private List<MerchantData> businessDatas = new ArrayList<>();
    /**
     * Merchant page number, starting at 1; load-more raises it before calling http(), and onError
     * lowers it again when above 1 so a failed page is retried.
     */
    private int pageNo = 1;

    private LocationManager locationManager;
    private Location lm;

    private PoiSearch poiSearch;
    public LocationClient mLocationClient = null;
    /**
     * POI page index, starting at 0; load-more raises it, the delayed check lowers it again on end
     * or failure, and selecting the merchant tab resets it.
     */
    private int page = 0;

    private Boolean isErr = true;  //加载是否成功
    /**
     * Together with TOTAL_COUNTER this decides, one second after a load-more request, whether the
     * address list has reached its end; onGetPoiResult keeps the total one above the current count
     * while results arrive.
     */
    private int mCurrentCounter; //当前条目数
    private int TOTAL_COUNTER;  //总条目数

    private String keyword = "美食";
    /**
     * Also gates both POI paths: onGetPoiResult drops results and the location listener skips
     * searching unless this is 0.
     */
    private int flage = 0; //标志 0位 搜索   -1位 加载 商户

    /**
     * Root of the inflated layout, attached to the base class's relativeLayout; every findViewById
     * in init_childview goes through it, so it must be set first.
     */
    private View view;

    /**
     * Overwritten on every location fix and read by getSurroundingLa for the nearby search centre.
     */
    private double latitude;
    private double longitude;
    private String string_address;

    private LoadingDailogs loadingDailog;

    CallDialog callDialog;

    /**
     * The caller gets RESULT_OK with "lat", "lng" and "address" extras, plus "id" when a merchant
     * was picked, in its onActivityResult under the given request code.
     */
    public static void start(Activity context, int RequestCode) {
        Intent starter = new Intent(context, SelectAddressActivity.class);
        context.startActivityForResult(starter, RequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideTitle();
        // Inflation has to come before init_childview, which reads every child view from this
        // root.
        view = getLayoutInflater().inflate(R.layout.activity_select_address, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The client is built on the application context, and its options are applied before the
        // listener is registered and the client started, so the first fix already uses them.
        mLocationClient = new LocationClient(application.instance());
        setlocationOption();
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
        //地址搜索
        poiSearch = PoiSearch.newInstance();
        // Set before any search can run, since searches start from the location callback once the
        // client is running.
        poiSearch.setOnGetPoiSearchResultListener(listener);
        LoadingDailogs.Builder builder = new LoadingDailogs.Builder(this)
                .setCancelable(true)        //是否可以取消
                .setCancelOutside(false)    //点击外部是否可以取消
                .setMessage("加载中");//设置文字

        loadingDailog = builder.create();
        // Stays visible until the first batch of POI results is shown; onGetPoiResult dismisses
        // it.
        loadingDailog.show();

        callDialog = new CallDialog(this, "是否前往打开GPS");
        setCallDialog();
    }


    /**
     * @function 获取附近热门地址
     */
    private void getSurrounding() {
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption()
                .city("长沙")
                .keyword(keyword) //搜索关键字
                .pageNum(page)    //分页编号
                .pageCapacity(15);//结果数
        poiSearch.searchInCity(poiCitySearchOption);
    }

    /**
     * Same search limited to a 900 m radius around the last stored fix; used while the GPS
     * provider is enabled.
     */
    private void getSurroundingLa() {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption()
                .location(new LatLng(latitude, longitude))
                .radius(900)     //搜索半径，单位米
                .keyword(keyword)//关键词
                .pageNum(page)   //分页编号
                .pageCapacity(15);//单页的数量
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    @Override
    public void init_childview() {
        super.init_childview();
        tv_city = view.findViewById(R.id.city);

        Ed_search = view.findViewById(R.id.search);
        setEd_search();

        tv_cancel = view.findViewById(R.id.cancel);
        setTv_cancel();

        tabLayout = view.findViewById(R.id.m_tablayout);
        setM_tabLayout();

        recyclerView = view.findViewById(R.id.recyclerview);
        setRecyclerView();

        recyclerview2 = view.findViewById(R.id.recyclerview2);
        setBusinessRecyclerView();
    }

    private void setM_tabLayout() {
        //用来设置指示器宽度
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                IndicatorLineUtil.setIndicator(tabLayout, 50, 50);
            }
        });

        // Tab order matters: the listener below maps position 0 to the address list and position 1
        // to the merchant list.
        String[] tabTitles = {"附近地址", "附近商家"};
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }

        //设置监听  TabLayout
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    //选中附近地址
                    flage = 0;
                    // Re-attaching the same listener and restoring flage to 0 lets POI results
                    // reach the address list again after a visit to the merchant tab.
                    poiSearch.setOnGetPoiSearchResultListener(listener);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerview2.setVisibility(View.GONE);
                } else if (position == 1) {
                    //附近商家
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.VISIBLE);
                    flage = -1;
                    // page is the POI page; the merchant request below pages by pageNo and is only
                    // issued here while no merchants are loaded yet.
                    page = 0;
                    if (businessDatas.isEmpty()) {
                        http();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setTv_cancel() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Watches the search box; only afterTextChanged acts.
     */
    private void setEd_search() {
        Ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Ed_search!=null){
                    //判断是否空
                    if (Ed_search.getText().toString().trim() != null && !Ed_search.getText().toString().trim().equals("")) {
                        keyword = Ed_search.getText().toString().trim();
                        list.clear();
                        selectAddressAdpter.notifyDataSetChanged();
                    }
                }else{
                    keyword = "美食";
                }


            }
        });
    }


    private void setRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //去除边界阴影
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        selectAddressAdpter = new SelectAddressAdpter(list);
        recyclerView.setAdapter(selectAddressAdpter);
        // The request is fired and then judged one second later from the counters instead of from
        // its own callback, and results arriving after that are still appended by the POI
        // listener. Example: after the first page, the count is 15 and the total 16, so the check
        // completes loading and sets both to 15; if the next page arrives in time, 30 against 31
        // keeps paging; if not, 15 >= 15 ends it.
        selectAddressAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                if (isGpsAble(locationManager)) {
                    getSurroundingLa();
                } else {
                    getSurrounding();
                }
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentCounter >= TOTAL_COUNTER) {
                            selectAddressAdpter.loadMoreEnd();//加载完成
                            // Undoes the increment above, so a later request asks for the same
                            // page again instead of skipping it.
                            page--;
                        } else {
                            if (isErr) {
                                //成功获取更多数据
                                selectAddressAdpter.notifyDataSetChanged();
                                // mCurrentCounter and TOTAL_COUNTER are resynced to the adapter's
                                // size here, so a check with no new result since ends paging.
                                mCurrentCounter = selectAddressAdpter.getData().size();
                                TOTAL_COUNTER = mCurrentCounter;
                                selectAddressAdpter.loadMoreComplete();
                            } else {
                                //获取更多数据失败
                                isErr = true;
                                Toast.makeText(SelectAddressActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                                selectAddressAdpter.loadMoreFail();
                                page--;
                            }
                        }
                    }
                }, 1000);
            }
        }, recyclerView);

        // The position indexes list directly, since list is the adapter's backing list;
        // coordinates and address go back to the caller and the screen closes.
        selectAddressAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //选中地址
                AddressBean bean = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("lat", bean.getLatitude()); //纬度
                intent.putExtra("lng", bean.getLongitude());//经度
                intent.putExtra("address", bean.getAddress());  //地址
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    private void setBusinessRecyclerView() {
        businessAdapter = new BusinessListAdapter(this, businessDatas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview2.setLayoutManager(manager);
        //去除边界阴影
        recyclerview2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        businessAdapter = new BusinessListAdapter(this, businessDatas);
        recyclerview2.setAdapter(businessAdapter);

        // Pages forward before the request; onError in http() steps back so the failed page is
        // asked for again.
        businessAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                http();
            }
        }, recyclerview2);

        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same result shape as an address pick, plus the merchant id.
                MerchantData bean = businessDatas.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());//商户id
                intent.putExtra("lat", bean.getLatitude()); //纬度
                intent.putExtra("lng", bean.getLongitude());//经度
                intent.putExtra("address", bean.getAddress());  //地址
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    protected void setTitlabar() {
        super.setTitlabar();
    }


    /**
     * @function 打开GPS提示对话框
     */
    public void setCallDialog() {
        callDialog.setOk("前往");
        //判断当前GPS是否关闭
        if (!isGpsAble(locationManager)) {
            callDialog.show();
        }

        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGPS2();
            }
        });
    }


    private void getGpsMessage() {
        // Returns without subscribing unless fine or coarse location permission is granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        String provider = LocationManager.GPS_PROVIDER;
        // Registers GPS updates every 1000 ms or 8 m with a listener that ignores them, then reads
        // the last known GPS fix only for logging.
        locationManager.requestLocationUpdates(provider, 1000, 8, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        });// 1000毫秒获取一次GPS定位,最小距离8米

        lm = locationManager.getLastKnownLocation(provider);
        updateShow(lm);
    }

    /**
     * 判断gps是否可用
     */
    private boolean isGpsAble(LocationManager lm) {
        // Only the GPS provider counts, so a device with network location alone falls back to the
        // city-wide search.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true : false;
    }

    /**
     * 打开设置GPS界面
     */
    private void openGPS2() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
    }

    /**
     * Logging only; a null location is ignored.
     */
    private void updateShow(Location location) {
        if (location != null) {
            String log = "精度：" + location.getLongitude() + "\n";
            String lat = "纬度：" + location.getLatitude() + "\n";
            String gao = "高度：" + location.getAltitude() + "\n";
            String sudu = "速度：" + location.getSpeed() + "\n";
            String fangxiang = "方向：" + location.getBearing() + "\n";
            String jingdu = "定位精度：" + location.getAccuracy() + "\n";

            Log.e("位置信息", "当前的位置信息：\n" + log + lat + gao + sudu + fangxiang + jingdu);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the POI search and stops the periodic location updates started in initDatas.
        poiSearch.destroy();
        mLocationClient.stop();
    }

    private void setlocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates are what onReceiveLocation stores and getSurroundingLa passes back to
        // the nearby search, so both stay in one coordinate system.
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
        // This 1000 ms interval is what makes onReceiveLocation fire repeatedly and retry the
        // address search while the list is empty.
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setOpenGps(true);  //可选，设置是否使用gps,默认false
        option.setLocationNotify(true);  //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false);  //可选，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        option.SetIgnoreCacheException(false);  //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);  //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        // Needed for getCity to be filled in, which drives the city label.
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
    }

    /**
     * 百度定位监听
     */
    BDLocationListener bdLocationListener = new BDLocationListener() {//百度在线定位
        // Runs once per scan span (1000 ms, set in setlocationOption); a new POI search is only
        // issued on a fix while list is empty and the first tab is active.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (flage == 0 && list.isEmpty()) {
                if (isGpsAble(locationManager)) {
                    getSurroundingLa();
                } else {
                    getSurrounding();
                }
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            location.getRadius();
            location.getCoorType();
            location.getLocType();
            // Null or empty city names leave the current label untouched.
            if (null != location.getCity() && !location.getCity().equals("")) {
                string_address = location.getCity();
                Log.e("百度定位的城市", "------>" + string_address);
                //更新显示
                setAddress(string_address);
            }

            Log.e("百度定位的经纬度", "------>" + longitude + latitude);
        }
    };


    /**
     * POI搜索监听
     */
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        // Result handler shared by the initial search, keyword searches and load-more pages.
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // On a null or failed result the list is left as it was; if it is empty, the next
            // location fix on the first tab retries.
            if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                MacUtils.ToastShow(SelectAddressActivity.this, "没有搜索到数据", -2, 0);
                return;
            } else {
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // Results reaching the handler while the merchant tab is shown are dropped.
                if (flage == 0) {
                    if (allPoi != null) {
                        for (PoiInfo poiInfo : allPoi) {
                            AddressBean bean = new AddressBean();
                            bean.setName(poiInfo.getName());  //名称
                            bean.setAddress(poiInfo.getAddress());  //详细地址
                            // Coordinates are converted with StringUtils.getValue before being
                            // stored on the bean, and they come back to the caller as the lat and
                            // lng extras.
                            bean.setLatitude(StringUtils.getValue(poiInfo.getLocation().latitude));  //纬度
                            bean.setLongitude(StringUtils.getValue(poiInfo.getLocation().longitude));//经度
                            list.add(bean);
                            mCurrentCounter = list.size();
                            // Keeps the total one ahead, e.g. 15 items give 15 and 16, so the
                            // delayed load-more check reads the page as successful instead of
                            // ending.
                            TOTAL_COUNTER  = mCurrentCounter+1;
                            Log.e(TAG, "城市--" + poiInfo.getCity());   //城市
                            Log.e(TAG, "详情--" + poiInfo.getDetail());     //详情
                            Log.e(TAG, "地址--" + poiInfo.getAddress());    //地址
                            Log.e(TAG, "说明--" + poiInfo.getArea());
                            Log.e(TAG, "名称--" + poiInfo.getName());
                            if (selectAddressAdpter != null) {
                                selectAddressAdpter.notifyDataSetChanged();
                                // Dismissing on the first shown item closes the initial loading
                                // dialog; later calls act on an already dismissed dialog.
                                loadingDailog.dismiss();
                            }
                        }
                    } else {
                        // A successful result without a POI list repeats the same search at the
                        // same page.
                        if (isGpsAble(locationManager)) {
                            getSurroundingLa();
                        } else {
                            getSurrounding();
                        }
                    }
                }
            }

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

    /**
     * Moves the label update onto the main thread whatever thread the location callback runs on;
     * the update uses the captured address, which equals the emitted value.
     */
    private void setAddress(String address) {
        Observable
                .just(address)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        tv_city.setText(address);
                    }
                });
    }

    //获取附近商家的接口
    private void http() {
        // Coordinates come from the LocationUtils singleton, not from this screen's latitude and
        // longitude fields; the page is sent as a string.
        RequestParam param = new RequestParam.Builder()
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .putParam("page", pageNo + "")
                .build();

        Subscriber<MerchanListBean> subscriber = new Subscriber<MerchanListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Erro("网络请求错误");
                businessAdapter.loadMoreFail();
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(MerchanListBean merchanListBean) {
                if (merchanListBean.isSuccess()) {
                    //判断是否为空
                    if (merchanListBean.getData().getData() != null && merchanListBean.getData().getData().size() > 0) {
                        businessDatas.addAll(merchanListBean.getData().getData());
                        businessAdapter.notifyDataSetChanged();
                    }

                    if (merchanListBean.getData().isLastPage()) {
                        // Passing true ends paging without showing the end-of-list footer.
                        businessAdapter.loadMoreEnd(true);
                    } else {
                        businessAdapter.loadMoreComplete();
                    }
                } else {
                    // An unsuccessful response only shows the server message; the page counter and
                    // load-more state are left as they are.
                    Erro(merchanListBean.getInfo());
                }
            }
        };

        HttpMethods.getInstance().nearbyBusinessList(subscriber, param.getRequestMap());
    }


    /**
     * @function 提示
     */
    private void Erro(String inFo) {
        MacUtils.ToastShow(this, inFo, -2, 0);
    }

    private void GO_sync() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the return from the GPS settings screen; clearing the list makes the
        // next location fix search again, now by radius if GPS was switched on.
        if (requestCode == 0) {
            list.clear();
            selectAddressAdpter.notifyDataSetChanged();
        }
    }
}
