/*
 * Lets the user pick a city from a pinyin-sorted list built from the area.json asset, by typing a
 * name filter, or from the device location. getCityData fills cities at startup, initView hands it
 * to CityListAdapter, and the side letter bar jumps the list to a letter's rows. A Baidu
 * LocationClient reports the current city into the adapter's locate row, and tapping locate starts
 * a new client. Typing filters cities by substring on a background thread, and a counter ensures
 * only the latest search updates the list. A chosen city ends the activity with its name under
 * "city"; when started with type "home", its code and name are also saved through UserInfoHelper.
 */
package com.talvozo.shanyueshenghuo.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.SideLetterBar;
import com.talvozo.shanyueshenghuo.ui.home.adpter.CityListAdapter;
import com.talvozo.shanyueshenghuo.ui.home.bean.AreasBean;
import com.talvozo.shanyueshenghuo.ui.home.bean.City;
import com.talvozo.shanyueshenghuo.ui.home.bean.CityPickerBean;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.GsonUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.PinyinUtils;
import com.talvozo.shanyueshenghuo.utils.ReadAssetsFileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * description：选择城市界面
 */

public class CityPickerActivity extends FragmentActivity {
    /**
     * Null until getLocation runs; onDestroy stops it so location updates end with the screen.
     */
    public LocationClient mLocationClient = null;
    private ListView mListView;
    private SideLetterBar mLetterBar;
    private CityListAdapter mCityAdapter;
    private EditText search;
    private TextView cancel;
    /**
     * Caller-supplied mode from the "type" extra; it stays null when the extra is absent, and only
     * "home" makes a pick write to UserInfoHelper.
     */
    private String type;

    private double latitude;
    private double longitude;

    /**
     * Full sorted list rebuilt by getCityData. Clicks always search this list, even while a
     * filtered list is on screen.
     */
    ArrayList<City> cities;
    /**
     * Set that getCityData fills before copying it into cities, so entries equal under City's
     * equals appear once.
     */
    HashSet<City> citys;
    /**
     * Matches of the latest search, copied into citie3 for display.
     */
    HashSet<City> cities2;
    ArrayList<City> citie3;


