/*
 * Supplies GiftData items to an AdapterView. Each row shows the gift image loaded by Glide, the
 * name, the price with a coin suffix, and, when the item is selected, a highlighted background and
 * check image. Selection state lives in each GiftData, so a change to isSelect shows up on the
 * next getView call.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;

import java.util.List;

/**
 * @ClassName:GiftsAdapter
 * @Description:礼物的适配器
 */

public class GiftsAdapter extends BaseAdapter {
    private List<GiftData> data = null;
    private Context mContext;
    private LayoutInflater inflater;

    public GiftsAdapter(Context mContext, List<GiftData> data) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public GiftData getItem(int position) {
        // getItem and getView index the list directly, so positions must lie in 0..getCount()-1.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        GiftData item = data.get(postion);


        // A new row is inflated with a null parent on every call.
        convertView = inflater.inflate(R.layout.adapter_gift, null);

        ImageView mImgImg = (ImageView) convertView.findViewById(R.id.image_iv);
        Glide.with(mContext).load(item.getGif_img()).into(mImgImg);
        TextView mTxtPrice = (TextView) convertView.findViewById(R.id.price_tv);
        TextView mTxtName = (TextView) convertView.findViewById(R.id.name_tv);

        ImageView selectTv = (ImageView) convertView.findViewById(R.id.select_iv);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.content_layout);


        mTxtName.setText(item.getName());
        // Price is shown as its value followed by the coin suffix, e.g. 10 becomes "10金币".
        mTxtPrice.setText(item.getPrice() + "金币");

        // Both branches set the background and the check image's visibility; INVISIBLE keeps the
        // check image's space, so the row's size does not change between states.
        if (item.isSelect()) {
            layout.setBackgroundResource(R.drawable.shape_gift_select_bg);
            selectTv.setVisibility(View.VISIBLE);
        } else {
            layout.setBackground(null);
            selectTv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
