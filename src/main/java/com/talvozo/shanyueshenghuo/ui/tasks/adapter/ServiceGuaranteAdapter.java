/*
 * Binds service-guarantee rows. Each item's name and details go into two text views, and the name
 * is tinted with the item's own color value. The icon is loaded with Glide using the app-wide
 * request options, through the context set only by the (Context, List) constructor.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ServiceGuaranteBean;

import java.util.List;

public class ServiceGuaranteAdapter extends BaseQuickAdapter<ServiceGuaranteBean, BaseViewHolder> {

    private Context context;

    public ServiceGuaranteAdapter(int layoutResId, @Nullable List<ServiceGuaranteBean> data) {
        super(layoutResId, data);
    }

    public ServiceGuaranteAdapter(Context mContext, @Nullable List<ServiceGuaranteBean> data) {
        super(R.layout.adpter_serviceguarante, data);
        this.context = mContext;
    }

    public ServiceGuaranteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServiceGuaranteBean data) {
        ImageView img = holder.getView(R.id.guarantee_img);
        // setTextColor treats the value from getColor as a color int, not a color resource id.
        holder.setText(R.id.guarantee_name, data.getName())
                .setText(R.id.guarantee_details, data.getDetails())
                .setTextColor(R.id.guarantee_name, data.getColor());
        Glide.with(context).load(data.getImg()).apply(application.requestOptions).into(img);
    }
}
