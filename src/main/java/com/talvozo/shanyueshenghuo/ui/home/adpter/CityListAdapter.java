/*
 * Feeds a ListView of cities whose first two rows are fixed: row 0 shows the location result and
 * row 1 a grid of hot cities, while every later row is a city grouped under first-letter headers.
 * setData must run before the list is drawn, because it creates the inflater, inserts the two
 * placeholder entries and builds the letter index that getLetterPosition reads. updateLocateState
 * changes what row 0 shows and how it reacts to taps. Taps on any row reach OnCityClickListener,
 * either as a city name or as a request to locate again.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.WrapHeightGridView;
import com.talvozo.shanyueshenghuo.ui.home.bean.City;
import com.talvozo.shanyueshenghuo.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市列表的适配器
 */

public class CityListAdapter extends BaseAdapter {

    /**
     * Must equal the number of values getItemViewType returns (0, 1 and 2), so the list keeps a
     * separate recycle pool for each row kind.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    private List<City> mCities;
    private List<City> mHotData;
    private OnCityClickListener onCityClickListener;
    /**
     * Same length as the data, with an entry only where a new first letter starts; the other
     * entries stay null.
     */
    private String[] sections;//存放存在的汉语拼音首字母
    /**
     * Each letter maps to the first position carrying it. For example, if getFirstLetter gives B
     * for positions 2 and 3 and C for position 4, the map holds B→2 and C→4.
     */
    private HashMap<String, Integer> letterIndexes;//存放存在的汉语拼音首字母和与之对应的列表位置

    /**
     * 当前定位状态:</>
     * 111：正在定位；666：定位失败；888：返回定位结果；999：未定位
     */
    private int locateState = 111;

    /**
     * 当前定位的城市名称
     */
    private String locatedCity;

    /**
     * Created in setData, not in the constructor, so getView needs setData to have run first.
     */
    private LayoutInflater inflater;
    private Context mContext;
    public CityListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy, and inserts the two placeholders into it, so the
     * caller's list grows by two. A null list is replaced by a new list that holds only the
     * placeholders.
     */
    public void setData(List<City> data) {
        this.mCities = data;
        inflater = LayoutInflater.from(mContext);
        mHotData = new ArrayList<>(); // 在更换热门城市时使用该列表对象
        if(mCities == null){
            data = new ArrayList<>();
            mCities = data;
        }
        // add virtual data
        City locate = new City(-1, "定位", "0");
        // These entries must sit at positions 0 and 1, because getItemViewType maps those
        // positions to the locate row and the hot-city row.
        data.add(0, locate);
        City hotCities = new City(-1, "热门", "1");
        data.add(1, hotCities);

        int size = data.size();
        letterIndexes = new HashMap<>();
        sections = new String[size];

        // A letter is recorded only where it differs from the letter of the row above, so on
        // sorted data each letter gets the position of its first city. Position 0 compares against
        // "".
        for (int i = 0; i < size; i++) {
            // 当前汉语拼音首字母
            String currentLetter = PinyinUtils.getFirstLetter(data.get(i).getPinyin());
            // 上个汉语拼音首字母，如果不存在为空
            String previousLetter = i >= 1 ? PinyinUtils.getFirstLetter(data.get(i - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, i);
                sections[i] = currentLetter;
            }

            // 取出所有热门城市
            if (data.get(i).isHot()) {
                // Rebuilt on each call and handed to a new hot-city grid every time row 1 is
                // drawn.
                mHotData.add(data.get(i));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Redraws so that row 0 picks up the new state. Only state 888 shows city; 111, 666 and 999
     * show fixed texts.
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * Gives the first position of the letter's group, or -1 when no entry starts with that letter.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 (locate), position 1 gives type 1 (hot cities), and any later
        // position gives type 2.
        return position < 2 ? position : 2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        switch (getItemViewType(position)) {
            case 1: // 热门城市
                // Rows 0 and 1 ignore convertView and are inflated anew on every call, so their
                // grid adapter and listeners are always built from the current fields.
                v = inflater.inflate(R.layout.cp_view_hot_city, parent, false);
                WrapHeightGridView gridView = (WrapHeightGridView) v.findViewById(R.id.gridview_hot_city);
                final HotCityGridAdapter hotCityGridAdapter = new HotCityGridAdapter(mContext);
                gridView.setAdapter(hotCityGridAdapter);
                hotCityGridAdapter.setData(mHotData);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(hotCityGridAdapter.getItem(position).getName());
                        }
                    }
                });
                break;

            case 0: // 定位城市
                v = inflater.inflate(R.layout.cp_view_locate_city, parent, false);
                ViewGroup layoutPerform = (ViewGroup) v.findViewById(R.id.layout_locate);
                TextView locateCity = (TextView) v.findViewById(R.id.tv_located_city);

                switch (locateState) {
                    case 888: // 定位成功
                        locateCity.setText(locatedCity);
                        break;
                    case 666: // 定位失败
                        locateCity.setText("定位失败");
                        break;
                    case 111: // 定位中...
                        locateCity.setText("正在定位…");
                        break;
                    case 999: // 初始化
                        locateCity.setText("定位");
                        break;
                }

                // locateState is read when the tap happens. In 666 the tap asks to locate again
                // and in 888 it returns the located name; taps in 111 or 999 do nothing.
                layoutPerform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateState==666) { //重新定位
                            if (onCityClickListener != null) {
                                onCityClickListener.onLocateClick();
                            }
                        } else if(locateState==888) { //点击定位城市进行返回
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(locatedCity);
                            }
                        }
                    }
                });
                break;

            case 2: // 城市信息
                CityViewHolder holder;
                // A city row reuses convertView and its tagged holder. Type 2 has its own recycle
                // pool, so a recycled view here is always a city row.
                if (convertView == null) {
                    v = inflater.inflate(R.layout.cp_item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) v.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) v.findViewById(R.id.tv_item_city_listview_name);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (CityViewHolder) v.getTag();
                }
                if (position >= 1) {
                    // 当前城市名称
                    final String city = mCities.get(position).getName();
                    holder.name.setText(city);
                    // 当前汉语拼音首字母
                    String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
                    // 上个汉语拼音首字母，如果不存在为空
                    String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(mCities.get(position - 1).getPinyin()) : "";
                    // The header shows only on the first city of each letter group. GONE hides it
                    // on the other rows, so a recycled view never keeps an old header.
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    // The listener is set again on every bind so that a recycled row reports the
                    // city now at this position, which city captures.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(city);
                            }
                        }
                    });
                }
                break;
        }
        return v;
    }

    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * onCityClick gets a name from a city row, the hot grid or the located city. onLocateClick is
     * raised only from row 0 after a failed location.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }


}
