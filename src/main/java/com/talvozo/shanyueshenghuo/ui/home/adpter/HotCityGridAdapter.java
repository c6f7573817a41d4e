/*
 * Shows hot city names in a grid. CityListAdapter creates one each time it draws its hot-city row,
 * passes in its hot list through setData and reads the tapped city back through getItem.
 */
package com.talvozo.shanyueshenghuo.ui.home.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.home.bean.City;

import java.util.List;

/**
 * 热门城市网格视图的适配器
 */

public class HotCityGridAdapter extends BaseAdapter {

    private List<City> mCities;
    private Context mContext;

    public HotCityGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws. A null list gives zero cells.
     */
    public void setData(List<City> data) {
        mCities = data;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        HotCityViewHolder holder = null;
        // Inflates a cell only when no view is offered for reuse, and stores its text view in the
        // tag so that reused cells skip findViewById.
        if (convertView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.cp_item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) v.findViewById(R.id.tv_hot_city_name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (HotCityViewHolder) v.getTag();
        }

        holder.name.setText(mCities.get(position).getName());
        return v;
    }

    public static class HotCityViewHolder{
        TextView name;
    }
}
