/*
 * Loads the province, city and district tree from the areas.json asset with Gson and answers city
 * lookups by name. One shared instance is created lazily through the nested holder class. The
 * static context must be set with init before any lookup, because the asset is read through it.
 * Each lookup re-parses the file and rebuilds three parallel lists indexed by province and then by
 * city.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvozo.shanyueshenghuo.ui.login.bean.CityBean;
import com.talvozo.shanyueshenghuo.ui.login.bean.ProvinceBean;
import com.talvozo.shanyueshenghuo.ui.login.bean.RegionBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 选择地址的工具类
 */
public class SelectAddressUtils {

    private List<ProvinceBean> BaseBeanItem = new ArrayList<ProvinceBean>();
    /**
     * cityItem.get(i) is the city list of province i, and regionItem.get(i).get(c) is the district
     * list of city c in that province; initJsonData fills both.
     */
    private List<List<CityBean>> cityItem = new ArrayList<>();
    private List<List<List<RegionBean>>> regionItem = new ArrayList<>();

    private static Context context;
    private SelectAddressUtils(){
    }

    public static void init(Context context1){
        context = context1;
    }

    public static SelectAddressUtils getInstance(){
        return single.MANAGER_UTILS;
    }

    public static class single{
        private static final SelectAddressUtils MANAGER_UTILS = new SelectAddressUtils();
    }

    private boolean isInit(){
        if(context == null){
            throw new RuntimeException("SelectAddressUtils工具类没有初始化");
        }
        return false;
    }

    /**
     * Re-reads and parses the assets file on every call and replaces the cached lists with the
     * result.
     */
    public List<ProvinceBean> getCity(){
        return initJsonData();
    }

    /**
     * A null cityname throws. An empty one is contained in every name, so it returns the last city
     * in the file.
     */
    public CityBean queryCity(String cityname){
        getCity();
        CityBean cityBean = null;

        // cityItem is rebuilt on every call, so it holds each province's cities once.
        for (int i = 0; i < cityItem.size(); i++) {//遍历省份
            //遍历该省份的所有城市
            for (int c = 0; c < cityItem.get(i).size(); c++) {
                //名称互相包含时记录该城市，最后一个匹配的城市被返回
                if(cityname.contains(cityItem.get(i).get(c).getName()) || cityItem.get(i).get(c).getName().contains(cityname)){
                   cityBean = cityItem.get(i).get(c);
               }
            }
        }
        return cityBean;
    }


    /**
     * 解析数据
     */
    private List<ProvinceBean> initJsonData() {//解析数据
        List<ProvinceBean> maps = null;
        String JsonData = new GetJsonDataUtil().getJson(context, "areas.json");//获取assets目录下的json文件数据
        maps = parseData(JsonData);
        // Clearing before refilling keeps the lists from growing across repeated calls.
        BaseBeanItem.clear();
        cityItem.clear();
        regionItem.clear();
        BaseBeanItem.addAll(maps);
        /**
         * 添加城市数据
         */
        for (int i = 0; i < BaseBeanItem.size(); i++) {//遍历省份
            cityItem.add(BaseBeanItem.get(i).getList());//添加城市
            List<List<RegionBean>> regionItem1 = new ArrayList<>();
            for (int c = 0; c < BaseBeanItem.get(i).getList().size(); c++) {//遍历该省份的所有城市
                CityBean cityBean = BaseBeanItem.get(i).getList().get(c);
                regionItem1.add(cityBean.getList());
            }
            regionItem.add(regionItem1);
        }
        return maps;
    }

    public List<ProvinceBean> parseData(String result) {//Gson 解析
        List<ProvinceBean> items;
        Gson gson = new Gson();
        //第一步
        Type type = new TypeToken<List<ProvinceBean>>() {}.getType();
        //第二步
        items = gson.fromJson(result,type);
        return items;
    }
}
