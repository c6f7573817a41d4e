/*
 * Binds applicant rows that show only an avatar. The URL from getAvatar gets the suffix from
 * StringUtils.getImageSizeSuffixStr(100) appended, then loads into a ShapedImageView with the
 * app-wide Glide request options.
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
import com.talvozo.shanyueshenghuo.ui.tasks.datas.ApplyPersonData;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.List;

public class TaskApplyAdapter extends BaseQuickAdapter<ApplyPersonData, BaseViewHolder> {

    /**
     * Kept from the constructor and passed to Glide on each bind.
     */
    private Context mContext;

    public TaskApplyAdapter(Context mContext, @Nullable List<ApplyPersonData> data) {
        super(R.layout.adapter_task_apply, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyPersonData data) {
        ShapedImageView headIv = holder.getView(R.id.head_iv);
        Glide.with(mContext).load(data.getAvatar() +
                StringUtils.getImageSizeSuffixStr(100)
        ).apply(application.requestOptions).into(headIv);
    }
}
