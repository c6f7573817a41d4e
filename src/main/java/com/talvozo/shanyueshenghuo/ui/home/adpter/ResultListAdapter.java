/*
 * Lists city search results by name. Each new result set goes through changeData, and getItem
 * returns the city at a tapped position.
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
 * 搜索结果列表的适配器
 */

public class ResultListAdapter extends BaseAdapter {

    private List<City> mCities;
    private Context mContext;

    public ResultListAdapter(Context context, List<City> data) {
        mCities = data;
        mContext = context;
    }

    /**
     * When a list is already held, its contents are replaced in place, so the list passed to the
     * constructor is the one that changes. Otherwise the new list is taken by reference. The view
     * then redraws.
     */
    public void changeData(List<City> cities) {
        if (mCities == null) {
            mCities = cities;
        } else {
            mCities.clear();
            mCities.addAll(cities);
        }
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
        ResultViewHolder holder = null;
        // Inflates only when no convertView is given, and stores the name view in the tag for
        // reuse.
        if (convertView == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) v.findViewById(R.id.tv_item_result_listview_name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ResultViewHolder) v.getTag();
        }

        // Assumes mCities is non-null here; getCount returns 0 for a null list, so no row is
        // requested in that case.
        holder.name.setText(mCities.get(position).getName());
        return v;
    }

    public static class ResultViewHolder {
        TextView name;
    }
}
