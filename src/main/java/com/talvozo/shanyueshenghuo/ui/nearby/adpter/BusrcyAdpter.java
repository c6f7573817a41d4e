/*
 * Shows merchants as a rounded image of each merchant's first image plus the name. The image is
 * loaded through Glide with the app-wide request options.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.adpter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;

import java.util.List;

public class BusrcyAdpter extends BaseQuickAdapter<MerchantData,BaseViewHolder> {
    /**
     * convert passes con to Glide.with, and only the Context constructor sets it, together with
     * the adpter_busrcy layout.
     */
    private Context con;

    public BusrcyAdpter(int layoutResId, List<MerchantData> data) {
        super(layoutResId, data);
    }

    public BusrcyAdpter(Context con, List<MerchantData> data) {
        super(R.layout.adpter_busrcy, data);
        this.con = con;
    }

    public BusrcyAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantData item) {
        //圆角矩形图片
        ShapedImageView img = helper.getView(R.id.img);
        Glide.with(con).load(item.getFirstImg()).apply(application.requestOptions).into(img);
        helper.setText(R.id.name, item.getName());
    }


}
