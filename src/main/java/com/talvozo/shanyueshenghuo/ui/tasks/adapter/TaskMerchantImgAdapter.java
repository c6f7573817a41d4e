/*
 * Binds a list of image URL strings, loading each one into a ShapedImageView with Glide and the
 * app-wide request options.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;

import java.util.List;

public class TaskMerchantImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Set only by the (Context, List) constructor, and convert passes it to Glide.
     */
    private Context mContext;

    public TaskMerchantImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public TaskMerchantImgAdapter(Context mContext, @Nullable List<String> data) {
        super(R.layout.adapter_task_merchant_img, data);
        this.mContext = mContext;
    }

    public TaskMerchantImgAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        ShapedImageView img = holder.getView(R.id.img_iv);
        // The string item itself is the load source, with no size suffix appended, unlike the
        // avatar rows in the other adapters.
        Glide.with(mContext).load(s).apply(application.requestOptions).into(img);
    }
}
