/*
 * Feeds a banner carousel with Integer models, which Glide loads as resource ids. Each page is
 * inflated from adapter_master_banner into a BannerImageHolder, and its imageView is filled when
 * the page is bound.
 */
package com.talvozo.shanyueshenghuo.ui.master.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.master.holder.BannerImageHolder;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class MasterBannerAdapter extends BannerAdapter<Integer, BannerImageHolder> {
    private Context context;

    public MasterBannerAdapter(Context context,List<Integer> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {

        // BannerUtils.getView inflates the page layout against the parent, so the page's layout
        // params come from the banner container.
        return new BannerImageHolder(BannerUtils.getView(parent, R.layout.adapter_master_banner));
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // Only the model value is used; the position and size supplied by the banner do not affect
        // what is drawn.
        Glide.with(context).load(data).into(holder.imageView);
    }


}