    /**
     * Runs for each location result. The client is set to report every 1000 ms, so the locate row
     * keeps updating until the client is stopped.
     */
    BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            bdLocation.getRadius();
            bdLocation.getCoorType();
            bdLocation.getLocType();
            // A non-empty city is passed with 888 and with every 市 character removed; a null or
            // empty one gives 666 and no name.
            if(null != bdLocation.getCity() && !bdLocation.getCity().equals("")){
                mCityAdapter.updateLocateState(888, bdLocation.getCity().replace("市", ""));
            }else{
                mCityAdapter.updateLocateState(666, null);
            }
            Log.e("百度定位的经纬度","------>"+longitude+latitude);
        }
    };

    public CityPickerActivity() {
    }

    /**
     * Opens the picker for a result: type becomes the "type" extra, and the chosen name returns
     * under "city" with RESULT_OK for requestCode.
     */
    public static void start(Activity context, String type, int requestCode) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, 0xff8c54f5, false, null, true);
        setContentView(R.layout.activity_city_list);

        // The order matters: initData builds cities before initView hands them to the adapter, and
        // location starts last because its listener writes to mCityAdapter.
        initData();
        initView();
        getLocation();

    }



    private void getLocation() {
        // Each call stops the earlier client, if any, then makes and starts a new LocationClient.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(application.instance());
        //声明LocationClient类
        setlocationOption();
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();//开始定位
    }

    /**
     * 百度定位配置
     * 					  GPS模式：Device_Sensors
     * 					  网络模式：Battery_Saving
     * 					  高精度定位模式：Hight_Accuracy
     */
    private void setlocationOption() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式(高精度（gps + 网络）)
        option.setCoorType("bd09ll");
        //设置坐标系
        option.setScanSpan(1000);
        //设置发起定位请求的间隔，int类型，单位ms

        option.setOpenGps(true);
        //设置是否使用gps

        option.setLocationNotify(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(false);
        //设置定位SDK是否在后台服务，false为运行在独立的Service进程，true为运行到主进程

        option.SetIgnoreCacheException(false);
        //设置是否收集Crash信息

        option.setEnableSimulateGps(false);
//设置是否过滤模拟GPS

        mLocationClient.setLocOption(option);
//把option给LocationClient
        option.setIsNeedAddress(true);
//设置是否需要地址信息

        mLocationClient.setLocOption(option);

    }



    /**
     * If getCityData throws partway, the exception is only printed and cities keeps its earlier
     * value, which is null on first start; initView then passes that value to the adapter.
     */
    protected void initData() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        cities2 = new HashSet<City>();
        citie3 = new ArrayList<>();
         try {
            getCityData();
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }


    }

    protected void initView() {

        mListView = (ListView) findViewById(R.id.listview_all_city);

        TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvLetterOverlay);
        // Jumps the list to the row the adapter reports for the touched letter.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {

                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        mCityAdapter = new CityListAdapter(this);
        mListView.setAdapter(mCityAdapter);
        mCityAdapter.setData(cities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                Log.e("当前城市",name);
                // Visits every city whose name contains the tapped name. With type "home", each
                // match overwrites the saved code and name, so the last match in sorted order
                // wins. The result always carries the tapped name, even when no city matched.
                for (City city:cities) {
                    if(city.getName().contains(name)){
                        if(null!=type&&"home".equals(type)){
                            UserInfoHelper.setCitycode(CityPickerActivity.this,city.getCode());
                            UserInfoHelper.setCityname(CityPickerActivity.this,city.getName());
                            UserInfoHelper.setIsLocation(CityPickerActivity.this,"true");
                        }
                    }
                }

                Intent data = new Intent();
                data.putExtra("city", name);
                setResult(RESULT_OK, data);
                finish();
                Toast.makeText(CityPickerActivity.this, name, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLocateClick() {
                // Puts the locate row into state 111 before a fresh client starts; new results
                // then arrive through bdLocationListener.
                mCityAdapter.updateLocateState(111, null);
                getLocation();

            }
        });


        search = (EditText) findViewById(R.id.search);
        setSearch();
        cancel = (TextView) findViewById(R.id.cancel);
        setCancel();

    }



    /**
     * Rebuilds cities from the asset on every call, including each time the search box is emptied.
     * Areas are filtered and renamed before being wrapped as City objects.
     */
    public void getCityData() throws net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination {

        String allJson = ReadAssetsFileUtil.getJson(this, "area.json");


        CityPickerBean cityPickerBean = GsonUtil.getBean(allJson,CityPickerBean.class);

        Log.e("JSonbean",""+cityPickerBean.data.size());
        Log.e("JSon",allJson);

        citys = new HashSet<City>();



        for(AreasBean area : cityPickerBean.data) {


            String Area = area.name;

            // Removes every full-width space before any name matching.
            Area = Area.replace("　", "");

            // Keeps only areas whose parent_id is from 2 to 35 inclusive; for example, parent_id 1
            // or 36 is skipped.
            if (area.parent_id > 1) {
                if (area.parent_id <= 35) {

                    // flag is set before 城区 is removed, and only for names that contain one of the
                    // five listed cities.
                    boolean flag = false;
                    if (Area.contains("长沙") || Area.contains("广州") ||
                            Area.contains("北京") || Area.contains("上海") || Area.contains("重庆")) {
                        flag = true;
                    }

                    // Cuts 城区 out wherever it occurs, so a name like X城区 is listed as X.
                    if (Area.contains("城区")) {
                        Area = Area.replace("城区", "");
                    }

                    // Leaves out names containing 县 entirely. Names containing either of the two
                    // listed cities get fixed pinyin keys, and all others get theirs from
                    // PinyinUtils.
                    if (!Area.contains("县")) {
                        if (Area.contains("长沙")) {
                            City city = new City(area.id, Area, "changsha", flag, area.code);
                            citys.add(city);
                        }  else if (Area.contains("重庆")) {
                            City city = new City(area.id, Area, "chongQing", flag, area.code);
                            citys.add(city);
                        } else {
                            City city = new City(area.id, Area, PinyinUtils.getPinYin(Area), flag, area.code);
                            citys.add(city);
                        }
                    }
                }
            }

        }
        // Sorts by pinyin with String.compareTo, which compares char codes, so upper case sorts
        // before lower case: "chongQing" comes before any key starting with a lowercase "chongq".
        cities = new ArrayList<City>(citys);
        for (int i = 0; i < cities.size(); i++) {
            //排序
            Collections.sort(cities, new Comparator<City>() {
                @Override
                public int compare(City city, City city1) {
                    return city.getPinyin().compareTo(city1.getPinyin());
                }
            });
        }

    }


    /**
     * Leaves through onBackPressed without setResult, so the caller gets RESULT_CANCELED and no
     * "city" extra.
     */
    private void setCancel() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setSearch() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text chooses the mode: empty text restores the full list, and
                // anything else starts a filter.
                String key = search.getText().toString().trim();
                if (key == null || key.equals("")) {
                    try {
                        getCityData();
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                    // Bumping the counter makes any filter still running drop its result, so that
                    // result cannot replace the full list just shown.
                    filterCount++;
                    mCityAdapter.setData(cities);
                } else {
                    // 过滤
                    cities2.clear();
                    filterCities(key);
                }

            }
        });
    }



    /**
     * Search generation counter; it is changed and compared only on the main thread, in the text
     * watcher and in the filter's main-thread subscriber.
     */
    int filterCount=0;

    private void filterCities(String in) {
        Log.e("城市筛选",""+filterCount);
        filterCount++;
        // Example: a first keystroke starts search 1 and a second starts search 2. If result 1
        // arrives afterwards, current is 1 but filterCount is 2, so it is ignored.
        final int current = filterCount;
        // The filter runs on the io scheduler and the matches are copied into cities2 on the
        // main thread. A HashSet has no set order, so the filtered rows come out unordered.
        Observable.from(cities).filter(new Func1<City, Boolean>() {
            @Override
            public Boolean call(City city) {
                // Case-sensitive substring match against the full cities list.
                return city.getName().contains(in);
            }
        }).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<City>>() {
            @Override
            public void call(List<City> matched) {
                // citie3 is rebuilt from cities2 once per search; with no matches the list is
                // emptied. Results of an older search are dropped.
                if (current != filterCount) {
                    return;
                }
                cities2.clear();
                cities2.addAll(matched);
                citie3.clear();


                for(City city1:cities2){

                    Log.e("城市添加",city1.getName());
                    citie3.add(city1);
                }

                mCityAdapter.setData(citie3);
                Log.e("城市",""+citie3.size());


            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the client before super.onDestroy so that location updates end with the activity.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

}
